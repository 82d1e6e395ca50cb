/*
 * Logs an exception at error level with its stack trace, under one fixed tag.
 */
package com.talsaren.android.utils;

import android.util.Log;

/**
 * 异常统一处理：记录日志
 */
public class TalsaRenExceptionUtil {

	private static final String TAG = "TalsaRenException";

	public static void handle(Exception e) {
		Log.e(TAG, String.valueOf(e), e);
	}
}
