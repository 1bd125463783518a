package com.ixsatro.picsong;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application.ActivityLifecycleCallbacks;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PicTheSongTest {
	@Test
	public void startLoadsTheLaunchPageAndTellsTheSdks() {
		// Every activity the application creates passes through this callback, so the list proves
		// that launching made exactly one, the one Device holds.
		final List<Activity> created = new ArrayList<Activity>();
		RuntimeEnvironment.getApplication().registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
			public void onActivityCreated(Activity activity, Bundle state) { created.add(activity); }
			public void onActivityStarted(Activity activity) { }
			public void onActivityResumed(Activity activity) { }
			public void onActivityPaused(Activity activity) { }
			public void onActivityStopped(Activity activity) { }
			public void onActivitySaveInstanceState(Activity activity, Bundle state) { }
			public void onActivityDestroyed(Activity activity) { }
		});
		Device device = new Device().launch();
		assertEquals(Arrays.asList(device.activity), created);
		// The launch page is loaded first, then the app version is set by a javascript: URL that
		// goes through the same loadUrl.
		assertEquals(Arrays.asList("file:///android_asset/www/index.html", "javascript:var appVersion = '1.0';"), device.loaded());
		assertEquals(Arrays.asList(
				"ApplifierImpact: ApplifierImpact(PicTheSong, YOUR_APPLIFIER_GAME_ID)",
				"ApplifierImpact: changeActivity(PicTheSong)",
				"Chartboost: onCreate(PicTheSong, YOUR_CHARTBOOST_APP_ID, YOUR_CHARTBOOST_APP_SIGNATURE, null)",
				"Chartboost: startSession()",
				"FlurryAgent: setContinueSessionMillis(40000)",
				"FlurryAgent: onStartSession(com.ixsatro.picsong, YOUR_FLURRY_API_KEY)",
				"Chartboost: onStart(PicTheSong)",
				"MediabrixAPI: onResume()",
				"ApplifierImpact: changeActivity(PicTheSong)"), device.sdkLogs());
		// sdkLogs returns only lines logged since its previous call, so this list holds just the
		// pause, stop and destroy calls.
		device.controller.pause().stop().destroy();
		assertEquals(Arrays.asList(
				"MediabrixAPI: onPause()",
				"FlurryAgent: onEndSession(com.ixsatro.picsong)",
				"MediabrixAPI: onDestroy()",
				"Chartboost: onDestroy(PicTheSong)"), device.sdkLogs());
	}

	@Test
	public void backKeyFinishesWithNoAdOnScreen() {
		Device device = new Device().launch();
		device.activity.onBackPressed();
		assertTrue(device.activity.isFinishing());
	}
}
