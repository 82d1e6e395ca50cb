/*
 * Shows and hides one shared loading dialog for the app. Both start and stop post to the main
 * looper, so they run on the UI thread in the order they were called. The dialog is rebuilt only
 * when none exists or a different context asks for one.
 */
package com.talsaren.android.view.progressdialog;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.Window;

/**
 * 进度框 单例模式实现
 * 
 */

public class TalsaRenProgressDialogUtil {

	private ProgressDialog myProgressDialog;
	private Context myContext;

	private static volatile TalsaRenProgressDialogUtil sInstance;

	private TalsaRenProgressDialogUtil() {

	}

	/**
	 * Double-checked locking; the volatile field makes the created instance visible to other
	 * threads.
	 */
	public static TalsaRenProgressDialogUtil getInstance() {
		if (sInstance == null) {
			synchronized (TalsaRenProgressDialogUtil.class) {
				if (sInstance == null) {
					sInstance = new TalsaRenProgressDialogUtil();
				}
			}
		}
		return sInstance;
	}
	private static Handler handler = new Handler(Looper.getMainLooper());
	/**
	 * Runs on the main thread. The dialog is built with the given context and reused until
	 * stopProgressDialog clears it or another context asks for it.
	 */
	public void startProgressDialog(final Context context) {
		handler.post(new Runnable() {
			@Override
			public void run() {
				// Contexts are compared by identity, so a new Activity gets its own dialog; the
				// old one is not dismissed here.
				if (myProgressDialog == null || myContext != context) {
					myContext = context;
					myProgressDialog = new ProgressDialog(context);
					myProgressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
					myProgressDialog.setMessage("Loading...");
				}
				myProgressDialog.show();
			}
		});
	}

	public void stopProgressDialog() {
		handler.post(new Runnable() {
			@Override
			public void run() {
				// Clearing both fields makes the next start build a fresh dialog even for the same
				// context.
				if (myProgressDialog != null) {
					myProgressDialog.dismiss();
					myProgressDialog = null;
					myContext = null;
				}
			}
		});
	}
}
