/*
 * Passes straight to TalsaRenDeviceMessageUtil.getLocalMacAddress, with the same empty-string
 * default.
 */
package com.talsaren.android.utils;

import android.content.Context;

public class TalsaRenDeviceMessageUtilDJ {

	public static String getLocalMacAddress(Context context) {
		return TalsaRenDeviceMessageUtil.getLocalMacAddress(context);
	}
}
