/*
 * Handles a tap on the send-code button of the phone login screen. It records a click breakpoint,
 * rejects a phone number shorter than 11 characters with a toast, copies the number into the
 * static TalsaRenLemonPhoneLogin.phoneNum, posts a UI runnable, and sends an asynchronous POST to
 * API_PHONE_LOGIN_SEND. All screen state is read from static fields of TalsaRenLemonPhoneLogin.
 */
package com.quavoto.authorization;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.talsaren.android.TalsaRen;
import com.talsaren.android.TalsaRenUtil;
import com.talsaren.android.utils.DLog;
import com.talsaren.android.utils.TalsaRenBreakPoint;
import com.talsaren.android.utils.TalsaRenDeviceMessageUtil;
import com.talsaren.android.utils.TalsaRenMyToast;

class TalsaRenLemonPhoneLoginSendListener implements View.OnClickListener {

    private final Context context;

    TalsaRenLemonPhoneLoginSendListener(Context context) {
        this.context = context;
    }

    @Override
    public void onClick(View v) {

        DLog.i("TalsaRenLemonPhoneLogin", "手机账号登录界面，点了发送验证码");
        TalsaRenBreakPoint.getInstance(context).startBreakPoint(
                "SDK_LOGINVIEW_MOBILECODE_CLICK");// 手机号码登录界面：点击【发送验证码】
        // Only a lower bound is checked: "0123456789" (10 characters) is rejected here, while any
        // 11 or more characters pass.
        if (TalsaRenLemonPhoneLogin.edtPhoneNum != null
                && TalsaRenLemonPhoneLogin.edtPhoneNum.getText().toString().length() < 11) {
            TalsaRenMyToast.showMessage(TalsaRenLemonPhoneLogin.context, "请输入正确格式的手机号码");
            return;
        }
        TalsaRenLemonPhoneLogin.phoneNum = TalsaRenLemonPhoneLogin.edtPhoneNum.getText().toString();
        // The static context is cast to Activity, so it must be one or the cast throws
        // ClassCastException; runOnUiThread runs the runnable at once when called from the UI
        // thread, as click handlers are.
        Runnable runnableUi = new TalsaRenLemonPhoneLogin$5$1(this, context);
        ((Activity) TalsaRenLemonPhoneLogin.context).runOnUiThread(runnableUi);
        Bundle parameters = new Bundle();
        parameters.putString("phoneNum", TalsaRenLemonPhoneLogin.edtPhoneNum.getText().toString());
        parameters.putString("product_id", TalsaRen.GAME_ID);
        parameters.putString("mac", TalsaRen.MAC);
        parameters.putString("ip", TalsaRenUtil.getLocalIpAddress(context));
        // The device id is preferred for udid, and the local MAC address stands in when it is
        // null.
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
        // The fourth argument is 0 here but 1 in the login requests; the response goes to
        // TalsaRenLemonPhoneLogin$5$2 with this listener and the context.
        TalsaRen.asyncRequest(TalsaRen.API_PHONE_LOGIN_SEND, parameters,
                "POST", 0, new TalsaRenLemonPhoneLogin$5$2(this, context));
    }
}
