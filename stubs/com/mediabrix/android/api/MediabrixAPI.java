/*
 * Stand-in for the MediaBrix video ad SDK, which no registry serves: it fetches and plays no ads
 * and logs each call that the app makes to it. Like the SDK, it answers its listener later, on the
 * main thread: an ad is ready when the device has a network connection, and showing one completes
 * it with a reward.
 */
package com.mediabrix.android.api;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.HashMap;

public class MediabrixAPI {
	static final String TAG = "MediabrixAPI";
	static final MediabrixAPI instance = new MediabrixAPI();
	final Handler main = new Handler(Looper.getMainLooper());
	IAdEventsListener listener;

	public static MediabrixAPI getInstance() {
		return instance;
	}

	public void initialize(Context context, String baseUrl, String appId, final IAdEventsListener listener) {
		Log.d(TAG, "initialize(" + baseUrl + ", " + appId + ")");
		this.listener = listener;
		main.post(new Runnable() {
			public void run() {
				listener.onStarted(null);
			}
		});
	}

	public void load(Context context, final String placementId, HashMap<String, String> vars) {
		Log.d(TAG, "load(" + placementId + ", " + vars + ")");
		NetworkInfo network = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
		final boolean online = network != null && network.isConnected();
		main.post(new Runnable() {
			public void run() {
				if (online) {
					listener.onAdReady(placementId);
				} else {
					listener.onAdUnavailable(placementId);
				}
			}
		});
	}

	public void show(Activity activity, final String placementId) {
		Log.d(TAG, "show(" + placementId + ")");
		main.post(new Runnable() {
			public void run() {
				listener.onAdRewardConfirmation(placementId);
				listener.onAdClosed(placementId);
			}
		});
	}

	public void onPause(Context context) {
		Log.d(TAG, "onPause()");
	}

	public void onResume(Context context) {
		Log.d(TAG, "onResume()");
	}

	public void onDestroy(Context context) {
		Log.d(TAG, "onDestroy()");
	}
}
