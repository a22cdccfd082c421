// Stand-in for the Twitter Kit (see Twitter.java).
package com.twitter.sdk.android.core;

public class TwitterAuthConfig
{
    /**
     * Both keys are dropped here.
     */
    public TwitterAuthConfig(String consumerKey, String consumerSecret)
    {
    }
}
