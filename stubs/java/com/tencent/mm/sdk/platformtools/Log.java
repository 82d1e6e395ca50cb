package com.tencent.mm.sdk.platformtools;

/** Stand-in for the old WeChat SDK's log helper: writes to android.util.Log. */
public class Log {
	public static void e(String tag, String msg) {
		android.util.Log.e(tag, msg);
	}
}
