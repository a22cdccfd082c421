// Stand-in for the Unity engine (not served by any registry): a plain view, no engine; see README.
package com.unity3d.player;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.view.InputEvent;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows as an empty view. Each call its host makes is kept in {@link #calls}; each message sent to
 * the game is printed and kept in {@link #sentMessages} as {object, method, text}.
 */
public class UnityPlayer extends FrameLayout
{
    public static Activity currentActivity;
    public static final List<String[]> sentMessages = new ArrayList<>();
    public final List<String> calls = new ArrayList<>();

    /**
     * lifecycleEvents is ignored, so unload and quit never reach the host, unlike Unity.
     */
    public UnityPlayer(Context context, IUnityPlayerLifecycleEvents lifecycleEvents)
    {
        super(context);
        if (context instanceof Activity)
            currentActivity = (Activity) context;
        setFocusable(true);
    }

    /** The game receiving a message: its object, its method and the text. */
    public static void UnitySendMessage(String object, String method, String text)
    {
        // No game receives it here, unlike Unity, which delivers it to the named object.
        System.out.println("UnitySendMessage " + object + "." + method + " " + text);
        sentMessages.add(new String[]{object, method, text});
    }

    public void newIntent(Intent intent) { calls.add("newIntent"); }

    public void destroy() { calls.add("destroy"); }

    public void onStart() { calls.add("onStart"); }

    public void onStop() { calls.add("onStop"); }

    public void onPause() { calls.add("onPause"); }

    public void onResume() { calls.add("onResume"); }

    public void lowMemory() { calls.add("lowMemory"); }

    public void configurationChanged(Configuration newConfig) { calls.add("configurationChanged"); }

    public void windowFocusChanged(boolean hasFocus) { calls.add("windowFocusChanged " + hasFocus); }

    /**
     * Always reports the event handled; Unity passes it to the engine.
     */
    public boolean injectEvent(InputEvent event)
    {
        calls.add("injectEvent");
        return true;
    }

    @Override public boolean onKeyDown(int keyCode, KeyEvent event) { return injectEvent(event); }

    @Override public boolean onKeyUp(int keyCode, KeyEvent event) { return injectEvent(event); }

    @Override public boolean onTouchEvent(MotionEvent event) { return injectEvent(event); }

    @Override public boolean onGenericMotionEvent(MotionEvent event) { return injectEvent(event); }
}
