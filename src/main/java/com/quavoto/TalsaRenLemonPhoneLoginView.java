/*
 * Click handler that moves the player from the login dialogs to phone-number login. On click it
 * queues a dismiss message for each of the two login dialogs that is currently non-null. It then
 * posts a TalsaRenLemonPhoneLoginRunnable to the UI thread, which opens phone login with the same
 * listener. The static lemonLoginCenter takes the same path without a real tap.
 */
package com.quavoto;

import android.app.Activity;
import android.content.Context;
import android.os.Message;
import android.view.View;

import com.talsaren.android.TalsaRen;
import com.talsaren.android.resource.constant.TalsaRenHandlerMessageNum;
import com.talsaren.android.utils.DLog;
import com.talsaren.android.utils.TalsaRenBreakPoint;
import com.quavoto.authorization.TalsaRenLemonLogin;

public class TalsaRenLemonPhoneLoginView implements
		android.view.View.OnClickListener {

	private final TalsaRen.ILemonLoginCenterListener lemonloginCenterListener;
	private final Context context;

	TalsaRenLemonPhoneLoginView(Context context, TalsaRen.ILemonLoginCenterListener lemonloginCenterListener) {
		this.context=context;
		this.lemonloginCenterListener=lemonloginCenterListener;
	}

	public void onClick(View v) {
		TalsaRenBreakPoint.getInstance(context).startBreakPoint("SDK_LOGINVIEW_ MOBILE _CLICK");
		// Each dismiss is queued on TalsaRen.TalsaRenHandler with the dialog in msg.obj, so the
		// dialog closes when that handler processes the message, not inside this call.
		if (TalsaRenLemonLogin.dialogLogin != null) {
			Message msg2 = new Message();
			msg2.what = TalsaRenHandlerMessageNum.dialogDismiss;
			msg2.obj = TalsaRenLemonLogin.dialogLogin;
			TalsaRen.TalsaRenHandler.sendMessage(msg2);
		}
		if (TalsaRenLemonLoginCenterTwice.dialog != null) {
			Message msg2 = new Message();
			msg2.what = TalsaRenHandlerMessageNum.dialogDismiss;
			msg2.obj = TalsaRenLemonLoginCenterTwice.dialog;
			TalsaRen.TalsaRenHandler.sendMessage(msg2);
		}
		// The runOnUiThread call below casts context, so this handler must be built with an
		// Activity; any other Context throws ClassCastException.
		DLog.i("TalsaRenLemonLoginCenterTwice", "二次登录进入手机账号登录界面。");
		((Activity) context).runOnUiThread(new TalsaRenLemonPhoneLoginRunnable(this, context, lemonloginCenterListener));
	}


	public static void lemonLoginCenter(Context context, TalsaRen.ILemonLoginCenterListener lemonloginCenterListener) {
		// onClick never reads its View, so passing null takes the same path as a tap.
		new TalsaRenLemonPhoneLoginView(context, lemonloginCenterListener).onClick(null);
	}
}
