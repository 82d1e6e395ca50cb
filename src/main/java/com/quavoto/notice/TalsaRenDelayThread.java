/*
 * Runnable that, when run, posts a welcome-cancel message to the shared TalsaRen handler.
 */
package com.quavoto.notice;

import android.os.Message;

import com.talsaren.android.TalsaRen;
import com.talsaren.android.resource.constant.TalsaRenHandlerMessageNum;

public class TalsaRenDelayThread implements Runnable {


	@Override
	public void run() {
		//取消窗口
		Message msg_cancel = Message.obtain();
		// Posted 3000 ms after message 30 by TalsaRenWelcomeDialog.welcomeStart.
		msg_cancel.what = TalsaRenHandlerMessageNum.welcomeMessageCancel;
		TalsaRen.TalsaRenHandler.sendMessage(msg_cancel);
		System.out.println("DealyThread");

	}
}
