// Stand-in for the Twitter Kit (see Twitter.java): the composer screen is not rebuilt.
package com.twitter.sdk.android.tweetcomposer;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.twitter.sdk.android.core.TwitterSession;

/** Its result reaches the app as the broadcasts UPLOAD_SUCCESS, UPLOAD_FAILURE or TWEET_COMPOSE_CANCEL. */
public class ComposerActivity extends Activity
{
    public static class Builder
    {
        private final Intent intent;

        public Builder(Context context)
        {
            intent = new Intent(context, ComposerActivity.class);
        }

        /**
         * A null session fails here with NullPointerException; Twitter Kit throws
         * IllegalArgumentException.
         */
        public Builder session(TwitterSession session)
        {
            intent.putExtra("userId", session.getUserId()).putExtra("userName", session.getUserName());
            return this;
        }

        public Builder image(Uri image)
        {
            intent.putExtra("image", image);
            return this;
        }

        public Builder text(String text)
        {
            intent.putExtra("text", text);
            return this;
        }

        public Builder hashtags(String... hashtags)
        {
            intent.putExtra("hashtags", String.join(" ", hashtags));
            return this;
        }

        public Intent createIntent()
        {
            return intent;
        }
    }
}
