/*
 * Stand-in for the Chartboost ad SDK, which no registry serves: it shows no ads and logs each
 * call that the app makes to it.
 */
package com.chartboost.sdk;

import android.app.Activity;
import android.util.Log;

public class Chartboost {
	static final String TAG = "Chartboost";
	static final Chartboost shared = new Chartboost();

	public static Chartboost sharedChartboost() {
		return shared;
	}

	public void onCreate(Activity activity, String appId, String appSignature, Object delegate) {
		Log.d(TAG, "onCreate(" + activity.getLocalClassName() + ", " + appId + ", " + appSignature + ", " + delegate + ")");
	}

	public void startSession() {
		Log.d(TAG, "startSession()");
	}

	public void onStart(Activity activity) {
		Log.d(TAG, "onStart(" + activity.getLocalClassName() + ")");
	}

	/** Answers whether an ad on screen took the back press; no ad is ever shown here. */
	public boolean onBackPressed() {
		Log.d(TAG, "onBackPressed() = false");
		return false;
	}

	public void onDestroy(Activity activity) {
		Log.d(TAG, "onDestroy(" + activity.getLocalClassName() + ")");
	}
}
