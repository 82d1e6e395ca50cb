/*
 * Forwards every call to TalsaRenMyToastDJ.showMessage, so both entry points behave the same.
 */
package com.talsaren.android.utils;

import android.content.Context;

/**
 * 自定义Toast，与 TalsaRenMyToastDJ 共用同一个 Toast，可在任何线程调用
 */
public class TalsaRenMyToast {

	public static void showMessage(final Context act, final String msg) {
		TalsaRenMyToastDJ.showMessage(act, msg);
	}
}
