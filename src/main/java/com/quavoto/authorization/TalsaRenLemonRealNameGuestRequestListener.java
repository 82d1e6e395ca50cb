/*
 * Handles the server reply to a guest real-name submission; each path first stops the shared
 * progress dialog. A non-zero code only shows the message as a toast. Code 0 posts a dismiss for
 * the real-name dialog, sets TalsaRen.LOGIN_AUTH_REALNAME to 1 and starts an activation check
 * whose callback reports the final result. Request failures skip the check and report -2, -3 or -4
 * with the exception message and empty data.
 */
package com.quavoto.authorization;

import android.content.Context;
import android.os.Message;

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
 * 实名认证 (guest) 的服务器返回：成功后关闭实名窗口，保存帐号，再判断是否需要激活码。
 */
class TalsaRenLemonRealNameGuestRequestListener implements TalsaRen.IRequestListener {

    final private TalsaRenLemonRealNameSubmitListener outer;
    final private Context context;
    final private TalsaRen.ILemonLoginCenterListener lemonloginCenterListener;

    TalsaRenLemonRealNameGuestRequestListener(TalsaRenLemonRealNameSubmitListener outer, Context context, TalsaRen.ILemonLoginCenterListener lemonloginCenterListener) {
        this.outer = outer;
        this.context = context;
        this.lemonloginCenterListener = lemonloginCenterListener;
    }

	@Override
	public void onComplete(int code, String message, String data) {
		TalsaRenProgressDialogUtil.getInstance().stopProgressDialog();
		// On a non-zero code the listener is not called here and no dismiss is posted, so the
		// real-name dialog is left for another attempt.
		if (code != 0) {
			TalsaRenMyToast.showMessage(context, message);
			return;
		}
		// 通过Handler关闭实名认证窗口
		Message msg = new Message();
		msg.what = TalsaRenHandlerMessageNum.dialogDismiss;
		msg.obj = TalsaRenLemonRealName.dialogRealname;
		TalsaRen.TalsaRenHandler.sendMessage(msg);
		TalsaRen.LOGIN_AUTH_REALNAME = 1;
		//判断是否需要激活码
		TalsaRenCheckActivated.TalsaRenCheckActivated(TalsaRen.LOGIN_AUTH_DATA,
				new TalsaRenLemonRealNameGuestActivationCallback(this, code, lemonloginCenterListener, message, data));
	}

	@Override
	public void onIOException(IOException e) {
		TalsaRenProgressDialogUtil.getInstance().stopProgressDialog();
		lemonloginCenterListener.onComplete("guest", -2, e.getMessage(), "");
	}

	@Override
	public void onFileNotFoundException(FileNotFoundException e) {
		TalsaRenProgressDialogUtil.getInstance().stopProgressDialog();
		lemonloginCenterListener.onComplete("guest", -3, e.getMessage(), "");
	}

	@Override
	public void onMalformedURLException(MalformedURLException e) {
		TalsaRenProgressDialogUtil.getInstance().stopProgressDialog();
		lemonloginCenterListener.onComplete("guest", -4, e.getMessage(), "");
	}
}
