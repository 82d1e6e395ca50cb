/*
 * Closes the soft keyboard, then dismisses the dialog.
 */
package com.quavoto;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

public class QuavoToUtils {
	/** 收起软键盘并关闭对话框 */
	public static void hideKeyboardAndDialog(Context context, Dialog dialog) {
		View focus = null;
		if (dialog != null && dialog.getWindow() != null) {
			focus = dialog.getWindow().getCurrentFocus();
		}
		// The dialog window's focus is tried first and the Activity's second; with no focused view
		// the keyboard is left alone.
		if (focus == null && context instanceof Activity) {
			focus = ((Activity) context).getCurrentFocus();
		}
		if (focus != null) {
			InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(focus.getWindowToken(), 0);
		}
		// A null or already hidden dialog is skipped.
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
	}
}
