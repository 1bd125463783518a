/*
 * Checks that the SMS composer plugin opens the messaging app with the body it is given and fails
 * when the body is missing.
 */
package com.renvovia.plugins.sms;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import com.ixsatro.picsong.Device;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SMSComposerTest {
	Device device = new Device().launch();

	@Test
	public void sendOpensTheComposerWithTheBody() throws Exception {
		assertEquals(Arrays.asList("20 S01 SMSComposer1 sOK"), device.exec("SMSComposer", "send", "[{\"body\":\"hello\"}]"));
		Intent intent = device.started().intent;
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		assertEquals("vnd.android-dir/mms-sms", intent.getType());
		assertEquals("hello", intent.getStringExtra("sms_body"));

		// The message is the org.json error for a missing key, returned with status 9.
		assertEquals(Arrays.asList("35 F09 SMSComposer2 sNo value for body"), device.exec("SMSComposer", "send", "[{}]"));
	}
}
