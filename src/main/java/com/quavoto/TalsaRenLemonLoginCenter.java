/*
 * Drives the SDK's account login screen: it builds one shared dialog, dresses its buttons for the
 * current language, and then hands control to the first-time or returning-user login center,
 * depending on which account tables hold rows. All state is static, so the view fields that
 * initlemonLoginCenter fills are valid only after it runs, and each later call replaces them. When
 * only legacy rows exist, login and register rows are copied straight into both new tables. Guest
 * rows first register the device with the server, and the reply reaches the UI through
 * guest_handler. Legacy facebook and sina rows raise a notice dialog built by accountShowAlert
 * instead.
 */
package com.quavoto;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.database.Cursor;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.talsaren.android.TalsaRen;
import com.talsaren.android.TalsaRenUtil;
import com.talsaren.android.admaster.IAdmaster;
import com.talsaren.android.adstrack.TalsaRenAdstrack;
import com.talsaren.android.resource.string.TalsaRenGetStringFromResource;
import com.talsaren.android.trackingio.ITrackingIO;
import com.talsaren.android.utils.DLog;
import com.talsaren.android.utils.TalsaRenBreakPoint;
import com.talsaren.android.utils.TalsaRenDeviceMessageUtil;
import com.talsaren.android.utils.TalsaRenExceptionUtil;
import com.talsaren.android.utils.TalsaRenJsonUtil;
import com.talsaren.android.utils.TalsaRenRhelperUtil;
import com.quavoto.authorization.TalsaRenLemonBtn.TalsaRenLemonBtnSinaWeibo;
import com.quavoto.util.TalsaRenSetImageLogo;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.MalformedURLException;

import org.json.JSONObject;

/**
 * Has only static members, so one dialog, one set of button references and one listener exist at a
 * time and are shared by every caller.
 */
public class TalsaRenLemonLoginCenter {

    private static final String TAG = "TalsaRenLemonLoginCenter";

    static String before_account;
    static String before_pwd;
    static String before_type;
    static Button btnFastLogin;
    static Button btnPhoneLogin;
    static Button btnsinaweiboLogin,btnqqLogin,btnwechatLogin;
    static Button btnUserLogin,btnUserRegister,btnForgetPwd;
    static EditText userName,userPwd;
    /**
     * Cursor over the new account table, read in lemonLoginCenter and closed and set back to null
     * in that method's finally block.
     */
    public static Cursor c=null;
    /**
     * Cursor over the legacy account table; the migration loop in lemonLoginCenter walks it row by
     * row.
     */
    public static Cursor c_before = null;
    /**
     * Reused across calls while its owner activity stays the same, and replaced when a different
     * context is passed.
     */
    public static Dialog dialogLoginCenter;
    static RelativeLayout com_talsaren_skinlayout_login_head;
    static ImageView image_logo2;
    /**
     * Holds the listener from the latest lemonLoginCenter call.
     */
    public static TalsaRen.ILemonLoginCenterListener ilemonLoginCenterListener;

    public static View rootView;
    /**
     * Created only once, on the first lemonLoginCenter call, on that caller's looper. Its
     * anonymous class keeps the context and listener of that first call, and later calls do not
     * replace them.
     */
    static Handler guest_handler;

