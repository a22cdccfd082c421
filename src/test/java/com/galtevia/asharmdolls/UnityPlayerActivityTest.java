/*
 * Checks UnityPlayerActivity's own duties: hosting the UnityPlayer and forwarding events to it,
 * opening mail, pages and the store, answering OBB queries through a StorageManager shadow, exit
 * dialogs, vibration, Adjust logging and the storage permission flow. Permission answers come in
 * on request code 321 and a refusal can lead to the app settings on request code 123; dialogs are
 * answered through click(), which idles so posted handlers run before the next assertion.
 */
package com.galtevia.asharmdolls;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentCallbacks2;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.storage.OnObbStateChangeListener;
import android.os.storage.StorageManager;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.ViewGroup;

import com.unity3d.player.UnityPlayer;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowStorageManager;
import org.robolectric.shadows.ShadowVibrator;

import java.util.Arrays;
import java.util.List;

public class UnityPlayerActivityTest extends UnityBridgeTestBase
{
    @Test
    public void hostsTheUnityPlayerAndForwardsLifecycleMemoryConfigurationFocusAndInput()
    {
        // The unity extra is passed at launch and must stay on the activity's intent.
        Intent launch = new Intent(RuntimeEnvironment.getApplication(), UnityPlayerActivity.class).putExtra("unity", "-force-vulkan");
        ActivityController<UnityPlayerActivity> controller = Robolectric.buildActivity(UnityPlayerActivity.class, launch).setup();
        UnityPlayerActivity hosted = controller.get();
        UnityPlayer player = hosted.mUnityPlayer;
        assertEquals("-force-vulkan", hosted.getIntent().getStringExtra("unity"));
        // The player is expected to be the first child of the content view.
        assertSame(player, ((ViewGroup) hosted.findViewById(android.R.id.content)).getChildAt(0));
        assertSame(hosted, UnityPlayer.currentActivity);

        // Three memory calls must yield only two lowMemory entries in the list below, so one trim
        // level is expected not to be forwarded.
        hosted.onTrimMemory(ComponentCallbacks2.TRIM_MEMORY_RUNNING_LOW);
        hosted.onTrimMemory(ComponentCallbacks2.TRIM_MEMORY_RUNNING_CRITICAL);
        hosted.onLowMemory();
        hosted.onConfigurationChanged(new Configuration(hosted.getResources().getConfiguration()));
        hosted.onWindowFocusChanged(false);
        // A key event carrying characters and a back-key press each appear as one injectEvent.
        hosted.dispatchKeyEvent(new KeyEvent(0, "ア", 0, 0));
        hosted.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        // newIntent must also replace the activity's intent, which the check on action "again"
        // shows.
        controller.newIntent(new Intent("again")).pause().stop().destroy();
        assertEquals(Arrays.asList("onStart", "onResume", "lowMemory", "lowMemory", "configurationChanged", "windowFocusChanged false",
                "injectEvent", "injectEvent", "newIntent", "onPause", "onStop", "destroy"), player.calls);
        assertEquals("again", hosted.getIntent().getAction());

        // Unloading the player is expected to move the task to the back rather than finish it.
        hosted.onUnityPlayerUnloaded();
        assertTrue(shadowOf(hosted).isTaskMovedToBack());
    }

    @Test
    public void opensMailPagesAndStore()
    {
        ShadowActivity shadow = shadowOf(activity);
        // Arguments are user id, server name, server number, app version and address; the body
        // must list each as its own line ending in a newline, never with <br/>.
        activity.OpenCSMail("u-7", "Aurora", "3", "1.2.0", "cs@game.example");
        Intent mail = shadow.getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals(Uri.parse("mailto:cs@game.example"), mail.getData());
        assertTrue(mail.getStringExtra(Intent.EXTRA_SUBJECT).contains("お問い合わせ"));
        String body = mail.getStringExtra(Intent.EXTRA_TEXT);
        for (String line : new String[]{"【端末】" + android.os.Build.MODEL, "【OS】" + android.os.Build.VERSION.RELEASE,
                "【所属サーバー】Aurora:3", "【ユーザーID】u-7", "【アプリバージョン】1.2.0"})
            assertTrue(line, body.contains(line + "\n"));
        assertFalse(body.contains("<br/>"));

        activity.OpenHomePageUrl();
        assertEquals(Uri.parse("https://game.example"), shadow.getNextStartedActivity().getData());
        activity.OpenTwitterPageUrl();
        assertEquals(Uri.parse("https://twitter.com/example_staff"), shadow.getNextStartedActivity().getData());
        activity.OpenStoreUrl();
        Intent store = shadow.getNextStartedActivity();
        // The store intent must target the Play Store package; when it resolves, no error is sent.
        assertEquals("com.android.vending", store.getPackage());
        assertEquals(Uri.parse("market://details?id=com.galtevia.asharmdolls"), store.getData());
        assertTrue(sent("OnLunchStoreErrorCallback").isEmpty());
    }

    @Test
    public void storeErrorIsSentWhenNoStoreAppIsInstalled()
    {
        // With activity checking on, Robolectric throws ActivityNotFoundException for an intent no
        // activity handles, and the activity must answer "1".
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        activity.OpenStoreUrl();
        assertEquals(List.of("1"), sent("OnLunchStoreErrorCallback"));
    }

