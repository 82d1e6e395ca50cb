/*
 * Specialises the inherited real-name response handling for Sina Weibo by passing "sinaweibo" for
 * both label arguments and by supplying the matching activation callback.
 */
package com.quavoto.authorization;

import android.content.Context;

import com.talsaren.android.TalsaRen;

/**
 * 实名认证 (sinaweibo) 的服务器返回：成功后关闭实名窗口，保存帐号，再判断是否需要激活码。
 */
class TalsaRenLemonRealNameSinaWeiboRequestListener extends TalsaRenLemonRealNameLoginRequestListener {

    TalsaRenLemonRealNameSinaWeiboRequestListener(TalsaRenLemonRealNameSubmitListener outer, Context context, String account, String pwd, TalsaRen.ILemonLoginCenterListener lemonloginCenterListener) {
        super("sinaweibo", "sinaweibo", context, account, pwd, lemonloginCenterListener);
    }

    /**
     * Combines the response's code, message and data with the inherited lemonloginCenterListener
     * field.
     */
    @Override
    TalsaRen.ILemonRegCodeListener activatedListener(int code, String message, String data) {
        return new TalsaRenLemonRealNameSinaWeiboActivationCallback(this, code, lemonloginCenterListener, message, data);
    }
}
