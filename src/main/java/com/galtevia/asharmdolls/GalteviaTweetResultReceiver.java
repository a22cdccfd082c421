/*
 * Receives broadcasts and compares their action against three Twitter tweet-composer actions
 * (upload success, upload failure, compose cancel), printing one line for the match. Any other
 * action does nothing.
 */
package com.galtevia.asharmdolls;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class GalteviaTweetResultReceiver extends BroadcastReceiver
{

	@Override
	public void onReceive(Context context, Intent intent)
	{
		// With the literal first, a null action gives false rather than throwing a
		// NullPointerException.
		if ("com.twitter.sdk.android.tweetcomposer.UPLOAD_SUCCESS".equals(intent.getAction())) 
		{
			// Success
			System.out.println("Demo twitter share success");
	    }
		else if ("com.twitter.sdk.android.tweetcomposer.UPLOAD_FAILURE".equals(intent.getAction())) 
	    {
	        // Failure
	    	System.out.println("Demo twitter share failed");
	    }
		else if ("com.twitter.sdk.android.tweetcomposer.TWEET_COMPOSE_CANCEL".equals(intent.getAction())) 
	    {
			// Cancel
			System.out.println("Demo twitter share cancel");
	    }
	}
}
