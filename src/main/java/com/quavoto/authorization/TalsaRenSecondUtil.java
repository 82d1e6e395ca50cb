/*
 * Runs the 60-second countdown on the send-code button through the single shared timer in
 * TalsaRenLemonPhoneLogin, so starting a new countdown replaces any earlier one.
 */
package com.quavoto.authorization;

import android.content.Context;
import android.os.CountDownTimer;
import android.widget.Button;

/** 发送验证码按钮的 60 秒倒计时 (TalsaRenLemonPhoneLogin.timer) */
public class TalsaRenSecondUtil {
	public static void getMax60S(Context context, final Button button, int interval) {
		// Cancelling first keeps two timers from writing to the same button at once.
		if (TalsaRenLemonPhoneLogin.timer != null) {
			TalsaRenLemonPhoneLogin.timer.cancel();
		}
		TalsaRenLemonPhoneLogin.timer = new CountDownTimer(60 * 1000, 1000) {
			@Override
			public void onTick(long millisUntilFinished) {
				// Shows whole seconds left through integer division, e.g. 59400 ms left gives
				// "59s".
				button.setText((millisUntilFinished / 1000) + "s");
			}

			@Override
			public void onFinish() {
				button.setEnabled(true);
				button.setText("发送验证码");
				TalsaRenLemonPhoneLogin.isButtonClickable = false;
			}
		}.start();
	}
}
