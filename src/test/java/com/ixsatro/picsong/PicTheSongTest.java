package com.ixsatro.picsong;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PicTheSongTest {
	@Test
	public void startLoadsTheLaunchPageAndTellsTheSdks() {
		Device device = new Device().launch();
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
