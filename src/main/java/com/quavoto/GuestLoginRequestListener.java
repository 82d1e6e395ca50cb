/*
 * Turns a guest-login server reply into session state, tracking events, local account rows and the
 * next screen. onComplete first copies the reply into TalsaRen statics and then reads those
 * statics back for tracking, database writes and handler messages, so the parse has to finish
 * before anything else runs. The branch taken depends on real_name, need_bind and isCanPromotion
 * from the reply, and the real-name branch ends the method without saving the account. The three
 * exception callbacks skip all of this and report a negative code to the login-center listener.
 */
package com.quavoto;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.os.Message;
import android.text.TextUtils;

import com.talsaren.android.TalsaRen;
import com.talsaren.android.admaster.IAdmaster;
import com.talsaren.android.adstrack.TalsaRenAdstrack;
import com.talsaren.android.resource.constant.TalsaRenHandlerMessageNum;
import com.talsaren.android.trackingio.ITrackingIO;
import com.talsaren.android.utils.DLog;
import com.talsaren.android.utils.TalsaRenBreakPoint;
import com.talsaren.android.utils.TalsaRenJsonUtil;
import com.talsaren.android.utils.TalsaRenMyToast;
import com.talsaren.android.view.progressdialog.TalsaRenProgressDialogUtil;
import com.quavoto.activatecode.TalsaRenCheckActivated;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.MalformedURLException;

import org.json.JSONObject;

/**
 * Handles the server reply to a guest login. It stores the returned credentials in TalsaRen
 * statics and fires login and register tracking. It then either opens the real-name screen, or
 * saves the account locally and moves on to the promotion screen or the activation-code check. On
 * that path context must be an Activity, because it is cast for runOnUiThread.
 */
class GuestLoginRequestListener implements TalsaRen.IRequestListener {
        final TalsaRenLemonWebLogin outer;
        private final Context context;
        /**
         * Receives the final outcome: the exception callbacks call it directly, and the success
         * path hands it to the promotion task or the activation callback. The code != 0 path never
         * calls it.
         */
        private final TalsaRen.ILemonLoginCenterListener loginCenterListener;

        GuestLoginRequestListener(
                TalsaRenLemonWebLogin outer,
                Context context,
                TalsaRen.ILemonLoginCenterListener listener) {
                this.outer = outer;
                this.context = context;
                loginCenterListener = listener;
        }

