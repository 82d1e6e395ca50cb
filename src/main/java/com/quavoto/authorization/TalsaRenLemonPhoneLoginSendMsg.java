/*
 * Shows a dialog that tells the user to send a given text to a given number by hand, and adds
 * buttons for it. The send button opens the messaging app with the number and text filled in, the
 * cancel button dismisses the dialog, and the enter button only shows a toast and logs. The
 * dialog, its views and the last context are static; each call re-inflates the layout and
 * re-attaches the listeners. The context must be an Activity, because it is cast for the
 * isFinishing check.
 */
package com.quavoto.authorization;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.telephony.TelephonyManager;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.talsaren.android.TalsaRen;
import com.talsaren.android.utils.DLog;
import com.talsaren.android.utils.TalsaRenMyToast;
import com.talsaren.android.utils.TalsaRenRhelperUtil;

public class TalsaRenLemonPhoneLoginSendMsg {
	
	private static final String TAG = "TalsaRenLemonPhoneLoginSendMsg";
	/**
	 * Last context used; it decides whether the dialog is reused and is what the send handler uses
	 * to reach system services and start the SMS activity.
	 */
	private static Context context = null;
	private static Dialog dialogPhoneLoginSendMsg = null;
	/**
	 * 指导用户手动发短信的界面元素
	 */
	private static TextView mTextViewTop = null;
	private static TextView mTextViewCenter = null;
	private static TextView mTextViewBottom = null;
	private static Button mBtnInto = null;
	private static Button mBtnSend = null;
	private static Button mBtnCancle = null;
	
	
	
	/**
	 * 手机号登录验证码超上限时，指导用户手动发送短信的界面
	 * 
	 * @param context  上下文
	 * @param toPhoneNum  指定发送手机号
	 * @param content  短信内容
	 * @param lemon_loginlistener 登录结果监听者
	 */
	public static void TalsaRenLemonphoneloginsendmsg(final Context context,
			final String toPhoneNum, final String content,
			final TalsaRen.ILemonLoginCenterListener lemon_loginlistener) {
		DLog.i(TAG, "into TalsaRenLemonPhoneLoginSendMsg");
		/** Phone 手机登录，发送短信包括页面 **/
		if (dialogPhoneLoginSendMsg == null || TalsaRenLemonPhoneLoginSendMsg.context != context) {
			dialogPhoneLoginSendMsg = new Dialog(context, context.getResources().getIdentifier("Translucent_NoTitle", "style", context.getPackageName()));
		}
		// Assigned after the check so the comparison above sees the previous call's context.
		TalsaRenLemonPhoneLoginSendMsg.context = context;
		dialogPhoneLoginSendMsg.setCancelable(false);
		// The layout is set on every call, so the static view fields always point at the current
		// content.
		dialogPhoneLoginSendMsg.setContentView(TalsaRenRhelperUtil.getLayoutResIDByName(context, "com_talsaren_skinlayout_login_phone_sengmsg"));
		mTextViewTop = (TextView) dialogPhoneLoginSendMsg.findViewById(TalsaRenRhelperUtil.getIdResIDByName(context, "com_talsaren_skinlayout_login_phone_sengmsg_bg_top"));
		mTextViewCenter = (TextView) dialogPhoneLoginSendMsg.findViewById(TalsaRenRhelperUtil.getIdResIDByName(context, "com_talsaren_skinlayout_login_phone_sengmsg_bg_center"));
		mTextViewBottom = (TextView) dialogPhoneLoginSendMsg.findViewById(TalsaRenRhelperUtil.getIdResIDByName(context, "com_talsaren_skinlayout_login_phone_sengmsg_bg_bottom"));
		mBtnInto = (Button) dialogPhoneLoginSendMsg.findViewById(TalsaRenRhelperUtil.getIdResIDByName(context, "com_talsaren_skinlayout_login_phone_sengmsg_into"));
		mBtnSend = (Button) dialogPhoneLoginSendMsg.findViewById(TalsaRenRhelperUtil.getIdResIDByName(context, "com_talsaren_skinlayout_login_phone_sengmsg_send"));
		mBtnCancle = (Button) dialogPhoneLoginSendMsg.findViewById(TalsaRenRhelperUtil.getIdResIDByName(context, "com_talsaren_skinlayout_login_phone_sengmsg_cancle"));
		
		String gameEntryText = " [进入游戏] ";
		
		/**设置界面元素显示:1--TextView--文案显示（此处未用字符串取值）**/
		mTextViewTop.setText(Html.fromHtml("发送短信 " + "\"<font color=\"#e79f05\"><strong>" + content  + "</strong></font>" + "\""));
		mTextViewCenter.setText(Html.fromHtml("到" + "<font color=\"#1a1a1a\">" + toPhoneNum + "</font>" + "返回游戏点击对话框中的" ));
		mTextViewBottom.setText(Html.fromHtml("<font color=\"#1a1a1a\">" + gameEntryText  + "</font>" + "按钮完成登录"));
		
		if (!((Activity) context).isFinishing()) {
			dialogPhoneLoginSendMsg.show();
		}
		/**设置界面元素显示:2--Button--按钮监听**/
		mBtnInto.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// This button only shows a toast and logs; the dialog stays open and no listener
				// is called.
				TalsaRenMyToast.showMessage(context, "点了进入游戏");
				DLog.i(TAG, "【手机号登录--验证码超上限】进入游戏");
			}
		});
		mBtnSend.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				DLog.i(TAG, "【手机号登录--验证码超上限】发送短信");
				TelephonyManager tm = (TelephonyManager) TalsaRenLemonPhoneLoginSendMsg.context.getSystemService(Context.TELEPHONY_SERVICE);
				// The line number is read only so it can be logged when the SIM is not ready.
				String tel = tm.getLine1Number();
				// The SMS screen opens only with a ready SIM; for a number 12345 the URI is
				// "smsto:12345" with the text in the sms_body extra, and the user still presses
				// send.
				if (tm.getSimState() == TelephonyManager.SIM_STATE_READY) {
		            Uri smsToUri = Uri.parse("smsto:" + toPhoneNum);
		            Intent intent = new Intent(android.content.Intent.ACTION_SENDTO, smsToUri);
		            intent.putExtra("sms_body", content);
		            TalsaRenLemonPhoneLoginSendMsg.context.startActivity(intent);
				}else{
					TalsaRenMyToast.showMessage(context, "当前设备不支持发送短信！请插入有效sim卡");
					DLog.i(TAG, "【手机号登录--验证码超上限】发送短信 ---- 设备的手机号码格式不正确");
					DLog.i(TAG, "【手机号登录--验证码超上限】发送短信 ---- " + tel);
				}
			}
		});
		mBtnCancle.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				DLog.i(TAG, "【手机号登录--验证码超上限】取消");
				// Dismissing only hides the dialog; the static instance is kept for reuse by the
				// next call with the same context.
				if (dialogPhoneLoginSendMsg != null) {
					dialogPhoneLoginSendMsg.dismiss();
				}
			}
		});
	}
}
