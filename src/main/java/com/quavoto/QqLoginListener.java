/*
 * Handles the server reply to a QQ login request. onComplete parses the JSON into the static
 * TalsaRen.LOGIN_AUTH_* fields and reports login and registration to tracking. It then either asks
 * TalsaRen.TalsaRenHandler for real-name verification, or dismisses the login dialog, saves the
 * account in two local stores and moves on to promotion or activation. Account values and the
 * dialog are read from static fields of TalsaRenLemonLoginCenterTwice.
 */
package com.quavoto;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.os.Message;
import android.text.TextUtils;

import com.talsaren.android.TalsaRen;
import com.talsaren.android.admaster.IAdmaster;
import com.talsaren.android.resource.constant.TalsaRenHandlerMessageNum;
import com.talsaren.android.trackingio.ITrackingIO;
import com.talsaren.android.utils.DLog;
import com.talsaren.android.utils.TalsaRenBreakPoint;
import com.talsaren.android.utils.TalsaRenExceptionUtil;
import com.talsaren.android.utils.TalsaRenMyToast;
import com.talsaren.android.view.progressdialog.TalsaRenProgressDialogUtil;
import com.quavoto.activatecode.TalsaRenCheckActivated;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.MalformedURLException;

import org.json.JSONObject;

class QqLoginListener implements TalsaRen.IRequestListener {
	private final Context context;
	private final TalsaRen.ILemonLoginCenterListener listener;

	QqLoginListener(Context context,
			TalsaRen.ILemonLoginCenterListener listener) {
		this.context = context;
		this.listener = listener;
	}

