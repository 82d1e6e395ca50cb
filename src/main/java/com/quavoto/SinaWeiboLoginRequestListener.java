/*
 * Turns a Sina Weibo login reply into session state, tracking events, local account rows and the
 * next screen. Unlike the guest flow there is no need_bind split, no ads-track call and no
 * server-message toast on success, and any parse failure ends the method. The real-name branch
 * again ends the method without saving anything. The exception callbacks report type "sinaweibo"
 * with negative codes.
 */
package com.quavoto;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.os.Message;
import android.text.TextUtils;

import com.talsaren.android.TalsaRen;
import com.talsaren.android.admaster.IAdmaster;
import com.talsaren.android.resource.constant.TalsaRenHandlerMessageNum;
import com.talsaren.android.trackingio.ITrackingIO;
import com.talsaren.android.utils.DLog;
import com.talsaren.android.utils.TalsaRenBreakPoint;
import com.talsaren.android.utils.TalsaRenExceptionUtil;
import com.talsaren.android.utils.TalsaRenMyToast;
import com.talsaren.android.view.progressdialog.TalsaRenProgressDialogUtil;
import com.quavoto.activatecode.TalsaRenCheckActivated;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.MalformedURLException;

import org.json.JSONObject;

/**
 * Handles the server reply to a Sina Weibo login. It follows the guest flow but stores
 * person_nick, person_name and person_pwd from TalsaRenLemonLoginCenterTwice. context must be an
 * Activity on the success path, because it is cast for runOnUiThread.
 */
class SinaWeiboLoginRequestListener implements TalsaRen.IRequestListener {
        final TalsaRenLemonWebLogin outer;
        private final Context context;
        /**
         * The exception callbacks notify it directly, and on success it is handed to the promotion
         * task or the activation callback. A non-zero code only shows a toast.
         */
        private final TalsaRen.ILemonLoginCenterListener loginCenterListener;

        SinaWeiboLoginRequestListener(
                TalsaRenLemonWebLogin outer,
                Context context, TalsaRen.ILemonLoginCenterListener listener) {
                this.outer = outer;
                this.context = context;
                loginCenterListener = listener;
        }

