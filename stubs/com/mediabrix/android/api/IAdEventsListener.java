/*
 * Stand-in for the MediaBrix ad SDK's listener interface, which no registry serves.
 */
package com.mediabrix.android.api;

public interface IAdEventsListener {
	void onStarted(String target);

	void onAdReady(String target);

	void onAdUnavailable(String target);

	void onAdClosed(String target);

	void onAdRewardConfirmation(String target);
}
