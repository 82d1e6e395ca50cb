/*
 * Submit handler of the real-name dialog: it reads the real name and ID number from
 * TalsaRenLemonRealName's static edit fields, validates the ID and posts it. The type passed at
 * construction picks the request: "regist" creates the account together with the real-name data
 * through API_REGIST_URL, while "login", "guest", "sinaweibo", "qq", "wechat" and "mobile" send
 * the name, the ID and the current TalsaRen.LOGIN_AUTH_USERID to API_REALNAME_URL. Each case
 * attaches the matching response listener, which carries the flow on.
 */
package com.quavoto.authorization;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.talsaren.android.TalsaRen;
import com.talsaren.android.TalsaRenUtil;
import com.talsaren.android.resource.string.TalsaRenGetStringFromResource;
import com.talsaren.android.utils.TalsaRenDeviceMessageUtil;
import com.talsaren.android.utils.TalsaRenMyToast;
import com.talsaren.android.view.progressdialog.TalsaRenProgressDialogUtil;

class TalsaRenLemonRealNameSubmitListener implements View.OnClickListener {

    final private Context context;
    /**
     * Chooses the request that onClick builds; only the seven strings handled by the switch send
     * anything.
     */
    final private String type;
    final private String registAccount;
    final private String registPwd;
    final private TalsaRen.ILemonLoginCenterListener lemonloginCenterListener;
    TalsaRenLemonRealNameSubmitListener(Context context, String type, String registAccount, String registPwd, TalsaRen.ILemonLoginCenterListener lemonloginCenterListener) {
        this.context = context;
        this.type = type;
        this.registAccount = registAccount;
        this.registPwd = registPwd;
        this.lemonloginCenterListener = lemonloginCenterListener;
    }

