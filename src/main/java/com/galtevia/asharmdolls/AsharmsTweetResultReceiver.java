/*
 * Logs the result of a Twitter Kit tweet-composer upload by matching the broadcast action.
 * Success, failure and cancel each print one line, and any other action is ignored.
 */
package com.galtevia.asharmdolls;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class AsharmsTweetResultReceiver extends BroadcastReceiver {
    public AsharmsTweetResultReceiver() {}

    @Override
    public void onReceive(Context context, Intent intent) {
        // This only prints to standard output, so nothing about the share outcome is forwarded to
        // Unity from here.
        if ("com.twitter.sdk.android.tweetcomposer.UPLOAD_SUCCESS".equals(intent.getAction())) {
                System.out.println("twitter share success");
        } else if ("com.twitter.sdk.android.tweetcomposer.UPLOAD_FAILURE".equals(intent.getAction())) {
            System.out.println("twitter share failed");
        } else if ("com.twitter.sdk.android.tweetcomposer.TWEET_COMPOSE_CANCEL".equals(intent.getAction())) {
            System.out.println("twitter share cancel");
        }
    }
}
