/*
 * Handles the server reply to a guest quick-login request sent by
 * TalsaRenLemonFastLogin.fastLogin. It stops the progress dialog, closes the guest dialog, copies
 * the reply's user fields into TalsaRen's static login state and fires tracking events. The
 * reply's need_bind value picks the next step. A value of 0 shows the floating menu. A value of 1
 * either asks for real-name verification, or saves the guest account in the local database and
 * then hands off to the promotion view or to the activation check, which reports back to the
 * login-center listener. Transport failures skip all of this and report a negative code straight
 * to the listener.
 */
package com.quavoto.authorization;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.os.Message;
import android.text.TextUtils;

import com.talsaren.android.TalsaRen;
import com.talsaren.android.admaster.IAdmaster;
import com.talsaren.android.adstrack.TalsaRenAdstrack;
import com.talsaren.android.resource.constant.TalsaRenHandlerMessageNum;
import com.talsaren.android.trackingio.ITrackingIO;
import com.talsaren.android.utils.DLog;
import com.talsaren.android.utils.TalsaRenBreakPoint;
import com.talsaren.android.utils.TalsaRenJsonUtil;
import com.talsaren.android.utils.TalsaRenMyToast;
import com.talsaren.android.view.progressdialog.TalsaRenProgressDialogUtil;
import com.quavoto.QuavoToMode;
import com.quavoto.activatecode.TalsaRenCheckActivated;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.MalformedURLException;

import org.json.JSONObject;

/**
 * Results pass on through TalsaRen's static LOGIN_AUTH_* fields as well as through the
 * login-center listener; an instance is created for each request in fastLogin.
 */
class TalsaRenFastLoginListener implements TalsaRen.IRequestListener {
	private static final String TAG = "TalsaRenLemonLoginCenterLogin";
	/**
	 * Receives the final result tagged "guest"; the three exception callbacks call it without a
	 * null check, so it must be non-null whenever a request fails.
	 */
	private final TalsaRen.ILemonLoginCenterListener listener;
	/**
	 * Must be an Activity, because the success path casts it to run UI work through runOnUiThread.
	 */
	private final Context context;

	TalsaRenFastLoginListener(
			final Context context,
			final TalsaRen.ILemonLoginCenterListener loginCenterListener) {
		this.context = context;
		this.listener = loginCenterListener;
	}

