/*
 * Runs one Robolectric test that replays the script line by line: each line resolves a public
 * activity method by name and argument count, converts the arguments, invokes it, drains the main
 * looper, and only then reports started activities and a newly shown dialog, so work the call
 * posted is seen in the same step.
 */
package com.galtevia.asharmdolls;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.nio.file.Paths;

/**
 * The start (README): Robolectric plays Android, which creates the manifest's application and
 * launches UnityPlayerActivity; this class plays Unity. It reads the bridge calls in the file named
 * by -Dcalls, one a line, the method name then its arguments separated by spaces, calls each public
 * method of the activity by that name, lets the main looper run, and prints what the call returned,
 * what it threw, each activity the app started and each dialog it showed. The device has shared
 * storage. UnityPlayer prints each UnitySendMessage.
 */
@RunWith(RobolectricTestRunner.class)
public class Start
{
    @Test
    public void run() throws Exception
    {
        // Added before the activity is built so that its startup already finds the storage.
        ShadowEnvironment.addExternalDir("sdcard");
        UnityPlayerActivity activity = Robolectric.buildActivity(UnityPlayerActivity.class).setup().get();
        AlertDialog shown = null;
        for (String line : Files.readAllLines(Paths.get(System.getProperty("calls")))) {
            // Splitting on runs of spaces means no argument can hold a space; a blank line yields
            // one empty word, which the next check skips.
            String[] words = line.trim().split(" +");
            if (words[0].isEmpty() || words[0].startsWith("#"))
                continue;
            System.out.println("> " + line.trim());
            // An unknown name or wrong argument count throws from find and ends the whole run.
            Method method = find(words[0], words.length - 1);
            Object[] arguments = new Object[words.length - 1];
            for (int i = 0; i < arguments.length; i++)
                arguments[i] = method.getParameterTypes()[i] == long.class ? (Object) Long.parseLong(words[i + 1]) : words[i + 1];
            try {
                Object returned = method.invoke(activity, arguments);
                if (method.getReturnType() != void.class)
                    System.out.println("returned " + returned);
            } catch (InvocationTargetException e) {
                // Exceptions raised inside the called method arrive wrapped; printing the cause
                // lets the run go on to the next line.
                System.out.println("threw " + e.getCause());
            }
            shadowOf(Looper.getMainLooper()).idle();
            // Each getNextStartedActivity call removes the intent from the queue, so every start
            // is printed once.
            for (Intent started; (started = shadowOf(activity).getNextStartedActivity()) != null; )
                System.out.println("started " + started + " " + started.getExtras());
            // The latest dialog stays the same object until another is shown; comparing with shown
            // prints each dialog only once.
            AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
            if (dialog != null && dialog != shown) {
                shown = dialog;
                System.out.println("dialog " + shadowOf(dialog).getTitle() + ": " + shadowOf(dialog).getMessage());
            }
        }
    }

    private static Method find(String name, int argumentCount)
    {
        // getMethods includes inherited public methods, and its order is unspecified, so overloads
        // with equal argument counts can resolve to either.
        for (Method method : UnityPlayerActivity.class.getMethods())
            if (method.getName().equals(name) && method.getParameterCount() == argumentCount)
                return method;
        throw new IllegalArgumentException("UnityPlayerActivity has no public " + name + " with " + argumentCount + " arguments");
    }
}
