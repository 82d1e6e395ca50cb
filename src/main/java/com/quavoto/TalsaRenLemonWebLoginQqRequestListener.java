/*
 * Handles the server reply to a QQ login request, in the same steps as the mobile listener but
 * with the "qq" type. A zero code parses the JSON reply into the shared TalsaRen.LOGIN_AUTH_*
 * fields and fires login and register tracking. When real_name is 1 or fast-login real-name mode
 * is off, the account from TalsaRenLemonLoginCenterTwice's static fields is saved to both local
 * tables. The flow then goes on to QqPromotionRunnable or to the activation check with
 * QqRegCodeListener; otherwise the shared handler gets "qq@" plus person_name. Transport
 * exceptions report "qq" with -2, -3 or -4.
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

class TalsaRenLemonWebLoginQqRequestListener implements TalsaRen.IRequestListener
{    
	final TalsaRenLemonWebLogin outer;
	private final Context context;
	private final TalsaRen.ILemonLoginCenterListener lemonloginCenterListener;
	
	TalsaRenLemonWebLoginQqRequestListener(final TalsaRenLemonWebLogin outer, final Context context, final TalsaRen.ILemonLoginCenterListener lemonloginCenterListener)
	{
		super();
		this.outer = outer;
		this.context = context;
		this.lemonloginCenterListener = lemonloginCenterListener;
	}
	
	@Override
	public void onComplete(final int code, final String message, final String data)
	{
		TalsaRenProgressDialogUtil.getInstance().stopProgressDialog();
		// A nonzero code only shows the message; the code == 0 block is skipped, so nothing is
		// stored or reported.
		if (code != 0)
		{
			TalsaRenMyToast.showMessage(this.context, message);
		}
		if (code == 0)
		{
			String userid = "";
			String token = "";
			int real_name = 0;
			String is_regster = "";
			// A missing user_id, sign or real_name throws before the LOGIN_AUTH_* block, leaving
			// those fields as they were. isCanPromotion is the exception, since it is written
			// before real_name is read. The catch passes the exception to
			// TalsaRenExceptionUtil.handle and returns.
			try
			{
				JSONObject json_data = new JSONObject(data);
				userid = json_data.getString("user_id");
				token = json_data.getString("sign");
				TalsaRen.LOGIN_AUTH_ISCANPROMOTION = json_data.optString("isCanPromotion");
				real_name = json_data.getInt("real_name");
				is_regster = json_data.optString("is_regster");
				DLog.i("TalsaRenLemonLoginCenterTwice", "real_name=" + real_name);
				TalsaRen.LOGIN_AUTH_USERID = userid;
				TalsaRen.LOGIN_AUTH_TOKEN = token;
				TalsaRen.LOGIN_AUTH_DATA = data;
				TalsaRen.LOGIN_AUTH_REALNAME = real_name;
				TalsaRen.LOGIN_AUTH_ISREGISTER = is_regster;
				TalsaRen.LOGIN_AUTH_PERSONTYPE = "qq";
			}
			catch (Exception e)
			{
				TalsaRenProgressDialogUtil.getInstance().stopProgressDialog();
				DLog.i("TalsaRenLemonLoginCenterTwice", ":Parse Json error:" + e.getMessage());
				TalsaRenExceptionUtil.handle(e);
				return;
			}
			TalsaRenBreakPoint.getInstance(this.context).startBreakPoint("SDK_LOGINVIEW_LOGIN");
			IAdmaster.getInstance(this.context).trackLogin(TalsaRen.LOGIN_AUTH_USERID, null);
			if (!TextUtils.isEmpty(TalsaRen.LOGIN_AUTH_USERID))
				ITrackingIO.getInstance(this.context).setLoginSuccessBusiness(TalsaRen.LOGIN_AUTH_USERID);
			// Register tracking runs only for is_regster "1", and the account-id call also needs a
			// non-empty user id.
			if (TalsaRen.LOGIN_AUTH_ISREGISTER != null && TalsaRen.LOGIN_AUTH_ISREGISTER.equals("1"))
			{
				if (!TextUtils.isEmpty(TalsaRen.LOGIN_AUTH_USERID))
					ITrackingIO.getInstance(this.context).setRegisterWithAccountID(TalsaRen.LOGIN_AUTH_USERID);
				TalsaRenBreakPoint.getInstance(this.context).startBreakPoint("SDK_LOGINVIEW_REGIST");
			}
			// Example: real_name 0 with fast-login real-name mode on takes the real-name branch;
			// real_name 1 always saves the account.
			if (TalsaRen.LOGIN_AUTH_REALNAME == 1 || !QuavoToMode.SDK_REALNAME_MODE_FASTLOGIN)
			{
				Message msg = new Message();
				msg.what = TalsaRenHandlerMessageNum.dialogDismiss;
				msg.obj = TalsaRenLemonLoginCenterTwice.dialog;
				TalsaRen.TalsaRenHandler.sendMessage(msg);
				Message msgnotice = new Message();
				msgnotice.what = TalsaRenHandlerMessageNum.NoticeShow;
				msgnotice.obj = this.context;
				TalsaRen.TalsaRenHandler.sendMessage(msgnotice);
				// A user id already in the first table is inserted, and an unknown one goes to
				// updateLemonData. Both calls pass "qq" with person_nick, person_name and
				// person_pwd.
				if (TalsaRen.db.isHaveLemonColumn(TalsaRen.LOGIN_AUTH_USERID))
				{
					TalsaRen.db.insert_lemonaccount_pwd("qq", TalsaRenLemonLoginCenterTwice.person_nick, TalsaRenLemonLoginCenterTwice.person_name, TalsaRenLemonLoginCenterTwice.person_pwd, TalsaRen.LOGIN_AUTH_USERID);
				}
				else
				{
					TalsaRen.db.updateLemonData("qq", TalsaRenLemonLoginCenterTwice.person_nick, TalsaRenLemonLoginCenterTwice.person_name, TalsaRenLemonLoginCenterTwice.person_pwd, TalsaRen.LOGIN_AUTH_USERID);
				}
				// Counting and closing come before the write. The second table gets an insert only
				// while empty and updates after that.
				Cursor twiceCursor = TalsaRen.db.select_lemonaccountTwice();
				int twiceCount = twiceCursor.getCount();
				twiceCursor.close();
				if (twiceCount == 0)
				{
					TalsaRen.db.insert_lemonaccount_pwdTwice("qq", TalsaRenLemonLoginCenterTwice.person_nick, TalsaRenLemonLoginCenterTwice.person_name, TalsaRenLemonLoginCenterTwice.person_pwd, TalsaRen.LOGIN_AUTH_USERID);
				}
				else
				{
					TalsaRen.db.updateLemonDataTwice("qq", TalsaRenLemonLoginCenterTwice.person_nick, TalsaRenLemonLoginCenterTwice.person_name, TalsaRenLemonLoginCenterTwice.person_pwd, TalsaRen.LOGIN_AUTH_USERID);
				}
				// "1" posts QqPromotionRunnable with runOnUiThread, so context must be an
				// Activity. Any other value, including the empty string from optString, goes to
				// the activation check.
				if (TalsaRen.LOGIN_AUTH_ISCANPROMOTION != null && TalsaRen.LOGIN_AUTH_ISCANPROMOTION.equals("1"))
				{
					DLog.i("TalsaRenLemonLoginCenterTwice", "弹出推广员界面.....");
					((Activity) this.context).runOnUiThread(new QqPromotionRunnable(this.context, code, message, data, this.lemonloginCenterListener));
				}
				else
				{
					TalsaRenCheckActivated.TalsaRenCheckActivated(data, new QqRegCodeListener(this.lemonloginCenterListener, code, message, data));
				}
			}
			else
			{
				// The real-name branch only sends the handler message; no account is saved and the
				// login-center listener is not called here.
				DLog.i("TalsaRenLemonLoginCenterTwice", "TalsaRenLemonrealname");
				Message msg = new Message();
				msg.what = TalsaRenHandlerMessageNum.RealName;
				msg.obj = "qq@" + TalsaRenLemonLoginCenterTwice.person_name;
				TalsaRen.TalsaRenHandler.sendMessage(msg);
			}
		}
	}
	
	/**
	 * Transport failures report "qq" with -2 for I/O, -3 for file not found and -4 for a malformed
	 * URL, each with empty data.
	 */
	@Override
	public void onIOException(final IOException e)
	{
		TalsaRenProgressDialogUtil.getInstance().stopProgressDialog();
		this.lemonloginCenterListener.onComplete("qq", -2, e.getMessage(), "");
	}
	
	@Override
	public void onFileNotFoundException(final FileNotFoundException e)
	{
		TalsaRenProgressDialogUtil.getInstance().stopProgressDialog();
		this.lemonloginCenterListener.onComplete("qq", -3, e.getMessage(), "");
	}
	
	@Override
	public void onMalformedURLException(final MalformedURLException e)
	{
		TalsaRenProgressDialogUtil.getInstance().stopProgressDialog();
		this.lemonloginCenterListener.onComplete("qq", -4, e.getMessage(), "");
	}
}
