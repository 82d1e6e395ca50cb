/*
 * Builds the guest quick-login dialog and sends the quick-login request. TalsaRenLemonFastlogin
 * creates or reuses a static dialog and wires its buttons: the code scanner, password recovery,
 * social logins, the back action and submit, which stores the typed invite code and calls
 * fastLogin. fastLogin takes the mob id from the device id or the MAC address, may replace it with
 * a stored or newly generated fast-login id, signs it with the game code and key, and posts the
 * request. A TalsaRenFastLoginListener handles the reply and closes the static dialog. The static
 * dialog and TalsaRen's static fields are the state these steps share.
 */
package com.quavoto.authorization;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Message;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;

import com.talsaren.android.TalsaRen;
import com.talsaren.android.TalsaRenUtil;
import com.talsaren.android.resource.constant.TalsaRenHandlerMessageNum;
import com.talsaren.android.resource.string.TalsaRenGetStringFromResource;
import com.talsaren.android.utils.DLog;
import com.talsaren.android.utils.TalsaRenBreakPoint;
import com.talsaren.android.utils.TalsaRenDeviceMessageUtil;
import com.talsaren.android.utils.TalsaRenExceptionUtil;
import com.talsaren.android.utils.TalsaRenRhelperUtil;
import com.talsaren.android.view.progressdialog.TalsaRenProgressDialogUtil;
import com.talsaren.android.webview.webfindpwd.TalsaRenLemonMissPasswordObject;
import com.quavoto.TalsaRenLemonLoginCenter;
import com.quavoto.TalsaRenLemonLoginCenterTwice;
import com.quavoto.QuavoToMode;
import com.quavoto.authorization.TalsaRenLemonBtn.TalsaRenLemonBtnQQ;
import com.quavoto.authorization.TalsaRenLemonBtn.TalsaRenLemonBtnSinaWeibo;
import com.quavoto.authorization.TalsaRenLemonBtn.TalsaRenLemonBtnWechat;
import com.quavoto.codescan.TalsaRenCodeScanActivity;
import com.quavoto.util.TalsaRenSetImageLogo;

import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Static-only: its state is held in static fields, so it keeps at most one guest dialog at a time.
 */
public class TalsaRenLemonFastLogin {
	private static final String TAG = "TalsaRenLemonLoginCenterLogin";
	public static final int SCANNIN_GREQUEST_CODE = 101011;
	/**
	 * Shared with TalsaRenFastLoginListener, which closes it after a successful login; it is
	 * replaced when the method is called from a different Activity.
	 */
	public static Dialog dialoginvite;
	/**
	 * Reassigned on every call, so the submit handler reads the field from the most recently set
	 * layout.
	 */
	public static EditText edtinvitecode;

