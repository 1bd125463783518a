package com.ixsatro.picsong;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.JsPromptResult;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.apache.cordova.ExposedJsApi;
import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowWebView;

/**
 * README's start command, and the device that the tests share. Robolectric is the device: it
 * launches PicTheSong as the launcher does, and plays the page's part for plugin calls through
 * Cordova's bridge as cordova.js does. Run by exec:java with the calls as arguments; not a test.
 */
@RunWith(RobolectricTestRunner.class)
public class Device {
	/**
	 * Log tags that sdkLogs keeps; lines under any other tag are skipped.
	 */
	static final List<String> SDKS = Arrays.asList("ApplifierImpact", "Chartboost", "FlurryAgent", "MediabrixAPI");
	public final ActivityController<PicTheSong> controller = Robolectric.buildActivity(PicTheSong.class);
	public PicTheSong activity;
	public WebView view;
	int secret;
	int callbacks;
	int logged;

	/** The web view, keeping each URL that it is given to load (robolectric.properties names it). */
	@Implements(WebView.class)
	public static class PageWebView extends ShadowWebView {
		public final List<String> loaded = new ArrayList<String>();

		@Implementation
		protected void loadUrl(String url) {
			loaded.add(url);
			super.loadUrl(url);
		}
	}

	public static void main(String[] args) {
		System.setProperty("robolectric.usePreinstrumentedJars", "false");
		// JUnitCore passes the test no arguments, so the calls travel in a system property, one
		// per line.
		System.setProperty("device.calls", String.join("\n", args));
		Result result = new JUnitCore().run(Device.class);
		for (Failure failure : result.getFailures()) {
			System.out.println(failure.getTrace());
		}
		System.exit(result.wasSuccessful() ? 0 : 1);
	}

	/** Creates, starts and resumes PicTheSong, then its web view finishes the page and cordova.js starts the bridge. */
	public Device launch() {
		activity = controller.setup().get();
		view = (WebView) activity.findViewById(100);
		String page = loaded().get(0);
		WebViewClient client = shadowOf(view).getWebViewClient();
		// Robolectric's web view calls no client by itself, so the page's start and finish are
		// played here. onPageStarted resets Cordova's bridge, so the secret is asked for after it.
		client.onPageStarted(view, page, null);
		client.onPageFinished(view, page);
		View parent = (View) view.getParent();
		view.setRight(parent.getWidth());
		view.setBottom(parent.getHeight());
		JsPromptResult prompt = new JsPromptResult(result -> { });
		// The number after gap_init: picks the bridge mode. The answer is the secret that every
		// later exec and poll must carry.
		shadowOf(view).getWebChromeClient().onJsPrompt(view, page, "", "gap_init:0", prompt);
		secret = Integer.parseInt(prompt.getStringResult());
		return this;
	}

	public List<String> loaded() {
		return ((PageWebView) Shadow.extract(view)).loaded;
	}

	/** The page's cordova.exec: what it receives at once, then what plugins send it later. */
	public List<String> exec(String service, String action, String args) throws Exception {
		// One counter serves all services and starts at 1 for each Device. The first call gets,
		// for example, Instagram1, and a MediaBrix call after it gets MediaBrix2.
		return replies(bridge().exec(secret, service, action, service + ++callbacks, args));
	}

	/** The next activity that the app started, or null. */
	public IntentForResult started() {
		return shadowOf(activity).getNextStartedActivityForResult();
	}

	/** The user returns from an activity that the app started. */
	public List<String> answer(IntentForResult started, int resultCode) throws Exception {
		shadowOf(activity).receiveResult(started.intent, resultCode, null);
		return replies(null);
	}

	/**
	 * Replies come length first. In "18 S01 Instagram1 sOK", 18 counts what follows the space; S
	 * is success (F is failure), 0 means the callback is not kept, 1 is the status and s marks a
	 * string. One poll can hold several messages.
	 */
	List<String> replies(String now) throws Exception {
		List<String> replies = new ArrayList<String>();
		if (now != null) {
			replies.add(now);
		}
		shadowOf(Looper.getMainLooper()).idle();
		String later = bridge().retrieveJsMessages(secret, false);
		if (later != null) {
			replies.add(later);
		}
		return replies;
	}

	ExposedJsApi bridge() {
		return (ExposedJsApi) shadowOf(view).getJavascriptInterface("_cordovaNative");
	}

	/** What the SDK stand-ins logged since the last call. */
	public List<String> sdkLogs() {
		List<String> lines = new ArrayList<String>();
		List<ShadowLog.LogItem> logs = ShadowLog.getLogs();
		for (; logged < logs.size(); logged++) {
			if (SDKS.contains(logs.get(logged).tag)) {
				lines.add(logs.get(logged).tag + ": " + logs.get(logged).msg);
			}
		}
		return lines;
	}

	@Test
	public void run() throws Exception {
		launch();
		print("web view loaded", loaded());
		print("SDK", sdkLogs());
		for (String call : System.getProperty("device.calls", "").split("\n")) {
			if (call.isEmpty()) {
				continue;
			}
			// Service action [json args] [result code for the activities that the call starts]
			String[] words = call.split(" ", 3);
			String rest = words.length > 2 ? words[2] : "[]";
			// The args run to the last ']': "Instagram share [{}] 0" gives args [{}] and code 0.
			// With no ']' the args are empty and all of rest is taken as the code.
			int end = rest.lastIndexOf(']') + 1;
			String code = rest.substring(end).trim();
			System.out.println("> " + call);
			print("page received", exec(words[0], words[1], rest.substring(0, end)));
			for (IntentForResult started = started(); started != null; started = started()) {
				Intent intent = started.intent;
				System.out.println("app started " + intent.getAction() + " type " + intent.getType() + " package "
						+ intent.getPackage() + " extras " + intent.getExtras() + " request code " + started.requestCode);
				// With no code the answer is RESULT_OK. The same code answers every activity this
				// call starts, including ones started while answering.
				int result = code.isEmpty() ? Activity.RESULT_OK : Integer.parseInt(code);
				print("answered " + result + ", page received", answer(started, result));
			}
			print("SDK", sdkLogs());
		}
		System.out.println("> back key");
		activity.onBackPressed();
		System.out.println("finishing: " + activity.isFinishing());
		controller.pause().stop().destroy();
		print("SDK", sdkLogs());
	}

	static void print(String what, List<String> lines) {
		for (String line : lines) {
			System.out.println(what + ": " + line);
		}
	}
}
