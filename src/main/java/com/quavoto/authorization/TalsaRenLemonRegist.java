/*
 * Builds and shows the registration dialog and wires its buttons to the next screens. The static
 * entry method first asks the shared handler to close the returning-user login dialog when saved
 * accounts exist. It then reuses or creates a dialog tied to the calling activity, binds its views
 * by resource name, styles them and shows it. The dialog and edit fields are static so other
 * classes, such as the request listener that closes this dialog after a successful registration,
 * can reach them. Submit goes to a separate listener, and back returns to whichever login dialog
 * matches the saved account count.
 */
package com.quavoto.authorization;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;

import com.talsaren.android.TalsaRen;
import com.talsaren.android.resource.constant.TalsaRenHandlerMessageNum;
import com.talsaren.android.resource.string.TalsaRenGetStringFromResource;
import com.talsaren.android.utils.DLog;
import com.talsaren.android.utils.TalsaRenBreakPoint;
import com.talsaren.android.utils.TalsaRenRhelperUtil;
import com.talsaren.android.webview.webfindpwd.TalsaRenLemonMissPasswordObject;
import com.quavoto.TalsaRenLemonLoginCenter;
import com.quavoto.TalsaRenLemonLoginCenterTwice;
import com.quavoto.authorization.TalsaRenLemonBtn.TalsaRenLemonBtnQQ;
import com.quavoto.authorization.TalsaRenLemonBtn.TalsaRenLemonBtnSinaWeibo;
import com.quavoto.authorization.TalsaRenLemonBtn.TalsaRenLemonBtnWechat;
import com.quavoto.codescan.TalsaRenCodeScanActivity;
import com.quavoto.util.TalsaRenSetImageLogo;

public class TalsaRenLemonRegist {

	private static final String TAG = "TalsaRenLemonLoginCenterRegist";
	/**
	 * Shared across calls and replaced only for a different owner activity; the request listener
	 * reads it to dismiss this dialog after a successful registration.
	 */
	public static Dialog dialogRegist;
	/**
	 * Public, unlike the two fields below, so other classes can reach the third input; all three
	 * are reassigned to fresh views on each call.
	 */
	public static EditText edtRegistCodeNum;
	static EditText edtRegistAccount;
	static EditText edtRegistPassword;

