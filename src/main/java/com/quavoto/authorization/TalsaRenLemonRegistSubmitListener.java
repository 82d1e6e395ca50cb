/*
 * Submit handler of the registration form: it reads the account, password and promotion code from
 * TalsaRenLemonRegist's static edit fields, then either opens the real-name dialog or posts the
 * registration itself. When QuavoToMode.SDK_REALNAME_MODE_REGISTER is set, the real-name dialog
 * takes over and its "regist" submit later sends the account together with the ID data. Otherwise
 * API_REGIST_URL is called here, and TalsaRenLemonRegistRequestListener handles the reply.
 */
package com.quavoto.authorization;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.talsaren.android.TalsaRen;
import com.talsaren.android.TalsaRenUtil;
import com.talsaren.android.resource.string.TalsaRenGetStringFromResource;
import com.talsaren.android.utils.TalsaRenBreakPoint;
import com.talsaren.android.utils.TalsaRenDeviceMessageUtil;
import com.talsaren.android.utils.TalsaRenMyToast;
import com.talsaren.android.view.progressdialog.TalsaRenProgressDialogUtil;
import com.quavoto.QuavoToMode;

public class TalsaRenLemonRegistSubmitListener implements View.OnClickListener {
    private final Context context;
    private final TalsaRen.ILemonLoginCenterListener lemonloginCenterListener;

    TalsaRenLemonRegistSubmitListener(Context context, TalsaRen.ILemonLoginCenterListener lemonloginCenterListener) {
        this.context = context;
        this.lemonloginCenterListener = lemonloginCenterListener;
    }

    @Override
    public void onClick(View v) {
        // The click is recorded as a breakpoint event before any validation, so empty submissions
        // are counted too.
        TalsaRenBreakPoint.getInstance(context).startBreakPoint("SDK_LOGINVIEW_REGIST_CLICK");
        final String registAccount = TalsaRenLemonRegist.edtRegistAccount.getText().toString().trim();
        final String registPwd = TalsaRenLemonRegist.edtRegistPassword.getText().toString().trim();
        // The promotion code is written to the static TalsaRen.UNION_SUB_ID before validation, so
        // it stays set even when the form is rejected, and the real-name path later sends it as
        // child_union_id.
        TalsaRen.UNION_SUB_ID = TalsaRenLemonRegist.edtRegistCodeNum.getText().toString().trim();

        // Because the inputs are trimmed first, an account or password made only of spaces counts
        // as empty and gets the talsaren_name_is_null toast.
        if (!TextUtils.isEmpty(registAccount) && !TextUtils.isEmpty(registPwd)) {

            if (QuavoToMode.SDK_REALNAME_MODE_REGISTER) {
                TalsaRenLemonRealName.TalsaRenLemonrealname("regist", context, registAccount, registPwd,
                        lemonloginCenterListener);
            } else {

                // The progress dialog is started only on the direct path; on the real-name path it
                // is started when the ID is submitted.
                TalsaRenProgressDialogUtil.getInstance().startProgressDialog(context);

                Bundle parameters = new Bundle();
                parameters.putString("username", registAccount);
                parameters.putString("password", registPwd);
                // On this path the promotion code is sent as promotion_id, and child_union_id is
                // sent empty.
                parameters.putString("promotion_id", TalsaRen.UNION_SUB_ID);

                if (TalsaRenUtil.getLocalDeviceId(context) != null) {
                    parameters.putString("udid", TalsaRenUtil.getLocalDeviceId(context));
                } else {
                    parameters.putString("udid", TalsaRenDeviceMessageUtil.getLocalMacAddress(context));
                }
                parameters.putString("udid2", TalsaRen.LMGooggleID);
                parameters.putString("mac", TalsaRen.MAC);
                parameters.putString("product_id", TalsaRen.GAME_ID);
                parameters.putString("union_id", TalsaRen.UNION_ID);
                parameters.putString("child_union_id", "");

                parameters.putString("game_code", TalsaRen.GAMECODE);
                parameters.putString("sdk_version", "3.12.17");
                parameters.putString("device_model", System.getProperties().getProperty("http.agent"));

                // The reply goes to TalsaRenLemonRegistRequestListener with the account and
                // password, so that listener can store them after the server answers.
                TalsaRen.asyncRequest(TalsaRen.API_REGIST_URL, parameters, "POST", 1, new TalsaRenLemonRegistRequestListener(TalsaRenLemonRegistSubmitListener.this,
                        context, registAccount, registPwd, lemonloginCenterListener));
            }
        } else {
            TalsaRenMyToast.showMessage(context,
                    TalsaRenGetStringFromResource.getInstance().TalsaRenGetStringFromArray(context, "talsaren_name_is_null"));
        }
    }
}