    /**
     * Binds the dialog and the button fields to the layout that the phone-login mode selects. The
     * context must be an Activity, because it is cast to one whenever a new dialog is built.
     */
    private static void initlemonLoginCenter(Context context) {
        LayoutInflater mInflater = (LayoutInflater) context
                .getSystemService(android.content.Context.LAYOUT_INFLATER_SERVICE);
        // A new dialog is built when none exists or when its owner differs from this context, so a
        // dialog from another activity is not reused here.
        if (dialogLoginCenter == null || dialogLoginCenter.getOwnerActivity() != context) {
            // The theme is looked up by name at run time; if the style is missing, getIdentifier
            // gives 0 and the dialog gets the default theme.
            dialogLoginCenter = new Dialog(context,context.getResources().getIdentifier("Translucent_NoTitle", "style", context.getPackageName()));
            dialogLoginCenter.setOwnerActivity((Activity) context);
        }
        // Neither the back key nor a tap outside closes the login dialog.
        dialogLoginCenter.setCancelable(false);
        // btnPhoneLogin is looked up only in phone-login mode, so outside that mode it keeps
        // whatever an earlier call left in it; later uses check this mode and null first.
        if (QuavoToMode.SDK_PHONE_LOGIN_MODE) {
            dialogLoginCenter.setContentView(TalsaRenRhelperUtil.getLayoutResIDByName(context, "com_talsaren_skinlayout_root2_phonelogin"));
        }
        else{
            dialogLoginCenter.setContentView(TalsaRenRhelperUtil.getLayoutResIDByName(context, "com_talsaren_skinlayout_root2"));
        }

        // Every view is found by resource name, so these names must match the ids in both root2
        // layouts.
        image_logo2 = (ImageView) dialogLoginCenter.findViewById(TalsaRenRhelperUtil.getIdResIDByName(context, "root2_logo"));
        com_talsaren_skinlayout_login_head=(RelativeLayout)dialogLoginCenter.findViewById(TalsaRenRhelperUtil.getIdResIDByName(context, "com_talsaren_skinlayout_login_head"));

        // These three buttons get different provider artwork per language in lemonLoginCenter, and
        // the third one can be hidden there.
        btnsinaweiboLogin = (Button)dialogLoginCenter.findViewById(TalsaRenRhelperUtil.getIdResIDByName(context, "lemonsinaweibofacebooklogin"));
        btnqqLogin = (Button)dialogLoginCenter.findViewById(TalsaRenRhelperUtil.getIdResIDByName(context, "lemonqqweibogooglelogin"));
        btnwechatLogin = (Button)dialogLoginCenter.findViewById(TalsaRenRhelperUtil.getIdResIDByName(context, "lemontwitterlogin"));

        btnUserLogin = (Button)dialogLoginCenter.findViewById(TalsaRenRhelperUtil.getIdResIDByName(context, "lemonlogin"));
        btnFastLogin = (Button)dialogLoginCenter.findViewById(TalsaRenRhelperUtil.getIdResIDByName(context, "lemonfastlogin"));
        if (QuavoToMode.SDK_PHONE_LOGIN_MODE) {
            btnPhoneLogin = (Button) dialogLoginCenter.findViewById(TalsaRenRhelperUtil.getIdResIDByName(context, "lemonphonelogin"));
        }
        btnUserRegister = (Button)dialogLoginCenter.findViewById(TalsaRenRhelperUtil.getIdResIDByName(context, "lemonregist"));
        btnForgetPwd = (Button)dialogLoginCenter.findViewById(TalsaRenRhelperUtil.getIdResIDByName(context, "lemonforgetpwd"));

        // Forgot-password stays only for zh-cn and zh-cn4; every other LANG value removes it with
        // GONE, which also frees its space.
        if(!TalsaRen.LANG.equals("zh-cn") && !TalsaRen.LANG.equals("zh-cn4"))
        {
            btnForgetPwd.setVisibility(View.GONE);
        }

        // zh-cn3 also gets its own header background; every other language keeps the layout's
        // default.
        if(TalsaRen.LANG.equals("zh-cn3"))
        {
            com_talsaren_skinlayout_login_head.setBackgroundResource(TalsaRenRhelperUtil.getDrawableResIDByName(context, "com_talsaren_zh_cn3_background_logo"));
        }


        return ;
    }

