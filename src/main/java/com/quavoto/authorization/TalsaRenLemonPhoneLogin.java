/*
 * Runs a phone-number login dialog with two modes: a verification code requested from the server,
 * or a password. Each opening binds the dialog's views into static fields and attaches listeners.
 * The two tab labels switch modes through defaultStyle and loginStyle, which change what is
 * visible and set the isPwdLogin flag that the login button reads. The send button posts the
 * number to API_PHONE_LOGIN_SEND and disables itself for a countdown, and the login button posts
 * to API_PHONE_LOGIN or API_PHONE_LOGIN_REGIST. A successful reply fills the login globals on
 * TalsaRen, records tracking events and stores the account in TalsaRen.db. It then dismisses the
 * dialogs through TalsaRenHandler and moves on to the real-name, promoter or activation step. All
 * state is static and shared, so only the views of the latest opening are live.
 */
package com.quavoto.authorization;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Message;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talsaren.android.TalsaRen;
import com.talsaren.android.TalsaRenUtil;
import com.talsaren.android.admaster.IAdmaster;
import com.talsaren.android.adstrack.TalsaRenAdstrack;
import com.talsaren.android.adstrack.TalsaRenSpecialAD;
import com.talsaren.android.resource.constant.TalsaRenHandlerMessageNum;
import com.talsaren.android.resource.string.TalsaRenGetStringFromResource;
import com.talsaren.android.trackingio.ITrackingIO;
import com.talsaren.android.utils.DLog;
import com.talsaren.android.utils.TalsaRenBreakPoint;
import com.talsaren.android.utils.TalsaRenDeviceMessageUtil;
import com.talsaren.android.utils.TalsaRenExceptionUtil;
import com.talsaren.android.utils.TalsaRenJsonUtil;
import com.talsaren.android.utils.TalsaRenMyToast;
import com.talsaren.android.utils.TalsaRenRhelperUtil;
import com.talsaren.android.view.progressdialog.TalsaRenProgressDialogUtil;
import com.quavoto.TalsaRenLemonLoginCenter;
import com.quavoto.TalsaRenLemonLoginCenterTwice;
import com.quavoto.QuavoToMode;
import com.quavoto.activatecode.TalsaRenCheckActivated;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.MalformedURLException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 手机账号登录
 */
public class TalsaRenLemonPhoneLogin {
    private static final String TAG = "TalsaRenLemonPhoneLogin";
    /**
     * Shared by every callback below and replaced on each call of TalsaRenLemonphonelogin. The
     * callbacks read this field rather than their captured parameter, so a later call redirects
     * toasts and posts from earlier requests too.
     */
    static Context context = null;
    /**
     * Created once per Activity and kept for later calls from it. Each such call only resets its
     * content view, so the style is fixed by the context that created it.
     */
    public static Dialog dialogPhoneLogin = null;
    /**
     * The view fields are bound again by every call of TalsaRenLemonphonelogin. defaultStyle and
     * loginStyle use them directly and throw NullPointerException if they run before the first
     * binding.
     */
    private static RelativeLayout layoutPhoneLogin = null;
    private static Button btnPhoneLogin = null;
    /**
     * Package-visible so the send runnable and the code-333 reset can reach it. It points to the
     * send button of the most recently bound content view.
     */
    static Button btnPhoneSend = null;
    private static ImageButton iBtnPhoneBack = null;
    private static ImageView ivPhoneLineLeft = null;
    private static ImageView ivPhoneLineRight = null;
    private static ImageView root2_logo = null;
    private static TextView tvPhoneIdentify = null;
    private static TextView tvPhonePwd = null;
    static EditText edtPhoneNum = null;
    static EditText edtPhonePwd = null;
    static EditText edtPhonePwd2 = null;
    /**
     * Only read in this class: the code-333 reset cancels it, and re-enables the send button only
     * when it is non-null.
     */
    static CountDownTimer timer = null;
    /**
     * Holds the last phone number a code was requested for. While the countdown flag is set,
     * defaultStyle writes it back into the phone field, so a reopened dialog keeps the number.
     */
    static String phoneNum = "";
    /**
     * Chooses the login request. True sends phoneNum and password to API_PHONE_LOGIN; false sends
     * phoneNum and verifyCode to API_PHONE_LOGIN_REGIST. Both style methods set it.
     */
    static boolean isPwdLogin = false;
    /**
     * Becomes true when the send button is disabled for a countdown, and in this class only the
     * code-333 reset sets it back to false. While it is true, further send clicks skip the
     * countdown start and defaultStyle restores phoneNum.
     */
    static boolean isButtonClickable = false;

