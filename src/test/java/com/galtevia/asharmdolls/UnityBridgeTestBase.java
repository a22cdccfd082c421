/*
 * Each test gets a freshly launched activity and an empty UnityPlayer.sentMessages; the helpers
 * then read that list, keeping only PermanentObject messages, parsing OnSdkCallback texts as JSON,
 * and capturing what code prints to standard output.
 */
package com.galtevia.asharmdolls;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.unity3d.player.UnityPlayer;

import org.json.JSONException;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.List;

/** Launches UnityPlayerActivity as Android does, after the manifest's application, and reads what reached Unity. */
@RunWith(RobolectricTestRunner.class)
public abstract class UnityBridgeTestBase
{
    protected UnityPlayerActivity activity;

    @Before
    public void launch()
    {
        // The list is static and shared by every test; clearing before launch keeps messages sent
        // during startup while dropping earlier tests'.
        UnityPlayer.sentMessages.clear();
        activity = Robolectric.buildActivity(UnityPlayerActivity.class).setup().get();
    }

    protected static void idle()
    {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The texts sent to this method of PermanentObject, in order. */
    protected static List<String> sent(String method)
    {
        List<String> texts = new ArrayList<>();
        // Each message is read as object name, method name and text, by position.
        for (String[] message : UnityPlayer.sentMessages)
            if (message[0].equals("PermanentObject") && message[1].equals(method))
                texts.add(message[2]);
        return texts;
    }

    /** The OnSdkCallback answers, in order. */
    protected static List<JSONObject> sdkCallbacks() throws JSONException
    {
        List<JSONObject> answers = new ArrayList<>();
        for (String text : sent("OnSdkCallback"))
            answers.add(new JSONObject(text));
        return answers;
    }

    /** The latest OnSdkCallback answer. */
    protected static JSONObject lastAnswer() throws JSONException
    {
        List<JSONObject> answers = sdkCallbacks();
        // Throws IndexOutOfBoundsException if nothing was sent to OnSdkCallback.
        return answers.get(answers.size() - 1);
    }

    /** What the code printed while it ran. */
    protected static String printed(Runnable code)
    {
        PrintStream out = System.out;
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        // Auto-flush, so nothing stays buffered when the stream is read; the finally restores
        // System.out even if code throws.
        System.setOut(new PrintStream(bytes, true));
        try {
            code.run();
        } finally {
            System.setOut(out);
        }
        // Decoded with the platform charset, the same one the PrintStream encoded with, so
        // non-ASCII text survives.
        return bytes.toString();
    }
}