    /**
     * Entry point for the login UI. It builds the shared dialog, applies the skin and labels for
     * TalsaRen.LANG, then chooses the first-time screen, the returning-user screen, or a
     * migration of legacy accounts based on the two account cursors.
     */
    public static void lemonLoginCenter(final Context context, final TalsaRen.ILemonLoginCenterListener lemonloginCenterListener) {

        // Only the first call builds the handler; see the field for what it keeps.
        if(guest_handler==null)
        {
            guest_handler = new Handler() {
                @Override
                public void handleMessage(android.os.Message msg) {
                    // Only what == 1 is acted on; any other message is ignored.
                    switch(msg.what){
                        case 1:
                            TalsaRenLemonLoginCenterTwice.lemonLoginCenter(context, lemonloginCenterListener);
                            break;
                    }
                }
            };
        }
        ilemonLoginCenterListener=lemonloginCenterListener;

        // Must run before the skinning below, which dereferences the button and logo fields it
        // fills.
        initlemonLoginCenter(
                context);


        // The LANG branches differ only in artwork: zh-cn, zh-cn2 and zh-cn3 keep all three
        // provider buttons, zh-tw and ko-kr hide the third, and any other value shows it only when
        // TalsaRenAdstrack.twitter_show is true.
        if(TalsaRen.LANG.equals("zh-cn") || TalsaRen.LANG.equals("zh-cn4"))
        {

            TalsaRenSetImageLogo.setCNViewHeightAndWidth(context, image_logo2);

            btnUserLogin.setBackgroundResource(TalsaRenRhelperUtil.getDrawableResIDByName(context, "com_talsaren_login_selector"));
            btnUserRegister.setBackgroundResource(TalsaRenRhelperUtil.getDrawableResIDByName(context, "com_talsaren_regist_selector"));
            btnFastLogin.setBackgroundResource(TalsaRenRhelperUtil.getDrawableResIDByName(context, "com_talsaren_fastlogin_or_bind_selector"));

            if (QuavoToMode.SDK_PHONE_LOGIN_MODE) {
                if (btnPhoneLogin != null) {
                    btnPhoneLogin.setBackgroundResource(TalsaRenRhelperUtil.getDrawableResIDByName(context, "com_talsaren_phonelogin_selector"));
                }
            }

            btnsinaweiboLogin.setBackgroundResource(TalsaRenRhelperUtil.getDrawableResIDByName(context, "com_talsaren_sinaweibo_selector"));
            btnqqLogin.setBackgroundResource(TalsaRenRhelperUtil.getDrawableResIDByName(context, "com_talsaren_qq_selector"));
            btnwechatLogin.setBackgroundResource(TalsaRenRhelperUtil.getDrawableResIDByName(context, "com_talsaren_weixin_selector"));
            image_logo2.setBackgroundResource(TalsaRenRhelperUtil.getDrawableResIDByName(context,"com_talsaren_eltelio_logo"));

        }
        else if(TalsaRen.LANG.equals("zh-cn2"))
        {
            TalsaRenSetImageLogo.setCNViewHeightAndWidth(context, image_logo2);

            btnUserLogin.setBackgroundResource(TalsaRenRhelperUtil.getDrawableResIDByName(context, "com_talsaren_login_selector"));
            btnUserRegister.setBackgroundResource(TalsaRenRhelperUtil.getDrawableResIDByName(context, "com_talsaren_regist_selector"));
            btnFastLogin.setBackgroundResource(TalsaRenRhelperUtil.getDrawableResIDByName(context, "com_talsaren_fastlogin_or_bind_selector"));

            if (QuavoToMode.SDK_PHONE_LOGIN_MODE) {
                if (btnPhoneLogin != null) {
                    btnPhoneLogin.setBackgroundResource(TalsaRenRhelperUtil.getDrawableResIDByName(context, "com_talsaren_phonelogin_selector"));
                }
            }

            btnsinaweiboLogin.setBackgroundResource(TalsaRenRhelperUtil.getDrawableResIDByName(context, "com_talsaren_sinaweibo_selector"));
            btnqqLogin.setBackgroundResource(TalsaRenRhelperUtil.getDrawableResIDByName(context, "com_talsaren_qq_selector"));
            btnwechatLogin.setBackgroundResource(TalsaRenRhelperUtil.getDrawableResIDByName(context, "com_talsaren_weixin_selector"));
            image_logo2.setBackgroundResource(TalsaRenRhelperUtil.getDrawableResIDByName(context,"com_talsaren_eltelio2_logo"));

        }
        else if(TalsaRen.LANG.equals("zh-cn3"))
        {
            TalsaRenSetImageLogo.setCNViewHeightAndWidth(context, image_logo2);

            btnUserLogin.setBackgroundResource(TalsaRenRhelperUtil.getDrawableResIDByName(context, "com_talsaren_login_selector"));
            btnUserRegister.setBackgroundResource(TalsaRenRhelperUtil.getDrawableResIDByName(context, "com_talsaren_regist_selector"));
            btnFastLogin.setBackgroundResource(TalsaRenRhelperUtil.getDrawableResIDByName(context, "com_talsaren_fastlogin_or_bind_selector"));

            if (QuavoToMode.SDK_PHONE_LOGIN_MODE) {
                if (btnPhoneLogin != null) {
                    btnPhoneLogin.setBackgroundResource(TalsaRenRhelperUtil.getDrawableResIDByName(context, "com_talsaren_phonelogin_selector"));
                }
            }

            btnsinaweiboLogin.setBackgroundResource(TalsaRenRhelperUtil.getDrawableResIDByName(context, "com_talsaren_sinaweibo_selector"));
            btnqqLogin.setBackgroundResource(TalsaRenRhelperUtil.getDrawableResIDByName(context, "com_talsaren_qqweibo_selector"));
            btnwechatLogin.setBackgroundResource(TalsaRenRhelperUtil.getDrawableResIDByName(context, "com_talsaren_alipay_selector"));
            image_logo2.setBackgroundResource(TalsaRenRhelperUtil.getDrawableResIDByName(context,"com_talsaren_haowanfa_logo"));

        }
        else if(TalsaRen.LANG.equals("zh-tw"))
        {
            TalsaRenSetImageLogo.setTWViewHeightAndWidth(context, image_logo2);

            btnUserLogin.setBackgroundResource(TalsaRenRhelperUtil.getDrawableResIDByName(context, "com_talsaren_tw_login_selector"));
            btnUserRegister.setBackgroundResource(TalsaRenRhelperUtil.getDrawableResIDByName(context, "com_talsaren_tw_register_selector"));
            btnFastLogin.setBackgroundResource(TalsaRenRhelperUtil.getDrawableResIDByName(context, "com_talsaren_tw_fastlogin_or_bind_selector"));
            // INVISIBLE keeps the button's space in the row, unlike GONE, so the two remaining
            // provider buttons do not shift.
            btnwechatLogin.setVisibility(View.INVISIBLE);
            btnsinaweiboLogin.setBackgroundResource(TalsaRenRhelperUtil.getDrawableResIDByName(context, "com_talsaren_facebook_selector"));
            btnqqLogin.setBackgroundResource(TalsaRenRhelperUtil.getDrawableResIDByName(context, "com_talsaren_googleplus_selector"));

            image_logo2.setBackgroundResource(TalsaRenRhelperUtil.getDrawableResIDByName(context,"com_talsaren_tw_logo"));

        }
        else if(TalsaRen.LANG.equals("ko-kr"))
        {
            TalsaRenSetImageLogo.setKRViewHeightAndWidth(context, image_logo2);

            btnUserLogin.setBackgroundResource(TalsaRenRhelperUtil.getDrawableResIDByName(context, "com_talsaren_ko_kr_login_selector"));
            btnUserRegister.setBackgroundResource(TalsaRenRhelperUtil.getDrawableResIDByName(context, "com_talsaren_ko_kr_regist_selector"));
            btnFastLogin.setBackgroundResource(TalsaRenRhelperUtil.getDrawableResIDByName(context, "com_talsaren_ko_kr_fastlogin_or_bind_selector"));
            btnwechatLogin.setVisibility(View.INVISIBLE);
            btnsinaweiboLogin.setBackgroundResource(TalsaRenRhelperUtil.getDrawableResIDByName(context, "com_talsaren_facebook_selector"));
            btnqqLogin.setBackgroundResource(TalsaRenRhelperUtil.getDrawableResIDByName(context, "com_talsaren_googleplus_selector"));

            image_logo2.setBackgroundResource(TalsaRenRhelperUtil.getDrawableResIDByName(context,"com_talsaren_ko_kr_logo"));

        }
        else if(!TalsaRen.LANG.equals("zh-cn")
                && !TalsaRen.LANG.equals("zh-cn2")
                && !TalsaRen.LANG.equals("zh-cn3")
                && !TalsaRen.LANG.equals("zh-cn4")
                && !TalsaRen.LANG.equals("zh-tw")
                && !TalsaRen.LANG.equals("ko-kr"))
        {
            // Reached for every LANG value not matched above, for example "en" or "vi".
            TalsaRenSetImageLogo.setSEViewHeightAndWidth(context, image_logo2);
            btnUserLogin.setBackgroundResource(TalsaRenRhelperUtil.getDrawableResIDByName(context, "com_talsaren_southeast_login_selector"));
            btnUserRegister.setBackgroundResource(TalsaRenRhelperUtil.getDrawableResIDByName(context, "com_talsaren_southeast_regist_selector"));
            btnFastLogin.setBackgroundResource(TalsaRenRhelperUtil.getDrawableResIDByName(context, "com_talsaren_southeast_fastlogin_or_bind_selector"));
            btnsinaweiboLogin.setBackgroundResource(TalsaRenRhelperUtil.getDrawableResIDByName(context, "com_talsaren_facebook_selector"));
            btnqqLogin.setBackgroundResource(TalsaRenRhelperUtil.getDrawableResIDByName(context, "com_talsaren_googleplus_selector"));
            if(TalsaRenAdstrack.twitter_show==true)
            {
                btnwechatLogin.setBackgroundResource(TalsaRenRhelperUtil.getDrawableResIDByName(context, "com_talsaren_twitter_selector"));
            }
            else
            {
                btnwechatLogin.setVisibility(View.INVISIBLE);
            }

            // For vi no logo drawable is set, so image_logo2 keeps the background the layout gives
            // it.
            if(!TalsaRen.LANG.equals("vi"))
            {
                image_logo2.setBackgroundResource(TalsaRenRhelperUtil.getDrawableResIDByName(context,"com_talsaren_southeast_logo"));
            }

        }

        // Labels are set after the skin, so every language takes its button text from the same
        // per-language string lookup.
        btnFastLogin.setText(TalsaRenGetStringFromResource.getInstance().TalsaRenGetStringFromArray(context,"talsaren_fastlogin"));

        if (QuavoToMode.SDK_PHONE_LOGIN_MODE) {
            if (btnPhoneLogin != null) {
                btnPhoneLogin.setText(TalsaRenGetStringFromResource.getInstance().TalsaRenGetStringFromArray(context, "talsaren_phonelogin"));
            }
        }

        btnUserLogin.setText(TalsaRenGetStringFromResource.getInstance().TalsaRenGetStringFromArray(context, "talsaren_login"));
        btnUserRegister.setText(TalsaRenGetStringFromResource.getInstance().TalsaRenGetStringFromArray(context, "talsaren_regist"));

        if(TalsaRen.LANG.equals("zh-tw") || TalsaRen.LANG.equals("ko-kr")){
            btnUserLogin.setTextColor(TalsaRenRhelperUtil.getColorResIDByName(context, "lemon_btn_text_color"));
            btnUserRegister.setTextColor(TalsaRenRhelperUtil.getColorResIDByName(context, "lemon_btn_text_color"));
        }
        else{
            btnUserLogin.setTextColor(Color.WHITE);
            btnUserRegister.setTextColor(Color.WHITE);
        }

        // These calls come after the per-language colours above, so the final text colour of these
        // buttons is white for every LANG value.
        btnUserLogin.setTextColor(Color.rgb(255, 255, 255));
        btnUserRegister.setTextColor(Color.rgb(255, 255, 255));
        btnFastLogin.setTextColor(Color.rgb(255, 255, 255));

        if (QuavoToMode.SDK_PHONE_LOGIN_MODE) {
            if (btnPhoneLogin != null) {
                btnPhoneLogin.setTextColor(Color.rgb(255, 255, 255));
            }
        }

        // If a query fails, the exception goes to TalsaRenExceptionUtil.handle below and no login
        // screen is opened from here.
        try {

            c = TalsaRen.db.select_lemonaccount();

            c_before = TalsaRen.db.select_account_Cursor();

            DLog.i(TAG, "c.getCount():" + c.getCount());
            DLog.i(TAG, "c_before.getCount():" + c_before.getCount());

            // Screen choice by row counts (new, legacy): (0,0) shows this dialog and the
            // first-time center, (n,0) and (n,m) go to the returning-user center, and only (0,m)
            // falls through to the migration below. For example, 0 new rows and 2 legacy rows
            // migrate both legacy rows.
            if (c.getCount() == 0 && c_before.getCount() == 0) {

                // The dialog is shown only for a live activity, since a window cannot be shown on
                // a finishing one; the cast also means a non-Activity context throws into the
                // outer catch.
                if (context != null && !((Activity) context).isFinishing()) {
                    dialogLoginCenter.show();
                }

                // Called even when the activity was finishing and the dialog was not shown.
                TalsaRenLemonLoginCenterFirst.lemonLoginCenterFirst(
                        context,
                        lemonloginCenterListener);
                return;

            } else if (c.getCount() != 0 && c_before.getCount() == 0) {
                TalsaRenLemonLoginCenterTwice
                        .lemonLoginCenter(
                                context,
                                lemonloginCenterListener);
                return;
            } else if (c.getCount() != 0 && c_before.getCount() != 0) {
                TalsaRenLemonLoginCenterTwice
                        .lemonLoginCenter(
                                context,
                                lemonloginCenterListener);
                return;
            } else if (c_before.getCount() == 0) {
                return;
            } else if (c.getCount() != 0) {
                return;
            }

            // Only legacy accounts exist: migrate them into the new account table
            try {
                // temp counts processed rows. The inner loop consumes every row in one pass, so
                // when it ends temp equals the count and the outer loop stops. With 3 legacy rows,
                // the inner loop runs 3 times and temp goes from 0 to 3.
                int temp = 0;
                while (temp < c_before.getCount()) {

                    while (c_before.moveToNext()) {
                        int nameColumnIndex_type = c_before
                                .getColumnIndex("type");
                        int nameColumnIndex_name = c_before
                                .getColumnIndex("account");
                        int nameColumnIndex_pwd = c_before
                                .getColumnIndex("pwd");

                        String db_type = c_before
                                .getString(nameColumnIndex_type);
                        String db_name = c_before
                                .getString(nameColumnIndex_name);
                        String db_pwd = c_before.getString(nameColumnIndex_pwd);

                        Log.d(TAG, db_type);
                        Log.d(TAG, db_name);

                        // A null type throws here, and the empty catch below then silently ends
                        // the migration of the remaining rows.
                        if (db_type.equals("guest")) {

                            // mob_id prefers the local device id and falls back to the MAC
                            // address; udid follows the same choice, and mob_id also starts the
                            // signed string.
                            String mob_id="";
                            Bundle params = new Bundle();
                            if (TalsaRenUtil.getLocalDeviceId(context)!=null)
                            {
                                mob_id=TalsaRenUtil.getLocalDeviceId(context);
                                params.putString("mob_id",
                                        TalsaRenUtil.getLocalDeviceId(context));
                            } else {
                                mob_id=TalsaRenDeviceMessageUtil.getLocalMacAddress(context);
                                params.putString("mob_id",
                                        TalsaRenDeviceMessageUtil.getLocalMacAddress(context));
                            }

                            params.putString("ip", TalsaRenUtil
                                    .getLocalIpAddress(context));
                            if (TalsaRenUtil.getLocalDeviceId(context)!=null)
                            {
                                params.putString("udid",
                                        TalsaRenUtil.getLocalDeviceId(context));
                            } else {
                                params.putString(
                                        "udid",
                                        TalsaRenDeviceMessageUtil
                                                .getLocalMacAddress(context));
                            }
                            params.putString("mac", TalsaRen.MAC);
                            params.putString("product_id", TalsaRen.GAME_ID);
                            params.putString("union_id", TalsaRen.UNION_ID);
                            params.putString("child_union_id",
                                    TalsaRen.UNION_SUB_ID);
                            params.putString("game_code", TalsaRen.GAMECODE);

                            params.putString("sdk_version", "3.12.17");

                            // The signature is the MD5 of mob_id, GAMECODE and KEY joined with no
                            // separator, so it must use the exact mob_id sent in the request.
                            params.putString("sign",
                                    TalsaRenUtil.md5(mob_id+TalsaRen.GAMECODE+TalsaRen.KEY));
                            // device_model carries the http.agent system property, which is null
                            // when that property is unset.
                            params.putString("device_model",System.getProperties().getProperty("http.agent"));

                            // The outcome arrives through the listener below, and every path
                            // through it ends in message 1 on guest_handler.
                            TalsaRen.asyncRequest(
                                    TalsaRen.API_FREGIST_URL,
                                    params, "POST",
                                    1,
                                    new TalsaRen.IRequestListener() {

                                        @Override
                                        public void onComplete(int errCode,
                                                               String errText, String response) {
                                            try {
                                                String user_id;
                                                String sign;
                                                String isCanPromotion;
                                                String is_regster;

                                                String user_name;

                                                String need_bind_str;
                                                int need_bind;
                                                if (errCode == 0) {

                                                    JSONObject json = TalsaRenJsonUtil
                                                            .parseJson(response);

                                                    // user_id and sign are required (getString throws
                                                    // without them); isCanPromotion and is_regster may
                                                    // be absent and then come back as empty strings from
                                                    // optString.
                                                    user_id = json
                                                            .getString("user_id");
                                                    sign = json.getString("sign");
                                                    isCanPromotion = json
                                                            .optString("isCanPromotion");
                                                    is_regster = json
                                                            .optString("is_regster");

                                                    // need_bind is required. getString throws when the
                                                    // key is missing, and parseInt throws when the value
                                                    // is not numeric. Either case lands in the catch
                                                    // below, so neither account is stored and the
                                                    // returning-user center opens without it.
                                                    need_bind_str = json
                                                            .getString("need_bind");
                                                    need_bind = Integer
                                                            .parseInt(need_bind_str);

                                                    // These globals are set before the tracking calls
                                                    // below, which read them back.
                                                    TalsaRen.LOGIN_AUTH_USERID = user_id;
                                                    TalsaRen.LOGIN_AUTH_TOKEN = sign;
                                                    TalsaRen.LOGIN_AUTH_ISREGISTER = is_regster;

                                                    // Only need_bind 1 records the quick-login
                                                    // breakpoint; any other non-zero value, such as 2,
                                                    // still stores the guest under a generated name in
                                                    // the else branch below.
                                                    if(need_bind==1) {
                                                        //breakpoint
                                                        TalsaRenBreakPoint.getInstance(context).startBreakPoint("SDK_LOGINVIEW_QUICK_LOGIN");
                                                    }


                                                    IAdmaster.getInstance(context).trackLogin(user_id, null);

                                                    if (!TextUtils.isEmpty(TalsaRen.LOGIN_AUTH_USERID)) {
                                                        ITrackingIO.getInstance(context).setLoginSuccessBusiness(TalsaRen.LOGIN_AUTH_USERID);
                                                    }

                                                    // When the server answers is_regster "1", the
                                                    // register tracking and the quick-register
                                                    // breakpoint are added on top of the login events
                                                    // above.
                                                    if (TalsaRen.LOGIN_AUTH_ISREGISTER != null && TalsaRen.LOGIN_AUTH_ISREGISTER.equals("1")) {

                                                        if (!TextUtils.isEmpty(TalsaRen.LOGIN_AUTH_USERID)) {
                                                            ITrackingIO.getInstance(context).setRegisterWithAccountID(TalsaRen.LOGIN_AUTH_USERID);
                                                        }

                                                        //breakpoint
                                                        TalsaRenBreakPoint.getInstance(context).startBreakPoint("SDK_LOGINVIEW_QUICK_REGIST");

                                                    }

                                                    // need_bind 0 stores the server's user_name under
                                                    // type "lemon". This makes user_name a required key
                                                    // too, so a reply without it ends in the catch with
                                                    // nothing stored.
                                                    if (need_bind == 0) {

                                                        user_name = json
                                                                .getString("user_name");
                                                        // The same row goes to both tables through the pwd
                                                        // and pwdTwice inserts; the session token fills the
                                                        // fourth slot, which holds the stored password for
                                                        // migrated login rows.
                                                        TalsaRen.db.insert_lemonaccount_pwd(
                                                                "lemon",
                                                                user_name,
                                                                "guest",
                                                                TalsaRen.LOGIN_AUTH_TOKEN,
                                                                user_id);

                                                        TalsaRen.db.insert_lemonaccount_pwdTwice(
                                                                "lemon",
                                                                user_name,
                                                                "guest",
                                                                TalsaRen.LOGIN_AUTH_TOKEN,
                                                                user_id);
                                                    } else {

                                                        StringBuilder name = new StringBuilder();

                                                        // Builds a display name from a language prefix plus
                                                        // user_id: user_id 1024 gives 游客1024 for the zh-cn
                                                        // variants and zh-sg, 遊客1024 for zh-tw, and
                                                        // Guest1024 for any other language.
                                                        if (TalsaRen.LANG.equals("zh-cn") ||
                                                                TalsaRen.LANG.equals("zh-cn2") ||
                                                                TalsaRen.LANG.equals("zh-cn3") ||
                                                                TalsaRen.LANG.equals("zh-cn4") ||
                                                                TalsaRen.LANG.equals("zh-sg"))
                                                        {
                                                            name.append("游客").append(user_id);
                                                        }
                                                        else if(TalsaRen.LANG.equals("zh-tw"))
                                                        {
                                                            name.append("遊客").append(user_id);
                                                        }
                                                        else
                                                        {
                                                            name.append("Guest").append(user_id);
                                                        }

                                                        // Stored with type "guest" rather than "lemon",
                                                        // unlike the need_bind 0 case.
                                                        TalsaRen.db.insert_lemonaccount_pwd(
                                                                "guest", name.toString(),
                                                                "guest",
                                                                TalsaRen.LOGIN_AUTH_TOKEN,
                                                                user_id);

                                                        TalsaRen.db.insert_lemonaccount_pwdTwice(
                                                                "guest", name.toString(),
                                                                "guest",
                                                                TalsaRen.LOGIN_AUTH_TOKEN,
                                                                user_id);
                                                    }

                                                    android.os.Message msg = new android.os.Message();
                                                    msg.what = 1;

                                                    // Message 1 tells guest_handler to open the
                                                    // returning-user login center after both inserts. A
                                                    // non-zero errCode, a parse failure or a transport
                                                    // exception opens it too, without the guest.
                                                    guest_handler.sendMessage(msg);

                                                } else {
                                                    guest_handler.sendEmptyMessage(1);
                                                }
                                            } catch (Exception e) {
                                                TalsaRenExceptionUtil
                                                        .handle(e);
                                                guest_handler.sendEmptyMessage(1);
                                            }
                                        }

                                        @Override
                                        public void onIOException(
                                                IOException e) {
                                            guest_handler.sendEmptyMessage(1);
                                        }

                                        @Override
                                        public void onFileNotFoundException(
                                                FileNotFoundException e) {
                                            guest_handler.sendEmptyMessage(1);
                                        }

                                        @Override
                                        public void onMalformedURLException(
                                                MalformedURLException e) {
                                            guest_handler.sendEmptyMessage(1);
                                        }
                                    });

                        } else if (db_type.equals("login")
                                || db_type.equals("regist")) {

                            // Login and register rows need no server call. The account name fills
                            // the second and third slots, the stored password the fourth, and a
                            // single space stands in the user id slot.
                            TalsaRen.db.insert_lemonaccount_pwd("lemon",
                                    db_name, db_name, db_pwd, " ");

                            TalsaRen.db.insert_lemonaccount_pwdTwice("lemon",
                                    db_name, db_name, db_pwd, " ");

                            // Opened right after this row is stored, before any later legacy rows
                            // are processed.
                            TalsaRenLemonLoginCenterTwice
                                    .lemonLoginCenter(
                                            context,
                                            lemonloginCenterListener);

                        } else if (db_type.equals("facebook")) {
                            // Facebook and sina rows are not copied; a notice is shown instead.
                            // accountShowAlert returns null for a finishing activity, and show()
                            // then throws into the empty catch, ending the migration.
                            AlertDialog aa = accountShowAlert(
                                    context,
                                    db_type,
                                    lemonloginCenterListener);
                            aa.show();
                        } else if (db_type.equals("sina")) {
                            AlertDialog aa1 = accountShowAlert(
                                    context,
                                    db_type,
                                    lemonloginCenterListener);
                            aa1.show();
                        }
                        // Counted for every row, including types not matched above, which are
                        // skipped without storing anything.
                        temp++;

                    }
                }
            } catch (Exception e) {
            }

        } catch (Exception e) {
            TalsaRenExceptionUtil.handle(e);

        } finally {
            // The returns above sit inside the try, so c is closed only after the chosen center's
            // call has returned.
            if (c != null) {

                c.close();
                c = null;

            }
        }
    }

