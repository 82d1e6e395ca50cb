package com.quavoto.authorization;

import android.content.Context;
import android.os.Message;

import com.quavoto.activatecode.TalsaRenCheckActivated;
import com.talsaren.android.TalsaRen;
import com.talsaren.android.adstrack.TalsaRenAdstrack;
import com.talsaren.android.utils.TalsaRenMyToast;
import com.talsaren.android.view.progressdialog.TalsaRenProgressDialogUtil;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.MalformedURLException;

/**
 * 实名认证 (mobile) 的服务器返回：成功后关闭实名窗口，保存帐号，再判断是否需要激活码。
 */
class TalsaRenLemonRealName$2$7 implements TalsaRen.IRequestListener {

    final private TalsaRenLemonRealName$2 outer;
    final private Context context;
    final private String account;
    final private String pwd;
    final private TalsaRen.ILemonLoginCenterListener lemonloginCenterListener;

    TalsaRenLemonRealName$2$7(TalsaRenLemonRealName$2 outer, Context context, String account, String pwd, TalsaRen.ILemonLoginCenterListener lemonloginCenterListener) {
        this.outer = outer;
        this.context = context;
        this.account = account;
        this.pwd = pwd;
        this.lemonloginCenterListener = lemonloginCenterListener;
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
		msg.what = 2;
		msg.obj = TalsaRenLemonRealName.dialogRealname;
		TalsaRen.TalsaRenHandler.sendMessage(msg);
		TalsaRen.LOGIN_AUTH_REALNAME = 1;
			//插入或更新帐号表
			if (TalsaRen.db.isHaveLemonColumn(TalsaRen.LOGIN_AUTH_USERID)) {
				TalsaRen.db.insert_lemonaccount_pwd("mobile", TalsaRenAdstrack.show_name, account, pwd, TalsaRen.LOGIN_AUTH_USERID);
			} else {
				TalsaRen.db.updateLemonData("mobile", TalsaRenAdstrack.show_name, account, pwd, TalsaRen.LOGIN_AUTH_USERID);
			}
			if (TalsaRen.db.select_lemonaccountTwice().getCount() == 0) {
				TalsaRen.db.insert_lemonaccount_pwdTwice("mobile", TalsaRenAdstrack.show_name, account, pwd, TalsaRen.LOGIN_AUTH_USERID);
			} else {
				TalsaRen.db.updateLemonDataTwice("mobile", TalsaRenAdstrack.show_name, account, pwd, TalsaRen.LOGIN_AUTH_USERID);
			}
		//判断是否需要激活码
		TalsaRenCheckActivated.TalsaRenCheckActivated(TalsaRen.LOGIN_AUTH_DATA,
				new TalsaRenLemonRealName$2$7$1(this, code, lemonloginCenterListener, message, data));
	}

	@Override
	public void onIOException(IOException e) {
		TalsaRenProgressDialogUtil.getInstance().stopProgressDialog();
		lemonloginCenterListener.onComplete("mobile", -2, e.getMessage(), "");
	}

	@Override
	public void onFileNotFoundException(FileNotFoundException e) {
		TalsaRenProgressDialogUtil.getInstance().stopProgressDialog();
		lemonloginCenterListener.onComplete("mobile", -3, e.getMessage(), "");
	}

	@Override
	public void onMalformedURLException(MalformedURLException e) {
		TalsaRenProgressDialogUtil.getInstance().stopProgressDialog();
		lemonloginCenterListener.onComplete("mobile", -4, e.getMessage(), "");
	}
}
