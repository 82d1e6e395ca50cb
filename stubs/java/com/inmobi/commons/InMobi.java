package com.inmobi.commons;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for the InMobi SDK entry point (the ad service is not rebuilt): it only records the
 * app id it was started with.
 */
public final class InMobi {
	private static String appId;

	private InMobi() {
	}

	public static void initialize(Context context, String id) {
		appId = id;
		Log.i("InMobi", "initialize " + id);
	}

	public static String getAppId() {
		return appId;
	}
}