        @Override
        public void onComplete(int code, String message, String data) {
                // Stays -1 when the reply's need_bind is missing or not an integer. Only 0 selects
                // the account-name branch later, so -1 leads to the guest display-name branch.
                int need_bind = -1;
                // Marks the point after which the TalsaRen session statics hold this reply, so the
                // catch can decide whether the rest of the flow may run on them.
                boolean sessionSet = false;
                // Empty until the reply is parsed; the need_bind == 0 branch stores it as both
                // name fields of the account rows.
                String user_name = "";
                // Closed before any branch, so the dialog is gone on every outcome, including a
                // non-zero code that only shows a toast.
                TalsaRenProgressDialogUtil.getInstance()
                        .stopProgressDialog();

                // 当返回的code码不等于0的时候,在界面上显示message信息

                if (code != 0) {

                        // A non-zero code only logs and toasts the server message and then falls
                        // past the code == 0 block; the listener gets no callback for it.
                        DLog.i(
                                "TalsaRenLemonLoginCenterTwice",
                                (new StringBuilder("code != 0 ===>msg : "))
                                        .append(message)
                                        .append("\ndata:").append(data)
                                        .toString());
                        TalsaRenMyToast.showMessage(context, message);
                }

                if (code == 0) {

                        // 需要解析返回的数据
                        try {
                                // getString and getInt throw when a key is missing or cannot be
                                // converted, which sends control to the catch. optString returns
                                // an empty string instead, so a missing isCanPromotion or
                                // is_regster never aborts the parse.
                                JSONObject jsonObject = TalsaRenJsonUtil
                                        .parseJson(data);

                                // 游客登录接口获取到数据后需要保持的数据有user_id,sign等信息
                                String userid = jsonObject
                                        .getString("user_id");
                                String token = jsonObject
                                        .getString("sign");
                                user_name = jsonObject
                                        .getString("user_name");
                                // This static is written before real_name is read, so it already
                                // holds the new value if getInt then throws and the method returns
                                // with the other LOGIN_AUTH_* fields unchanged.
                                TalsaRen.LOGIN_AUTH_ISCANPROMOTION = jsonObject
                                        .optString("isCanPromotion");
                                String is_regster = jsonObject
                                        .optString("is_regster");
                                int real_name = jsonObject
                                        .getInt("real_name");

                                // These statics form the session that the rest of this method
                                // reads back. They are assigned together, only after every
                                // required key has parsed.
                                TalsaRen.LOGIN_AUTH_USERID = userid;
                                TalsaRen.LOGIN_AUTH_TOKEN = token;
                                TalsaRen.LOGIN_AUTH_DATA = data;
                                TalsaRen.LOGIN_AUTH_REALNAME = real_name;
                                TalsaRen.LOGIN_AUTH_ISREGISTER = is_regster;
                                TalsaRen.LOGIN_AUTH_PERSONTYPE = "guest";
                                sessionSet = true;

                                // 解析 need_bind
                                String tempMy = jsonObject
                                        .getString("need_bind");
                                // parseInt accepts text such as "0" or "1". A value like "yes"
                                // throws NumberFormatException, the catch absorbs it, and
                                // need_bind stays -1.
                                need_bind = Integer
                                        .parseInt(tempMy);
                        } catch (Exception e) {
                                // If the session statics were not set, handling stops here.
                                // A need_bind failure continues after the catch.
                                TalsaRenProgressDialogUtil
                                        .getInstance()
                                        .stopProgressDialog();
                                // Logs only the exception message; unlike the Sina Weibo listener,
                                // nothing is passed to TalsaRenExceptionUtil.
                                DLog.i(
                                        "TalsaRenLemonLoginCenterTwice",
                                        (new StringBuilder(
                                                ":Parse Json error:"))
                                                .append(e.getMessage())
                                                .toString());
                                // Example: a reply without user_id returns here, so no tracking
                                // and no database write happen. A reply whose need_bind is "x"
                                // gets past this check and continues with need_bind -1.
                                if (!sessionSet) {
                                        return;
                                }
                        }

                        /**
                         * 游客登录后设置统计信息
                         */
                        // 游客的登录打点
                        TalsaRenBreakPoint.getInstance(context)
                                .startBreakPoint("SDK_LOGINVIEW_LOGIN");
                        // admaster 游客登陆
                        IAdmaster.getInstance(context).trackLogin(
                                TalsaRen.LOGIN_AUTH_USERID, null);
                        // TrackingIO 游客登陆统计
                        if (!TextUtils
                                .isEmpty(TalsaRen.LOGIN_AUTH_USERID)) {

                                // TextUtils.isEmpty treats null and "" alike, so the TrackingIO
                                // login and register events are sent only for a non-empty user id.
                                // The breakpoint and Admaster calls above run regardless.
                                ITrackingIO
                                        .getInstance(context)
                                        .setLoginSuccessBusiness(
                                                TalsaRen.LOGIN_AUTH_USERID);
                        }

                        // is_regster is read with optString, so a reply without it yields "" and
                        // skips both registration events. Only the exact string "1" counts as a
                        // new registration.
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
                                TalsaRenBreakPoint.getInstance(context)
                                        .startBreakPoint("SDK_LOGINVIEW_REGIST");
                        }

                        // Example: real_name 0 with SDK_REALNAME_MODE_FASTLOGIN true takes this
                        // branch. It sends one handler message and ends without saving the account
                        // or reaching the promotion or activation step. real_name 1, or the mode
                        // flag false, takes the else branch.
                        if (TalsaRen.LOGIN_AUTH_REALNAME != 1
                                && QuavoToMode.SDK_REALNAME_MODE_FASTLOGIN) {
                                // 弹出实名认证界面
                                DLog.i(
                                        "TalsaRenLemonLoginCenterTwice",
                                        "TalsaRenLemonrealname");
                                // The real-name message's obj is "guest@" followed by
                                // LOGIN_AUTH_MOBID. This method reads that static but never sets
                                // it, and a null value is appended as the text "null".
                                Message msg = new Message();
                                msg.what = TalsaRenHandlerMessageNum.RealName;
                                msg.obj = (new StringBuilder(
                                        "guest@"))
                                        .append(TalsaRen.LOGIN_AUTH_MOBID)
                                        .toString();
                                DLog.i(
                                        "TalsaRenLemonLoginCenterTwice",
                                        (new StringBuilder(
                                                "二次登录游客实名的mob_id :"))
                                                .append(TalsaRen.LOGIN_AUTH_MOBID)
                                                .toString());
                                // The what codes 34, 2 and 7 used here must match the codes
                                // TalsaRenHandler dispatches on.
                                TalsaRen.TalsaRenHandler
                                        .sendMessage(msg);
                        } else {

                                // 提示尽快绑定邮箱
                                TalsaRenMyToast
                                        .showMessage(
                                                context,
                                                "\u8bf7\u5c3d\u5feb\u7ed1\u5b9a\u4f60\u7684\u90ae\u7bb1\uff0c\u9632\u6b62\u8d26\u53f7\u4e22\u5931\uff01");

                                // 游客登录广告打点
                                TalsaRenAdstrack
                                        .initGet_adsTrack(
                                                context,
                                                TalsaRen.GAME_ID,
                                                TalsaRen.UNION_ID,
                                                TalsaRen.ActionNameAutoRegist,
                                                new AdsTrackCallback(
                                                        this));

                                // The dismiss message is sent first and the notice message second.
                                // Both go to the same handler, which delivers them in the order
                                // they were sent.
                                Message msg = new Message();
                                msg.what = TalsaRenHandlerMessageNum.dialogDismiss;
                                // obj is the dialog reference held by
                                // TalsaRenLemonLoginCenterTwice at the moment of sending.
                                msg.obj = TalsaRenLemonLoginCenterTwice.dialog;

                                TalsaRen.TalsaRenHandler
                                        .sendMessage(msg);

                                Message message1 = new Message();
                                message1.what = TalsaRenHandlerMessageNum.NoticeShow;
                                // The context itself travels as obj, so the handler receives the
                                // same Context this listener was built with.
                                message1.obj = context;
                                TalsaRen.TalsaRenHandler
                                        .sendMessage(message1);

                                // Only need_bind 0 takes this branch. need_bind 1 or the -1
                                // fallback goes to the else branch, which writes guest rows with a
                                // language-based display name and the literal "guest" in place of
                                // user_name.
                                if (need_bind == 0) {

                                        // Two local stores are written in turn: first the main
                                        // account rows, chosen by isHaveLemonColumn and
                                        // isHaveLemonColumnTypeGuest, then the Twice rows, chosen
                                        // by their row count.
                                        if (TalsaRen.db
                                                .isHaveLemonColumn(TalsaRen.LOGIN_AUTH_USERID)) {
                                                // When isHaveLemonColumn returns true for this user
                                                // id, a false isHaveLemonColumnTypeGuest("guest")
                                                // picks updateLemonDataGuest and a true one picks
                                                // insert_lemonaccount_pwd. Each writes type "lemon",
                                                // user_name twice, the token and the user id.
                                                if (!TalsaRen.db
                                                        .isHaveLemonColumnTypeGuest("guest")) {
                                                        TalsaRen.db
                                                                .updateLemonDataGuest(
                                                                        "lemon",
                                                                        user_name,
                                                                        user_name,
                                                                        TalsaRen.LOGIN_AUTH_TOKEN,
                                                                        TalsaRen.LOGIN_AUTH_USERID);
                                                        DLog.i(
                                                                "TalsaRenLemonLoginCenterTwice",
                                                                "11111111");
                                                } else {

                                                        TalsaRen.db
                                                                .insert_lemonaccount_pwd(
                                                                        "lemon",
                                                                        user_name,
                                                                        user_name,
                                                                        TalsaRen.LOGIN_AUTH_TOKEN,
                                                                        TalsaRen.LOGIN_AUTH_USERID);
                                                        DLog.i(
                                                                "TalsaRenLemonLoginCenterTwice",
                                                                "2222222");
                                                }
                                        } else {

                                                // On this side updateLemonData is the write used,
                                                // called only when isHaveLemonColumn again returns
                                                // false, with the same five values as above.
                                                if (!TalsaRen.db
                                                        .isHaveLemonColumn(TalsaRen.LOGIN_AUTH_USERID)) {
                                                        DLog.i(
                                                                "TalsaRenLemonLoginCenterTwice",
                                                                "33333333");
                                                        TalsaRen.db
                                                                .updateLemonData(
                                                                        "lemon",
                                                                        user_name,
                                                                        user_name,
                                                                        TalsaRen.LOGIN_AUTH_TOKEN,
                                                                        TalsaRen.LOGIN_AUTH_USERID);

                                                }
                                        }

                                        // The cursor is counted and closed before any write, so it
                                        // is not left open. A count of 0 inserts the Twice row,
                                        // and any other count, such as 1 or 3, updates it.
                                        Cursor twiceCursor = TalsaRen.db
                                                .select_lemonaccountTwice();
                                        int twiceCount = twiceCursor.getCount();
                                        twiceCursor.close();
                                        if (twiceCount == 0) {
                                                DLog.i(
                                                        "TalsaRenLemonLoginCenterTwice",
                                                        "4444444");
                                                TalsaRen.db
                                                        .insert_lemonaccount_pwdTwice(
                                                                "lemon",
                                                                user_name,
                                                                user_name,
                                                                TalsaRen.LOGIN_AUTH_TOKEN,
                                                                TalsaRen.LOGIN_AUTH_USERID);

                                        } else {
                                                DLog.i(
                                                        "TalsaRenLemonLoginCenterTwice",
                                                        "555555555");
                                                TalsaRen.db
                                                        .updateLemonDataTwice(
                                                                "lemon",
                                                                user_name,
                                                                user_name,
                                                                TalsaRen.LOGIN_AUTH_TOKEN,
                                                                TalsaRen.LOGIN_AUTH_USERID);
                                        }
                                        // The server's reply message is toasted only on this
                                        // need_bind 0 path. The cast throws ClassCastException if
                                        // context is not an Activity. runOnUiThread runs the task
                                        // at once when already on the UI thread and otherwise
                                        // posts it, so its order relative to the promotion or
                                        // activation step below depends on the calling thread.
                                        TalsaRenMyToast.showMessage(
                                                context,
                                                message);
                                        ((Activity) context)
                                                .runOnUiThread(new GuestLoginUiTask(
                                                        this,
                                                        context));

                                } else {
                                        // 按语言生成游客显示名
                                        StringBuilder user_name1 = new StringBuilder();

                                        // The display name is a prefix chosen by LANG followed by
                                        // the user id. The four zh-cn codes and "zh-sg" share one
                                        // prefix, "zh-tw" gets another, and any other value, such
                                        // as "en", gets "Guest", so user id 1024 gives
                                        // "Guest1024". LANG is dereferenced here, so it must not
                                        // be null.
                                        if (TalsaRen.LANG
                                                .equals("zh-cn")
                                                || TalsaRen.LANG
                                                .equals("zh-cn2")
                                                || TalsaRen.LANG
                                                .equals("zh-cn3")
                                                || TalsaRen.LANG
                                                .equals("zh-cn4")
                                                || TalsaRen.LANG
                                                .equals("zh-sg")) {

                                                user_name1
                                                        .append("\u6e38\u5ba2")
                                                        .append(TalsaRen.LOGIN_AUTH_USERID);
                                        } else if (TalsaRen.LANG
                                                .equals("zh-tw")) {

                                                user_name1
                                                        .append("\u904a\u5ba2")
                                                        .append(TalsaRen.LOGIN_AUTH_USERID);
                                        } else {

                                                user_name1
                                                        .append("Guest")
                                                        .append(TalsaRen.LOGIN_AUTH_USERID);
                                        }
                                        // The same choice between update and insert as in the
                                        // need_bind 0 branch. Rows are written with type "guest",
                                        // the built display name and the literal "guest" as the
                                        // second name field.
                                        if (TalsaRen.db
                                                .isHaveLemonColumn(TalsaRen.LOGIN_AUTH_USERID)) {

                                                if (!TalsaRen.db
                                                        .isHaveLemonColumnTypeGuest("guest")) {

                                                        TalsaRen.db
                                                                .updateLemonDataGuest(
                                                                        "guest",
                                                                        user_name1
                                                                                .toString(),
                                                                        "guest",
                                                                        TalsaRen.LOGIN_AUTH_TOKEN,
                                                                        TalsaRen.LOGIN_AUTH_USERID);
                                                } else {

                                                        TalsaRen.db
                                                                .insert_lemonaccount_pwd(
                                                                        "guest",
                                                                        user_name1
                                                                                .toString(),
                                                                        "guest",
                                                                        TalsaRen.LOGIN_AUTH_TOKEN,
                                                                        TalsaRen.LOGIN_AUTH_USERID);
                                                }
                                        } else {

                                                if (!TalsaRen.db
                                                        .isHaveLemonColumn(TalsaRen.LOGIN_AUTH_USERID)) {
                                                        TalsaRen.db
                                                                .updateLemonData(
                                                                        "guest",
                                                                        user_name1
                                                                                .toString(),
                                                                        "guest",
                                                                        TalsaRen.LOGIN_AUTH_TOKEN,
                                                                        TalsaRen.LOGIN_AUTH_USERID);

                                                }

                                        }

                                        // The Twice rows follow the same count rule as above, with
                                        // the guest values: 0 rows inserts and any other count
                                        // updates.
                                        Cursor twiceCursor = TalsaRen.db
                                                .select_lemonaccountTwice();
                                        int twiceCount = twiceCursor.getCount();
                                        twiceCursor.close();
                                        if (twiceCount == 0) {

                                                TalsaRen.db
                                                        .insert_lemonaccount_pwdTwice(
                                                                "guest",
                                                                user_name1
                                                                        .toString(),
                                                                "guest",
                                                                TalsaRen.LOGIN_AUTH_TOKEN,
                                                                TalsaRen.LOGIN_AUTH_USERID);
                                        } else {
                                                TalsaRen.db
                                                        .updateLemonDataTwice(
                                                                "guest",
                                                                user_name1
                                                                        .toString(),
                                                                "guest",
                                                                TalsaRen.LOGIN_AUTH_TOKEN,
                                                                TalsaRen.LOGIN_AUTH_USERID);

                                        }
                                }

                                // The promotion screen opens only when LOGIN_AUTH_ISCANPROMOTION
                                // is exactly "1". This method never assigns it, so the value comes
                                // from elsewhere in TalsaRen. Otherwise the activation-code check
                                // gets the raw reply data, and GuestActivatedCallback receives the
                                // listener plus the original code, message and data.
                                if (TalsaRen.LOGIN_AUTH_ISCANPROMOTION != null
                                        && TalsaRen.LOGIN_AUTH_ISCANPROMOTION
                                        .equals("1")) {

                                        // isCanPromotion was stored from this reply during the
                                        // parse, and a missing key gives "", which sends the flow
                                        // to the activation-code check. Every success that skipped
                                        // the real-name branch reaches one of these two steps,
                                        // whatever need_bind was.
                                        DLog.i(
                                                "TalsaRenLemonLoginCenterTwice",
                                                (new StringBuilder(
                                                        "弹出推广员界面....."))
                                                        .toString());

                                        ((Activity) context)
                                                .runOnUiThread(new GuestPromotionUiTask(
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
                                                        new GuestActivatedCallback(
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
                // Each failure callback closes the dialog and then reports type "guest" with a
                // fixed code and empty data: -2 for IOException, -3 for FileNotFoundException and
                // -4 for MalformedURLException.
                TalsaRenProgressDialogUtil.getInstance()
                        .stopProgressDialog();
                // e.getMessage() can be null, and it is passed to the listener as is.
                loginCenterListener.onComplete("guest",
                        -2, e.getMessage(), "");
        }

        @Override
        public void onFileNotFoundException(
                FileNotFoundException e) {
                TalsaRenProgressDialogUtil.getInstance()
                        .stopProgressDialog();
                loginCenterListener.onComplete("guest",
                        -3, e.getMessage(), "");
        }

        @Override
        public void onMalformedURLException(
                MalformedURLException e) {
                TalsaRenProgressDialogUtil.getInstance()
                        .stopProgressDialog();
                // -4 lets the listener tell a bad request URL apart from the I/O failures reported
                // above.
                loginCenterListener.onComplete("guest",
                        -4, e.getMessage(), "");
        }
}
