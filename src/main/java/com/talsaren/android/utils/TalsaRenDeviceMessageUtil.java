/*
 * Reads network facts from system services and gives an empty MAC string or false instead of
 * throwing.
 */
package com.talsaren.android.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

/**
 * 设备信息：MAC 地址、网络状态
 */
public class TalsaRenDeviceMessageUtil {

	public static String getLocalMacAddress(Context context) {
		try {
			// Any exception here is logged and falls through to the empty result.
			WifiManager wifi = (WifiManager) context.getApplicationContext()
					.getSystemService(Context.WIFI_SERVICE);
			WifiInfo info = wifi.getConnectionInfo();
			// A null info or a null address also yields "".
			if (info != null && info.getMacAddress() != null) {
				return info.getMacAddress();
			}
		} catch (Exception e) {
			TalsaRenExceptionUtil.handle(e);
		}
		return "";
	}

	public static boolean checkNetwork(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// No service and no active network both count as offline.
		NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}
}
