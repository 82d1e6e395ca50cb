/*
 * Handles the server reply to a real-name submission made during an account login; every path
 * first stops the shared progress dialog. On code 0 it dismisses the real-name, login and account
 * dialogs, posts a notice, sets TalsaRen.LOGIN_AUTH_REALNAME to 1 and saves the account to both
 * account tables. It then runs an activation check whose callback reports the result. A non-zero
 * code only shows a toast.
 */
package com.quavoto.authorization;

import android.content.Context;
import android.database.Cursor;
import android.os.Message;

import com.quavoto.TalsaRenLemonLoginCenterTwice;
import com.quavoto.activatecode.TalsaRenCheckActivated;
import com.talsaren.android.TalsaRen;
import com.talsaren.android.adstrack.TalsaRenAdstrack;
import com.talsaren.android.resource.constant.TalsaRenHandlerMessageNum;
import com.talsaren.android.utils.TalsaRenMyToast;
import com.talsaren.android.view.progressdialog.TalsaRenProgressDialogUtil;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.MalformedURLException;

/**
 * 实名认证 (login) 的服务器返回：成功后关闭实名窗口，保存帐号，再判断是否需要激活码。
 * 第三方与手机帐号的返回 (TalsaRenLemonRealName{SinaWeibo,Qq,Wechat,Mobile}RequestListener) 只是帐号类型不同。
 */
class TalsaRenLemonRealNameLoginRequestListener implements TalsaRen.IRequestListener {

    final private String type;
    final private String accountType;
    final private Context context;
    final private String account;
    final private String pwd;
    final TalsaRen.ILemonLoginCenterListener lemonloginCenterListener;

    /**
     * This constructor fixes type "login" and the stored account type "lemon", so a lemon account
     * login writes rows typed "lemon".
     */
    TalsaRenLemonRealNameLoginRequestListener(TalsaRenLemonRealNameSubmitListener outer, Context context, String account, String pwd, String nick, TalsaRen.ILemonLoginCenterListener lemonloginCenterListener) {
        this("login", "lemon", context, account, pwd, lemonloginCenterListener);
    }

    /**
     * The type labels exception results, while accountType labels the rows written to both account
     * tables.
     */
    TalsaRenLemonRealNameLoginRequestListener(String type, String accountType, Context context, String account, String pwd, TalsaRen.ILemonLoginCenterListener lemonloginCenterListener) {
        this.type = type;
        this.accountType = accountType;
        this.context = context;
        this.account = account;
        this.pwd = pwd;
        this.lemonloginCenterListener = lemonloginCenterListener;
    }

    /** 激活码检查的回调 */
    TalsaRen.ILemonRegCodeListener activatedListener(int code, String message, String data) {
        // The reply's code, message and data are passed on, so a failed activation check can still
        // return the original data.
        return new TalsaRenLemonRealNameLoginActivationCallback(this, code, lemonloginCenterListener, message, data);
    }

	@Override
	public void onComplete(int code, String message, String data) {
		TalsaRenProgressDialogUtil.getInstance().stopProgressDialog();
		if (code != 0) {
			TalsaRenMyToast.showMessage(context, message);
			return;
		}
		// 通过Handler关闭实名认证窗口
		Message msg = new Message();
		msg.what = TalsaRenHandlerMessageNum.dialogDismiss;
		msg.obj = TalsaRenLemonRealName.dialogRealname;
		TalsaRen.TalsaRenHandler.sendMessage(msg);
		// 关闭登录窗口（或帐号窗口），弹出提示消息
		for (Object loginDialog : new Object[] { TalsaRenLemonLogin.dialogLogin, TalsaRenLemonLoginCenterTwice.dialog }) {
			// A dismiss message is posted for each of the two dialogs in turn, whether or not its
			// field is set.
			msg = new Message();
			msg.what = TalsaRenHandlerMessageNum.dialogDismiss;
			msg.obj = loginDialog;
			TalsaRen.TalsaRenHandler.sendMessage(msg);
		}
		Message noticeMsg = new Message();
		noticeMsg.what = TalsaRenHandlerMessageNum.NoticeShow;
		noticeMsg.obj = context;
		TalsaRen.TalsaRenHandler.sendMessage(noticeMsg);
		// The flag is set before the database writes and the activation check, so it already reads
		// 1 if either later step throws.
		TalsaRen.LOGIN_AUTH_REALNAME = 1;
			//插入或更新帐号表
			if (TalsaRen.db.isHaveLemonColumn(TalsaRen.LOGIN_AUTH_USERID)) {
				// A true isHaveLemonColumn for the user id leads to an insert here, and a false
				// one to an update.
				TalsaRen.db.insert_lemonaccount_pwd(accountType, TalsaRenAdstrack.show_name, account, pwd, TalsaRen.LOGIN_AUTH_USERID);
			} else {
				TalsaRen.db.updateLemonData(accountType, TalsaRenAdstrack.show_name, account, pwd, TalsaRen.LOGIN_AUTH_USERID);
			}
			Cursor twiceCursor = TalsaRen.db.select_lemonaccountTwice();
			// Only the row count of the recent-account table is read, and the cursor is closed
			// before writing: zero rows means an insert, while any rows mean an update.
			int twiceCount = twiceCursor.getCount();
			twiceCursor.close();
			if (twiceCount == 0) {
				TalsaRen.db.insert_lemonaccount_pwdTwice(accountType, TalsaRenAdstrack.show_name, account, pwd, TalsaRen.LOGIN_AUTH_USERID);
			} else {
				TalsaRen.db.updateLemonDataTwice(accountType, TalsaRenAdstrack.show_name, account, pwd, TalsaRen.LOGIN_AUTH_USERID);
			}
		//判断是否需要激活码
		TalsaRenCheckActivated.TalsaRenCheckActivated(TalsaRen.LOGIN_AUTH_DATA,
				activatedListener(code, message, data));
	}

	@Override
	public void onIOException(IOException e) {
		TalsaRenProgressDialogUtil.getInstance().stopProgressDialog();
		// Exception paths report under the stored type with e.getMessage() and empty data: -2 for
		// IOException, -3 for FileNotFoundException, -4 for MalformedURLException.
		lemonloginCenterListener.onComplete(type, -2, e.getMessage(), "");
	}

	@Override
	public void onFileNotFoundException(FileNotFoundException e) {
		TalsaRenProgressDialogUtil.getInstance().stopProgressDialog();
		lemonloginCenterListener.onComplete(type, -3, e.getMessage(), "");
	}

	@Override
	public void onMalformedURLException(MalformedURLException e) {
		TalsaRenProgressDialogUtil.getInstance().stopProgressDialog();
		lemonloginCenterListener.onComplete(type, -4, e.getMessage(), "");
	}
}
