/*
 * Handles the server reply to a registration request. On success it closes the registration
 * dialog, stores the returned user id, sign and raw reply in the SDK's static login fields,
 * reports the registration to tracking, and saves the account and password to two local account
 * tables. On failure it shows the reply text. It then goes on to a promoter screen on the UI
 * thread when the reply allows promotion, and otherwise to an activation check. Transport errors
 * report negative codes straight to the caller's listener.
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
import com.talsaren.android.adstrack.TalsaRenSpecialAD;
import com.talsaren.android.resource.constant.TalsaRenHandlerMessageNum;
import com.talsaren.android.trackingio.ITrackingIO;
import com.talsaren.android.utils.DLog;
import com.talsaren.android.utils.TalsaRenBreakPoint;
import com.talsaren.android.utils.TalsaRenJsonUtil;
import com.talsaren.android.utils.TalsaRenMyToast;
import com.talsaren.android.view.progressdialog.TalsaRenProgressDialogUtil;
import com.quavoto.activatecode.TalsaRenCheckActivated;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.MalformedURLException;

import org.json.JSONObject;

class TalsaRenLemonRegistRequestListener implements TalsaRen.IRequestListener {

	private final String registAccount;
	private final TalsaRenLemonRegistSubmitListener outer;

	TalsaRenLemonRegistRequestListener(TalsaRenLemonRegistSubmitListener outer, Context context, String registAccount, String registPwd,
			TalsaRen.ILemonLoginCenterListener lemonloginCenterListener) {
		this.outer = outer;
		this.context = context;
		this.registAccount = registAccount;
		this.registPwd = registPwd;
		this.lemonloginCenterListener = lemonloginCenterListener;
	}

	private final Context context;

	private final String registPwd;

	private final TalsaRen.ILemonLoginCenterListener lemonloginCenterListener;

	@Override
	public void onComplete(int code, String description, final String info) {
		// Stopped before any branching, so every outcome, including a failed parse below, leaves
		// the progress dialog closed.
		TalsaRenProgressDialogUtil.getInstance().stopProgressDialog();
		if (code != 0)
			TalsaRenMyToast.showMessage(context, description);
		if (code == 0) {
			TalsaRenAdstrack.initGet_adsTrack(context, TalsaRen.GAME_ID, TalsaRen.UNION_ID, TalsaRen.ActionNameRegist,
					new TalsaRen.IInitCallbackListener() {

						@Override
						public void onComplete(int code, String msg) {
							DLog.i("TalsaRenLemonLoginCenterRegist", "注册unionconfig：code=" + code + ";msg:" + msg);
						}
					});
			Message msg = new Message();
			msg.what = TalsaRenHandlerMessageNum.dialogDismiss;
			msg.obj = TalsaRenLemonRegist.dialogRegist;
			TalsaRen.TalsaRenHandler.sendMessage(msg);
			try {
				// getString throws when user_id or sign is missing, which skips the rest of this
				// block, including both database writes; the dialog is already dismissed and the
				// catch only logs.
				JSONObject jsonObject = TalsaRenJsonUtil.parseJson(info);

				String user_id = jsonObject.getString("user_id");
				String sign = jsonObject.getString("sign");
				// optString yields an empty string, not null, for an absent key, so a reply
				// without isCanPromotion takes the activation branch below.
				TalsaRen.LOGIN_AUTH_ISCANPROMOTION = jsonObject.optString("isCanPromotion");

				TalsaRen.LOGIN_AUTH_USERID = user_id;
				TalsaRen.LOGIN_AUTH_TOKEN = sign;
				TalsaRen.LOGIN_AUTH_DATA = info;
				TalsaRen.LOGIN_AUTH_PERSONTYPE = "lemon";
				TalsaRenBreakPoint.getInstance(context).startBreakPoint("SDK_LOGINVIEW_REGIST");

				IAdmaster.getInstance(context).trackRegister(user_id, null);
				if (!TextUtils.isEmpty(TalsaRen.LOGIN_AUTH_USERID)) {
					ITrackingIO.getInstance(context).setLoginSuccessBusiness(TalsaRen.LOGIN_AUTH_USERID);
				}

				if (!TextUtils.isEmpty(TalsaRen.LOGIN_AUTH_USERID)) {
					ITrackingIO.getInstance(context).setRegisterWithAccountID(TalsaRen.LOGIN_AUTH_USERID);
				}

				// The first table gets an insert when isHaveLemonColumn returns true for this user
				// id and an update otherwise; the account name fills both name slots.
				if (TalsaRen.db.isHaveLemonColumn(user_id)) {
					TalsaRen.db.insert_lemonaccount_pwd("lemon", registAccount, registAccount, registPwd, user_id);
				} else if (!(TalsaRen.db.isHaveLemonColumn(user_id))) {
					TalsaRen.db.updateLemonData("lemon", registAccount, registAccount, registPwd, user_id);
				}
				// The second table is chosen by row count alone: empty gets an insert, otherwise
				// an update. The finally block releases the cursor even if getCount throws.
				Cursor lemonCursor = TalsaRen.db.select_lemonaccountTwice();
				int lemonCount;
				try {
					lemonCount = lemonCursor.getCount();
				} finally {
					lemonCursor.close();
				}
				if (lemonCount == 0) {
					TalsaRen.db.insert_lemonaccount_pwdTwice("lemon", registAccount, registAccount, registPwd, user_id);
				} else
					TalsaRen.db.updateLemonDataTwice("lemon", registAccount, registAccount, registPwd, user_id);

				TalsaRenSpecialAD.LMConvMobiSDKRegistEvent(user_id);

			} catch (Exception e) {
				TalsaRenProgressDialogUtil.getInstance().stopProgressDialog();
				DLog.i("TalsaRenLemonLoginCenterRegist", ":Parse Json error:" + e.getMessage());
			}

			TalsaRenAdstrack.show_name = registAccount;
		}

		// Example: code 0 with isCanPromotion "1" runs the promoter runnable on the UI thread,
		// which needs an Activity context; code 0 with "" or "0", or any non-zero code, goes to
		// the activation check.
		if (code == 0 && TalsaRen.LOGIN_AUTH_ISCANPROMOTION != null) {
			if (TalsaRen.LOGIN_AUTH_ISCANPROMOTION.equals("1")) {
				DLog.i("TalsaRenLemonLoginCenterRegist", "弹出推广员界面.....");
				((Activity) context).runOnUiThread(new TalsaRenLemonRegistPromoterRunnable(this, context, code, description, info, lemonloginCenterListener));
			} else {
				TalsaRenCheckActivated.TalsaRenCheckActivated(info, new TalsaRenLemonRegistActivationCallback(this, lemonloginCenterListener, code, description, info));
			}
		} else
			TalsaRenCheckActivated.TalsaRenCheckActivated(info, new TalsaRenLemonRegistActivationCallback(this, lemonloginCenterListener, code, description, info));

	}

	@Override
	public void onIOException(IOException e) {
		TalsaRenProgressDialogUtil.getInstance().stopProgressDialog();
		// Fixed codes per failure: -2 for IOException, -3 for a missing file, -4 for a malformed
		// URL, each with the exception message and empty info.
		lemonloginCenterListener.onComplete("regist", -2, e.getMessage(), "");
	}

	@Override
	public void onFileNotFoundException(FileNotFoundException e) {
		TalsaRenProgressDialogUtil.getInstance().stopProgressDialog();
		lemonloginCenterListener.onComplete("regist", -3, e.getMessage(), "");
	}

	@Override
	public void onMalformedURLException(MalformedURLException e) {
		TalsaRenProgressDialogUtil.getInstance().stopProgressDialog();
		lemonloginCenterListener.onComplete("regist", -4, e.getMessage(), "");
	}
}
