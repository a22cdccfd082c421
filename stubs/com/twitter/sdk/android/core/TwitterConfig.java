// Stand-in for the Twitter Kit (see Twitter.java).
package com.twitter.sdk.android.core;

import android.content.Context;

public class TwitterConfig
{
    private TwitterConfig()
    {
    }

    /**
     * Settings given here are dropped, unlike Twitter Kit's builder.
     */
    public static class Builder
    {
        public Builder(Context context)
        {
        }

        public Builder twitterAuthConfig(TwitterAuthConfig authConfig)
        {
            return this;
        }

        public Builder debug(boolean debug)
        {
            return this;
        }

        public TwitterConfig build()
        {
            return new TwitterConfig();
        }
    }
}
