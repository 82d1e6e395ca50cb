/*
 * Handles the server reply to an account registration and passes the outcome to a login-center
 * listener. Every reply first closes the progress dialog. On success (result 0) it starts ad
 * tracking, posts a message that closes the registration dialog, and copies the returned user id,
 * sign and raw data into static TalsaRen login fields. It also saves the account and password in
 * two local db tables and reports the new user to several tracking helpers. Then either a
 * promotion screen opens or an activation check runs before the listener is called. The context is
 * cast to Activity for every UI-thread post, so it must be an Activity.
 */
package com.quavoto.authorization;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.os.Message;
import android.text.TextUtils;

import com.talsaren.android.TalsaRen;
import com.talsaren.android.admaster.IAdmaster;
import com.talsaren.android.adstrack.TalsaRenAdstrack;
import com.talsaren.android.adstrack.TalsaRenSpecialAD;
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

class RegistRequestListener implements TalsaRen.IRequestListener {

    private final Context context;
    private final String registAccount;
    private final String registPwd;
    private final TalsaRen.ILemonLoginCenterListener lemonloginCenterListener;

    final TalsaRenLemonRegistSubmitListener submitListener;

    /**
     * The account and password are kept so that they can be written to the local db once the
     * server accepts the registration.
     */
    RegistRequestListener(TalsaRenLemonRegistSubmitListener submitListener, Context context, String registAccount, String registPwd,
                          TalsaRen.ILemonLoginCenterListener lemonloginCenterListener) {
        this.submitListener = submitListener;
        this.context = context;
        this.registAccount = registAccount;
        this.registPwd = registPwd;
        this.lemonloginCenterListener = lemonloginCenterListener;
    }