    /**
     * Builds and shows the phone login dialog, then wires its buttons. context must be an
     * Activity: it is cast to Activity for the finishing check and for every UI post. The dialog
     * object is reused across calls from the same Activity, but its content view and all view fields are bound again each
     * time, so the listeners always act on the current views.
     */
    @SuppressWarnings("deprecation")
    public static void TalsaRenLemonphonelogin(final Context context,
                                                final TalsaRen.ILemonLoginCenterListener lemonloginCenterListener) {
        DLog.i(TAG, "into TalsaRenLemonPhoneLogin");
        TalsaRenLemonPhoneLogin.context = context;
        // A new Dialog is built when none exists or when the stored one belongs to another
        // Activity. The owner check compares references, so only the same Activity instance reuses
        // the dialog.
        if (dialogPhoneLogin == null || dialogPhoneLogin.getOwnerActivity() != context) {
            dialogPhoneLogin = new Dialog(
                    context,
                    context.getResources().getIdentifier("Translucent_NoTitle",
                            "style", context.getPackageName()));
            dialogPhoneLogin.setOwnerActivity((Activity) context);
        }
        // Not cancelable, so neither the system back key nor a tap outside closes it. In this
        // class it is closed by the handler dismiss messages sent by the back button and by
        // successful logins.
        dialogPhoneLogin.setCancelable(false);
        // Setting the content view inflates fresh views on each call, so every findViewById below
        // must come after it. References kept from an earlier opening point to the discarded
        // views.
        dialogPhoneLogin
                .setContentView(TalsaRenRhelperUtil.getLayoutResIDByName(
                        context, "com_talsaren_skinlayout_login_phone"));

        // The root layout is found under an id with the same name as the layout resource. Its
        // background is what the two style methods swap.
        layoutPhoneLogin = (RelativeLayout) dialogPhoneLogin
                .findViewById(TalsaRenRhelperUtil.getIdResIDByName(context,
                        "com_talsaren_skinlayout_login_phone"));
        btnPhoneLogin = (Button) dialogPhoneLogin
                .findViewById(TalsaRenRhelperUtil.getIdResIDByName(context,
                        "com_talsaren_phonelogin"));
        btnPhoneSend = (Button) dialogPhoneLogin
                .findViewById(TalsaRenRhelperUtil.getIdResIDByName(context,
                        "com_talsaren_phonelogin_sendnum"));
        iBtnPhoneBack = (ImageButton) dialogPhoneLogin
                .findViewById(TalsaRenRhelperUtil.getIdResIDByName(context,
                        "com_talsaren_phonelogin_back"));
        ivPhoneLineLeft = (ImageView) dialogPhoneLogin
                .findViewById(TalsaRenRhelperUtil.getIdResIDByName(context,
                        "com_talsaren_phonelogin_slideline_left"));
        ivPhoneLineRight = (ImageView) dialogPhoneLogin
                .findViewById(TalsaRenRhelperUtil.getIdResIDByName(context,
                        "com_talsaren_phonelogin_slideline_right"));
        root2_logo = (ImageView) dialogPhoneLogin
                .findViewById(TalsaRenRhelperUtil.getIdResIDByName(context,
                        "root2_logo"));
        tvPhoneIdentify = (TextView) dialogPhoneLogin
                .findViewById(TalsaRenRhelperUtil.getIdResIDByName(context,
                        "com_talsaren_phonelogin_tv_identify"));
        tvPhonePwd = (TextView) dialogPhoneLogin
                .findViewById(TalsaRenRhelperUtil.getIdResIDByName(context,
                        "com_talsaren_phonelogin_tv_pwd"));

        // There are three inputs: the phone number, the password for password mode, and
        // edtPhonePwd2 for the verification code.
        edtPhoneNum = (EditText) dialogPhoneLogin
                .findViewById(TalsaRenRhelperUtil.getIdResIDByName(context,
                        "com_talsaren_phonelogin_edt_phonenum"));
        edtPhonePwd = (EditText) dialogPhoneLogin
                .findViewById(TalsaRenRhelperUtil.getIdResIDByName(context,
                        "com_talsaren_phonelogin_edt_phonepwd"));
        edtPhonePwd2 = (EditText) dialogPhoneLogin
                .findViewById(TalsaRenRhelperUtil.getIdResIDByName(context,
                        "com_talsaren_phonelogin_edt_phonepwd2"));

        // show is skipped for a finishing Activity, because adding a window to it can fail with a
        // bad token error. Views and listeners are still set up either way.
        if (!((Activity) context).isFinishing()) {
            dialogPhoneLogin.show();
        }

        // Each opening resets the send button to its resource label and the enabled-look
        // background, which is the same state the code-333 handler restores.
        btnPhoneSend.setText(TalsaRenGetStringFromResource.getInstance()
                .TalsaRenGetStringFromArray(context,
                        "talsaren_phonelogin_send"));
        btnPhoneSend.setBackgroundResource(TalsaRenRhelperUtil
                .getDrawableResIDByName(context,
                        "com_talsaren_phonelogin_selector_in"));

        // Every opening starts in verification-code mode. defaultStyle also refills the phone
        // field from phoneNum when the countdown flag is still set from an earlier opening.
        defaultStyle();
        isPwdLogin = false;

        btnPhoneLogin.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The click is recorded before any input check, so empty or rejected attempts are
                // counted too.
                TalsaRenBreakPoint.getInstance(context).startBreakPoint("SDK_LOGINVIEW_MOBILE_LOGIN_CLICK");
                // These parameters are shared by both login modes. The mode-specific fields are
                // added only after validation passes.
                Bundle parameters = new Bundle();
                parameters.putString("product_id", TalsaRen.GAME_ID);
                parameters.putString("mac", TalsaRen.MAC);
                parameters.putString("ip",
                        TalsaRenUtil.getLocalIpAddress(context));
                // udid prefers the device id and falls back to the MAC address when the id is
                // null. getLocalDeviceId is called twice, once to test the value and once to store
                // it.
                if (TalsaRenUtil.getLocalDeviceId(context) != null) {
                    parameters.putString("udid",
                            TalsaRenUtil.getLocalDeviceId(context));
                } else {
                    parameters.putString("udid",
                            TalsaRenDeviceMessageUtil
                                    .getLocalMacAddress(context));
                }
                parameters.putString("udid2", TalsaRen.LMGooggleID);
                parameters.putString("union_id", TalsaRen.UNION_ID);
                parameters.putString("child_union_id", TalsaRen.UNION_SUB_ID);
                parameters.putString("game_code", TalsaRen.GAMECODE);
                // sdk_version is a literal, repeated in the send request below. device_model
                // carries the http.agent system property, which can be null.
                parameters.putString("sdk_version", "3.12.17");
                parameters.putString("device_model", System.getProperties().getProperty("http.agent"));

                // isPwdLogin reflects the last tab chosen; after each opening it is in code mode.
                if (isPwdLogin) {
                    // Password mode rejects only empty fields. Unlike code mode it applies no
                    // length rule, so a 3-digit phone number is sent as typed.
                    if (TextUtils.isEmpty(edtPhonePwd.getText().toString())
                            || TextUtils.isEmpty(edtPhoneNum.getText().toString())) {
                        //账号或者密码为空
                        DLog.i(TAG, "手机账号密码登录界面，" +
                                "手机号或密码为空！" +
                                edtPhoneNum.getText().length());
                        DLog.i(TAG, "" + edtPhoneNum.getText().length());
                        DLog.i(TAG, "" + edtPhonePwd.getText().length());
                        TalsaRenMyToast.showMessage(TalsaRenLemonPhoneLogin.context,
                                "请输入完整的登录信息");
                    } else {
                        parameters.putString("phoneNum", edtPhoneNum.getText().toString());
                        parameters.putString("password", edtPhonePwd.getText().toString());
                        DLog.i(TAG, "手机账号密码登录界面 ,【密码】开始请求登录！");
                        //密码登录
                        TalsaRen.asyncRequest(TalsaRen.API_PHONE_LOGIN,
                                parameters, "POST", 1,
                                new TalsaRen.IRequestListener() {

                                    // Transport failures have empty handlers, so the user sees no
                                    // message and the dialog stays open.
                                    @Override
                                    public void onIOException(IOException ex) {

                                    }

                                    @Override
                                    public void onFileNotFoundException(
                                            FileNotFoundException ex) {

                                    }

                                    @Override
                                    public void onComplete(int code, String message,
                                                           String data) {
                                        // Stays empty unless parsing reaches user_name. It is used
                                        // for the stored account, show_name and the real-name
                                        // message.
                                        String user_name = "";
                                        DLog.i(TAG, "code: " + code
                                                + "\nmessage: " + message);
                                        if (code == 0) {
                                            try {
                                                // user_name, user_id, sign and real_name are
                                                // required: a missing or mistyped one throws and
                                                // jumps to the catch. is_regster uses optString and
                                                // becomes an empty string when absent.
                                                JSONObject jsonObject = TalsaRenJsonUtil.parseJson(data);
                                                user_name = jsonObject.getString("user_name");
                                                String userid = jsonObject.getString("user_id");
                                                String token = jsonObject.getString("sign");
                                                int real_name = jsonObject.getInt("real_name");
                                                String is_regster = jsonObject.optString("is_regster");
                                                DLog.i(TAG, "real_name="+ real_name);
                                                // The globals are written only after every read has
                                                // succeeded, so a failed parse leaves the values
                                                // from the previous login untouched.
                                                TalsaRen.LOGIN_AUTH_USERID = userid;
                                                TalsaRen.LOGIN_AUTH_TOKEN = token;
                                                TalsaRen.LOGIN_AUTH_DATA = data;
                                                TalsaRen.LOGIN_AUTH_REALNAME = real_name;
                                                TalsaRen.LOGIN_AUTH_ISREGISTER = is_regster;
                                                TalsaRen.LOGIN_AUTH_PERSONTYPE = "mobile";
                                            } catch (JSONException e) {
                                                // On a parse failure the progress dialog is stopped
                                                // and the method returns. No tracking, storage or
                                                // dismissal happens, and the phone dialog stays
                                                // open.
                                                TalsaRenProgressDialogUtil.getInstance().stopProgressDialog();
                                                DLog.i(TAG, ":Parse Json error:" + e.getMessage());
                                                TalsaRenExceptionUtil.handle(e);
                                                return;
                                            }
                                            // Tracking runs in this order: the breakpoint, login
                                            // tracking, login success for a non-empty user id, and
                                            // the registration events only when is_regster equals
                                            // "1".
                                            TalsaRenBreakPoint.getInstance(context).startBreakPoint("SDK_LOGINVIEW_MOBILE_LOGIN");
                                            IAdmaster.getInstance(context).trackLogin(
                                                    TalsaRen.LOGIN_AUTH_USERID, null);
                                            if (!TextUtils.isEmpty(TalsaRen.LOGIN_AUTH_USERID)) {
                                                ITrackingIO.getInstance(context).setLoginSuccessBusiness(TalsaRen.LOGIN_AUTH_USERID);
                                            }
                                            if (TalsaRen.LOGIN_AUTH_ISREGISTER != null && TalsaRen.LOGIN_AUTH_ISREGISTER.equals("1")) {
                                                if (!TextUtils.isEmpty(TalsaRen.LOGIN_AUTH_USERID)) {
                                                    ITrackingIO.getInstance(context).setRegisterWithAccountID(TalsaRen.LOGIN_AUTH_USERID);
                                                }
                                                TalsaRenBreakPoint.getInstance(context).startBreakPoint("SDK_LOGINVIEW_MOBILE_REGIST");
                                            }
                                            TalsaRenAdstrack.show_name = user_name;
                                            Log.e(TAG, "nick:" + user_name);
                                            // 已实名或未开启实名模式时进入主流程，否则进入实名认证
                                            if (TalsaRen.LOGIN_AUTH_REALNAME == 1 || (!QuavoToMode
                                                            .SDK_REALNAME_MODE_FASTLOGIN)) {
                                                // The login center to dismiss is chosen by the
                                                // stored account count. Zero rows means
                                                // TalsaRenLemonLoginCenter and any rows mean
                                                // TalsaRenLemonLoginCenterTwice. Each count query
                                                // closes its cursor through countAndClose.
                                                if (countAndClose(TalsaRen.db.select_lemonaccount()) == 0) {
                                                    Message msg2 = new Message();
                                                    msg2.what = TalsaRenHandlerMessageNum.dialogDismiss;
                                                    msg2.obj = TalsaRenLemonLoginCenter.dialogLoginCenter;
                                                    TalsaRen.TalsaRenHandler
                                                            .sendMessage(msg2);
                                                } else {
                                                    if (countAndClose(TalsaRen.db
                                                            .select_lemonaccount()) != 0) {
                                                        Message msg2 = new Message();
                                                        msg2.what = TalsaRenHandlerMessageNum.dialogDismiss;
                                                        msg2.obj = TalsaRenLemonLoginCenterTwice.dialog;
                                                        TalsaRen.TalsaRenHandler
                                                                .sendMessage(msg2);
                                                    }
                                                }
                                                // Dismissals and the notice go through
                                                // TalsaRenHandler, with the target in obj. Messages
                                                // sent to one handler are handled in the order sent,
                                                // so both dismissals come before NoticeShow.
                                                Message msg3 = new Message();
                                                msg3.what = TalsaRenHandlerMessageNum.dialogDismiss;
                                                msg3.obj = dialogPhoneLogin;
                                                TalsaRen.TalsaRenHandler
                                                        .sendMessage(msg3);
                                                Message msg7 = new Message();
                                                msg7.what = TalsaRenHandlerMessageNum.NoticeShow;
                                                msg7.obj = context;
                                                TalsaRen.TalsaRenHandler
                                                        .sendMessage(msg7);
                                                // When isHaveLemonColumn returns true a new account
                                                // row is inserted; otherwise the row is updated. The
                                                // type is always "mobile", and the token and user id
                                                // come from the globals set above.
                                                if (TalsaRen.db
                                                        .isHaveLemonColumn(TalsaRen.LOGIN_AUTH_USERID)) {
                                                    // 插入通行证
                                                    TalsaRen.db
                                                            .insert_lemonaccount_pwd(
                                                                    "mobile",
                                                                    TalsaRenAdstrack.show_name,
                                                                    user_name,
                                                                    TalsaRen.LOGIN_AUTH_TOKEN,
                                                                    TalsaRen.LOGIN_AUTH_USERID);
                                                } else {
                                                    // 更新通行证
                                                    TalsaRen.db
                                                            .updateLemonData(
                                                                    "mobile",
                                                                    TalsaRenAdstrack.show_name,
                                                                    user_name,
                                                                    TalsaRen.LOGIN_AUTH_TOKEN,
                                                                    TalsaRen.LOGIN_AUTH_USERID);
                                                }
                                                // The second table is written the same way, but the
                                                // choice between insert and update depends only on
                                                // whether the table holds any row, not on the user
                                                // id.
                                                if (countAndClose(TalsaRen.db
                                                        .select_lemonaccountTwice()) == 0) {
                                                    TalsaRen.db
                                                            .insert_lemonaccount_pwdTwice(
                                                                    "mobile",
                                                                    TalsaRenAdstrack.show_name,
                                                                    user_name,
                                                                    TalsaRen.LOGIN_AUTH_TOKEN,
                                                                    TalsaRen.LOGIN_AUTH_USERID);
                                                } else {
                                                    TalsaRen.db
                                                            .updateLemonDataTwice(
                                                                    "mobile",
                                                                    TalsaRenAdstrack.show_name,
                                                                    user_name,
                                                                    TalsaRen.LOGIN_AUTH_TOKEN,
                                                                    TalsaRen.LOGIN_AUTH_USERID);
                                                }
                                                // The register event fires on every login that
                                                // reaches the main flow, whether or not is_regster
                                                // was "1".
                                                TalsaRenSpecialAD.LMConvMobiSDKRegistEvent(TalsaRen.LOGIN_AUTH_USERID);
                                                // LOGIN_AUTH_ISCANPROMOTION为1时弹出推广员界面，否则检查激活码
                                                if (TalsaRen.LOGIN_AUTH_ISCANPROMOTION != null
                                                        && TalsaRen.LOGIN_AUTH_ISCANPROMOTION.equals("1")) {
                                                    DLog.i(TAG, "弹出推广员界面.....");
                                                    ((Activity) context).runOnUiThread(new Runnable() {

                                                        @Override
                                                        public void run() {
                                                            // The promoter dialog receives the captured context
                                                            // and the caller's listener.
                                                            TalsaRenLemonPopularizeLogin.TalsaRenLemonPopularizelogin(
                                                                    context,
                                                                    lemonloginCenterListener);
                                                        }
                                                    });
                                                } else {
                                                    // The activation check receives the raw reply data.
                                                    // Its callback ignores jsonStr and builds the
                                                    // activation view from this reply's code, message
                                                    // and data.
                                                    TalsaRenCheckActivated.TalsaRenCheckActivated(
                                                            data,
                                                            new AuthListener() {
                                                                @Override
                                                                public void onAuthReturn(
                                                                        String jsonStr) {
                                                                    // isGetCodeState defaults to "true" and is replaced
                                                                    // by LOGIN_AUTH_ACTIVE_SUCCESS_TIP whenever that
                                                                    // global is non-empty, so the value passed on can be
                                                                    // any tip text.
                                                                    String isGetCodeState = "true";// 激活input是否可编辑
                                                                    if (!TextUtils.isEmpty(TalsaRen.LOGIN_AUTH_ACTIVE_SUCCESS_TIP)) {
                                                                        isGetCodeState = TalsaRen.LOGIN_AUTH_ACTIVE_SUCCESS_TIP;
                                                                    }
                                                                    Message msg4 = new Message();
                                                                    msg4.what = TalsaRen.HANDLE_ACTIVATED_MODEL_VIEW;
                                                                    TalsaRenActivated auth = new TalsaRenActivated();
                                                                    // Built with the shared context field, which a later
                                                                    // opening may have replaced, then posted to
                                                                    // TalsaRenHandler as HANDLE_ACTIVATED_MODEL_VIEW.
                                                                    auth.setParams(TalsaRenLemonPhoneLogin.context, TalsaRenPersonType.mobile, code, message, data, lemonloginCenterListener, isGetCodeState);
                                                                    msg4.obj = auth;
                                                                    TalsaRen.TalsaRenHandler
                                                                            .sendMessage(msg4);
                                                                }
                                                            });
                                                }
                                            } else {
                                                DLog.i(TAG, "TalsaRenLemonrealname");
                                                // The real-name message carries "mobile@" plus the
                                                // user name, for example "mobile@u123" for user_name
                                                // u123. The phone dialog is not dismissed on this
                                                // path.
                                                Message msg = new Message();
                                                msg.what = TalsaRenHandlerMessageNum.RealName;
                                                msg.obj = "mobile@" + user_name;
                                                TalsaRen.TalsaRenHandler.sendMessage(msg);
                                            }
                                        } else {
                                            // Code 133 with a message goes to showMsg. Any other
                                            // failure, including 133 with an empty message,
                                            // becomes a plain toast.
                                            if (code == 133 && !TextUtils.isEmpty(message)) {
                                                showMsg(message, code);
                                            } else {
                                                TalsaRenMyToast.showMessage(context, message);
                                            }
                                        }
                                    }

                                    @Override
                                    public void onMalformedURLException(
                                            MalformedURLException ex) {
                                    }

                                });
                    }
                } else {
                    //验证码登录
                    if (edtPhoneNum != null && edtPhoneNum.getText().length() < 11) {
                        DLog.i(TAG, "手机账号验证码登录界面，" +
                                "手机号格式不正确！" +
                                edtPhoneNum.getText().length());
                        TalsaRenMyToast.showMessage(TalsaRenLemonPhoneLogin.context,
                                "请输入正确格式的手机号码");
                    } else if (edtPhonePwd2 != null && edtPhonePwd2.getText().length() < 6) {
                        DLog.i(TAG, "手机账号验证码登录界面，" +
                                "验证码格式不正确！" +
                                edtPhonePwd2.getText().length());
                        TalsaRenMyToast.showMessage(TalsaRenLemonPhoneLogin.context,
                                "请输入正确格式的验证码");
                    } else {
                        parameters.putString("phoneNum", edtPhoneNum.getText().toString());
                        parameters.putString("verifyCode", edtPhonePwd2.getText().toString());
                        DLog.i(TAG, "手机账号验证码登录界面 ,【验证码】开始请求登录！");
                        // Code login posts to API_PHONE_LOGIN_REGIST. Its success path matches the
                        // password path, but it toasts the server message first and uses the
                        // MOBILECODE breakpoint names.
                        TalsaRen.asyncRequest(
                                TalsaRen.API_PHONE_LOGIN_REGIST, parameters,
                                "POST", 1, new TalsaRen.IRequestListener() {

                                    @Override
                                    public void onIOException(IOException ex) {

                                    }

                                    @Override
                                    public void onFileNotFoundException(
                                            FileNotFoundException ex) {

                                    }

                                    @Override
                                    public void onComplete(int code, String message,
                                                           String data) {
                                        DLog.i(TAG, "code: " + code
                                                + "\nmessage: " + message);
                                        String user_name = "";
                                        if (code == 0) {
                                            Runnable runnable = new Runnable() {
                                                @Override
                                                public void run() {
                                                }
                                            };
                                            ((Activity) TalsaRenLemonPhoneLogin.context).runOnUiThread(runnable);
                                            // Unlike the password path, success shows the server
                                            // message before parsing, so the toast appears even if
                                            // parsing then fails.
                                            TalsaRenMyToast.showMessage(context, message);
                                            try {
                                                JSONObject jsonObject = TalsaRenJsonUtil.parseJson(data);
                                                user_name = jsonObject.getString("user_name");
                                                String userid = jsonObject.getString("user_id");
                                                String token = jsonObject.getString("sign");
                                                int real_name = jsonObject.getInt("real_name");
                                                String is_regster = jsonObject.optString("is_regster");
                                                DLog.i(TAG, "real_name="+ real_name);
                                                TalsaRen.LOGIN_AUTH_USERID = userid;
                                                TalsaRen.LOGIN_AUTH_TOKEN = token;
                                                TalsaRen.LOGIN_AUTH_DATA = data;
                                                TalsaRen.LOGIN_AUTH_REALNAME = real_name;
                                                TalsaRen.LOGIN_AUTH_ISREGISTER = is_regster;
                                                TalsaRen.LOGIN_AUTH_PERSONTYPE = "mobile";
                                            } catch (JSONException e) {
                                                TalsaRenProgressDialogUtil.getInstance().stopProgressDialog();
                                                DLog.i(TAG,
                                                        ":Parse Json error:" + e.getMessage());
                                                TalsaRenExceptionUtil.handle(e);
                                                return;
                                            }
                                            TalsaRenBreakPoint.getInstance(context).startBreakPoint("SDK_LOGINVIEW_MOBILECODE_LOGIN");
                                            IAdmaster.getInstance(context).trackLogin(
                                                    TalsaRen.LOGIN_AUTH_USERID, null);
                                            if (!TextUtils.isEmpty(TalsaRen.LOGIN_AUTH_USERID)) {
                                                ITrackingIO.getInstance(context).setLoginSuccessBusiness(TalsaRen.LOGIN_AUTH_USERID);
                                            }
                                            if (TalsaRen.LOGIN_AUTH_ISREGISTER != null && TalsaRen.LOGIN_AUTH_ISREGISTER.equals("1")) {
                                                if (!TextUtils.isEmpty(TalsaRen.LOGIN_AUTH_USERID)) {
                                                    ITrackingIO.getInstance(context).setRegisterWithAccountID(TalsaRen.LOGIN_AUTH_USERID);
                                                }
                                                TalsaRenBreakPoint.getInstance(context).startBreakPoint("SDK_LOGINVIEW_MOBILECODE_REGIST");
                                            }
                                            TalsaRenAdstrack.show_name = user_name;
                                            Log.e(TAG, "nick:" + user_name);
                                            // 已实名或未开启实名模式时进入主流程，否则进入实名认证
                                            if (TalsaRen.LOGIN_AUTH_REALNAME == 1 || (!QuavoToMode
                                                            .SDK_REALNAME_MODE_FASTLOGIN)) {
                                                if (countAndClose(TalsaRen.db.select_lemonaccount()) == 0) {
                                                    Message msg3 = new Message();
                                                    msg3.what = TalsaRenHandlerMessageNum.dialogDismiss;
                                                    msg3.obj = TalsaRenLemonLoginCenter.dialogLoginCenter;
                                                    TalsaRen.TalsaRenHandler
                                                            .sendMessage(msg3);
                                                } else {
                                                    if (countAndClose(TalsaRen.db
                                                            .select_lemonaccount()) != 0) {
                                                        Message msg3 = new Message();
                                                        msg3.what = TalsaRenHandlerMessageNum.dialogDismiss;
                                                        msg3.obj = TalsaRenLemonLoginCenterTwice.dialog;
                                                        TalsaRen.TalsaRenHandler
                                                                .sendMessage(msg3);
                                                    }
                                                }

                                                Message msg = new Message();
                                                msg.what = TalsaRenHandlerMessageNum.dialogDismiss;
                                                msg.obj = dialogPhoneLogin;
                                                TalsaRen.TalsaRenHandler
                                                        .sendMessage(msg);

                                                Message msg2 = new Message();
                                                msg2.what = TalsaRenHandlerMessageNum.NoticeShow;
                                                msg2.obj = context;
                                                TalsaRen.TalsaRenHandler
                                                        .sendMessage(msg2);
                                                if (TalsaRen.db
                                                        .isHaveLemonColumn(TalsaRen.LOGIN_AUTH_USERID)) {
                                                    // 插入通行证
                                                    TalsaRen.db
                                                            .insert_lemonaccount_pwd(
                                                                    "mobile",
                                                                    TalsaRenAdstrack.show_name,
                                                                    user_name,
                                                                    TalsaRen.LOGIN_AUTH_TOKEN,
                                                                    TalsaRen.LOGIN_AUTH_USERID);
                                                } else {
                                                    // 更新通行证
                                                    TalsaRen.db
                                                            .updateLemonData(
                                                                    "mobile",
                                                                    TalsaRenAdstrack.show_name,
                                                                    user_name,
                                                                    TalsaRen.LOGIN_AUTH_TOKEN,
                                                                    TalsaRen.LOGIN_AUTH_USERID);
                                                }
                                                if (countAndClose(TalsaRen.db
                                                        .select_lemonaccountTwice()) == 0) {
                                                    TalsaRen.db
                                                            .insert_lemonaccount_pwdTwice(
                                                                    "mobile",
                                                                    TalsaRenAdstrack.show_name,
                                                                    user_name,
                                                                    TalsaRen.LOGIN_AUTH_TOKEN,
                                                                    TalsaRen.LOGIN_AUTH_USERID);
                                                } else {
                                                    TalsaRen.db
                                                            .updateLemonDataTwice(
                                                                    "mobile",
                                                                    TalsaRenAdstrack.show_name,
                                                                    user_name,
                                                                    TalsaRen.LOGIN_AUTH_TOKEN,
                                                                    TalsaRen.LOGIN_AUTH_USERID);
                                                }
                                                TalsaRenSpecialAD.LMConvMobiSDKRegistEvent(TalsaRen.LOGIN_AUTH_USERID);
                                                // LOGIN_AUTH_ISCANPROMOTION为1时弹出推广员界面，否则检查激活码
                                                if (TalsaRen.LOGIN_AUTH_ISCANPROMOTION != null
                                                        && TalsaRen.LOGIN_AUTH_ISCANPROMOTION.equals("1")) {
                                                    DLog.i(TAG, "弹出推广员界面.....");
                                                    ((Activity) context).runOnUiThread(new Runnable() {

                                                        @Override
                                                        public void run() {
                                                            TalsaRenLemonPopularizeLogin.TalsaRenLemonPopularizelogin(
                                                                    context,
                                                                    lemonloginCenterListener);
                                                        }
                                                    });
                                                } else {
                                                    //检查激活码
                                                    TalsaRenCheckActivated.TalsaRenCheckActivated(
                                                            data,
                                                            new AuthListener() {
                                                                @Override
                                                                public void onAuthReturn(
                                                                        String jsonStr) {
                                                                    String isGetCodeState = "true";// 激活input是否可编辑
                                                                    if (!TextUtils.isEmpty(TalsaRen.LOGIN_AUTH_ACTIVE_SUCCESS_TIP)) {
                                                                        isGetCodeState = TalsaRen.LOGIN_AUTH_ACTIVE_SUCCESS_TIP;
                                                                    }

                                                                    Message msg2 = new Message();
                                                                    msg2.what = TalsaRen.HANDLE_ACTIVATED_MODEL_VIEW;
                                                                    TalsaRenActivated basicUcGuest = new TalsaRenActivated();
                                                                    basicUcGuest.setParams(TalsaRenLemonPhoneLogin.context, TalsaRenPersonType.mobile, code, message, data, lemonloginCenterListener, isGetCodeState);
                                                                    msg2.obj = basicUcGuest;
                                                                    TalsaRen.TalsaRenHandler
                                                                            .sendMessage(msg2);
                                                                }
                                                            });
                                                }
                                            } else {
                                                DLog.i(TAG, "TalsaRenLemonrealname");
                                                Message msg = new Message();
                                                msg.what = TalsaRenHandlerMessageNum.RealName;
                                                msg.obj = "mobile@" + user_name;
                                                TalsaRen.TalsaRenHandler.sendMessage(msg);
                                            }
                                        } else if (code == 147) {
                                            DLog.i(TAG, "手机账号验证码登录界面 ,【验证码】code147");
                                            //验证码相关
                                            showMsg(message, code);
                                        } else {
                                            TalsaRenMyToast.showMessage(context,
                                                    message);
                                        }
                                    }

                                    @Override
                                    public void onMalformedURLException(
                                            MalformedURLException ex) {

                                    }
                                });
                    }
                }
            }
        });

        // Back dismisses this dialog through the handler and reopens a login center chosen by the
        // stored account count, the same rule used after a successful login.
        iBtnPhoneBack.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                DLog.i(TAG, "手机账号登录界面，点了返回");
                Message msg3 = new Message();
                msg3.what = TalsaRenHandlerMessageNum.dialogDismiss;
                msg3.obj = dialogPhoneLogin;
                TalsaRen.TalsaRenHandler.sendMessage(msg3);
                if (countAndClose(TalsaRen.db.select_lemonaccount()) == 0) {
                    TalsaRenLemonLoginCenter.lemonLoginCenter(TalsaRenLemonPhoneLogin.context, lemonloginCenterListener);
                } else {
                    if (countAndClose(TalsaRen.db.select_lemonaccount()) != 0) {
                        TalsaRenLemonLoginCenterTwice.lemonLoginCenter(
                                TalsaRenLemonPhoneLogin.context, lemonloginCenterListener);
                    }
                }
            }
        });

        tvPhoneIdentify.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                DLog.i(TAG, "手机账号登录界面，点了验证码登录文本");
                // defaultStyle also clears isPwdLogin, so the next login click takes the code
                // path.
                defaultStyle();
            }
        });

        tvPhonePwd.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                DLog.i(TAG, "手机账号登录界面，点了密码登录文本");
                // loginStyle sets isPwdLogin as well. The password field keeps whatever was typed
                // into it before.
                loginStyle();
                isPwdLogin = true;
            }
        });

        btnPhoneSend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DLog.i(TAG, "手机账号登录界面，点了发送验证码");
                // Recorded before validation, so rejected numbers are counted too.
                TalsaRenBreakPoint.getInstance(context).startBreakPoint("SDK_LOGINVIEW_MOBILECODE_CLICK");
                // Same 11-character minimum as code login. A rejected number neither starts the
                // countdown nor sends a request.
                if (edtPhoneNum != null && edtPhoneNum.getText().toString().length() < 11) {
                    TalsaRenMyToast.showMessage(TalsaRenLemonPhoneLogin.context,
                            "请输入正确格式的手机号码");
                } else {
                    // Saved so that defaultStyle can restore the number while the countdown flag
                    // stays set.
                    phoneNum = edtPhoneNum.getText().toString();
                    Runnable runnable = new Runnable() {
                        @Override
                        public void run() {
                            // 禁用发送按钮并开始倒计时
                            DLog.i(TAG, "isButtonClickable1 : " + isButtonClickable);
                            // The flag keeps a second click from starting a second countdown; the
                            // request below is sent either way.
                            if (!isButtonClickable) {
                                btnPhoneSend.setEnabled(false);
                                isButtonClickable = true;
                                TalsaRenSecondUtil.getMax60S(context, btnPhoneSend, 100);
                            }
                        }
                    };
                    ((Activity) TalsaRenLemonPhoneLogin.context).runOnUiThread(runnable);
                    // The send request carries phoneNum plus the same device and game fields as
                    // the login requests.
                    Bundle parameters = new Bundle();
                    parameters.putString("phoneNum", edtPhoneNum.getText()
                            .toString());
                    parameters.putString("product_id", TalsaRen.GAME_ID);
                    parameters.putString("mac", TalsaRen.MAC);
                    parameters.putString("ip",
                            TalsaRenUtil.getLocalIpAddress(context));
                    if (TalsaRenUtil.getLocalDeviceId(context) != null) {
                        parameters.putString("udid",
                                TalsaRenUtil.getLocalDeviceId(context));
                    } else {
                        parameters.putString("udid",
                                TalsaRenDeviceMessageUtil
                                        .getLocalMacAddress(context));
                    }
                    parameters.putString("udid2", TalsaRen.LMGooggleID);
                    parameters.putString("union_id", TalsaRen.UNION_ID);
                    parameters.putString("child_union_id",
                            TalsaRen.UNION_SUB_ID);
                    parameters.putString("game_code", TalsaRen.GAMECODE);
                    parameters.putString("sdk_version", "3.12.17");
                    parameters.putString("device_model", System.getProperties().getProperty("http.agent"));
                    TalsaRen
                            .asyncRequest(TalsaRen.API_PHONE_LOGIN_SEND,
                                    parameters, "POST", 0,
                                    new TalsaRen.IRequestListener() {

                                        @Override
                                        public void onIOException(IOException ex) {

                                        }

                                        @Override
                                        public void onFileNotFoundException(
                                                FileNotFoundException ex) {

                                        }

                                        @Override
                                        public void onComplete(int code,
                                                               String message, String data) {
                                            DLog.i(TAG, "code: " + code
                                                    + "\nmessage: " + message
                                                    + "\ndata: " + data);
                                            // Code -1 is toasted even without data. When data is
                                            // present as well, the final else below toasts the
                                            // same message a second time.
                                            if (code == -1) {
                                                TalsaRenMyToast.showMessage(context, message);
                                            }
                                            // With empty data nothing further happens, so any code
                                            // other than -1 shows no message, including a
                                            // successful 0.
                                            if (!TextUtils.isEmpty(data)) {
                                                try {
                                                    // Phone and content are kept in TalsaRen before the
                                                    // code check, so they are stored for every result
                                                    // that carries data.
                                                    JSONObject jsonObject_Send = new JSONObject(data);
                                                    String phone = jsonObject_Send.optString("phone");
                                                    String content = jsonObject_Send.optString("content");
                                                    TalsaRen.PHONE_LOGIN_SEND_NUM = phone;
                                                    TalsaRen.PHONE_LOGIN_SEND_CONTENT = content;
                                                } catch (JSONException e) {
                                                    // A parse failure is only printed. The code dispatch
                                                    // below still runs, and the stored phone and content
                                                    // keep their earlier values.
                                                    e.printStackTrace();
                                                }
                                                // Dispatch: 0 and 150 are toasted, 133 with a
                                                // message and 134 go to showMsg, 333 also resets the
                                                // send button, and anything else is toasted. 133
                                                // with an empty message falls through to the final
                                                // toast.
                                                if (code == 0) {
                                                    //验证码相关
                                                    DLog.i(TAG, "验证码发送成功！");
                                                    TalsaRenMyToast.showMessage(context, message);
                                                } else if (code == 133 && !TextUtils.isEmpty(message)) {
                                                    DLog.i(TAG, "进入code=133");
                                                    showMsg(message, code);
                                                } else if (code == 134) {
                                                    DLog.i(TAG, "进入code=134");
                                                    showMsg(message, code);
                                                } else if (code == 150) {
                                                    TalsaRenMyToast.showMessage(context, message);
                                                } else if (code == 333) {
                                                    DLog.i(TAG, "手机账号验证码登录界面 ,【验证码】code333");
                                                    //验证码相关
                                                    Runnable runnable = new Runnable() {
                                                        @Override
                                                        public void run() {
                                                            // The reset needs both the button and a non-null
                                                            // timer. With timer unset, the button stays disabled
                                                            // and the flag stays true.
                                                            if (btnPhoneSend != null && timer != null) {
                                                                btnPhoneSend.setEnabled(true);
                                                                isButtonClickable = false;
                                                                DLog.i(TAG, "isButtonClickable4 : " + isButtonClickable);
                                                                btnPhoneSend.setBackgroundResource(
                                                                        TalsaRenRhelperUtil.getDrawableResIDByName(context,
                                                                                "com_talsaren_phonelogin_selector_in"));
                                                                // The label is a literal here, whereas the opening
                                                                // takes it from the string resource.
                                                                btnPhoneSend.setText("发送验证码");
                                                                timer.cancel();
                                                            }
                                                        }
                                                    };
                                                    ((Activity) TalsaRenLemonPhoneLogin.context).runOnUiThread(runnable);
                                                    // The reset and the message both run on the UI
                                                    // thread of the shared context, in the order posted.
                                                    showMsg(message, code);
                                                } else {
                                                    TalsaRenMyToast.showMessage(context, message);
                                                }
                                            }
                                        }

                                        @Override
                                        public void onMalformedURLException(
                                                MalformedURLException ex) {
                                        }

                                    });
                }
            }
        });
    }

    /**
     * Switches to verification-code mode. It needs the views bound by TalsaRenLemonphonelogin and
     * fails with a null view otherwise. The phone field stays visible in both modes.
     */
    public static void defaultStyle() {
        // Code mode uses the bg2 background, the logo and the phone-login button style. loginStyle
        // swaps the background back to bg and leaves the button and logo as they are.
        layoutPhoneLogin.setBackgroundResource(TalsaRenRhelperUtil
                .getDrawableResIDByName(context,
                        "com_talsaren_phone_login_bg2"));
        root2_logo.setBackgroundResource(TalsaRenRhelperUtil.getDrawableResIDByName(context, "com_talsaren_eltelio_logo"));
        btnPhoneLogin.setText(TalsaRenGetStringFromResource.getInstance()
                .TalsaRenGetStringFromArray(context, "talsaren_login_submit"));
        btnPhoneLogin
                .setBackgroundResource(TalsaRenRhelperUtil
                        .getDrawableResIDByName(
                                context,
                                "com_talsaren_phone_login_in_effect_login"));
        // Shows the send button, code field and left underline. The password field and right
        // underline are hidden with INVISIBLE, which keeps their layout space.
        btnPhoneSend.setVisibility(View.VISIBLE);
        ivPhoneLineLeft.setVisibility(View.VISIBLE);
        edtPhonePwd2.setVisibility(View.VISIBLE);
        edtPhoneNum.setVisibility(View.VISIBLE);

        // Bold text marks the selected tab. setFakeBoldText changes the paint object of the
        // TextView itself.
        TextPaint tp = tvPhoneIdentify.getPaint();
        tp.setFakeBoldText(true);
        DLog.i(TAG, "isButtonClickable1 : " + isButtonClickable);
        DLog.i(TAG, "phoneNum : " + phoneNum);
        // Example: a code was requested for 12345678901 and the dialog is reopened during the
        // countdown; the freshly inflated phone field is refilled with that number. With the flag
        // false, the field is left as inflated or as typed.
        if (isButtonClickable) {
            if (!TextUtils.isEmpty(phoneNum)) {
                edtPhoneNum.setText(phoneNum);
            }
        }
        ivPhoneLineRight.setVisibility(View.INVISIBLE);
        edtPhonePwd.setVisibility(View.INVISIBLE);
        TextPaint tp2 = tvPhonePwd.getPaint();
        tp2.setFakeBoldText(false);
        isPwdLogin = false;
    }

    /**
     * Switches to password mode: hides the send button, code field and left underline, shows the
     * password field and right underline, bolds the password tab and sets isPwdLogin. It needs
     * bound views and leaves the phone field, login button and logo unchanged.
     */
    public static void loginStyle() {
        layoutPhoneLogin.setBackgroundResource(TalsaRenRhelperUtil
                .getDrawableResIDByName(context,
                        "com_talsaren_phone_login_bg"));
        btnPhoneSend.setVisibility(View.INVISIBLE);
        ivPhoneLineLeft.setVisibility(View.INVISIBLE);
        edtPhonePwd2.setVisibility(View.INVISIBLE);
        TextPaint tp = tvPhoneIdentify.getPaint();
        tp.setFakeBoldText(false);
        ivPhoneLineRight.setVisibility(View.VISIBLE);
        edtPhonePwd.setVisibility(View.VISIBLE);
        TextPaint tp2 = tvPhonePwd.getPaint();
        tp2.setFakeBoldText(true);
        isPwdLogin = true;
    }

    /**
     * Shows the coded message through TalsaRenShowMsgRunnable on the UI thread. runOnUiThread
     * runs the task at once when already on the UI thread and queues it otherwise. The shared
     * context must be an Activity.
     */
    public static void showMsg(String message, int code) {
        // In this class, codes 133, 134, 147 and 333 are routed here. The runnable receives the
        // code and message unchanged.
        Runnable runnable = new TalsaRenShowMsgRunnable(code, message);
        ((Activity) context).runOnUiThread(runnable);
    }

    /**
     * Returns a query's row count and closes the cursor in finally, even if getCount throws, so
     * the repeated account checks leave no cursor open. A null cursor throws NullPointerException.
     */
    private static int countAndClose(Cursor cursor) {
        try {
            return cursor.getCount();
        } finally {
            cursor.close();
        }
    }

}