	/**
	 * Precondition: context must be an Activity, because it is cast to one for the dialog owner
	 * and the finishing check, so any other Context throws ClassCastException. The listener is
	 * passed on unchanged to the third-party login helpers and the submit listener.
	 */
	public static void TalsaRenLemonRegist(final Context context, final TalsaRen.ILemonLoginCenterListener lemonloginCenterListener) {
		Log.i("sdk", "into-TalsaRenLemonRegist");
		
		// Only the row count is needed, so the cursor is closed at once; a non-zero count means
		// the returning-user dialog may be up, and it is dismissed.
		Cursor accountCursor = TalsaRen.db.select_lemonaccount();
		int accountCount = accountCursor.getCount();
		accountCursor.close();
		if (accountCount != 0) {

			Message msg = new Message();
			msg.what = TalsaRenHandlerMessageNum.dialogDismiss;
			msg.obj = TalsaRenLemonLoginCenterTwice.dialog;
			DLog.i("Dialog", "dismiss:" + TalsaRenLemonLoginCenterTwice.dialog);
			TalsaRen.TalsaRenHandler.sendMessage(msg);

		}
		// A cached dialog is reused only when its owner is this same activity; otherwise a new one
		// is built on the current context with the Translucent_NoTitle style looked up by name.
		if (dialogRegist == null || dialogRegist.getOwnerActivity() != context) {
			dialogRegist = new Dialog(context, context.getResources().getIdentifier("Translucent_NoTitle", "style", context.getPackageName()));
			dialogRegist.setOwnerActivity((Activity) context);
		}
		dialogRegist.setCancelable(false);
		// Content is set again even on a reused dialog, so the lookups below find new views and
		// the listeners from an earlier call are dropped with the old ones.
		dialogRegist.setContentView(TalsaRenRhelperUtil.getLayoutResIDByName(context, "com_talsaren_skinlayout_regist"));

		edtRegistAccount = (EditText) dialogRegist.findViewById(TalsaRenRhelperUtil.getIdResIDByName(context, "lemonregistaccount"));
		edtRegistPassword = (EditText) dialogRegist.findViewById(TalsaRenRhelperUtil.getIdResIDByName(context, "lemonregistpassword"));
		edtRegistCodeNum = (EditText) dialogRegist.findViewById(TalsaRenRhelperUtil.getIdResIDByName(context, "lemonregistrepassword"));
		final Button registsubmit = (Button) dialogRegist.findViewById(TalsaRenRhelperUtil.getIdResIDByName(context, "lemonregistsubmit"));
		final ImageButton lemonregistback = (ImageButton) dialogRegist.findViewById(TalsaRenRhelperUtil.getIdResIDByName(context, "lemonregistback"));
		Button btnForgetPwd = (Button) dialogRegist.findViewById(TalsaRenRhelperUtil.getIdResIDByName(context, "lemonforgetpwd"));

		Button btnReadcode = (Button) dialogRegist.findViewById(TalsaRenRhelperUtil.getIdResIDByName(context, "lemonregist_read_code"));

		ImageView logo = (ImageView) dialogRegist.findViewById(TalsaRenRhelperUtil.getIdResIDByName(context, "root2_logo"));

		final Button btnsinaweibofacebookLogin = (Button) dialogRegist.findViewById(TalsaRenRhelperUtil.getIdResIDByName(context,
				"lemonsinaweibofacebooklogin"));
		final Button btnqqLogin = (Button) dialogRegist.findViewById(TalsaRenRhelperUtil.getIdResIDByName(context, "lemonqqweibogooglelogin"));
		final Button btnwechatLogin = (Button) dialogRegist.findViewById(TalsaRenRhelperUtil.getIdResIDByName(context, "lemontwitterlogin"));

		registsubmit.setText(TalsaRenGetStringFromResource.getInstance().TalsaRenGetStringFromArray(context, "talsaren_regist_submit"));

		edtRegistAccount.setHint(TalsaRenGetStringFromResource.getInstance().TalsaRenGetStringFromArray(context, "talsaren_input_name"));
		edtRegistPassword.setHint(TalsaRenGetStringFromResource.getInstance().TalsaRenGetStringFromArray(context, "talsaren_input_pwd"));
		edtRegistCodeNum.setHint(TalsaRenGetStringFromResource.getInstance().TalsaRenGetStringFromArray(context, "talsaren_input_invitecode"));

		edtRegistAccount.setHintTextColor(Color.rgb(143, 143, 143));
		edtRegistPassword.setHintTextColor(Color.rgb(143, 143, 143));
		edtRegistCodeNum.setHintTextColor(Color.rgb(143, 143, 143));

		edtRegistAccount.setTextColor(Color.rgb(51, 51, 51));
		edtRegistPassword.setTextColor(Color.rgb(51, 51, 51));
		edtRegistCodeNum.setTextColor(Color.rgb(51, 51, 51));

		TalsaRenSetImageLogo.setCNViewHeightAndWidth(context, logo);

		btnReadcode.setBackgroundResource(TalsaRenRhelperUtil.getDrawableResIDByName(context, "com_talsaren_skinlayout_readcode"));// 二维码

		registsubmit.setBackgroundResource(TalsaRenRhelperUtil.getDrawableResIDByName(context, "com_talsaren_regist_selector"));
		logo.setBackgroundResource(TalsaRenRhelperUtil.getDrawableResIDByName(context, "com_talsaren_eltelio_logo"));

		btnwechatLogin.setBackgroundResource(TalsaRenRhelperUtil.getDrawableResIDByName(context, "com_talsaren_weixin_selector"));
		btnsinaweibofacebookLogin.setBackgroundResource(TalsaRenRhelperUtil.getDrawableResIDByName(context, "com_talsaren_sinaweibo_selector"));
		btnqqLogin.setBackgroundResource(TalsaRenRhelperUtil.getDrawableResIDByName(context, "com_talsaren_qq_selector"));

		// The show is skipped while the activity is finishing, but the listeners below are still
		// attached to the views.
		if (!((Activity) context).isFinishing()) {
			dialogRegist.show();
		}

		/*********************** 以下是按钮的监听 *********************/

		btnReadcode.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, TalsaRenCodeScanActivity.class);
				intent.putExtra("type", "regist");
				context.startActivity(intent);
			}
		});

		btnForgetPwd.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Records a named breakpoint event, then opens password recovery with this dialog
				// left open behind it.
				TalsaRenBreakPoint.getInstance(context).startBreakPoint("SDK_LOGINVIEW_FINDPWD_CLICK");

				// 打开LemonGameLemonMissPasswordObject界面
				Intent intent = new Intent(context, TalsaRenLemonMissPasswordObject.class);
				context.startActivity(intent);
			}
		});

		btnsinaweibofacebookLogin.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				TalsaRenBreakPoint.getInstance(context).startBreakPoint("SDK_LOGINVIEW_UNION_SINA _CLICK");

				// All three third-party buttons pass "login" as fromwhere, even from the
				// registration dialog, together with the caller's listener.
				String fromwhere = "login";
				TalsaRenLemonBtnSinaWeibo.TalsaRenLemonbtnsinaweibo(context, fromwhere, lemonloginCenterListener);

			}
		});

		btnqqLogin.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				TalsaRenBreakPoint.getInstance(context).startBreakPoint("SDK_LOGINVIEW_UNION_QQ _CLICK");

				String fromwhere = "login";
				TalsaRenLemonBtnQQ.TalsaRenLemonbtnqq(context, fromwhere, lemonloginCenterListener);

			}
		});
		btnwechatLogin.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				TalsaRenBreakPoint.getInstance(context).startBreakPoint("SDK_LOGINVIEW_UNION_WECHAT_CLICK");

				String fromwhere = "login";
				TalsaRenLemonBtnWechat.TalsaRenLemonbtnwechat(context, fromwhere, lemonloginCenterListener);

			}
		});

		lemonregistback.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The account count is read again at click time rather than reused from when the
				// dialog opened: zero shows the first-time login dialog, any other count the
				// returning-user one.
				Message msg = new Message();
				msg.what = TalsaRenHandlerMessageNum.dialogDismiss;
				msg.obj = dialogRegist;
				TalsaRen.TalsaRenHandler.sendMessage(msg);
				Cursor backCursor = TalsaRen.db.select_lemonaccount();
				int backCount = backCursor.getCount();
				backCursor.close();
				// Both target dialogs are static fields of other classes that must already be
				// built, and they are shown directly rather than through the handler.
				if (backCount == 0)
					TalsaRenLemonLoginCenter.dialogLoginCenter.show();
				else if (backCount != 0)
					TalsaRenLemonLoginCenterTwice.dialog.show();

			}
		});

		// Submission is handled by a separate listener built with the same context and caller
		// listener.
		registsubmit.setOnClickListener(new TalsaRenLemonRegistSubmitListener(context, lemonloginCenterListener));

	}
}