        @Override
        public void onComplete(int code, String message, String data) {
                // Closed before any branch, so every outcome, including a non-zero code, clears
                // the dialog.
                TalsaRenProgressDialogUtil.getInstance()
                        .stopProgressDialog();

                // 当返回的code码不等于0的时候,在界面上显示message信息
                if (code != 0) {
                        // A non-zero code shows the server message and ends the method; the
                        // listener is not called.
                        TalsaRenMyToast.showMessage(context, message);
                }

                if (code == 0) {
                        // 需要解析
                        try {
                                // 解析返回的数据

                                JSONObject json_data = new JSONObject(
                                        data);

                                // The JSONObject constructor throws on malformed text, and
                                // getString and getInt throw for a missing key. Either way control
                                // goes to the catch before any static is written. isCanPromotion
                                // and is_regster use optString and fall back to "".
                                String userid = json_data.getString("user_id");// 用户ID
                                String token = json_data.getString("sign");// token
                                String isCanPromotion = json_data
                                        .optString("isCanPromotion");
                                int real_name = json_data
                                        .getInt("real_name");
                                String is_regster = json_data
                                        .optString("is_regster");

                                DLog.i(
                                        "TalsaRenLemonLoginCenterTwice",
                                        (new StringBuilder("real_name="))
                                                .append(real_name)
                                                .toString());

                                // The seven statics are assigned only after every read has
                                // succeeded, so a failed parse leaves the previous session values
                                // untouched. user_name and need_bind are not read in this flow.
                                TalsaRen.LOGIN_AUTH_USERID = userid;
                                TalsaRen.LOGIN_AUTH_TOKEN = token;
                                TalsaRen.LOGIN_AUTH_DATA = data;
                                TalsaRen.LOGIN_AUTH_REALNAME = real_name;
                                TalsaRen.LOGIN_AUTH_ISREGISTER = is_regster;
                                TalsaRen.LOGIN_AUTH_ISCANPROMOTION = isCanPromotion;
                                // Marks the session type; both the main and the Twice rows below
                                // also use "sinaweibo" as their type.
                                TalsaRen.LOGIN_AUTH_PERSONTYPE = "sinaweibo";

                        } catch (Exception e) {

                                // TalsaRenExceptionUtil also gets the error. Execution stops
                                // here, so tracking and saving do not run on the previous
                                // LOGIN_AUTH_* values.
                                TalsaRenProgressDialogUtil
                                        .getInstance()
                                        .stopProgressDialog();
                                DLog.i(
                                        "TalsaRenLemonLoginCenterTwice",
                                        (new StringBuilder(
                                                ":Parse Json error:"))
                                                .append(e.getMessage())
                                                .toString());
                                TalsaRenExceptionUtil
                                        .handle(e);
                                return;

                        }

                        // 微博登陆后设置统计信息

                        // 登录打点
                        TalsaRenBreakPoint.getInstance(context)
                                .startBreakPoint(
                                        "SDK_LOGINVIEW_LOGIN");
                        // admaster 用户的登陆统计

                        IAdmaster.getInstance(context).trackLogin(
                                TalsaRen.LOGIN_AUTH_USERID,
                                null);
                        // TrackingIO 用户登陆统计

                        if (!TextUtils
                                .isEmpty(TalsaRen.LOGIN_AUTH_USERID)) {

                                // TrackingIO events need a non-empty user id. The breakpoint and
                                // Admaster calls above run whenever parsing succeeded.
                                ITrackingIO
                                        .getInstance(context)
                                        .setLoginSuccessBusiness(
                                                TalsaRen.LOGIN_AUTH_USERID);
                        }

                        // Only is_regster "1" sends the register events; "" from a missing key, or
                        // "0", skips them.
                        if (TalsaRen.LOGIN_AUTH_ISREGISTER != null
                                && TalsaRen.LOGIN_AUTH_ISREGISTER
                                .equals("1")) {

                                // TrackingIO 用户注册统计
                                if (!TextUtils
                                        .isEmpty(TalsaRen.LOGIN_AUTH_USERID)) {

                                        ITrackingIO
                                                .getInstance(context)
                                                .setRegisterWithAccountID(
                                                        TalsaRen.LOGIN_AUTH_USERID);
                                }

                                /**
                                 * 注册打点
                                 */
                                TalsaRenBreakPoint.getInstance(context).startBreakPoint("SDK_LOGINVIEW_REGIST");
                        }

                        // Example: real_name 0 with the fast-login real-name mode on sends the
                        // prompt and stops. No account row is saved, and neither promotion nor
                        // activation runs.
                        if (TalsaRen.LOGIN_AUTH_REALNAME != 1
                                && QuavoToMode.SDK_REALNAME_MODE_FASTLOGIN) {
                                // 弹出实名认证界面
                                DLog.i(
                                        "TalsaRenLemonLoginCenterTwice",
                                        "TalsaRenLemonrealname");
                                Message msg = new Message();
                                msg.what = TalsaRenHandlerMessageNum.RealName;

                                // The real-name message carries "sinaweibo@" plus person_name from
                                // TalsaRenLemonLoginCenterTwice, not the user id from the reply. A
                                // null person_name is appended as the text "null".
                                msg.obj = (new StringBuilder(
                                        "sinaweibo@"))
                                        .append(TalsaRenLemonLoginCenterTwice.person_name)
                                        .toString();

                                TalsaRen.TalsaRenHandler
                                        .sendMessage(msg);
                        } else {
                                // The dismiss message is sent before the notice on the same
                                // handler, so the handler processes the dismiss first.
                                Message msg = new Message();
                                msg.what = TalsaRenHandlerMessageNum.dialogDismiss;
                                msg.obj = TalsaRenLemonLoginCenterTwice.dialog;
                                TalsaRen.TalsaRenHandler
                                        .sendMessage(msg);

                                Message message1 = new Message();
                                message1.what = TalsaRenHandlerMessageNum.NoticeShow;
                                message1.obj = context;
                                TalsaRen.TalsaRenHandler
                                        .sendMessage(message1);

                                // Here a true isHaveLemonColumn leads to insert_lemonaccount_pwd
                                // and a false one to updateLemonData. Unlike the guest listener,
                                // there is no isHaveLemonColumnTypeGuest check.
                                if (TalsaRen.db
                                        .isHaveLemonColumn(TalsaRen.LOGIN_AUTH_USERID)) {

                                        // The values come from the static person_nick, person_name
                                        // and person_pwd fields, so those must already be set when
                                        // this reply arrives. Only the user id comes from the
                                        // reply.
                                        TalsaRen.db
                                                .insert_lemonaccount_pwd(
                                                        "sinaweibo",
                                                        TalsaRenLemonLoginCenterTwice.person_nick,
                                                        TalsaRenLemonLoginCenterTwice.person_name,
                                                        TalsaRenLemonLoginCenterTwice.person_pwd,
                                                        TalsaRen.LOGIN_AUTH_USERID);
                                } else {
                                        TalsaRen.db
                                                .updateLemonData(
                                                        "sinaweibo",
                                                        TalsaRenLemonLoginCenterTwice.person_nick,
                                                        TalsaRenLemonLoginCenterTwice.person_name,
                                                        TalsaRenLemonLoginCenterTwice.person_pwd,
                                                        TalsaRen.LOGIN_AUTH_USERID);
                                }

                                // The cursor is counted and closed before the write. 0 rows
                                // inserts the Twice row, and any other count, such as 2, updates
                                // it.
                                Cursor twiceCursor = TalsaRen.db.select_lemonaccountTwice();
                                int twiceCount = twiceCursor.getCount();
                                twiceCursor.close();
                                if (twiceCount == 0) {
                                        // Insert and update take the same five values, so either
                                        // way the Twice row ends up with this login's person
                                        // fields and user id.
                                        TalsaRen.db
                                                .insert_lemonaccount_pwdTwice(
                                                        "sinaweibo",
                                                        TalsaRenLemonLoginCenterTwice.person_nick,
                                                        TalsaRenLemonLoginCenterTwice.person_name,
                                                        TalsaRenLemonLoginCenterTwice.person_pwd,
                                                        TalsaRen.LOGIN_AUTH_USERID);
                                } else {
                                        TalsaRen.db
                                                .updateLemonDataTwice(
                                                        "sinaweibo",
                                                        TalsaRenLemonLoginCenterTwice.person_nick,
                                                        TalsaRenLemonLoginCenterTwice.person_name,
                                                        TalsaRenLemonLoginCenterTwice.person_pwd,
                                                        TalsaRen.LOGIN_AUTH_USERID);
                                }

                                // isCanPromotion comes from this reply. "1" opens
                                // SinaWeiboPromotionUiTask on the UI thread. Anything else,
                                // including "", runs the activation-code check with the raw data.
                                if (TalsaRen.LOGIN_AUTH_ISCANPROMOTION != null
                                        && TalsaRen.LOGIN_AUTH_ISCANPROMOTION
                                        .equals("1")) {

                                        // SinaWeiboActivatedCallback receives the listener and the
                                        // original code, message and data, the same values the
                                        // promotion task gets.
                                        DLog.i(
                                                "TalsaRenLemonLoginCenterTwice",
                                                (new StringBuilder(
                                                        "弹出推广员界面....."))
                                                        .toString());

                                        ((Activity) context)
                                                .runOnUiThread(new SinaWeiboPromotionUiTask(
                                                        this,
                                                        context,
                                                        code,
                                                        message,
                                                        data,
                                                        loginCenterListener));
                                } else {

                                        // 激活码校验
                                        TalsaRenCheckActivated
                                                .TalsaRenCheckActivated(
                                                        data,
                                                        new SinaWeiboActivatedCallback(
                                                                this,
                                                                loginCenterListener,
                                                                code,
                                                                message,
                                                                data));

                                }
                        }

                }
        }

        @Override
        public void onIOException(IOException e) {
                TalsaRenProgressDialogUtil.getInstance()
                        .stopProgressDialog();
                // The failure callbacks close the dialog and report type "sinaweibo" with empty
                // data. The codes are -2 for IOException, -3 for FileNotFoundException and -4 for
                // MalformedURLException.
                loginCenterListener.onComplete("sinaweibo",
                        -2, e.getMessage(), "");
        }

        @Override
        public void onFileNotFoundException(
                FileNotFoundException e) {
                TalsaRenProgressDialogUtil.getInstance()
                        .stopProgressDialog();
                loginCenterListener.onComplete("sinaweibo",
                        -3, e.getMessage(), "");
        }

        @Override
        public void onMalformedURLException(
                MalformedURLException e) {
                TalsaRenProgressDialogUtil.getInstance()
                        .stopProgressDialog();
                // e.getMessage() may be null and is passed to the listener unchanged.
                loginCenterListener.onComplete("sinaweibo",
                        -4, e.getMessage(), "");
        }
}
