/*
 * Stand-in for the Applifier Impact ad SDK, which no registry serves: it shows no ads and logs
 * each call that the app makes to it.
 */
package com.applifier.impact.android;

import android.app.Activity;
import android.util.Log;

public class ApplifierImpact {
	static final String TAG = "ApplifierImpact";
	public static ApplifierImpact instance;
	Activity activity;

	public ApplifierImpact(Activity activity, String gameId) {
		Log.d(TAG, "ApplifierImpact(" + activity.getLocalClassName() + ", " + gameId + ")");
		this.activity = activity;
		instance = this;
	}

	public void changeActivity(Activity activity) {
		Log.d(TAG, "changeActivity(" + activity.getLocalClassName() + ")");
		this.activity = activity;
	}
}
