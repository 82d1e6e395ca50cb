package com.bh.sdk.betaview;

import android.app.AlertDialog;
import android.content.Context;

/**
 * 提示框: shows the server's message (a ban on payment, for one) until the player closes it.
 */
public class LTMyDialog {

	public static void showMessage(Context context, String msg) {
		new AlertDialog.Builder(context).setTitle("提示").setMessage(msg)
				.setPositiveButton("确定", null).show();
	}
}
