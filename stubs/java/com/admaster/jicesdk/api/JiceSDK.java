package com.admaster.jicesdk.api;

import android.content.Context;
import android.util.Log;

import org.json.JSONObject;

/**
 * Stand-in for the AdMaster Jice tracking SDK (the tracking service is not rebuilt): each event
 * is logged, nothing is sent.
 */
public class JiceSDK {
	private static final String TAG = "JiceSDK";
	private static JiceSDK instance;
	private final String appKey;

	private JiceSDK(String appKey) {
		this.appKey = appKey;
	}

	/**
	 * The stub ignores context, channel and config, and a later call with another appKey still
	 * gets the first instance.
	 */
	public static synchronized JiceSDK getInstance(Context context, String appKey, String channel, JiceConfig config) {
		if (instance == null) {
			instance = new JiceSDK(appKey);
		}
		return instance;
	}

	public void trackRegisterEvent(String userId, JSONObject properties) {
		Log.i(TAG, appKey + " register " + userId);
	}

	public void trackLoginEvent(String userId, JSONObject properties) {
		Log.i(TAG, appKey + " login " + userId);
	}

	public void trackOrderEvent(String userId, float amount, JSONObject properties) {
		Log.i(TAG, appKey + " order " + userId + " " + amount);
	}

	public void trackPurchaseEvent(String userId, float amount, JSONObject properties) {
		Log.i(TAG, appKey + " purchase " + userId + " " + amount);
	}
}
