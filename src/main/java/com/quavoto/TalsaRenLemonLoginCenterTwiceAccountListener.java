/*
 * Handles the server reply to an account login and drives what follows it. A good reply is parsed
 * into TalsaRen's static login fields and tracked. Then, if the real-name rules allow, the login
 * dialog is dismissed via TalsaRenHandler, the credentials are saved to both local account tables,
 * and either the promoter screen or the activation-code check runs. Transport failures go straight
 * to the caller's listener with negative codes.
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
import com.talsaren.android.utils.TalsaRenJsonUtil;
import com.talsaren.android.utils.TalsaRenMyToast;
import com.talsaren.android.view.progressdialog.TalsaRenProgressDialogUtil;
import com.quavoto.activatecode.TalsaRenCheckActivated;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.MalformedURLException;

import org.json.JSONObject;

class TalsaRenLemonLoginCenterTwiceAccountListener implements TalsaRen.IRequestListener{
	
	private final Context context;
	private final TalsaRen.ILemonLoginCenterListener listener;
	final TalsaRenLemonLoginCenterTwice$13 outer;

	TalsaRenLemonLoginCenterTwiceAccountListener(
			TalsaRenLemonLoginCenterTwice$13 outer, Context context,
			TalsaRen.ILemonLoginCenterListener listener) {
		super();
		this.outer = outer;
		this.context = context;
		this.listener = listener;
	}
	
	@Override
	public void onComplete(int code, String msg, String data) {
		TalsaRenProgressDialogUtil.getInstance().stopProgressDialog();
		// A failed reply only shows the server message; the caller's listener is not called on
		// this path.
		if(code!=0){
			TalsaRenMyToast.showMessage(context, msg);
			return;
		}
		if(code == 0){
			try {
				JSONObject jsonObject = TalsaRenJsonUtil.parseJson(data);
				// user_id, sign and real_name are required: getString and getInt throw when one is
				// missing, which ends the method in the catch below. isCanPromotion and is_regster
				// use optString and fall back to an empty string.
				String userid = jsonObject.getString("user_id");
				String token = jsonObject.getString("sign");
				String isCanPromotion = jsonObject.optString("isCanPromotion");

				int real_name = jsonObject.getInt("real_name");
				String is_regster = jsonObject.optString("is_regster");

				DLog.i("TalsaRenLemonLoginCenterTwice", "real_name="+real_name);
				TalsaRen.LOGIN_AUTH_USERID = userid;
				TalsaRen.LOGIN_AUTH_TOKEN = token;
				TalsaRen.LOGIN_AUTH_DATA = data;
				TalsaRen.LOGIN_AUTH_REALNAME = real_name;
				TalsaRen.LOGIN_AUTH_ISREGISTER = is_regster;
				TalsaRen.LOGIN_AUTH_ISCANPROMOTION = isCanPromotion;
				IAdmaster.getInstance(context).trackLogin(userid, null);
				if(!TextUtils.isEmpty(TalsaRen.LOGIN_AUTH_USERID)){
					ITrackingIO.getInstance(context).setLoginSuccessBusiness(TalsaRen.LOGIN_AUTH_USERID);
				}
				// Registration is tracked only when is_regster is "1", on top of the login tracked
				// for every successful parse.
				if(TalsaRen.LOGIN_AUTH_ISREGISTER!=null&&TalsaRen.LOGIN_AUTH_ISREGISTER.equals("1")){
					if(!TextUtils.isEmpty(TalsaRen.LOGIN_AUTH_USERID)){
						ITrackingIO.getInstance(context).setRegisterWithAccountID(TalsaRen.LOGIN_AUTH_USERID);
					}
				}
				
			} catch (Exception e) {
				// A parse failure stops the flow without calling the listener.
				TalsaRenProgressDialogUtil.getInstance().stopProgressDialog();
				DLog.i("TalsaRenLemonLoginCenterTwice", ":Parse Json error:"+e.getMessage());
				return;
			} 
		}
		
		// The save-and-continue branch runs when real_name is 1 or real-name mode is off. For
		// example, real_name 0 with SDK_REALNAME_MODE true takes the else branch, which asks the
		// handler for the real-name screen with obj "login".
		if(TalsaRen.LOGIN_AUTH_REALNAME==1 || !QuavoToMode.SDK_REALNAME_MODE){
			Message msgs = new Message();
			msgs.what = TalsaRenHandlerMessageNum.dialogDismiss;
			msgs.obj = TalsaRenLemonLoginCenterTwice.dialog;
			TalsaRen.TalsaRenHandler.sendMessage(msgs);
			Message message = new Message();
			message.what = TalsaRenHandlerMessageNum.NoticeShow;
			message.obj = context;
			TalsaRen.TalsaRenHandler.sendMessage(message);
			// The saved name and password come from TalsaRenLemonLoginCenterTwice.person_name and
			// person_pwd, so those statics must still hold the submitted credentials; the helper's
			// existence checks pick update or insert for the first table.
			if (TalsaRen.db.isHaveLemonColumn(TalsaRen.LOGIN_AUTH_USERID)) {
				if (!TalsaRen.db.isHaveLemonColumnName(TalsaRenLemonLoginCenterTwice.person_name)) {
					TalsaRen.db.updateLemonData("lemon", TalsaRenLemonLoginCenterTwice.person_name,
							TalsaRenLemonLoginCenterTwice.person_name, TalsaRenLemonLoginCenterTwice.person_pwd,
							TalsaRen.LOGIN_AUTH_USERID);
				} else {
					TalsaRen.db.insert_lemonaccount_pwd("lemon", TalsaRenLemonLoginCenterTwice.person_name,
							TalsaRenLemonLoginCenterTwice.person_name, TalsaRenLemonLoginCenterTwice.person_pwd,
							TalsaRen.LOGIN_AUTH_USERID);
				}
			} else {
				if (!TalsaRen.db.isHaveLemonColumn(TalsaRen.LOGIN_AUTH_USERID)) {
					TalsaRen.db.updateLemonData("lemon", TalsaRenLemonLoginCenterTwice.person_name,
							TalsaRenLemonLoginCenterTwice.person_name, TalsaRenLemonLoginCenterTwice.person_pwd,
							TalsaRen.LOGIN_AUTH_USERID);
				}
			}
			// The second table is written by row count: none gives an insert and any existing rows
			// give an update. The cursor is closed right after counting.
			Cursor lemonCursor = TalsaRen.db.select_lemonaccountTwice();
			int lemonCount = lemonCursor.getCount();
			lemonCursor.close();
			if (lemonCount == 0) {
				TalsaRen.db.insert_lemonaccount_pwdTwice("lemon", TalsaRenLemonLoginCenterTwice.person_name,
						TalsaRenLemonLoginCenterTwice.person_name, TalsaRenLemonLoginCenterTwice.person_pwd,
						TalsaRen.LOGIN_AUTH_USERID);
			} else {
				TalsaRen.db.updateLemonDataTwice("lemon", TalsaRenLemonLoginCenterTwice.person_name,
						TalsaRenLemonLoginCenterTwice.person_name, TalsaRenLemonLoginCenterTwice.person_pwd,
						TalsaRen.LOGIN_AUTH_USERID);
			}
			// The promoter screen is posted with runOnUiThread, so context must be an Activity or
			// the cast throws. Without promotion, the activation check gets the listener and the
			// original code, msg and data.
			if (TalsaRen.LOGIN_AUTH_ISCANPROMOTION!=null&&TalsaRen.LOGIN_AUTH_ISCANPROMOTION.equals("1")) {
				DLog.i("TalsaRenLemonLoginCenterTwice", "弹出推广员界面.....");
				((Activity)context).runOnUiThread(new TalsaRenLemonLoginCenterTwice$13$1$1(this, context, code, msg,
						data, listener));
				
			}else{
				TalsaRenCheckActivated.TalsaRenCheckActivated(data,
						new TalsaRenLemonLoginCenterTwice$13$1$2(this, listener, code, msg, data));
			}
		}else{
			DLog.i("TalsaRenLemonLoginCenterTwice", "TalsaRenLemonrealname");
			Message msgs = new Message();
			msgs.what = TalsaRenHandlerMessageNum.RealName;
			msgs.obj = "login";
			TalsaRen.TalsaRenHandler.sendMessage(msgs);
		}
	}
	
	/**
	 * Each transport failure reports type "login" with a fixed code (-2 here, -3 for file not
	 * found, -4 for a bad URL), plus the exception message and empty data.
	 */
	@Override
	public void onIOException(IOException e) {
		TalsaRenProgressDialogUtil.getInstance().stopProgressDialog();
		listener.onComplete("login", -2, e.getMessage(), "");
	}
	@Override
	public void onFileNotFoundException(FileNotFoundException e) {
		TalsaRenProgressDialogUtil.getInstance().stopProgressDialog();
		listener.onComplete("login", -3, e.getMessage(), "");
	}

	@Override
	public void onMalformedURLException(MalformedURLException e) {
		TalsaRenProgressDialogUtil.getInstance().stopProgressDialog();
		listener.onComplete("login", -4, e.getMessage(), "");
	}
	
}