    /**
     * Result 0 means success; any other result shows the server message as a toast, skips the
     * success block and still reaches the activation check that forwards the result.
     */
    @Override
    public void onComplete(final int result, final String message, final String data) {
        TalsaRenProgressDialogUtil.getInstance().stopProgressDialog();
        if (result != 0) {
            TalsaRenMyToast.showMessage(context, message);
        }

        if (result == 0) {
            // 注册广告回调接口
            TalsaRenAdstrack.initGet_adsTrack(context, TalsaRen.GAME_ID, TalsaRen.UNION_ID, TalsaRen.ActionNameRegist, new TalsaRen.IAdstrackListener() {

                @Override
                public void onComplete(final String countryCode, String isChecked) {

                    // Only the value "2" opens the check dialog; it is posted to the UI thread
                    // because this callback may run elsewhere.
                    if (isChecked.equals("2")) {

                        ((Activity) context).runOnUiThread(new Runnable() {

                            @Override
                            public void run() {
                                TalsaRenShowCheckDialog.showCheckDialog(countryCode, context);
                            }
                        });
                    }
                }

                @Override
                public void onError(final String errorCode) {
                    // 数据拦截
                    ((Activity) context).runOnUiThread(new Runnable() {

                        @Override
                        public void run() {
                            TalsaRenShowCheckDialog.showDataAlert(errorCode);
                        }
                    });
                }

                @Override
                public void onIOException(IOException ex) {
                }

                @Override
                public void onFileNotFoundException(FileNotFoundException ex) {
                }

                @Override
                public void onMalformedURLException(MalformedURLException ex) {
                }
            });
            // The dialog is dismissed through TalsaRenHandler rather than directly, with
            // TalsaRenLemonRegist.dialogRegist as the message object.
            Message msg = new Message();
            msg.what = TalsaRenHandlerMessageNum.dialogDismiss;
            msg.obj = TalsaRenLemonRegist.dialogRegist;
            TalsaRen.TalsaRenHandler.sendMessage(msg);

            try {
                // A missing user_id or sign makes getString throw, which the catch below swallows;
                // isCanPromotion is read with optString, so its absence gives an empty string.
                JSONObject jsonObject = TalsaRenJsonUtil.parseJson(data);
                String userid = jsonObject.getString("user_id");
                String token = jsonObject.getString("sign");
                TalsaRen.LOGIN_AUTH_ISCANPROMOTION = jsonObject.optString("isCanPromotion");
                TalsaRen.LOGIN_AUTH_USERID = userid;
                TalsaRen.LOGIN_AUTH_TOKEN = token;
                TalsaRen.LOGIN_AUTH_DATA = data;
                TalsaRen.LOGIN_AUTH_PERSONTYPE = "lemon";

                // The steps from here on need the user id parsed above.
                TalsaRenBreakPoint.getInstance(context).startBreakPoint("SDK_LOGINVIEW_REGIST");

                IAdmaster.getInstance(context).trackRegister(userid, null);
                // Both tracking calls are skipped when the server returned an empty user id.
                if (!TextUtils.isEmpty(TalsaRen.LOGIN_AUTH_USERID)) {
                    ITrackingIO.getInstance(context).setLoginSuccessBusiness(TalsaRen.LOGIN_AUTH_USERID);
                }
                if (!TextUtils.isEmpty(TalsaRen.LOGIN_AUTH_USERID)) {
                    ITrackingIO.getInstance(context).setRegisterWithAccountID(TalsaRen.LOGIN_AUTH_USERID);
                }

                // When isHaveLemonColumn returns true the account row is inserted; in every other
                // case it is updated.
                if (TalsaRen.db.isHaveLemonColumn(userid)) {
                    TalsaRen.db.insert_lemonaccount_pwd("lemon", registAccount, registAccount, registPwd, userid);
                } else if (!TalsaRen.db.isHaveLemonColumn(userid)) {
                    TalsaRen.db.updateLemonData("lemon", registAccount, registAccount, registPwd, userid);
                }
                // The second table gets an insert only when the query returns no rows, and an
                // update otherwise.
                Cursor twiceCursor = TalsaRen.db.select_lemonaccountTwice();
                int twiceCount = twiceCursor.getCount();
                twiceCursor.close();
                if (twiceCount == 0) {
                    TalsaRen.db.insert_lemonaccount_pwdTwice("lemon", registAccount, registAccount, registPwd, userid);
                } else
                {
                    TalsaRen.db.updateLemonDataTwice("lemon", registAccount, registAccount, registPwd, userid);
                }
                //单独判断注册事件
                TalsaRenSpecialAD.LMConvMobiSDKRegistEvent(userid);
            } catch (Exception e) {
                // Any parse, db or tracking failure ends the rest of this block, but show_name
                // below is still set.
                TalsaRenProgressDialogUtil.getInstance().stopProgressDialog();
                DLog.i("TalsaRenLemonLoginCenterRegist", ":Parse Json error:" + e.getMessage());
            }
            TalsaRenAdstrack.show_name = registAccount;
        }
            // For example, result 0 with isCanPromotion "1" hands the reply and the listener to
            // the promotion screen. Result 0 with "0" or an empty value, and every failed result,
            // goes through the activation check instead.
            if(result == 0 && TalsaRen.LOGIN_AUTH_ISCANPROMOTION!=null && TalsaRen.LOGIN_AUTH_ISCANPROMOTION.equals("1")){
                //弹出推广员界面
                DLog.i("TalsaRenLemonLoginCenterRegist","弹出推广员界面.....");
                ((Activity) context).runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        TalsaRenShakeAndStartPromotion.initShake(context, result,message,data,lemonloginCenterListener);
                    }
                });

            }else{
                TalsaRenCheckActivated.TalsaRenCheckActivated(data, new TalsaRen.ICustomStatusListener() {

                    @Override
                    public void onComplete(String status, String statusInfo) {
                        // The status and statusInfo from the check are ignored; the listener gets
                        // the original registration result, message and data.
                        lemonloginCenterListener.onComplete("regist", result, message, data);
                    }
                });

            }

    }

    /**
     * The three exception callbacks differ only in their code, -2 here, -3 and -4 below, and
     * always pass empty data.
     */
    @Override
    public void onIOException(IOException ex) {
        TalsaRenProgressDialogUtil.getInstance().stopProgressDialog();
        lemonloginCenterListener.onComplete("regist", -2, ex.getMessage(), "");
    }

    @Override
    public void onFileNotFoundException(FileNotFoundException ex) {
        TalsaRenProgressDialogUtil.getInstance().stopProgressDialog();
        lemonloginCenterListener.onComplete("regist", -3, ex.getMessage(), "");
    }

    @Override
    public void onMalformedURLException(MalformedURLException ex) {
        TalsaRenProgressDialogUtil.getInstance().stopProgressDialog();
        lemonloginCenterListener.onComplete("regist", -4, ex.getMessage(), "");
    }
}
