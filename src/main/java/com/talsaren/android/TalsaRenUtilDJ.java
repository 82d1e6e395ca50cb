/*
 * Passes each call unchanged to the matching TalsaRenUtil method, so the DJ path gets the same
 * device-id, hashing, IP, random-digit and HTTP behaviour, including the same exceptions.
 */
package com.talsaren.android;

import android.content.Context;
import android.os.Bundle;

import java.io.IOException;

/**
 * 联运 SDK 工具类，与 TalsaRenUtil 相同
 */
public class TalsaRenUtilDJ {

	public static String getLocalDeviceId(Context context) {
		return TalsaRenUtil.getLocalDeviceId(context);
	}

	public static String md5(String str) {
		return TalsaRenUtil.md5(str);
	}

	public static String getLocalIpAddress(Context context) {
		return TalsaRenUtil.getLocalIpAddress(context);
	}

	public static String getRundomNum(int n) {
		return TalsaRenUtil.getRundomNum(n);
	}

	public static String openUrl(String url, String method, Bundle params, String extra)
			throws IOException {
		return TalsaRenUtil.openUrl(url, method, params, extra);
	}
}
