/*
 * Specialises the inherited real-name response handling for WeChat by passing "wechat" for both
 * label arguments and by supplying the WeChat activation callback.
 */
package com.quavoto.authorization;

import android.content.Context;

import com.talsaren.android.TalsaRen;

/**
 * 实名认证 (wechat) 的服务器返回：成功后关闭实名窗口，保存帐号，再判断是否需要激活码。
 */
class TalsaRenLemonRealNameWechatRequestListener extends TalsaRenLemonRealNameLoginRequestListener {

    TalsaRenLemonRealNameWechatRequestListener(TalsaRenLemonRealNameSubmitListener outer, Context context, String account, String pwd, TalsaRen.ILemonLoginCenterListener lemonloginCenterListener) {
        super("wechat", "wechat", context, account, pwd, lemonloginCenterListener);
    }

    /**
     * Wraps the given code, message and data with the inherited lemonloginCenterListener field.
     */
    @Override
    TalsaRen.ILemonRegCodeListener activatedListener(int code, String message, String data) {
        return new TalsaRenLemonRealNameWechatActivationCallback(this, code, lemonloginCenterListener, message, data);
    }
}