    @Override
    public void onClick(View arg0) {
        // 读取真名和身份证号
        String user_realname = TalsaRenLemonRealName.edtRealname.getText().toString().trim();
        // Both inputs are trimmed, so leading and trailing spaces never reach the server.
        String user_num = TalsaRenLemonRealName.edtNum.getText().toString().trim();
        // 真名，身份证号码
        Bundle parameters = new Bundle();
        //判断是否是默认输入的身份证
        boolean def_idnum=TalsaRenUtil.isDefRealname(context, user_num);

        // The ID is checked in two stages: a value that TalsaRenUtil.isDefRealname accepts as the
        // default makes the click do nothing at all, and a value that fails personIdValidation
        // only shows the talsaren_idnum toast.
        if (!def_idnum) {
        if (!TalsaRenUtil.personIdValidation(user_num)) {// 身份证非法
            TalsaRenMyToast.showMessage(context,
                    TalsaRenGetStringFromResource.getInstance()
                            .TalsaRenGetStringFromArray(context,
                                    "talsaren_idnum"));
        } else {//身份证合法
            //显示滚轮
            TalsaRenProgressDialogUtil.getInstance().startProgressDialog(context);
            //不同的账号类型，实名认证提交的数据不同
            switch (type) {
                // The progress dialog is already showing for every case. "regist" creates the
                // account and records the real name in one request, using the same device and game
                // fields as the plain registration form, except that child_union_id carries
                // TalsaRen.UNION_SUB_ID.
                case "regist":
                    //普通用户
                    // 真名，身份证号码
                    parameters.putString("realName", user_realname);
                    parameters.putString("cardId", user_num);

                    parameters.putString("username", registAccount);
                    parameters.putString("password", registPwd);

                    // The device id is preferred; when TalsaRenUtil.getLocalDeviceId returns null,
                    // the MAC address from TalsaRenDeviceMessageUtil is sent as udid instead.
                    if (TalsaRenUtil.getLocalDeviceId(context) != null) {
                        parameters.putString("udid", TalsaRenUtil.getLocalDeviceId(context));
                    } else {
                        parameters.putString("udid", TalsaRenDeviceMessageUtil.getLocalMacAddress(context));
                    }
                    parameters.putString("udid2", TalsaRen.LMGooggleID);
                    parameters.putString("mac", TalsaRen.MAC);

                    parameters.putString("product_id", TalsaRen.GAME_ID);
                    parameters.putString("union_id", TalsaRen.UNION_ID);
                    parameters.putString("child_union_id", TalsaRen.UNION_SUB_ID);
                    parameters.putString("game_code", TalsaRen.GAMECODE);
                    parameters.putString("sdk_version", "3.12.17");
                    // device_model is the http.agent system property, which the Bundle stores even
                    // when it is null.
                    parameters.putString("device_model", System.getProperties().getProperty("http.agent"));
                    // TalsaRenLemonRealNameRegistRequestListener handles the reply, storing the
                    // new account and then moving to the promoter or activation step.
                    TalsaRen.asyncRequest(TalsaRen.API_REGIST_URL, parameters, "POST", 1, new TalsaRenLemonRealNameRegistRequestListener(this, context, registAccount, registPwd, lemonloginCenterListener));
                    break;
                case "login":
                    //普通用户
                    // 真名，身份证号码
                    parameters.putString("realName", user_realname);
                    parameters.putString("cardId", user_num);
                    // For existing accounts only the name and ID are attached to the user already
                    // in TalsaRen.LOGIN_AUTH_USERID, so an earlier login must have set that field
                    // before this dialog is submitted.
                    parameters.putString("userId", TalsaRen.LOGIN_AUTH_USERID);
                    TalsaRen.asyncRequest(TalsaRen.API_REALNAME_URL, parameters, "POST", 1, new TalsaRenLemonRealNameLoginRequestListener(this, context, registAccount, registPwd, registAccount, lemonloginCenterListener));
                    break;
                case "guest":
                    //游客登录
                    String guestAccount = registAccount;
                    String guestPwd = registPwd;
                    //实名认证这个也是交给服务器处理
                    // 真名，身份证号码
                    parameters.putString("realName", user_realname);
                    parameters.putString("cardId", user_num);
                    parameters.putString("userId", TalsaRen.LOGIN_AUTH_USERID);
                    // The guest listener gets no account or password, unlike the other login
                    // types.
                    TalsaRen.asyncRequest(TalsaRen.API_REALNAME_URL, parameters, "POST", 1, new TalsaRenLemonRealNameGuestRequestListener(this, context, lemonloginCenterListener));
                    break;
                case "sinaweibo":
                    //新浪微博帐号
                    String sinaweibo_username = registAccount;
                    String sinaweibo_userpwd = registPwd;

                    // 真名，身份证号码
                    parameters.putString("realName", user_realname);
                    parameters.putString("cardId", user_num);
                    parameters.putString("userId", TalsaRen.LOGIN_AUTH_USERID);
                    TalsaRen.asyncRequest(TalsaRen.API_REALNAME_URL, parameters, "POST", 1, new TalsaRenLemonRealNameSinaWeiboRequestListener(this, context, sinaweibo_username, sinaweibo_userpwd, lemonloginCenterListener));
                    break;
                // qq, wechat and mobile pass 0 as the fourth asyncRequest argument where the
                // earlier cases pass 1; qq and wechat also build a fresh Bundle instead of reusing
                // parameters.
                case "qq":
                    //qq帐号
                    String qq_username = registAccount;
                    String qq_userpwd = registPwd;
                    Bundle parameters_qq = new Bundle();
                    // 真名，身份证号码
                    parameters_qq.putString("realName", user_realname);
                    parameters_qq.putString("cardId", user_num);
                    parameters_qq.putString("userId", TalsaRen.LOGIN_AUTH_USERID);
                    TalsaRen.asyncRequest(TalsaRen.API_REALNAME_URL, parameters_qq, "POST", 0, new TalsaRenLemonRealNameQqRequestListener(this, context, qq_username, qq_userpwd, lemonloginCenterListener));
                    break;
                case "wechat":
                    //微信帐号
                    String wechat_username = registAccount;
                    String wechat_userpwd = registPwd;

                    Bundle parameters_wechat = new Bundle();
                    // 真名，身份证号码
                    parameters_wechat.putString("realName", user_realname);
                    parameters_wechat.putString("cardId", user_num);
                    parameters_wechat.putString("userId", TalsaRen.LOGIN_AUTH_USERID);
                    TalsaRen.asyncRequest(TalsaRen.API_REALNAME_URL, parameters_wechat, "POST", 0, new TalsaRenLemonRealNameWechatRequestListener(this, context, wechat_username, wechat_userpwd, lemonloginCenterListener));
                    break;
                case "mobile":
                    //手机登录(phone)
                    String mobile_username = registAccount;
                    String mobile_userpwd = registPwd;

                    // 真名，身份证号码
                    parameters.putString("realName", user_realname);
                    parameters.putString("cardId", user_num);
                    parameters.putString("userId", TalsaRen.LOGIN_AUTH_USERID);
                    // mobile reuses the shared parameters Bundle but keeps the 0 argument used by
                    // qq and wechat.
                    TalsaRen.asyncRequest(TalsaRen.API_REALNAME_URL, parameters, "POST", 0, new TalsaRenLemonRealNameMobileRequestListener(this, context, mobile_username, mobile_userpwd, lemonloginCenterListener));
                    break;
                // Any other type sends no request.
                default:
                    break;
            }
        }
    }
    }
}
