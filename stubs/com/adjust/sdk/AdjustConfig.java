// Stand-in for the Adjust SDK (see Adjust.java).
package com.adjust.sdk;

import android.content.Context;

/** Only the attribution listener is used here; the rest would go to Adjust's server. */
public class AdjustConfig
{
    public static final String ENVIRONMENT_PRODUCTION = "production";

    OnAttributionChangedListener onAttributionChangedListener;

    /**
     * The constructor keeps none of its arguments in this stub, unlike Adjust's, which stores
     * them.
     */
    public AdjustConfig(Context context, String appToken, String environment, boolean allowSuppressLogLevel)
    {
    }

    public void setOnAttributionChangedListener(OnAttributionChangedListener listener)
    {
        onAttributionChangedListener = listener;
    }

    public void setLogLevel(LogLevel level)
    {
    }

    public void setAppSecret(long secretId, long info1, long info2, long info3, long info4)
    {
    }
}
