/*
 * Handles the OK button of the phone-login message dialog, choosing the action by server code.
 * Codes 133 and 147 switch the login screen through TalsaRenLemonPhoneLogin.loginStyle(). Codes
 * 134 and 333 disable the screen's buttons, show a waiting toast, and post the phone number with
 * device and channel fields to the voice-code API. Any other code does nothing beyond the dialog
 * closing. Inputs are read from TalsaRenLemonPhoneLogin's static fields and TalsaRen's globals.
 */
package com.quavoto.authorization;

import android.content.DialogInterface;
import android.os.Bundle;

import com.talsaren.android.TalsaRen;
import com.talsaren.android.TalsaRenUtil;
import com.talsaren.android.utils.TalsaRenDeviceMessageUtil;
import com.talsaren.android.utils.TalsaRenMyToast;

class TalsaRenShowMsgVoiceListener implements DialogInterface.OnClickListener {

    final TalsaRenShowMsgRunnable outer;
    private final int code;

    TalsaRenShowMsgVoiceListener(TalsaRenShowMsgRunnable outer, int code) {
        this.outer = outer;
        this.code = code;
    }

    @Override
    public void onClick(DialogInterface dialog, int id) {
        // 133 and 147 are the same codes for which the dialog hides its cancel button, so OK is
        // the only way forward.
        if (code == 133 || code == 147) {
            TalsaRenLemonPhoneLogin.loginStyle();// 验证码登录
        } else if (code == 134 || code == 333) {
            TalsaRenLemonPhoneLogin.isButtonClickable = false;
            TalsaRenMyToast.showMessage(TalsaRenLemonPhoneLogin.context, "等待接听语音验证码");
            Bundle parameters = new Bundle();
            // The phone number is read from the input box at click time, not when the dialog was
            // built.
            parameters.putString("phoneNum", TalsaRenLemonPhoneLogin.edtPhoneNum.getText().toString());
            parameters.putString("product_id", TalsaRen.GAME_ID);
            parameters.putString("mac", TalsaRen.MAC);
            parameters.putString("ip", TalsaRenUtil.getLocalIpAddress(TalsaRenLemonPhoneLogin.context));
            // udid is the device id when it is not null and the MAC address otherwise; the device
            // id lookup runs twice.
            if (TalsaRenUtil.getLocalDeviceId(TalsaRenLemonPhoneLogin.context) != null)
                parameters.putString("udid",
                        TalsaRenUtil.getLocalDeviceId(TalsaRenLemonPhoneLogin.context));
            else
                parameters.putString("udid",
                        TalsaRenDeviceMessageUtil.getLocalMacAddress(TalsaRenLemonPhoneLogin.context));
            parameters.putString("udid2", TalsaRen.LMGooggleID);
            parameters.putString("union_id", TalsaRen.UNION_ID);
            parameters.putString("child_union_id", TalsaRen.UNION_SUB_ID);
            parameters.putString("game_code", TalsaRen.GAMECODE);
            parameters.putString("sdk_version", "3.12.16");
            // device_model is the JVM's "http.agent" system property.
            parameters.putString("device_model", System.getProperties()
                    .getProperty("http.agent"));
            // The reply is handled by a new TalsaRenShowMsgRequestListener.
            TalsaRen
                    .asyncRequest(TalsaRen.API_PHONE_LOGIN_SEND_VOICE, parameters,
                            "POST", 0, new TalsaRenShowMsgRequestListener());
        }
    }
}
