/*
 * Configures the Adjust attribution SDK when the application process starts, saves any non-organic
 * tracker name to private SharedPreferences, and forwards every activity's resume and pause to
 * Adjust through registered lifecycle callbacks. The other lifecycle overrides only print a line
 * and call the superclass.
 */
package com.galtevia.asharmdolls;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Bundle;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustAttribution;
import com.adjust.sdk.AdjustConfig;
import com.adjust.sdk.LogLevel;
import com.adjust.sdk.OnAttributionChangedListener;

public class GalteviaBaseApplication extends Application
{
    @Override
    public void onCreate()
    {
        System.out.println("GalteviaBaseApplication onCreate");
        // The superclass runs first so the Application is fully set up before the SDK receives it
        // as a Context.
        super.onCreate();
        
        String appToken = "YOUR_ADJUST_APP_TOKEN";
        // The production environment is used, so events are reported as live traffic, not sandbox
        // testing.
        String environment = AdjustConfig.ENVIRONMENT_PRODUCTION;
        AdjustConfig config = new AdjustConfig(this, appToken, environment, true);
        // The listener runs whenever Adjust reports a new attribution and only reads the tracker
        // name from it.
        config.setOnAttributionChangedListener(new OnAttributionChangedListener()
        {
            @Override
            public void onAttributionChanged(AdjustAttribution attribution)
            {
                String mediaInfo = attribution.trackerName;
                // Null and "Organic" are skipped, so an organic attribution never overwrites a
                // saved tracker name such as "Campaign A".
                if(mediaInfo != null && mediaInfo.equals("Organic") == false){
                    // Code reading the value must use the same file "GalteviaSDK" and key
                    // "GalteviaAdjustMedia". apply() writes in the background.
                    SharedPreferences preferences = getApplicationContext().getSharedPreferences("GalteviaSDK", Context.MODE_PRIVATE);
                    SharedPreferences.Editor editor = preferences.edit();
                    editor.putString("GalteviaAdjustMedia", mediaInfo);
                    editor.apply();
                }
            }
        });
        
        // INFO-level SDK logging.
        config.setLogLevel(LogLevel.INFO);
        config.setAppSecret(1L, 0L, 0L, 0L, 0L);
        // Every setter on the config runs before this call, so the SDK starts with the full
        // configuration.
        Adjust.onCreate(config);
        // Without these callbacks Adjust would receive no onResume or onPause calls and could not
        // follow sessions.
        registerActivityLifecycleCallbacks(new AdjustLifecycleCallbacks());
    }

    @Override
    public void onTerminate()
    {
        System.out.println("GalteviaBaseApplication onTerminate");
        super.onTerminate();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig)
    {
        System.out.println("GalteviaBaseApplication onConfigurationChanged");
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void onLowMemory()
    {
        System.out.println("GalteviaBaseApplication onLowMemory");
        super.onLowMemory();
    }
    
    /**
     * Being static, the class holds no reference to the Application, and only two of its seven
     * callbacks do any work.
     */
    private static final class AdjustLifecycleCallbacks implements Application.ActivityLifecycleCallbacks
    {
        
        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState)
        {
        }
        
        @Override
        public void onActivityStarted(Activity activity)
        {
        }
        
        @Override
        public void onActivityResumed(Activity activity)
        {
            // Runs for each activity that comes to the foreground.
            Adjust.onResume();
        }
        
        @Override
        public void onActivityPaused(Activity activity)
        {
            // Paired with onResume, so Adjust sees when each activity leaves the foreground.
            Adjust.onPause();
        }
        
        @Override
        public void onActivityStopped(Activity activity)
        {
        }
        
        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState)
        {
        }
        
        @Override
        public void onActivityDestroyed(Activity activity)
        {
        }
    }
}
