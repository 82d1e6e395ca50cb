/*
 * Shows toasts through one shared Toast object, so a new message replaces the text of the one on
 * screen instead of queuing behind it. All work is posted to the main looper, so callers may use
 * it from any thread.
 */
package com.talsaren.android.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

/**
 * 自定义Toast,可以重复的显示在同一个位置，避免出现连续的Toast显示
 * 
 */
public class TalsaRenMyToastDJ {
	private static Handler handler = new Handler(Looper.getMainLooper());

	private static Toast toast = null;
	private static Object synObj = new Object();

	public static void showMessage(final Context act, final String msg) {
		showMessage(act, msg, Toast.LENGTH_LONG);
	}

	public static void showMessage(final Context act, final String msg,
			final int len) {
		handler.post(new Runnable() {
			@Override
			public void run() {
				synchronized (synObj) {
					// The first call's context builds the toast and is kept for the process; later
					// contexts only supply text.
					if (toast == null) {
						toast = Toast.makeText(act, msg, len);
					} else {
						toast.setText(msg);
						toast.setDuration(len);
					}
					toast.show();
				}
			}
		});
	}

}
