/*
 * Sends a statistics event to the server: startBreakPoint hops onto the UI thread of the stored
 * Activity and fires an asynchronous POST carrying the event type and the game id, only logging
 * the result. The singleton keeps the first Context it was given, and that Context must be an
 * Activity because it is cast to one.
 */
package com.talsaren.android.utils;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.talsaren.android.TalsaRen;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.MalformedURLException;

public class TalsaRenBreakPoint {

	private Context context;
	private static TalsaRenBreakPoint instance;
	public static final String TAG = "TalsaRenBreakPoint";

	private TalsaRenBreakPoint(Context context) {
		this.context = context;
	}

	/**
	 * Lazily creates the single instance; the context passed on later calls is ignored, so every
	 * event goes through the first caller's Activity.
	 */
	public static TalsaRenBreakPoint getInstance(Context context) {
		if (instance == null) {
			instance = new TalsaRenBreakPoint(context);
		}
		return instance;
	}

	public void startBreakPoint(final String type) {
		DLog.i(TAG, "BreakPoint type: " + type);
		((Activity) this.context).runOnUiThread(new Runnable() {
			@Override
			public void run() {
				Bundle bundle = new Bundle();
				bundle.putString("type", type);
				bundle.putString("product_id", TalsaRen.GAME_ID);
				// The fourth argument 0 is passed through to asyncRequest as is; failures reach
				// the empty exception callbacks below and are dropped without a trace.
				TalsaRen.asyncRequest(TalsaRen.STATISTICS, bundle, "POST", 0,
						new TalsaRen.IRequestListener() {
							@Override
							public void onMalformedURLException(
									MalformedURLException e) {
							}

							@Override
							public void onIOException(IOException e) {
							}

							@Override
							public void onFileNotFoundException(
									FileNotFoundException e) {
							}

							@Override
							public void onComplete(int code, String message,
									String data) {
								// Only the completion result is logged; nothing is returned to the
								// caller of startBreakPoint.
								DLog.i(TAG, "code: " + code + " message: "
										+ message + " data: " + data);
							}
						});
			}
		});
	}
}