    /** The device's storage service: it mounts any OBB at once and says so. */
    @Implements(StorageManager.class)
    public static class ShadowObbStorageManager extends ShadowStorageManager
    {
        @Implementation
        protected boolean mountObb(String rawPath, String key, OnObbStateChangeListener listener)
        {
            // The listener is called synchronously, before mountObb returns, so the log is written
            // by the time UnityMountObb returns.
            listener.onObbStateChange(rawPath, OnObbStateChangeListener.MOUNTED);
            return true;
        }
    }

    @Test
    @Config(shadows = ShadowObbStorageManager.class)
    public void answersObbQueriesFromTheStorageManager()
    {
        ShadowEnvironment.addExternalDir("sdcard");
        assertTrue(activity.UnityMountObb("/sdcard/main.1.obb"));
        // The first log under tag Unity must be the mounted message.
        assertEquals("The OBB container is now mounted and ready for use", ShadowLog.getLogsForTag("Unity").get(0).msg);
        assertEquals(activity.getObbDir().getPath(), activity.UnityGetObbPath());
        assertEquals(activity.getObbDir().getAbsolutePath(), activity.UnityGetAbsoluteObbPath());
        // This shadow reports no mounted path, so the path is null and the mount check false.
        assertNull(activity.UnityGetMountedPath("/sdcard/main.1.obb"));
        assertFalse(activity.isUnityPathMount("/sdcard/main.1.obb"));
        assertTrue(activity.HasWriteStorage());
    }

    @Test
    public void exitDialogsAnswerBothButtons()
    {
        // Positive is clicked in the first round and negative in the second, which gives the "1"
        // then "0" order below.
        for (int button : new int[]{AlertDialog.BUTTON_POSITIVE, AlertDialog.BUTTON_NEGATIVE}) {
            activity.Exit();
            click(button);
            activity.exitUniWebView();
            click(button);
        }
        assertEquals(List.of("1", "0"), sent("OnExitCallback"));
        assertEquals(List.of("1", "0"), sent("OnExitUniWebViewCallback"));
    }

    @Test
    public void vibratesAndLogsAdjustPoints()
    {
        activity.ClickShake(120);
        assertEquals(120, ((ShadowVibrator) shadowOf(activity.getSystemService(android.os.Vibrator.class))).getMilliseconds());
        assertTrue(printed(() -> activity.AdjustPoint("tutorial_done")).contains("adjust:tutorial_done"));
    }

    @Test
    public void storagePermissionGrantedStartsTheGame()
    {
        // Two InitGame messages are expected: one for the empty answer on request code 320 and one
        // for the granted 321 answer; an empty 321 answer instead shows a dialog (see
        // storagePermissionRequestCancelledAsksAgain).
        activity.onRequestPermissionsResult(320, new String[0], new int[0]);
        activity.onRequestPermissionsResult(321, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                new int[]{PackageManager.PERMISSION_GRANTED});
        assertEquals(List.of("", ""), sent("InitGame"));
    }

    @Test
    public void storagePermissionDeniedLeadsToSettingsUntilGranted()
    {
        String[] storage = {Manifest.permission.WRITE_EXTERNAL_STORAGE};
        // A refusal without rationale must show a tip naming the app settings; its positive button
        // opens the app details screen for result 123.
        activity.onRequestPermissionsResult(321, storage, new int[]{PackageManager.PERMISSION_DENIED});
        AlertDialog settingsTip = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(shadowOf(settingsTip).getMessage().toString().contains("アプリ設定"));
        click(AlertDialog.BUTTON_POSITIVE);
        ShadowActivity.IntentForResult settings = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(123, settings.requestCode);
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.intent.getAction());

        // Coming back from settings still without the permission shows a new dialog and does not
        // start the game.
        shadowOf(activity).receiveResult(settings.intent, Activity.RESULT_CANCELED, null);
        AlertDialog again = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(again != settingsTip && again.isShowing());
        assertTrue(sent("InitGame").isEmpty());

        // Once granted, the same return closes that dialog and sends InitGame once.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(storage);
        shadowOf(activity).receiveResult(settings.intent, Activity.RESULT_CANCELED, null);
        assertFalse(again.isShowing());
        assertEquals(List.of(""), sent("InitGame"));
    }

    @Test
    public void storagePermissionDeniedWithRationaleAsksAgain()
    {
        String[] storage = {Manifest.permission.WRITE_EXTERNAL_STORAGE};
        // With a rationale due, the positive button asks for the permission again on 321 instead
        // of sending the user to settings.
        shadowOf(activity.getPackageManager()).setShouldShowRequestPermissionRationale(storage[0], true);
        activity.onRequestPermissionsResult(321, storage, new int[]{PackageManager.PERMISSION_DENIED});
        click(AlertDialog.BUTTON_POSITIVE);
        assertEquals(321, shadowOf(activity).getLastRequestedPermission().requestCode);
        assertTrue(Arrays.equals(storage, shadowOf(activity).getLastRequestedPermission().requestedPermissions));
    }

    @Test
    public void storagePermissionRequestCancelledAsksAgain()
    {
        // An empty answer, as when the request is cancelled, also asks again and does not start
        // the game.
        activity.onRequestPermissionsResult(321, new String[0], new int[0]);
        click(AlertDialog.BUTTON_POSITIVE);
        assertEquals(321, shadowOf(activity).getLastRequestedPermission().requestCode);
        assertTrue(sent("InitGame").isEmpty());
    }

    private static void click(int button)
    {
        // getButton is null if the latest dialog has no such button, so this fails with a
        // NullPointerException.
        ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
        idle();
    }
}
