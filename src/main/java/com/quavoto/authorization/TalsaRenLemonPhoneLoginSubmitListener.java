/*
 * Handles a tap on the login button of the phone login screen, choosing password or
 * verification-code login from the static flag TalsaRenLemonPhoneLogin.isPwdLogin. It records a
 * click breakpoint, builds the shared device and game parameters, and then validates the input
 * fields held as statics on TalsaRenLemonPhoneLogin. When the input passes, it sends an
 * asynchronous POST whose callback receives the login-center listener given at construction. When
 * the input is invalid, it shows a toast and sends no request.
 */
package com.quavoto.authorization;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.talsaren.android.TalsaRen;
import com.talsaren.android.TalsaRenUtil;
import com.talsaren.android.utils.DLog;
import com.talsaren.android.utils.TalsaRenBreakPoint;
import com.talsaren.android.utils.TalsaRenDeviceMessageUtil;
import com.talsaren.android.utils.TalsaRenMyToast;

class TalsaRenLemonPhoneLoginSubmitListener implements View.OnClickListener {

    private final Context context;
    /**
     * This is only passed on to the response callback objects; onClick never calls it itself.
     */
    private final TalsaRen.ILemonLoginCenterListener lemonloginCenterListener;

    TalsaRenLemonPhoneLoginSubmitListener(Context context, final TalsaRen.ILemonLoginCenterListener lemonloginCenterListener) {
        this.context = context;
        this.lemonloginCenterListener = lemonloginCenterListener;
    }

    @Override
    public void onClick(View view) {
        TalsaRenBreakPoint.getInstance(context).startBreakPoint("SDK_LOGINVIEW_MOBILE_LOGIN_CLICK");// 手机号码验证码登录界面登录点击

        // The breakpoint and the bundle come before any validation, so both are produced even when
        // the input is then rejected and no request is sent.
        Bundle parameters = new Bundle();
        parameters.putString("product_id", TalsaRen.GAME_ID);
        parameters.putString("mac", TalsaRen.MAC);
        parameters.putString("ip", TalsaRenUtil.getLocalIpAddress(context));
        // The device id is preferred for udid; when it is null, the local MAC address stands in,
        // the same as in the send-code listener.
        if (TalsaRenUtil.getLocalDeviceId(context) != null)
            parameters.putString("udid",
                    TalsaRenUtil.getLocalDeviceId(context));
        else
            parameters.putString("udid",
                    TalsaRenDeviceMessageUtil.getLocalMacAddress(context));
        parameters.putString("udid2", TalsaRen.LMGooggleID);
        parameters.putString("union_id", TalsaRen.UNION_ID);
        parameters.putString("child_union_id", TalsaRen.UNION_SUB_ID);
        parameters.putString("game_code", TalsaRen.GAMECODE);
        parameters.putString("sdk_version", "3.12.16");
        parameters.putString("device_model", System.getProperties()
                .getProperty("http.agent"));

        // isPwdLogin selects which fields are read: edtPhonePwd for the password path and
        // edtPhonePwd2 for the verification-code path.
        if (TalsaRenLemonPhoneLogin.isPwdLogin) {

            // The password path checks only for emptiness, so a one-character phone number with
            // any non-empty password is still sent.
            if (TextUtils.isEmpty(TalsaRenLemonPhoneLogin.edtPhonePwd.getText().toString())
                    || TextUtils.isEmpty(TalsaRenLemonPhoneLogin.edtPhoneNum.getText().toString())) {
                DLog.i("TalsaRenLemonPhoneLogin", "手机账号密码登录界面，手机号或密码为空！"
                        + TalsaRenLemonPhoneLogin.edtPhoneNum.getText().length());
                DLog.i("TalsaRenLemonPhoneLogin", TalsaRenLemonPhoneLogin.edtPhoneNum.getText().length() + "");
                DLog.i("TalsaRenLemonPhoneLogin", TalsaRenLemonPhoneLogin.edtPhonePwd.getText().length() + "");
                TalsaRenMyToast.showMessage(TalsaRenLemonPhoneLogin.context,
                        "请输入完整的登录信息");
                return;
            }
            parameters.putString("phoneNum", TalsaRenLemonPhoneLogin.edtPhoneNum.getText().toString());
            parameters.putString("password", TalsaRenLemonPhoneLogin.edtPhonePwd.getText().toString());
            DLog.i("TalsaRenLemonPhoneLogin", "手机账号密码登录界面 ,【密码】开始请求登录！");
            // The result goes to TalsaRenLemonPhoneLogin$1$1 together with the listener given at
            // construction.
            TalsaRen.asyncRequest(TalsaRen.API_PHONE_LOGIN, parameters,
                    "POST", 1, new TalsaRenLemonPhoneLogin$1$1(this, context, lemonloginCenterListener));
        } else {
            // The checks run in order and stop at the first failure. With a 10-character phone
            // number, the code field is never looked at. With 11 characters and a 5-character
            // code, the second toast shows.
            if (TalsaRenLemonPhoneLogin.edtPhoneNum != null
                    && TalsaRenLemonPhoneLogin.edtPhoneNum.getText().length() < 11) {
                DLog.i("TalsaRenLemonPhoneLogin", "手机账号验证码登录界面，手机号格式不正确！"
                        + TalsaRenLemonPhoneLogin.edtPhoneNum.getText().length());
                TalsaRenMyToast.showMessage(TalsaRenLemonPhoneLogin.context,
                        "请输入正确格式的手机号码");
                return;
            } else if (TalsaRenLemonPhoneLogin.edtPhonePwd2 != null
                    && TalsaRenLemonPhoneLogin.edtPhonePwd2.getText().length() < 6) {
                DLog.i("TalsaRenLemonPhoneLogin", "手机账号验证码登录界面，验证码格式不正确！"
                        + TalsaRenLemonPhoneLogin.edtPhonePwd2.getText().length());
                TalsaRenMyToast.showMessage(TalsaRenLemonPhoneLogin.context,
                        "请输入正确格式的验证码");
                return;
            } else {
                parameters.putString("phoneNum", TalsaRenLemonPhoneLogin.edtPhoneNum.getText()
                        .toString());
                parameters.putString("verifyCode", TalsaRenLemonPhoneLogin.edtPhonePwd2.getText()
                        .toString());
                DLog.i("TalsaRenLemonPhoneLogin", "手机账号验证码登录界面 ,【验证码】开始请求登录！");
                // Code login goes to API_PHONE_LOGIN_REGIST rather than API_PHONE_LOGIN, and its
                // response is handled by TalsaRenLemonPhoneLogin$1$2.
                TalsaRen.asyncRequest(TalsaRen.API_PHONE_LOGIN_REGIST, parameters,
                        "POST", 1, new TalsaRenLemonPhoneLogin$1$2(this, context, lemonloginCenterListener));

            }

        }
    }
}
