/*
 * Logs through android.util.Log. i always writes, and d writes only when TalsaRenUtil.ENABLE_LOG
 * is true. String.valueOf prints a null message as "null".
 */
package com.talsaren.android.utils;

import android.util.Log;

import com.talsaren.android.TalsaRenUtil;

/**
 * SDK 日志，TalsaRenUtil.ENABLE_LOG 为 false 时只打 info 级别以上的日志
 */
public class DLog {

	public static void i(String tag, Object msg) {
		Log.i(tag, String.valueOf(msg));
	}

	public static void d(String tag, Object msg) {
		if (TalsaRenUtil.ENABLE_LOG) {
			Log.d(tag, String.valueOf(msg));
		}
	}
}