	/**
	 * Precondition: context must be an Activity, because it is cast for setOwnerActivity and
	 * isFinishing. Each call sets the layout again and rebinds every listener, even when the
	 * dialog object is reused.
	 */
	public static void TalsaRenLemonFastlogin(final Context context,
			final TalsaRen.ILemonLoginCenterListener lemonloginCenterListener) {
		// The dialog is reused only when it belongs to the same Activity; calling from a second
		// Activity builds a new dialog owned by that one.
		if (dialoginvite == null || dialoginvite.getOwnerActivity() != context) {
			dialoginvite = new Dialog(
					context,
					context.getResources().getIdentifier("Translucent_NoTitle",
							"style", context.getPackageName()));
			// The owner set here is what the reuse check above compares against.
			dialoginvite.setOwnerActivity((Activity) context);
		}
		// Not cancelable: the back key and outside taps don't close it, so it closes only through
		// code paths such as the back button below or a successful login.
		dialoginvite.setCancelable(false);
		// Setting the layout again means every view looked up below comes from the fresh layout,
		// and the old listeners go away with the old views.
		dialoginvite
				.setContentView(TalsaRenRhelperUtil.getLayoutResIDByName(
						context, "com_talsaren_skinlayout_invite"));
		final Button read_code = (Button) dialoginvite
				.findViewById(TalsaRenRhelperUtil.getIdResIDByName(context,
						"lemon_read_code"));
		edtinvitecode = (EditText) dialoginvite
				.findViewById(TalsaRenRhelperUtil.getIdResIDByName(context,
						"lemon_invite_code"));
		Button loginsubmit = (Button) dialoginvite
				.findViewById(TalsaRenRhelperUtil.getIdResIDByName(context,
						"lemonloginsubmit"));
		ImageButton lemonloginback = (ImageButton) dialoginvite
				.findViewById(TalsaRenRhelperUtil.getIdResIDByName(context,
						"lemonloginback"));
		Button btnForgetPwd = (Button) dialoginvite
				.findViewById(TalsaRenRhelperUtil.getIdResIDByName(context,
						"lemonforgetpwd"));
		ImageView logo = (ImageView) dialoginvite
				.findViewById(TalsaRenRhelperUtil.getIdResIDByName(context,
						"root2_logo"));
		Button btnsinaweiboLogin = (Button) dialoginvite
				.findViewById(TalsaRenRhelperUtil.getIdResIDByName(context,
						"lemonsinaweibofacebooklogin"));
		Button btnqqLogin = (Button) dialoginvite
				.findViewById(TalsaRenRhelperUtil.getIdResIDByName(context,
						"lemonqqweibogooglelogin"));
		Button btnwechatLogin = (Button) dialoginvite
				.findViewById(TalsaRenRhelperUtil.getIdResIDByName(context,
						"lemontwitterlogin"));
		// The button text and the hint come from the SDK's localized string arrays, not from fixed
		// text.
		loginsubmit.setText(TalsaRenGetStringFromResource.getInstance()
				.TalsaRenGetStringFromArray(context,
						"talsaren_login_submit"));
		edtinvitecode.setHint(TalsaRenGetStringFromResource.getInstance()
				.TalsaRenGetStringFromArray(context, "talsaren_invitecode"));
		edtinvitecode.setHintTextColor(Color.rgb(143, 143, 143));
		edtinvitecode.setTextColor(Color.rgb(51, 51, 51));

		// The "type" extra tells the scanner that the request came from fast login.
		read_code.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent intent = new Intent(context,
						TalsaRenCodeScanActivity.class);
				intent.putExtra("type", "fastlogin");
				context.startActivity(intent);
			}
		});
		btnForgetPwd.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent intent = new Intent(context,
						TalsaRenLemonMissPasswordObject.class);
				context.startActivity(intent);
			}
		});

		TalsaRenSetImageLogo.setCNViewHeightAndWidth(context, logo);
		loginsubmit.setBackgroundResource(TalsaRenRhelperUtil
				.getDrawableResIDByName(context,
						"com_talsaren_fastlogin_or_bind_selector"));
		logo.setBackgroundResource(TalsaRenRhelperUtil.getDrawableResIDByName(
				context, "com_talsaren_eltelio_logo"));
		read_code.setBackgroundResource(TalsaRenRhelperUtil
				.getDrawableResIDByName(context,
						"com_talsaren_skinlayout_readcode"));
		btnwechatLogin.setBackgroundResource(TalsaRenRhelperUtil
				.getDrawableResIDByName(context,
						"com_talsaren_weixin_selector"));
		btnsinaweiboLogin.setBackgroundResource(TalsaRenRhelperUtil
				.getDrawableResIDByName(context,
						"com_talsaren_sinaweibo_selector"));
		btnqqLogin.setBackgroundResource(TalsaRenRhelperUtil
				.getDrawableResIDByName(context,
						"com_talsaren_qq_selector"));

		// Showing is skipped on a finishing Activity; the listeners below are attached either way.
		if (!((Activity) context).isFinishing()) {
			dialoginvite.show();
		}
		// --------sinaweibo facebook
		// login------------------------------------------
		btnsinaweiboLogin.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				TalsaRenBreakPoint.getInstance(context).startBreakPoint(
						"SDK_LOGINVIEW_UNION_SINA _CLICK");
				TalsaRenLemonBtnSinaWeibo.TalsaRenLemonbtnsinaweibo(context,
						"login", lemonloginCenterListener);
			}

		});
		// --------qq weibo google login------------------------------------------
		btnqqLogin.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				TalsaRenBreakPoint.getInstance(context).startBreakPoint(
						"SDK_LOGINVIEW_UNION_QQ _CLICK");
				TalsaRenLemonBtnQQ.TalsaRenLemonbtnqq(context, "login",
						lemonloginCenterListener);
			}

		});
		// --------twitter wechat login------------------------------------------
		btnwechatLogin.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				TalsaRenBreakPoint.getInstance(context).startBreakPoint(
						"SDK_LOGINVIEW_UNION_WECHAT_CLICK");
				TalsaRenLemonBtnWechat.TalsaRenLemonbtnwechat(context,
						"login", lemonloginCenterListener);
			}

		});
		// ---------返回---------------------------------------------
		lemonloginback.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The dialog is dismissed through the SDK handler. The account table then decides
				// what opens next: with no stored accounts the first-login center opens, and with
				// any stored account the second-login center opens.
				Message msg = new Message();
				msg.what = TalsaRenHandlerMessageNum.dialogDismiss;
				msg.obj = dialoginvite;
				TalsaRen.TalsaRenHandler.sendMessage(msg);
				Cursor accountCursor = TalsaRen.db.select_lemonaccount();
				int accountCount = accountCursor.getCount();
				accountCursor.close();
				if (accountCount == 0) {
					TalsaRenLemonLoginCenter.lemonLoginCenter(context,
							lemonloginCenterListener);
				} else if (accountCount != 0) {
					TalsaRenLemonLoginCenterTwice.lemonLoginCenter(context,
							lemonloginCenterListener);
				}

			}
		});
		// ---------登录---------------------------------------------
		loginsubmit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The trimmed invite code becomes UNION_SUB_ID, which fastLogin sends as
				// child_union_id; an empty field sends an empty string.
				TalsaRen.UNION_SUB_ID = edtinvitecode.getText().toString().trim();
				fastLogin(context, lemonloginCenterListener);

			}
		});
	}

	/**
	 * Returns null when context is a finishing Activity, so callers must check before showing it.
	 * Otherwise it returns a non-cancelable notice whose single button only dismisses it.
	 */
	static AlertDialog accountShowAlert(final Context context) {
		AlertDialog alert = null;
		if (context instanceof Activity && ((Activity) context).isFinishing()) {
		} else {
			AlertDialog.Builder builder = new AlertDialog.Builder(
					new ContextThemeWrapper(
							context,
							context.getResources().getIdentifier(
									"Translucent_NoTitle", "style",
									context.getPackageName())));
			builder.setTitle(TalsaRenGetStringFromResource.getInstance()
					.TalsaRenGetStringFromArray(context,
							"talsaren_version_update_account_notice"));
			builder.setMessage(TalsaRenGetStringFromResource.getInstance()
					.TalsaRenGetStringFromArray(context,
							"talsaren_autoregist_error"));
			builder.setCancelable(false);
			// -----添加确定按钮
			builder.setPositiveButton(
					TalsaRenGetStringFromResource.getInstance()
							.TalsaRenGetStringFromArray(context,
									"talsaren_login_submit"),
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog,
								int which) {
							dialog.dismiss();
						}
					});
			alert = builder.create();
		}
		return alert;
	}

	// -------引导登陆之快速登陆id组合---------------------------------------------
	public static void fastLogin(final Context context,
			final TalsaRen.ILemonLoginCenterListener lemonloginCenterListener) {
		// 开启滚动条
		TalsaRenProgressDialogUtil.getInstance().startProgressDialog(context);
		// Request fields collect here; a later putString with the same key replaces the earlier
		// value, as mob_id does in the fast-login branch.
		Bundle parameters = new Bundle();
		String mob_id = null;
		// The device id is used when available and the MAC address otherwise; the chosen value
		// also becomes LOGIN_AUTH_MOBID.
		if (TalsaRenUtil.getLocalDeviceId(context) != null) {
			mob_id = TalsaRenUtil.getLocalDeviceId(context);
			TalsaRen.LOGIN_AUTH_MOBID = mob_id;
			parameters.putString("mob_id",
					TalsaRenUtil.getLocalDeviceId(context));
			DLog.i(TAG, "快速登录mob_id为设备号：" + mob_id);
		} else {

			// ----------获取设备mac地址------------------------------------------------
			mob_id = TalsaRenDeviceMessageUtil.getLocalMacAddress(context);
			TalsaRen.LOGIN_AUTH_MOBID = mob_id;
			parameters.putString("mob_id",
					TalsaRenDeviceMessageUtil.getLocalMacAddress(context));
			DLog.i(TAG, "快速登录mob_id为mac地址：" + mob_id);
			// ----------获取设备mac地址------------------------------------------------

		}
		// Two fixed mob id values are refused: the progress dialog is stopped, a notice is shown
		// and no request is sent.
		if (mob_id.equals("352005048247251") || mob_id.equals("00000000000000")) {
			TalsaRenProgressDialogUtil.getInstance().stopProgressDialog();
			Dialog alert = accountShowAlert(context);
			if (alert != null) {
				alert.show();
			}
		} else {

			// With fast-login mode on, mob_id is a fast-login id, either read from the local table
			// or generated here; with the mode off, the device id or MAC is sent directly.
			if (QuavoToMode.SDK_FASTLOGIN_MODE) {
				String db_userid = null;
				Cursor cursor = null;
				try {

					// Reads fastlogin_id from the rows. The inner while drains the cursor on the
					// first outer pass, so the value from the last row is the one kept.
					cursor = TalsaRen.db.select_lemonaccount_Cursor_fast();
					DLog.i(TAG, "fast_login_cursor=" + cursor.getCount());
					for (int i = 0; i < cursor.getCount(); i++) {
						if (null == cursor) {
							break;
						} else {
							while (cursor.moveToNext()) {
								int nameColumnIndex_userid = cursor
										.getColumnIndex("fastlogin_id");
								db_userid = cursor
										.getString(nameColumnIndex_userid);
								DLog.i(TAG, "get fast_login_id=" + db_userid);
							}
						}
					}
				} catch (Exception e) {
					// A read failure goes to the exception handler and leaves db_userid null, so a
					// new id is generated.
					TalsaRenExceptionUtil.handle(e);
				} finally {
					if (cursor != null) {
						cursor.close();
					}
				}
				// The new id is mob_id, then a random number, then a timestamp. nextInt(1111111)
				// gives 0 to 1111110, so the number has 1 to 7 digits. The pattern gives two-digit
				// year through seconds, followed by milliseconds. For mob_id "abc" and number 42
				// the id starts "abc42"; its md5 becomes FASTLOGIN_ID and the new
				// LOGIN_AUTH_MOBID.
				if (db_userid == null) {
					// 新id：mob_id+随机数+时间
					String number = String
							.valueOf(new SecureRandom().nextInt(1111111));
					SimpleDateFormat formatter = new SimpleDateFormat(
							"yyMMddHHmmssSS");
					// 获取当前时间day
					Date curDate = new Date(System.currentTimeMillis());
					String timestamp = formatter.format(curDate);
					String new_id = mob_id + number + timestamp;
					// 快速登录随机密码10位
					String fplay_password_num = TalsaRenUtil.getRundomNum(10);
					DLog.i(TAG, "mob_id=" + mob_id);
					DLog.i(TAG, "number=" + number);
					DLog.i(TAG, "timestamp=" + timestamp);
					DLog.i(TAG, "new_id=" + new_id);
					TalsaRen.FASTLOGIN_ID = TalsaRenUtil.md5(new_id);
					TalsaRen.LOGIN_AUTH_MOBID = TalsaRen.FASTLOGIN_ID;
					// The password is that same md5 followed by the value from getRundomNum(10);
					// it is sent only for a newly generated id.
					TalsaRen.FASTLOGIN_PASSWORD = TalsaRenUtil.md5(new_id)
							+ fplay_password_num;
					DLog.i(TAG, "" + "TalsaRen.FASTLOGIN_ID:"
							+ TalsaRen.FASTLOGIN_ID);
					// Only this branch sends mac and fplay_password; the mob_id put here replaces
					// the device id put earlier.
					parameters.putString("mac", TalsaRen.MAC);
					parameters.putString("mob_id", TalsaRen.FASTLOGIN_ID);
					parameters.putString("fplay_password",
							TalsaRen.FASTLOGIN_PASSWORD);
					parameters.putString("expand_mark", "zenmelin");
					// sign is md5 of the mob id sent, then GAMECODE, then KEY; all three branches
					// use this same recipe.
					parameters.putString("sign", TalsaRenUtil
							.md5(TalsaRen.FASTLOGIN_ID + TalsaRen.GAMECODE + TalsaRen.KEY));
				} else {
					DLog.i(TAG, "db_userid=" + db_userid);
					// A stored fast-login id is reused as mob_id and sent without a password.
					TalsaRen.LOGIN_AUTH_MOBID = db_userid;
					parameters.putString("mob_id", db_userid);
					parameters.putString("expand_mark", "zenmelin");
					parameters.putString("sign",
							TalsaRenUtil.md5(db_userid + TalsaRen.GAMECODE + TalsaRen.KEY));
				}
			} else {
				// ----------关闭快速登陆宏添加mob_id-------
				TalsaRen.LOGIN_AUTH_MOBID = mob_id;
				// With fast-login mode off, the raw device id or MAC is both sent and signed.
				parameters.putString("mob_id", mob_id);
				parameters.putString("sign",
						TalsaRenUtil.md5(mob_id + TalsaRen.GAMECODE + TalsaRen.KEY));
			}

			// ----------关闭快速登陆宏添加mob_id-------

			parameters.putString("ip",
					TalsaRenUtil.getLocalIpAddress(context));
			// udid carries the raw device id or MAC, even when mob_id was replaced by a fast-login
			// id.
			if (TalsaRenUtil.getLocalDeviceId(context) != null) {
				parameters.putString("udid",
						TalsaRenUtil.getLocalDeviceId(context));
			} else {
				parameters.putString("udid",
						TalsaRenDeviceMessageUtil
								.getLocalMacAddress(context));
			}
			parameters.putString("product_id", TalsaRen.GAME_ID);
			parameters.putString("union_id", TalsaRen.UNION_ID);
			// Filled from the invite-code field on submit.
			parameters.putString("child_union_id", TalsaRen.UNION_SUB_ID);
			parameters.putString("game_code", TalsaRen.GAMECODE);
			parameters.putString("sdk_version", "3.12.17");
			// ----------获取设备信息------
			String device_model = System.getProperties().getProperty(
					"http.agent");
			// device_model is the http.agent system property, which is null when unset. The
			// request is then posted to API_FREGIST_URL, and each callback of
			// TalsaRenFastLoginListener stops the progress dialog started above.
			parameters.putString("device_model", device_model);
			// ----------获取设备信息-----
			TalsaRen.asyncRequest(TalsaRen.API_FREGIST_URL, parameters, "POST", 1,
					new TalsaRenFastLoginListener(context,
							lemonloginCenterListener));
		}
	}
}
