// Stand-in for the Twitter Kit (see Twitter.java).
package com.twitter.sdk.android.core;

public class TwitterException extends RuntimeException
{
    public TwitterException(String message)
    {
        super(message);
    }
}
