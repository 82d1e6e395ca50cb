package com.talsaren.android.utils;

/**
 * 联运 SDK 日志，与 DLog 相同
 */
public class DLogDJ {

	public static void i(String tag, Object msg) {
		DLog.i(tag, msg);
	}
}
