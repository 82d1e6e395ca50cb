/*
 * Ties the inherited real-name response handling to the mobile channel by passing "mobile" for
 * both label arguments and by supplying the mobile activation callback.
 */
package com.quavoto.authorization;

import android.content.Context;

import com.talsaren.android.TalsaRen;

/**
 * 实名认证 (mobile) 的服务器返回：成功后关闭实名窗口，保存帐号，再判断是否需要激活码。
 */
class TalsaRenLemonRealNameMobileRequestListener extends TalsaRenLemonRealNameLoginRequestListener {

    TalsaRenLemonRealNameMobileRequestListener(TalsaRenLemonRealNameSubmitListener outer, Context context, String account, String pwd, TalsaRen.ILemonLoginCenterListener lemonloginCenterListener) {
        super("mobile", "mobile", context, account, pwd, lemonloginCenterListener);
    }

    /**
     * Wraps each response's code, message and data together with the inherited
     * lemonloginCenterListener field.
     */
    @Override
    TalsaRen.ILemonRegCodeListener activatedListener(int code, String message, String data) {
        return new TalsaRenLemonRealNameMobileActivationCallback(this, code, lemonloginCenterListener, message, data);
    }
}
