package com.renvovia.plugins.mediaBrix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;

import com.ixsatro.picsong.Device;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MediaBrixPluginTest {
	Device device = new Device().launch();

	@Test
	public void adsAreRequestedAndShown() throws Exception {
		assertEquals(Arrays.asList("18 S01 MediaBrix1 sOK"), device.exec("MediaBrix", "init", "[]"));
		// The third argument, a JSON object, reaches the SDK's load as a map of strings.
		assertEquals(Arrays.asList("18 S01 MediaBrix2 sOK"), device.exec("MediaBrix", "requestVideoAd", "[\"p1\",0,{\"k\":\"v\"}]"));
		assertTrue(device.sdkLogs().contains("MediabrixAPI: load(p1, {k=v})"));
		assertEquals(Arrays.asList("58 Jjavascript:window.plugins.mediaBrix._didCompleteViewAd(1)18 S01 MediaBrix3 sp1"),
				device.exec("MediaBrix", "showVideoAd", "[\"p1\",0,\"YES\"]"));
		assertEquals(Arrays.asList("58 Jjavascript:window.plugins.mediaBrix._didCompleteViewAd(0)18 S01 MediaBrix4 sp1"),
				device.exec("MediaBrix", "showVideoAd", "[\"p1\",0,\"NO\"]"));
	}

	@Test
	public void noAdWithoutANetwork() throws Exception {
		device.exec("MediaBrix", "init", "[]");
		ConnectivityManager connectivity = (ConnectivityManager) device.activity.getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(connectivity).setActiveNetworkInfo(null);
		assertEquals(Arrays.asList("21 F09 MediaBrix2 sno ad"), device.exec("MediaBrix", "requestVideoAd", "[\"p1\",0,{}]"));
	}

	@Test
	public void unknownActionIsInvalid() throws Exception {
		assertEquals(Arrays.asList("30 F09 MediaBrix1 sInvalid Action"), device.exec("MediaBrix", "play", "[]"));
	}
}
