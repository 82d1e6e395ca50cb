/*
 * Shows a server message from the phone-login flow in a dialog that cannot be cancelled by back.
 * Unless the code is 134, it first re-enables the send-code button and cancels its countdown. The
 * OK button goes to TalsaRenShowMsgVoiceListener with the same code, and 133 and 147 show no
 * cancel button. All views come from static fields of TalsaRenLemonPhoneLogin, so this runs on the
 * UI thread.
 */
package com.quavoto.authorization;

import android.app.AlertDialog;
import android.content.DialogInterface;

import com.talsaren.android.utils.TalsaRenRhelperUtil;

public class TalsaRenShowMsgRunnable implements Runnable {
    private final int code;
    private final String message;

    TalsaRenShowMsgRunnable(int code, String message) {
        this.code = code;
        this.message = message;
    }

    @Override
    public void run() {
        // Code 134 leaves the countdown running. Every other code restores the button, but only
        // when both the button and the timer exist.
        if (this.code != 134) {
            if (TalsaRenLemonPhoneLogin.btnPhoneSend != null && TalsaRenLemonPhoneLogin.timer != null) {
                TalsaRenLemonPhoneLogin.btnPhoneSend.setEnabled(true);
                TalsaRenLemonPhoneLogin.btnPhoneSend.setBackgroundResource(TalsaRenRhelperUtil
                        .getDrawableResIDByName(TalsaRenLemonPhoneLogin.context,
                                "com_talsaren_phonelogin_selector_in"));
                TalsaRenLemonPhoneLogin.btnPhoneSend.setText("发送验证码");
                TalsaRenLemonPhoneLogin.timer.cancel();// 去掉计时器按钮
            }

        }
        // The dialog uses TalsaRenLemonPhoneLogin.context, which must still be a live window
        // context.
        AlertDialog.Builder builder = new AlertDialog.Builder(TalsaRenLemonPhoneLogin.context);
        builder.setMessage(message).setCancelable(false)
                .setPositiveButton("确定", new TalsaRenShowMsgVoiceListener(this, code));
        if (code != 133 && code != 147)// 如果接口返回133或147 隐藏取消按钮
            builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
        AlertDialog alert = builder.create();
        alert.show();
    }
}
