/*
 * Checks the manifest's application as seen through the Adjust classes in stubs: attributions
 * played by the test must leave the latest non-organic tracker name in the GalteviaSDK
 * preferences, and every activity's resume and pause must reach Adjust.
 */
package com.galtevia.asharmdolls;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.SharedPreferences;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustAttribution;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

public class GalteviaBaseApplicationTest extends UnityBridgeTestBase
{
    /**
     * Adjust.attributionFromServer calls the listener on the config passed to Adjust.onCreate, so
     * this relies on the application having already called onCreate.
     */
    private static void attribute(String trackerName)
    {
        AdjustAttribution attribution = new AdjustAttribution();
        attribution.trackerName = trackerName;
        Adjust.attributionFromServer(attribution);
    }

    @Test
    public void keepsTheLatestNonOrganicMedia()
    {
        assertTrue(RuntimeEnvironment.getApplication() instanceof GalteviaBaseApplication);
        SharedPreferences prefs = RuntimeEnvironment.getApplication().getSharedPreferences("GalteviaSDK", 0);
        // Organic and null tracker names must never overwrite: after Campaign A, both leave it in
        // place, and a later non-organic name replaces it.
        attribute("Organic");
        assertFalse(prefs.contains("GalteviaAdjustMedia"));
        attribute("Campaign A");
        attribute("Organic");
        attribute(null);
        assertEquals("Campaign A", prefs.getString("GalteviaAdjustMedia", null));
        attribute("Campaign B");
        assertEquals("Campaign B", prefs.getString("GalteviaAdjustMedia", null));
    }

    @Test
    public void everyActivityResumeAndPauseReachesAdjust()
    {
        // The launched activity has resumed Adjust; pausing a second activity turns it off, so
        // each activity, not only the first, forwards its callbacks.
        assertTrue(Adjust.isResumed());
        ActivityController<UnityPlayerActivity> second = Robolectric.buildActivity(UnityPlayerActivity.class).setup();
        second.pause();
        assertFalse(Adjust.isResumed());
        second.resume();
        assertTrue(Adjust.isResumed());
    }
}
