/*
 * Hosts a Cordova web app in an Android activity and wires third-party ad and analytics SDKs
 * (Applifier Impact, Chartboost, Flurry, MediaBrix) into its lifecycle. onCreate reads the app
 * version, loads the launch page, exposes the version to page script and sets up the Impact and
 * Chartboost instances. The other lifecycle callbacks forward each event to the matching SDK. The
 * cb field is set in onCreate and later read by onStart, onBackPressed and onDestroy.
 */
package com.ixsatro.picsong;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;

import com.applifier.impact.android.ApplifierImpact;
import com.chartboost.sdk.Chartboost;
import com.flurry.android.FlurryAgent;
import com.mediabrix.android.api.MediabrixAPI;

import java.net.URLEncoder;

import org.apache.cordova.CordovaActivity;

public class PicTheSong extends CordovaActivity {
	public static String version;
	public ApplifierImpact ai = null;
	public Chartboost cb;
	
	public Chartboost getCb() {
		return cb;
	}

	public void onBackPressed() {
		// Let Chartboost consume the back press first; otherwise continue as standard.
		if (cb.onBackPressed())
			return;
		else
			super.onBackPressed();
	}
	
	/**
	 * Called when the activity is first created.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		Log.d(TAG, "on create");
		super.onCreate(savedInstanceState);
        try {
    		// The field is static, so every instance of this activity shares it. If the package
    		// lookup fails, it falls back to "unknown".
    		version = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
    		version = "unknown";
        }
        loadUrl(launchUrl);
        // The version is URL-encoded so it cannot end the single-quoted script string early. For
        // example, "1.0 beta" becomes "1.0+beta".
        loadUrl("javascript:var appVersion = '"+URLEncoder.encode(version)+"';");        
		//Create impact instance
        ai = new ApplifierImpact(this,"YOUR_APPLIFIER_GAME_ID");
		// onResume repeats this call, so the SDK is handed the current activity instance again
		// each time it resumes.
		ApplifierImpact.instance.changeActivity(this);

		// Initialize Chartboost environment
		cb = Chartboost.sharedChartboost();
		String appId = "YOUR_CHARTBOOST_APP_ID";
		String appSignature = "YOUR_CHARTBOOST_APP_SIGNATURE";
		cb.onCreate(this, appId, appSignature, null);
		cb.startSession();
		
		Log.d(TAG, "on create done");
	}

	@Override
	public void onDestroy() {
		Log.d(TAG, "on destroy");
		super.onDestroy();
		MediabrixAPI.getInstance().onDestroy(this);

		// Tear down Chartboost environment
		cb.onDestroy(this);
		
		Log.d(TAG, "on destroy done");
	}

	@Override
	protected void onPause() {
		Log.d(TAG, "on pause");
		super.onPause();
		MediabrixAPI.getInstance().onPause(this);
		
		Log.d(TAG, "on pause done");
	}

	@Override
	public void onResume() {
		Log.d(TAG, "on resume");
		super.onResume();
		MediabrixAPI.getInstance().onResume(this);

		ApplifierImpact.instance.changeActivity(this);

		Log.d(TAG, "on resume done");
	}

	@Override
	protected void onStart() {
		Log.d(TAG, "on start");
		super.onStart();
		// Configure Flurry
		FlurryAgent.setContinueSessionMillis(40000);
		// Start Flurry session
		FlurryAgent.onStartSession(this, "YOUR_FLURRY_API_KEY");


		// This relies on cb being set in onCreate, which Android runs before onStart.
		cb.onStart(this);
		Log.d(TAG, "on start done");
	}
	@Override
	protected void onStop() {
		Log.d(TAG, "on stop");
		// Ending the Flurry session here pairs it with onStartSession in onStart.
		super.onStop();
		// Stop Flurry session
		FlurryAgent.onEndSession(this);
		
		Log.d(TAG, "on stop done");

	}
	@Override
	protected void onRestart() {
		Log.d(TAG, "on restart");
		super.onRestart();
		Log.d(TAG, "on restart done");
	}
}
