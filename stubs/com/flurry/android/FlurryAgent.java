/*
 * Stand-in for the Flurry analytics SDK, whose served releases lack these calls: it sends nothing
 * and logs each call that the app makes to it.
 */
package com.flurry.android;

import android.content.Context;
import android.util.Log;

public class FlurryAgent {
	static final String TAG = "FlurryAgent";

	public static void setContinueSessionMillis(long millis) {
		Log.d(TAG, "setContinueSessionMillis(" + millis + ")");
	}

	public static void onStartSession(Context context, String apiKey) {
		Log.d(TAG, "onStartSession(" + context.getPackageName() + ", " + apiKey + ")");
	}

	public static void onEndSession(Context context) {
		Log.d(TAG, "onEndSession(" + context.getPackageName() + ")");
	}
}