	/**
	 * Code 0 means success with a JSON object in data; any other code only shows message as a
	 * toast and does not call the listener.
	 */
	public void onComplete(int code, String message, String data) {
		TalsaRenProgressDialogUtil.getInstance().stopProgressDialog();

		if (code != 0) {
			TalsaRenMyToast.showMessage(this.context, message);
		}
		if (code == 0) {
			try {
				JSONObject json_data = new JSONObject(data);

				// A missing user_id, sign or real_name throws into the catch; a missing
				// isCanPromotion or is_regster becomes an empty string, which later counts as not
				// "1".
				String userid = json_data.getString("user_id");
				String token = json_data.getString("sign");
				String isCanPromotion = json_data.optString("isCanPromotion");
				int real_name = json_data.getInt("real_name");
				String is_regster = json_data.optString("is_regster");
				DLog.i("TalsaRenLemonLoginCenterTwice", "real_name="
						+ real_name);

				// These are written only after every field has parsed, and the steps below read
				// these statics back instead of the locals.
				TalsaRen.LOGIN_AUTH_USERID = userid;
				TalsaRen.LOGIN_AUTH_TOKEN = token;
				TalsaRen.LOGIN_AUTH_DATA = data;
				TalsaRen.LOGIN_AUTH_REALNAME = real_name;
				TalsaRen.LOGIN_AUTH_ISREGISTER = is_regster;
				TalsaRen.LOGIN_AUTH_ISCANPROMOTION = isCanPromotion;
				TalsaRen.LOGIN_AUTH_PERSONTYPE = "qq";
			} catch (Exception e) {
				// A parse failure ends handling here, so later steps never use whatever
				// LOGIN_AUTH_* values were already set.
				TalsaRenProgressDialogUtil.getInstance()
						.stopProgressDialog();
				DLog.i("TalsaRenLemonLoginCenterTwice",
						":Parse Json error:" + e.getMessage());
				TalsaRenExceptionUtil.handle(e);
				return;
			}

			TalsaRenBreakPoint.getInstance(this.context).startBreakPoint("SDK_LOGINVIEW_LOGIN");
			// trackLogin gets the id without a check, while both ITrackingIO calls need a
			// non-empty id.
			IAdmaster.getInstance(this.context)
					.trackLogin(TalsaRen.LOGIN_AUTH_USERID, null);
			if (!TextUtils.isEmpty(TalsaRen.LOGIN_AUTH_USERID)) {
				ITrackingIO.getInstance(this.context).setLoginSuccessBusiness(
						TalsaRen.LOGIN_AUTH_USERID);
			}
			// Only an is_regster of "1" reports a registration and starts the SDK_LOGINVIEW_REGIST
			// breakpoint.
			if ((TalsaRen.LOGIN_AUTH_ISREGISTER != null)
					&& (TalsaRen.LOGIN_AUTH_ISREGISTER.equals("1"))) {
				if (!TextUtils.isEmpty(TalsaRen.LOGIN_AUTH_USERID)) {
					ITrackingIO.getInstance(this.context)
							.setRegisterWithAccountID(
									TalsaRen.LOGIN_AUTH_USERID);
				}
				TalsaRenBreakPoint.getInstance(this.context).startBreakPoint("SDK_LOGINVIEW_REGIST");
			}
			// Example: real_name 0 with SDK_REALNAME_MODE_FASTLOGIN on sends RealName, tagged qq@
			// plus person_name, and stops without saving or activation; real_name 1, or the mode
			// off, takes the else branch.
			if ((TalsaRen.LOGIN_AUTH_REALNAME != 1)
					&& (QuavoToMode.SDK_REALNAME_MODE_FASTLOGIN)) {
				DLog.i("TalsaRenLemonLoginCenterTwice", "TalsaRenLemonrealname");
				Message msg = new Message();
				msg.what = TalsaRenHandlerMessageNum.RealName;
				msg.obj = ("qq@" + TalsaRenLemonLoginCenterTwice.person_name);
				TalsaRen.TalsaRenHandler.sendMessage(msg);
			} else {
				Message msg = new Message();
				// The handler performs the dismiss and the notice from msg.obj.
				msg.what = TalsaRenHandlerMessageNum.dialogDismiss;
				msg.obj = TalsaRenLemonLoginCenterTwice.dialog;
				TalsaRen.TalsaRenHandler.sendMessage(msg);

				Message msg1 = new Message();
				msg1.what = TalsaRenHandlerMessageNum.NoticeShow;
				msg1.obj = this.context;
				TalsaRen.TalsaRenHandler.sendMessage(msg1);

				// True from isHaveLemonColumn leads to an insert and false to an update; both
				// write qq with the nick, name, password and user id.
				if (TalsaRen.db.isHaveLemonColumn(TalsaRen.LOGIN_AUTH_USERID))
					TalsaRen.db.insert_lemonaccount_pwd("qq",
							TalsaRenLemonLoginCenterTwice.person_nick, TalsaRenLemonLoginCenterTwice.person_name,
							TalsaRenLemonLoginCenterTwice.person_pwd, TalsaRen.LOGIN_AUTH_USERID);
				else {
					TalsaRen.db.updateLemonData("qq", TalsaRenLemonLoginCenterTwice.person_nick, TalsaRenLemonLoginCenterTwice.person_name,
							TalsaRenLemonLoginCenterTwice.person_pwd, TalsaRen.LOGIN_AUTH_USERID);
				}

				Cursor cursor_lemon = TalsaRen.db.select_lemonaccountTwice();
				// The second store gets an insert only while its select returns no rows, and an
				// update otherwise.
				if (cursor_lemon.getCount() == 0)
					TalsaRen.db.insert_lemonaccount_pwdTwice("qq",
							TalsaRenLemonLoginCenterTwice.person_nick, TalsaRenLemonLoginCenterTwice.person_name,
							TalsaRenLemonLoginCenterTwice.person_pwd, TalsaRen.LOGIN_AUTH_USERID);
				else {
					TalsaRen.db.updateLemonDataTwice("qq", TalsaRenLemonLoginCenterTwice.person_nick, TalsaRenLemonLoginCenterTwice.person_name,
							TalsaRenLemonLoginCenterTwice.person_pwd, TalsaRen.LOGIN_AUTH_USERID);
				}
				cursor_lemon.close();

				// Promotion is posted to the UI thread, so context must be an Activity here; any
				// other isCanPromotion value, empty included, runs the activation check.
				if ((TalsaRen.LOGIN_AUTH_ISCANPROMOTION != null)
						&& (TalsaRen.LOGIN_AUTH_ISCANPROMOTION.equals("1"))) {
					DLog.i("TalsaRenLemonLoginCenterTwice", "弹出推广员界面.....");
					((Activity) this.context)
							.runOnUiThread(new QqPromotionRunnable(this.context,
									code, message, data, this.listener));
				} else {
					TalsaRenCheckActivated.TalsaRenCheckActivated(data,
							new QqRegCodeListener(this.listener, code, message,
									data));
				}
			}
		}
	}

	public void onIOException(IOException e) {
		TalsaRenProgressDialogUtil.getInstance().stopProgressDialog();
		// Failures report -2 here, -3 for a missing file and -4 for a malformed URL, all with
		// empty data.
		this.listener.onComplete("qq", -2, e.getMessage(), "");
	}

	public void onFileNotFoundException(FileNotFoundException e) {
		TalsaRenProgressDialogUtil.getInstance().stopProgressDialog();
		this.listener.onComplete("qq", -3, e.getMessage(), "");
	}

	public void onMalformedURLException(MalformedURLException e) {
		TalsaRenProgressDialogUtil.getInstance().stopProgressDialog();
		this.listener.onComplete("qq", -4, e.getMessage(), "");
	}
}
