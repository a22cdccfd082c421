// Stand-in for the Adjust SDK, an ad-attribution service (not served here): no network; see README.
package com.adjust.sdk;

/**
 * Keeps the config it was started with and whether an activity is resumed. An attribution reaches
 * the app only through {@link #attributionFromServer}, a test's own call playing Adjust's server.
 */
public class Adjust
{
    private static AdjustConfig config;
    private static boolean resumed;

    /**
     * Only stores the config in this stub; Adjust's onCreate starts the SDK with it.
     */
    public static void onCreate(AdjustConfig adjustConfig)
    {
        config = adjustConfig;
    }

    public static void onResume()
    {
        resumed = true;
    }

    public static void onPause()
    {
        resumed = false;
    }

    public static boolean isResumed()
    {
        return resumed;
    }

    public static void attributionFromServer(AdjustAttribution attribution)
    {
        config.onAttributionChangedListener.onAttributionChanged(attribution);
    }
}
