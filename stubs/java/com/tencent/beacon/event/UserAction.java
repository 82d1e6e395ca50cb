package com.tencent.beacon.event;

import android.content.Context;

/**
 * Stand-in for Tencent's Beacon event reporting (not served by a registry): only the members the
 * project calls. It keeps the app key and the context; nothing is reported.
 */
public class UserAction {

	private static String appKey;
	private static Context context;

	public static void setAppkey(String key) {
		appKey = key;
	}

	public static boolean initUserAction(Context ctx) {
		if (appKey == null || appKey.length() == 0) {
			return false;
		}
		context = ctx.getApplicationContext();
		return true;
	}
}
