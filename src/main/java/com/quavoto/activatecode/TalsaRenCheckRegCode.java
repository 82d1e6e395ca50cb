/*
 * Shows the activation-code entry dialog and submits the entered code to TalsaRen.REG_Code along
 * with the current user id and token. A reply of 0 dismisses the dialog through TalsaRenHandler
 * and completes the listener parked by TalsaRenCheckActivated. Any other reply, or a transport
 * error, only shows a toast and leaves the dialog open for another try. The dialog is kept in a
 * static field, so repeat calls from the same activity reuse it.
 */
package com.quavoto.activatecode;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.talsaren.android.TalsaRen;
import com.talsaren.android.resource.constant.TalsaRenHandlerMessageNum;
import com.talsaren.android.utils.DLog;
import com.talsaren.android.utils.TalsaRenMyToast;
import com.talsaren.android.utils.TalsaRenRhelperUtil;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.MalformedURLException;

/**
 * 激活码输入框：提交到 REG_Code，服务器确认激活码后才回调 TalsaRen.IlemonRegCodeListener (0)。
 * 激活码错误只提示，界面保留。
 */
public class TalsaRenCheckRegCode {
	private static final String TAG = "TalsaRenCheckRegCode";
	public static Dialog dialogRegCode;

	public static void TalsaRenCheckRegCode(final Context context, String desc) {
		// A new Dialog is built when none exists or when its owner differs from context. The
		// context must be an Activity, or the cast below throws ClassCastException.
		if (dialogRegCode == null || dialogRegCode.getOwnerActivity() != context) {
			// The style is looked up by name in the app's package; getIdentifier returns 0 when no
			// such style exists.
			dialogRegCode = new Dialog(context, context.getResources().getIdentifier("Translucent_NoTitle", "style", context.getPackageName()));
			dialogRegCode.setOwnerActivity((Activity) context);
		}
		// The dialog cannot be cancelled, so back cannot close it. Only an accepted code dismisses
		// it.
		dialogRegCode.setCancelable(false);
		// The content and the click handler are rebuilt on every call, so a reused dialog gets
		// fresh views and the new desc.
		dialogRegCode.setContentView(TalsaRenRhelperUtil.getLayoutResIDByName(context, "com_talsaren_checkregcode_layout"));
		TextView tvDesc = (TextView) dialogRegCode.findViewById(TalsaRenRhelperUtil.getIdResIDByName(context, "lemonregcodetv"));
		final EditText edtCode = (EditText) dialogRegCode.findViewById(TalsaRenRhelperUtil.getIdResIDByName(context, "lemonregcodeedit"));
		Button btnSure = (Button) dialogRegCode.findViewById(TalsaRenRhelperUtil.getIdResIDByName(context, "lemonregcodebtnsure"));
		// An empty desc keeps the layout's own text.
		if (!TextUtils.isEmpty(desc)) {
			tvDesc.setText(desc);
		}
		btnSure.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Whitespace is trimmed. An empty entry does nothing: no request is sent and no
				// message is shown.
				String code = edtCode.getText().toString().trim();
				if (TextUtils.isEmpty(code)) {
					return;
				}
				Bundle parameters = new Bundle();
				// sign carries the login token stored by the earlier login.
				parameters.putString("user_id", TalsaRen.LOGIN_AUTH_USERID);
				parameters.putString("sign", TalsaRen.LOGIN_AUTH_TOKEN);
				parameters.putString("reg_code", code);
				parameters.putString("product_id", TalsaRen.GAME_ID);
				parameters.putString("game_code", TalsaRen.GAMECODE);
				TalsaRen.asyncRequest(TalsaRen.REG_Code, parameters, "POST", 0, new TalsaRen.IRequestListener() {
					@Override
					public void onComplete(int code, String msg, String data) {
						// This int code is the server result; it hides the entered string of the
						// same name.
						DLog.i(TAG, "checkregcode:" + code);
						if (code == 0) {
							Message m = new Message();
							m.what = TalsaRenHandlerMessageNum.dialogDismiss;
							// The static field is read when the reply arrives, so the message
							// dismisses whichever dialog was shown last.
							m.obj = dialogRegCode;
							TalsaRen.TalsaRenHandler.sendMessage(m);
							// The null check covers replies that arrive when no listener is
							// parked.
							if (TalsaRen.IlemonRegCodeListener != null) {
								TalsaRen.IlemonRegCodeListener.oncomplete(0, msg);
							}
						} else {
							// A rejected code only shows the server message; the dialog stays up.
							TalsaRenMyToast.showMessage(context, msg);
						}
					}

					@Override
					public void onIOException(IOException ex) {
						// Transport errors are shown as a toast, and the listener is not called.
						TalsaRenMyToast.showMessage(context, ex.getMessage());
					}

					@Override
					public void onFileNotFoundException(FileNotFoundException ex) {
						TalsaRenMyToast.showMessage(context, ex.getMessage());
					}

					@Override
					public void onMalformedURLException(MalformedURLException ex) {
						TalsaRenMyToast.showMessage(context, ex.getMessage());
					}
				});
			}
		});
		dialogRegCode.show();
	}
}
