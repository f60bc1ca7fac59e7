package com.cmcc.aoe.push.aoeSDK;

/**
 * What an app hears from the push service. A result of 0 is success; other values are the
 * service's error codes (e.g. -3 no network, -5 queue full, -6 time out, -7 too long).
 */
public interface AoiCallback {
	/** registered; token is the app's push token */
	void onInit(int result, String token);

	/** a notification's data */
	void onNotifyData(int result, byte[] data);

	void onPostData(int result, byte[] data);

	void onSetPushState(int result);

	void onSetTags(int result);

	void onUnregister(int result);
}
