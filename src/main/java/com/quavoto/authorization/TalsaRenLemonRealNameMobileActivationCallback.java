/*
 * Turns the activation-code check result that follows a mobile real-name request into the final
 * "mobile" login-center callback; the mobile request listener makes one per response, holding its
 * code, message and data.
 */
package com.quavoto.authorization;

import com.talsaren.android.TalsaRen;
import com.talsaren.android.utils.DLog;

class TalsaRenLemonRealNameMobileActivationCallback implements TalsaRen.ILemonRegCodeListener {

    final private TalsaRenLemonRealNameMobileRequestListener outer;
    final private int code;
    final private TalsaRen.ILemonLoginCenterListener lemonloginCenterListener;
    final private String message;
    final private String data;

    TalsaRenLemonRealNameMobileActivationCallback(TalsaRenLemonRealNameMobileRequestListener outer, int code, TalsaRen.ILemonLoginCenterListener lemonloginCenterListener, String message, String data) {
        this.outer = outer;
        this.code = code;
        this.lemonloginCenterListener = lemonloginCenterListener;
        this.message = message;
        this.data = data;
    }

    @Override
    public void oncomplete(int resultCode, String s) {
        DLog.i("TalsaRenLemonRealName", "TalsaRenCheckActivated.code:" + code);
        if (resultCode == 0) {
            // A zero check result reports 0 with the static TalsaRen.LOGIN_AUTH_DATA rather than
            // the data held by this callback.
            lemonloginCenterListener.onComplete("mobile", 0, message, TalsaRen.LOGIN_AUTH_DATA);
        } else {
            // Any other result, for example 1, is reported as -1 together with the held response
            // data.
            lemonloginCenterListener.onComplete("mobile", -1, message, data);
        }
    }
}
