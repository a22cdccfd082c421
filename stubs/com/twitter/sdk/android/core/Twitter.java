// Stand-in for the Twitter Kit, a sign-in service (not served here): no network; see README.
package com.twitter.sdk.android.core;

public class Twitter
{
    static TwitterConfig config;

    public static void initialize(TwitterConfig twitterConfig)
    {
        config = twitterConfig;
    }
}
