/*
 * Drives the Instagram plugin through the Cordova bridge on a launched PicTheSong. Availability
 * follows whether the Instagram package is installed. A share hands a PNG to Instagram through a
 * content URI, reports the user's answer and then removes its files.
 */
package com.renvovia.plugins.instagram;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;

import com.ixsatro.picsong.Device;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

@RunWith(RobolectricTestRunner.class)
public class CDVInstagramPluginTest {
	/**
	 * JUnit builds a new instance for each test, so every test has its own launched activity, and
	 * its callback ids count up from Instagram1.
	 */
	Device device = new Device().launch();

	@Test
	public void isAvailableOnlyWhenInstagramIsInstalled() throws Exception {
		// Each reply is a length, a space and a Cordova bridge message: F or S for failure or
		// success, keep-callback flag 0, the status (1 OK, 9 error), the callback id, then s
		// before a string payload; for example "S01 Instagram2 sOK" is 18 characters.
		assertEquals(Arrays.asList("41 F09 Instagram1 sApplication not installed"), device.exec("Instagram", "IsAvailable", "[]"));
		PackageInfo instagram = new PackageInfo();
		instagram.packageName = "com.instagram.android";
		shadowOf(device.activity.getPackageManager()).installPackage(instagram);
		assertEquals(Arrays.asList("18 S01 Instagram2 sOK"), device.exec("Instagram", "IsAvailable", "[]"));
	}

	@Test
	public void shareSendsAScreenshotAndReportsTheOutcome() throws Exception {
		File png = new File(device.activity.getExternalFilesDir(null), "instagram.png");
		File temp = new File(device.activity.getFilesDir().getPath() + "tempImage");
		// A share sends nothing back at once; its result waits for the started activity to answer.
		assertEquals(Collections.emptyList(), device.exec("Instagram", "share", "[{\"caption\":\"hi\"}]"));
		IntentForResult started = device.started();
		Intent intent = started.intent;
		assertEquals(Intent.ACTION_SEND, intent.getAction());
		assertEquals("image/*", intent.getType());
		assertEquals("com.instagram.android", intent.getPackage());
		assertEquals("hi", intent.getStringExtra(Intent.EXTRA_TEXT));
		Uri stream = intent.getParcelableExtra(Intent.EXTRA_STREAM);
		assertEquals("content://com.ixsatro.picsong.fileprovider/instagram/instagram.png", stream.toString());
		assertEquals(Intent.FLAG_GRANT_READ_URI_PERMISSION, intent.getFlags());
		byte[] image = device.activity.getContentResolver().openInputStream(stream).readAllBytes();
		// The served content starts with the PNG signature and matches the file in external
		// storage byte for byte.
		assertArrayEquals(new byte[] { (byte) 0x89, 'P', 'N', 'G' }, Arrays.copyOf(image, 4));
		assertArrayEquals(Files.readAllBytes(png.toPath()), image);
		assertEquals(Arrays.asList("18 S01 Instagram1 sOK"), device.answer(started, Activity.RESULT_OK));
		assertFalse(png.exists() || temp.exists());

		device.exec("Instagram", "share", "[{\"caption\":\"hi\"}]");
		assertEquals(Arrays.asList("31 F09 Instagram2 sShare Cancelled"), device.answer(device.started(), Activity.RESULT_CANCELED));
		assertFalse(png.exists() || temp.exists());

		// A share whose object lacks a caption fails at once with status 8, the JSON error.
		assertEquals(Arrays.asList("26 F08 Instagram3 sJSON error"), device.exec("Instagram", "share", "[{}]"));
	}

	@Test
	public void unknownActionIsInvalid() throws Exception {
		assertEquals(Arrays.asList("30 F09 Instagram1 sInvalid Action"), device.exec("Instagram", "follow", "[]"));
	}
}