	@Override
	public void onComplete(int code, String msg, String response) {
		// Stays -1 if the reply can't be parsed, so neither need_bind branch below runs and only
		// the tracking calls happen.
		int need_bind = -1;
		// Stopped first, so the spinner closes for error codes as well as for success.
		TalsaRenProgressDialogUtil.getInstance().stopProgressDialog();
		// Any non-zero code is a server-side failure: its message is shown if present, and nothing
		// else runs apart from the null-listener log at the end.
		if (code != 0) {
			if (!TextUtils.isEmpty(msg)) {
				TalsaRenMyToast.showMessage(context, msg);
			}
		}
		if (code == 0) { // 登陆成功
			// dialoginvite is the static guest dialog built by TalsaRenLemonFastLogin; closing it
			// is posted to TalsaRen.TalsaRenHandler, which receives the dialog as msg.obj.
			if (TalsaRenLemonFastLogin.dialoginvite != null) {
				Message msgs = new Message();
				msgs.what = TalsaRenHandlerMessageNum.dialogDismiss; // 关闭游客登陆界面
				msgs.obj = TalsaRenLemonFastLogin.dialoginvite;
				TalsaRen.TalsaRenHandler.sendMessage(msgs);
			}
			try {

				// need_bind, user_id, sign and real_name are required, because getString and
				// getInt throw when they are absent; isCanPromotion and is_regster are optional
				// and become "" when missing. A throw part-way leaves the later static fields with
				// their earlier values.
				JSONObject jsonobject = TalsaRenJsonUtil.parseJson(response);
				String need_bind_str = jsonobject.getString("need_bind");
				need_bind = Integer.parseInt(need_bind_str);
				String userid = jsonobject.getString("user_id");
				String token = jsonobject.getString("sign");
				TalsaRen.LOGIN_AUTH_ISCANPROMOTION = jsonobject.optString("isCanPromotion");
				String is_regster = jsonobject.optString("is_regster");
				int real_name = jsonobject.getInt("real_name");
				TalsaRen.LOGIN_AUTH_USERID = userid;
				TalsaRen.LOGIN_AUTH_TOKEN = token;
				TalsaRen.LOGIN_AUTH_DATA = response;
				TalsaRen.LOGIN_AUTH_ISREGISTER = is_regster;
				TalsaRenAdstrack.show_name = "游客" + userid;
				TalsaRen.LOGIN_AUTH_REALNAME = real_name;
				TalsaRen.LOGIN_AUTH_PERSONTYPE = "guest";
			} catch (Exception e) {
				DLog.i(TAG, ":Parse Json error:" + e.getMessage());

				// 关闭滚动条
				TalsaRenProgressDialogUtil.getInstance()
						.stopProgressDialog();
			}
			if (need_bind == 1) {
				TalsaRenBreakPoint.getInstance(context).startBreakPoint(
						"SDK_LOGINVIEW_QUICK_LOGIN");
			}
			// Login tracking runs whatever need_bind is and uses the static user id; after a parse
			// failure that id is whatever value it held before.
			IAdmaster.getInstance(context).trackLogin(
					TalsaRen.LOGIN_AUTH_USERID, null);
			if (!TextUtils.isEmpty(TalsaRen.LOGIN_AUTH_USERID))
				ITrackingIO.getInstance(context).setLoginSuccessBusiness(
						TalsaRen.LOGIN_AUTH_USERID);
			// is_regster equal to "1" triggers the register tracking event and the quick-register
			// breakpoint in addition to the login events.
			if (TalsaRen.LOGIN_AUTH_ISREGISTER != null && TalsaRen.LOGIN_AUTH_ISREGISTER.equals("1")) {
				if (!TextUtils.isEmpty(TalsaRen.LOGIN_AUTH_USERID))
					ITrackingIO.getInstance(context).setRegisterWithAccountID(
							TalsaRen.LOGIN_AUTH_USERID);
				TalsaRenBreakPoint.getInstance(context).startBreakPoint(
						"SDK_LOGINVIEW_QUICK_REGIST");
			}
			// need_bind 0 shows the server message and then the floating menu, which is built on
			// the UI thread through the Activity cast of context.
			if (need_bind == 0) {
				TalsaRenMyToast.showMessage(context, msg);
				((Activity) context).runOnUiThread(new Runnable() {
					public void run() {
						TalsaRenFloatCenterView.showFloatActionMenu(context);
					}
				});
			} else if (need_bind == 1) {
				// Real-name verification is requested only when real_name is not 1 and the
				// fast-login real-name mode is on. The handler message carries "guest@" plus the
				// mob id that fastLogin stored, for example "guest@" followed by the md5
				// fast-login id when a new id was generated. This path saves nothing to the local
				// database.
				if (TalsaRen.LOGIN_AUTH_REALNAME != 1 && QuavoToMode.SDK_REALNAME_MODE_FASTLOGIN) {
					DLog.i(TAG, "TalsaRenLemonrealname");
					Message msgsmid = new Message();
					msgsmid.what = TalsaRenHandlerMessageNum.RealName;
					msgsmid.obj = "guest@" + TalsaRen.LOGIN_AUTH_MOBID;
					DLog.i(TAG, "一次登录游客实名的mob_id :" + TalsaRen.LOGIN_AUTH_MOBID);
					TalsaRen.TalsaRenHandler.sendMessage(msgsmid);

				} else {
					TalsaRenMyToast
							.showMessage(context, "请尽快绑定你的邮箱，防止账号丢失！");
					// The callback passed here only logs the init result.
					TalsaRenAdstrack.initGet_adsTrack(context, TalsaRen.GAME_ID,
							TalsaRen.UNION_ID, TalsaRen.ActionNameAutoRegist, new TalsaRenInitCallbackListener(this));
					Message msgsmid = new Message();
					msgsmid.what = TalsaRenHandlerMessageNum.NoticeShow;
					msgsmid.obj = context;
					TalsaRen.TalsaRenHandler.sendMessage(msgsmid);
					// The display name depends on TalsaRen.LANG: for "zh-tw" and user id 123 it is
					// "遊客123", and for any language outside the listed ones it is "Guest123".
					StringBuilder show_name = new StringBuilder();
					if (TalsaRen.LANG.equals("zh-cn") || TalsaRen.LANG.equals("zh-cn2")
							|| TalsaRen.LANG.equals("zh-cn3") || TalsaRen.LANG.equals("zh-cn4")
							|| TalsaRen.LANG.equals("zh-sg")) {
						show_name.append("游客").append(TalsaRen.LOGIN_AUTH_USERID);
					} else if (TalsaRen.LANG.equals("zh-tw")) {
						show_name.append("遊客").append(TalsaRen.LOGIN_AUTH_USERID);
					} else
						show_name.append("Guest").append(TalsaRen.LOGIN_AUTH_USERID);
					// When isHaveLemonColumn returns true for this user id, a new account row is
					// inserted; otherwise the existing row is updated with the new token. The
					// fast-login id is stored only on the insert path, and only when both the
					// "fastlogin" check and fast-login mode hold.
					if (TalsaRen.db.isHaveLemonColumn(TalsaRen.LOGIN_AUTH_USERID)) {
						TalsaRen.db.insert_lemonaccount_pwd("guest",
								show_name.toString(), "guest",
								TalsaRen.LOGIN_AUTH_TOKEN, TalsaRen.LOGIN_AUTH_USERID);
						DLog.i(TAG,
								"isSaveFastLoginInfo:"
										+ (TalsaRen.db
												.isHaveLemonFastLogin("fastlogin") && QuavoToMode.SDK_FASTLOGIN_MODE));
						if (TalsaRen.db.isHaveLemonFastLogin("fastlogin")
								&& QuavoToMode.SDK_FASTLOGIN_MODE) {
							// 存储快速登录Id
							TalsaRen.db.insert_lemonaccount_fastlogin("fastlogin",
									TalsaRen.FASTLOGIN_ID);

						}

					} else {
						if (!TalsaRen.db.isHaveLemonColumn(TalsaRen.LOGIN_AUTH_USERID)) {
							TalsaRen.db.updateLemonData("guest", show_name.toString(),
									"guest", TalsaRen.LOGIN_AUTH_TOKEN, TalsaRen.LOGIN_AUTH_USERID);
						}
					}
					// --------二次登陆提示-----------------------------------------------
					Cursor twiceCursor = TalsaRen.db.select_lemonaccountTwice();
					// The second-login table is given an inserted record when the query returns no
					// rows, and an update otherwise.
					int twiceCount = twiceCursor.getCount();
					twiceCursor.close();
					if (twiceCount == 0) {
						TalsaRen.db.insert_lemonaccount_pwdTwice("guest",
								show_name.toString(), "guest",
								TalsaRen.LOGIN_AUTH_TOKEN, TalsaRen.LOGIN_AUTH_USERID);
					} else {
						TalsaRen.db.updateLemonDataTwice("guest", show_name.toString(),
								"guest", TalsaRen.LOGIN_AUTH_TOKEN, TalsaRen.LOGIN_AUTH_USERID);
					}
					// --------二次登陆提示-----------------------------------------------

					if (TalsaRen.LOGIN_AUTH_ISCANPROMOTION != null
							&& TalsaRen.LOGIN_AUTH_ISCANPROMOTION.equals("1")) {
						DLog.i(TAG, "弹出推广员界面.....");
						((Activity) context).runOnUiThread(new Runnable() {
							public void run() {
								TalsaRenFloatPromotion
										.showFloatActionMenu(context, code,
												msg, response, listener);
							}
						});
					} else {
						// --------激活功能------------------------------------------------

						TalsaRenCheckActivated.TalsaRenCheckActivated(
								response,
								new TalsaRen.ILemonLoginCenterListener() {

									@Override
									public void onComplete(String typeName,
											int code, String msgs,
											String response) {

										// The activation result's own code is dropped: the outer
										// listener receives 0, together with the activation
										// message and response.
										listener.onComplete("guest", 0, msgs,
												response);
									}
								});
						// --------激活功能------------------------------------------------

					}
				}
			}
		}
		// This method never calls listener directly; the listener is only passed on to the
		// promotion view or wrapped for the activation check.
		if (listener == null) {
			DLog.i(TAG, "lemonloginCenterListener is null");
		}
	}

	@Override
	public void onIOException(IOException e) {
		// 关闭滚动条
		TalsaRenProgressDialogUtil.getInstance().stopProgressDialog();
		// Each transport error maps to a fixed code with an empty response: -2 for I/O, -3 for
		// file not found and -4 for a malformed URL.
		listener.onComplete("guest", -2, e.getMessage(), "");
	}

	@Override
	public void onFileNotFoundException(FileNotFoundException e) {
		// 关闭滚动条
		TalsaRenProgressDialogUtil.getInstance().stopProgressDialog();
		listener.onComplete("guest", -3, e.getMessage(), "");
	}

	@Override
	public void onMalformedURLException(MalformedURLException e) {
		// 关闭滚动条
		TalsaRenProgressDialogUtil.getInstance().stopProgressDialog();
		listener.onComplete("guest", -4, e.getMessage(), "");
	}
}
