// Stand-in for the Twitter Kit (see Twitter.java).
package com.twitter.sdk.android.core;

public class TwitterCore
{
    private static final TwitterCore instance = new TwitterCore();
    private final SessionManager sessionManager = new SessionManager();

    public static TwitterCore getInstance()
    {
        if (Twitter.config == null)
            throw new IllegalStateException("Twitter.initialize has not run");
        return instance;
    }

    public SessionManager getSessionManager()
    {
        return sessionManager;
    }
}
