// Stand-in for the Twitter Kit (see Twitter.java).
package com.twitter.sdk.android.core;

public class TwitterSession
{
    private final long userId;
    private final String userName;

    public TwitterSession(long userId, String userName)
    {
        this.userId = userId;
        this.userName = userName;
    }

    public long getUserId()
    {
        return userId;
    }

    /** A session is known by its user's id. */
    public long getId()
    {
        return userId;
    }

    public String getUserName()
    {
        return userName;
    }
}
