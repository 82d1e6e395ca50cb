/*
 * Shows the floating-window menu as a dialog whose style and layout are looked up by name at
 * runtime. Tapping outside the dialog closes it.
 */
package com.renvonix;

import android.app.Dialog;
import android.content.Context;

import com.talsaren.android.utils.TalsaRenRhelperUtil;

/**
 * 悬浮窗菜单对话框（layout com_talsaren_floatview_show，style floatview_dialog）
 */
public class TalsaRenFloatViewDialog extends Dialog {

	public TalsaRenFloatViewDialog(Context context) {
		super(context, context.getResources().getIdentifier("floatview_dialog", "style", context.getPackageName()));
		setContentView(TalsaRenRhelperUtil.getLayoutResIDByName(context, "com_talsaren_floatview_show"));
		setCanceledOnTouchOutside(true);
	}

	public void showDialog() {
		// The isShowing check makes repeated calls harmless.
		if (!isShowing()) {
			show();
		}
	}
}