    /**
     * Builds, but does not show, the notice for a legacy facebook or sina account. The caller must
     * call show() and must cope with a null return, which comes back when the context is a
     * finishing Activity.
     */
    static AlertDialog accountShowAlert(final Context context, final String type,
                                        final TalsaRen.ILemonLoginCenterListener lemonloginCenterListener) {
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            if (activity.isFinishing()) {
                return null;
            }
        }

        // The notice uses the same named style as the login dialog, applied through a
        // ContextThemeWrapper.
        AlertDialog.Builder builder = new AlertDialog.Builder(
                new ContextThemeWrapper(
                        context,
                        context.getResources().getIdentifier("Translucent_NoTitle", "style", context.getPackageName())
                )
        );

        builder.setTitle(
                TalsaRenGetStringFromResource.getInstance().TalsaRenGetStringFromArray(context, "talsaren_version_update_account_notice"));
        // The message is chosen per type; any other type gets a title and buttons but no message.
        if (type.equals("facebook"))
        {
            builder.setMessage(
                    TalsaRenGetStringFromResource.getInstance().TalsaRenGetStringFromArray(context, "talsaren_version_update_account_text_sina"));
        }
        else if(type.equals("sina"))
        {
            builder.setMessage(
                    TalsaRenGetStringFromResource.getInstance().TalsaRenGetStringFromArray(context, "talsaren_version_update_account_text_facebook"));
        }

        builder.setCancelable(false);
        // Confirming starts the sina weibo login only for type sina; for facebook it just closes
        // the notice and opens no other screen.
        builder.setPositiveButton(
                TalsaRenGetStringFromResource.getInstance().TalsaRenGetStringFromArray(context, "talsaren_version_update_account_ok"),
                new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();

                        if (type.equals("sina"))
                        {
                            TalsaRenLemonBtnSinaWeibo.TalsaRenLemonbtnsinaweibo(
                                    context,
                                    "login",
                                    lemonloginCenterListener);
                        }

                    }
                });

        // Cancel opens the first-time login center for either type; AlertDialog's standard button
        // handling closes the notice itself.
        builder.setNegativeButton(
                TalsaRenGetStringFromResource.getInstance().TalsaRenGetStringFromArray(context, "talsaren_version_update_account_cancel"),
                new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        TalsaRenLemonLoginCenterFirst
                                .lemonLoginCenterFirst(context,lemonloginCenterListener);

                    }
                });

        return builder.create();

    }

}
