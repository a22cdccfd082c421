// Stand-in for the Twitter Kit (see Twitter.java).
package com.twitter.sdk.android.core.identity;

import android.app.Activity;
import android.content.Intent;

import com.twitter.sdk.android.core.Callback;
import com.twitter.sdk.android.core.Result;
import com.twitter.sdk.android.core.TwitterCore;
import com.twitter.sdk.android.core.TwitterException;
import com.twitter.sdk.android.core.TwitterSession;

/**
 * authorize opens the sign-in screen with request code 140; whoever plays that screen answers it
 * with RESULT_OK and the extras "userId" (long) and "userName", or with anything else to refuse.
 */
public class TwitterAuthClient
{
    private static final int REQUEST_CODE = 140;
    private Callback<TwitterSession> pending;

    public TwitterAuthClient()
    {
        TwitterCore.getInstance();
    }

    public void authorize(Activity activity, Callback<TwitterSession> callback)
    {
        pending = callback;
        // Only sends a plain action intent for some screen to answer; Twitter Kit opens the
        // Twitter app or its web sign-in instead.
        activity.startActivityForResult(new Intent("com.twitter.sdk.android.core.identity.SIGN_IN"), REQUEST_CODE);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        Callback<TwitterSession> callback = pending;
        if (requestCode != REQUEST_CODE || callback == null)
            return;
        pending = null;
        if (resultCode == Activity.RESULT_OK && data != null && data.hasExtra("userId")) {
            TwitterSession session = new TwitterSession(data.getLongExtra("userId", 0), data.getStringExtra("userName"));
            TwitterCore.getInstance().getSessionManager().setActiveSession(session);
            callback.success(new Result<>(session));
        } else {
            callback.failure(new TwitterException("Authorization failed or was cancelled"));
        }
    }
}
