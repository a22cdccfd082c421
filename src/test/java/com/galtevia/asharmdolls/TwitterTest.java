/*
 * Tests the activity's Twitter calls, with the test playing the sign-in screen: answerSignIn takes
 * the activity's pending request 140 and returns a result carrying userId and userName extras.
 * Login, bind and unbind share the sign-in and its statuses (1 on success, 354 on failure) but tag
 * answers with their own callbackType, while sharing signs in only when no session exists, then
 * opens the composer.
 */
package com.galtevia.asharmdolls;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.twitter.sdk.android.tweetcomposer.ComposerActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;

public class TwitterTest extends UnityBridgeTestBase
{
    /** Plays the sign-in screen: it must have been opened with request code 140. */
    private void answerSignIn(int resultCode, long userId)
    {
        // Fails with a NullPointerException if the activity started nothing for a result.
        ShadowActivity.IntentForResult signIn = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(140, signIn.requestCode);
        // Delivered through onActivityResult, as the real sign-in screen's answer would be.
        shadowOf(activity).receiveResult(signIn.intent, resultCode,
                new Intent().putExtra("userId", userId).putExtra("userName", "ash"));
    }

    @Test
    public void twitterLoginAnswersWithTheUserIdOrTheFailure() throws Exception
    {
        activity.TwitterLogin();
        // 9007199254740993 is 2^53 + 1, which a double cannot hold exactly; comparing get() with a
        // String checks that twitterId went out as a JSON string, unrounded.
        answerSignIn(Activity.RESULT_OK, 9007199254740993L);
        JSONObject signedIn = lastAnswer();
        assertEquals("TwitterLogin", signedIn.getString("callbackType"));
        assertEquals(1, signedIn.getInt("status"));
        assertEquals("9007199254740993", signedIn.get("twitterId"));

        activity.TwitterLogin();
        // A cancelled sign-in is expected to give status 354 with a msg naming TwitterException.
        answerSignIn(Activity.RESULT_CANCELED, 0);
        JSONObject refused = lastAnswer();
        assertEquals("TwitterLogin", refused.getString("callbackType"));
        assertEquals(354, refused.getInt("status"));
        assertTrue(refused.getString("msg").contains("TwitterException"));
    }

    @Test
    public void bindAndUnbindAreTaggedWithTheirOwnType() throws Exception
    {
        activity.BindTwitter();
        answerSignIn(Activity.RESULT_OK, 42);
        assertEquals("BindTwitter", lastAnswer().getString("callbackType"));
        assertEquals("42", lastAnswer().getString("twitterId"));
        activity.BindTwitter();
        answerSignIn(Activity.RESULT_CANCELED, 0);
        assertEquals("BindTwitter", lastAnswer().getString("callbackType"));
        assertEquals(354, lastAnswer().getInt("status"));

        activity.UnbindTwitter();
        answerSignIn(Activity.RESULT_OK, 42);
        assertEquals("UnbindTwitter", lastAnswer().getString("callbackType"));
        assertEquals(1, lastAnswer().getInt("status"));
        activity.UnbindTwitter();
        answerSignIn(Activity.RESULT_CANCELED, 0);
        assertEquals("UnbindTwitter", lastAnswer().getString("callbackType"));
        assertEquals(354, lastAnswer().getInt("status"));
    }

    @Test
    public void shareAuthorizesWithoutASessionAndReusesOneUntilLogOut() throws Exception
    {
        // Logging out first guarantees no session, so the share below must sign in.
        activity.LoginOut();
        assertEquals("LoginOut", lastAnswer().getString("callbackType"));
        assertEquals(1, lastAnswer().getInt("status"));

        activity.ShareTwittweImg("勝利！", "#ashdolls", "/sdcard/shot.png");
        // The sign-in intent has no component, unlike the composer started after it.
        assertNull(shadowOf(activity).peekNextStartedActivity().getComponent());
        answerSignIn(Activity.RESULT_OK, 77);
        Intent composer = shadowOf(activity).getNextStartedActivity();
        assertEquals(ComposerActivity.class.getName(), composer.getComponent().getClassName());
        assertEquals("勝利！", composer.getStringExtra("text"));
        assertEquals("#ashdolls", composer.getStringExtra("hashtags"));
        assertEquals(Uri.fromFile(new File("/sdcard/shot.png")), composer.getParcelableExtra("image"));
        // The composer receives the signed-in user's id (77) and the image path as a file Uri.
        assertEquals(77, composer.getLongExtra("userId", 0));

        // With the session kept, the composer opens at once, with no sign-in between.
        activity.ShareTwittweImg("again", "#tag", "/sdcard/shot.png");
        assertEquals("again", shadowOf(activity).getNextStartedActivity().getStringExtra("text"));

        activity.LoginOut();
        activity.ShareTwittweImg("after", "#tag", "/sdcard/shot.png");
        // After LoginOut the next share must ask for sign-in again (request code 140).
        assertEquals(140, shadowOf(activity).getNextStartedActivityForResult().requestCode);
    }

    @Test
    public void composerResultBroadcastReachesTheRegisteredReceiver()
    {
        String printed = printed(() -> {
            // Limited to the app's package; idle() delivers it to the receiver the code
            // registered, which prints the success line.
            RuntimeEnvironment.getApplication().sendBroadcast(new Intent("com.twitter.sdk.android.tweetcomposer.UPLOAD_SUCCESS")
                    .setPackage(RuntimeEnvironment.getApplication().getPackageName()));
            idle();
        });
        assertTrue(printed.contains("twitter share success"));
    }
}
