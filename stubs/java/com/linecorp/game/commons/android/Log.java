package com.linecorp.game.commons.android;

/**
 * Stand-in for LINE Game's log wrapper: hands every call on to android.util.Log.
 */
public class Log {

	public static void d(String tag, String msg) {
		android.util.Log.d(tag, msg);
	}

	public static void d(String tag, String msg, Throwable tr) {
		android.util.Log.d(tag, msg, tr);
	}

	public static void i(String tag, String msg) {
		android.util.Log.i(tag, msg);
	}

	public static void e(String tag, String msg) {
		android.util.Log.e(tag, msg);
	}

	public static void e(String tag, String msg, Throwable tr) {
		android.util.Log.e(tag, msg, tr);
	}
}
