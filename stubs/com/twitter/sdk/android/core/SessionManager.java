// Stand-in for the Twitter Kit (see Twitter.java).
package com.twitter.sdk.android.core;

/** Holds the signed-in user's session, if any. */
public class SessionManager
{
    /**
     * Kept in memory only; Twitter Kit persists sessions.
     */
    private TwitterSession activeSession;

    public TwitterSession getActiveSession()
    {
        return activeSession;
    }

    public void setActiveSession(TwitterSession session)
    {
        activeSession = session;
    }

    public void clearActiveSession()
    {
        activeSession = null;
    }
}
