/*
 * Sends QQ and Qzone shares through the Tencent SDK and reports each outcome to a server. init
 * resolves the app id, creates the Tencent instance and registers an activity-result hook that
 * routes SDK results into qqShareListener. share chooses a QQ or Qzone builder by shareStyle and
 * content type; each builder fills a Bundle and calls the SDK. qqShareListener notifies the
 * listener from the latest share call and, when flag is 0 or 1, posts the status and clears
 * isQR_Code_Share.
 */
package com.lt.sharechannel;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.lt.bean.ShareContent;
import com.lt.factory.ShareSDKFactory;
import com.lt.innerinterface.ActivityCallbackAdapter;
import com.lt.innerinterface.ShareInfo;
import com.lt.net.LTCreateQRBitmapUtil;
import com.lt.net.LTHttpClientUtil;
import com.lt.outinterface.LtsSdkInterface;
import com.lt.outinterface.ShareListener;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * @description qq分享
 * @file TxShareFunction.java
 */
public class TxShareFunction {

    private static final String TAG = "ltShareSDK_LOG_TxShareFunction";

    private static TxShareFunction instance = null;
    /**
     * Lock and main-looper Handler used only by getMainHandler, which creates the Handler on first
     * use.
     */
    private static Object mMainHandlerLock = new Object();
    private static Handler mManinHandler = null;
    private Tencent mTencent;
    private String mAppid;
    /**
     * Replaced on every share call; qqShareListener reads it when a result arrives, so a second
     * share before the first finishes sends the earlier result to the newer listener.
     */
    private ShareListener shareListener;
    private ShareContent content;
    private String product_id;
    private String shareid;
    private String share_type;
    private Bundle paramsQQ;
    private Activity activityQQ;

    /**
     * Copied from ShareContent in getShareContent. A value of 0 or 1 turns on server reporting in
     * qqShareListener, and only 0 lets shareWebToQQ attach imageUrl. It defaults to 0, so
     * reporting also runs when getShareContent was never called.
     */
    private int flag;
    /**
     * When true, loadQR_Code generates an image and both image builders send tempImgPath instead
     * of the caller's image; every reported result sets it back to false.
     */
    public static boolean isQR_Code_Share = false;
    /**
     * Inputs for QR generation, passed unchanged to create_QRCodeImgLocalPath; a non-empty
     * task_url_qq also replaces the target URL of both web builders.
     */
    public static String imgPath;
    public static String task_url_qq;
    public static String l;
    public static int size;
    public static int x;
    public static int y;
    public static int r;
    public static int g;
    public static int b;
    public static boolean isShowbg;
    public static String tempImgPath;

    private TxShareFunction() {

    }

    public static TxShareFunction getInstance() {
        if (instance == null) {
            instance = new TxShareFunction();

        }
        return instance;
    }

    /**
     * @param mcontext void
     * @description 从manifest中取得相应参数
     */
    private void GetParamFromManifest(Activity mcontext) {


        // Reads only the app id; reinit calls this while mAppid is empty, so a later call tries
        // again if the factory returned nothing.
        mAppid =  ShareSDKFactory.getInstance(mcontext).getShareTxMAppid();
    }


    /**
     * Single callback shared by every SDK call and by activity results. Each branch first tells
     * shareListener a code (0 success, -1 error, -2 cancel). When flag is 0 or 1 it then reports
     * status "0", "1" or "2" and clears the QR flag.
     */
    IUiListener qqShareListener = new IUiListener() {

        @Override
        public void onError(UiError msg) {

            shareListener.fail(-1, "error. codo=" + msg.errorCode);

            //将分享状态上报给服务器

            if (flag == 0 || flag == 1) {
                reportServer("1");
                Log.i(TAG, "report error");
                TxShareFunction.isQR_Code_Share = false;
                Log.i(TAG, "ERROR_isQR_Code_Share: " + TxShareFunction.isQR_Code_Share);
            }

        }

        @Override
        public void onComplete(Object msg) {
            shareListener.complete(0, "success.");
            if (flag == 0 || flag == 1) {
                reportServer("0");
                Log.i(TAG, "report success");
                TxShareFunction.isQR_Code_Share = false;
                Log.i(TAG, "SUCCESS_isQR_Code_Share: " + TxShareFunction.isQR_Code_Share);
            }
        }

        @Override
        public void onCancel() {
            shareListener.cancle(-2, "cancel");
            if (flag == 0 || flag == 1) {
                reportServer("2");
                Log.i(TAG, "report cancel");
                TxShareFunction.isQR_Code_Share = false;
                Log.i(TAG, "CANCLE_isQR_Code_Share: " + TxShareFunction.isQR_Code_Share);
            }

        }

    };

    // 生成二维码图片
    public void loadQR_Code(Activity mActivity, boolean isQQ) {
        // Only logs unless isQR_Code_Share is set; the final argument is 0 when isQQ is true and 1
        // otherwise, and every other input comes from the static QR fields.
        if (isQR_Code_Share) {
            if (isQQ) {
                LTCreateQRBitmapUtil.getInstance().create_QRCodeImgLocalPath(imgPath, task_url_qq, l, size, x, y, r, g, b, isShowbg, 0);
            } else {
                LTCreateQRBitmapUtil.getInstance().create_QRCodeImgLocalPath(imgPath, task_url_qq, l, size, x, y, r, g, b, isShowbg, 1);
            }
        } else {
            Log.i(TAG, "isQR_Code_Share: " + isQR_Code_Share);
        }
    }

    public void init(Activity context) {
        // reinit runs first so mAppid is resolved for the log and the Tencent instance exists
        // before results can be routed to it.
        reinit(context);
        Log.i(TAG, "mAppid=" + mAppid);
        LtsSdkInterface.getInstance().setActivityCallBackListener(new ActivityCallbackAdapter() {
            @Override
            public void onActivityResult(int requestCode, int resultCode, Intent data) {
                Log.i("UnionSDKLog", "Tx_onActivityResult");
                // Every activity result goes to the SDK with qqShareListener; for request code
                // 10100 with result 10103, 10104 or 11103, the data is also given to
                // handleResultData.
                Tencent.onActivityResultData(requestCode, resultCode, data, qqShareListener);
                if (requestCode == 10100) {
                    if (resultCode == 10103 || resultCode == 10104 || resultCode == 11103) {
                        Tencent.handleResultData(data, qqShareListener);
                    }
                }
                super.onActivityResult(requestCode, resultCode, data);
            }

        });

    }

    private void reinit(Activity context) {

        // Can be called repeatedly: the app id is fetched only while empty and the Tencent
        // instance is created only once, which lets share call this again when init was skipped.
        if (TextUtils.isEmpty(mAppid)) {

            GetParamFromManifest(context);

        }

        if (mTencent == null) {
            // Only the first Activity to reach this line is given to createInstance; later
            // Activities keep using that instance.
            mTencent = Tencent.createInstance(mAppid, context);
        }
    }

    /**
     * @param contex    void
     * @param shareinfo
     * @description 分享到，好友还是空间
     */

    public void share(Activity contex, ShareInfo shareinfo,
                      ShareListener listener, boolean shareStyle) {
        reinit(contex);
        shareListener = listener;
        String title = shareinfo.getTitle();
        String desc = shareinfo.getDesc();
        String weblink = shareinfo.getWeblk();
        String imglink = shareinfo.getImg();
        String appname = shareinfo.getAppname();
        String thunblink = shareinfo.getThulk();
        // Without a Tencent instance nothing is shared and the listener is never called.
        if (mTencent != null) {
            // true selects the QQ builders and false the Qzone builders, which all add cflag 1; a
            // type outside txt, web and img hits default and does nothing.
            if (shareStyle) {
                switch (shareinfo.getType()) {
                    case txt:

                        shareTxtToQQ(contex, desc);
                        break;

                    case web:

                        // On the QQ side the thumbnail link fills the imglink parameter, whereas
                        // the Qzone web branch below passes the image link.
                        shareWebToQQ(contex, title, desc, weblink, thunblink,
                                appname, qqShareListener);

                        break;
                    case img:

                        shareImgToQQ(contex, imglink, appname);
                        break;

                    default:
                        break;
                }
            } else {
                switch (shareinfo.getType()) {
                    case txt:

                        shareTxtToQZ(contex, desc);
                        break;

                    case web:

                        shareWebToQZ(contex, title, desc, weblink, imglink);

                        break;
                    case img:

                        shareImgToQZ(contex, imglink, appname);
                        break;

                    default:
                        break;
                }
            }

        }
    }

    public static Handler getMainHandler() {
        // Checks again inside the lock, so two threads that both pass the first null check still
        // create just one Handler.
        if (mManinHandler == null) {
            synchronized (mMainHandlerLock) {
                if (mManinHandler == null) {
                    mManinHandler = new Handler(Looper.getMainLooper());
                }
            }
        }
        return mManinHandler;
    }

    /**
     * @param activity
     * @param desc     void
     * @description 文字分享，在主线程中发布
     */
    private void shareTxtToQQ(Activity activity, String desc) {
        // Activity and bundle are kept in fields because the Runnable reads them later on the main
        // thread; a second call before it runs replaces both.
        activityQQ = activity;
        paramsQQ = new Bundle();
        paramsQQ.putInt("req_type", 1);
        paramsQQ.putString("summary", desc);
        getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                // Runs on the main thread and skips the publish if mTencent is null by then;
                // results still go to qqShareListener.
                if (mTencent != null)
                    mTencent
                        .publishToQzone(activityQQ,
                                paramsQQ, qqShareListener);
            }
        });
    }

    private void shareImgToQQ(Activity activity, String imglink, String appname) {
        Bundle params = new Bundle();
        // appName is added only for a non-null, non-empty name, in this builder and in
        // shareWebToQQ.
        if (appname != null && !appname.equals(""))
            params.putString("appName", appname);
        // While a QR share is pending, the generated image at tempImgPath replaces the caller's
        // image path.
        if (isQR_Code_Share) {
            params.putString("imageLocalUrl", tempImgPath);
            Log.e(TAG, "========2222222222222========tempImgPath:" + tempImgPath);
        } else {
            params.putString("imageLocalUrl", imglink);
        }
        params.putInt("req_type", 5);
        mTencent.shareToQQ(activity, params, qqShareListener);
    }

    /**
     * @param activity
     * @param title
     * @param desc
     * @param weblink
     * @param imglink
     * @param appname
     * @param qqShareListener void
     * @description 图文分享
     */

    public void shareWebToQQ(Activity activity, String title, String desc,
                             String weblink, String imglink, String appname,
                             IUiListener qqShareListener) {
        Bundle params = new Bundle();
        if (appname != null && !appname.equals(""))
            params.putString("appName", appname);

        params.putInt("req_type", 1);
        params.putString("title", title);
        params.putString("summary", desc);
        // A non-empty task_url_qq overrides the share info's web link as targetUrl; the same rule
        // applies in shareWebToQZ.
        if (!TextUtils.isEmpty(task_url_qq)) {
            Log.i(TAG, "task_url_qq: " + task_url_qq);
            params.putString("targetUrl", task_url_qq);
        } else {
            params.putString("targetUrl", weblink);

        }
        // imageUrl is added only when the link is non-empty and flag is 0, so with flag 1 the
        // share is sent without an image.
        if (!TextUtils.isEmpty(imglink)) {
            if (flag == 0) {
                params.putString("imageUrl", imglink);
            }
        }

        mTencent.shareToQQ(activity, params, qqShareListener);
    }

    // ----------------------------------空间---------------------------//
    private void shareTxtToQZ(Activity activity, String desc) {
        Bundle params = new Bundle();
        params.putInt("req_type", 3);
        params.putString("summary", desc);
        // cflag 1 is set by all three Qzone builders and by none of the QQ ones.
        params.putInt("cflag", 1);
        mTencent.shareToQQ(activity, params, qqShareListener);
    }

    /**
     * @param activity
     * @param imglink
     * @param desc     void
     * @description 图片上传到空间
     */

    private void shareImgToQZ(Activity activity, String imglink, String desc) {
        Log.i(TAG, "start share img to Qzone!! img local path: " + imglink);
        Bundle params = new Bundle();
        params.putInt("req_type", 5);
        // Same QR substitution as shareImgToQQ: tempImgPath wins over imglink while
        // isQR_Code_Share is true.
        if (isQR_Code_Share) {
            params.putString(
                    "imageLocalUrl", tempImgPath);
        } else {
            params.putString(
                    "imageLocalUrl", imglink);
        }
        params.putInt("cflag", 1);
        mTencent.shareToQQ(activity, params, qqShareListener);
    }

    /**
     * @param activity
     * @param title
     * @param desc
     * @param weblink
     * @param thumbPath   void
     * @description 图文上传
     */

    private void shareWebToQZ(Activity activity, String title, String desc,
                              String weblink, String thumbPath) {
        Bundle params = new Bundle();
        params.putInt("req_type", 1);
        params.putString("title", title);

        if (title != null || !"".equals(title)) {
            params.putString("summary", desc);
        }

        if (!TextUtils.isEmpty(task_url_qq)) {
            Log.i(TAG, "task_url_qq: " + task_url_qq);
            params.putString("targetUrl", task_url_qq);
        } else {
            params.putString("targetUrl", weblink);
        }

        // thumbPath always goes in as imageLocalUrl and, when non-empty, also as a one-element
        // imageUrl list; for example, path p yields imageUrl [p].
        params.putString("imageLocalUrl", thumbPath);

        if (!TextUtils.isEmpty(thumbPath)) {
            ArrayList<String> imageArrlist = new ArrayList<String>();
            Log.i(TAG, "thumbPath :" + thumbPath);
            imageArrlist.add(thumbPath);
            params.putStringArrayList("imageUrl",
                    imageArrlist);
        }
        params.putInt("cflag", 1);

        mTencent.shareToQQ(activity, params, qqShareListener);
    }

    /**
     * Must be called before a share for reports to carry product and share ids. share_type is
     * fixed to "qq", and a null content leaves every earlier value, flag included, unchanged.
     */
    public void getShareContent(ShareContent content) {
        this.content = content;
        Log.i(TAG, "content:" + this.content);
        if (content != null) {
            product_id = this.content.getProduct_id();
            shareid = String.valueOf(this.content.getShareid());
            share_type = "qq";
            flag = this.content.getFlag();
        }
    }

    /**
     * Sends four form fields, for example share_status "2" with share_type "qq" after a cancel.
     * The post runs on a new thread per call, off the SDK callback thread, and its response is not
     * read here.
     */
    private void reportServer(String share_status) {
        final String url = "http://report.example/sdkwcshare/isShared";
        ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("product_id", product_id));
        params.add(new BasicNameValuePair("shareid", shareid));
        params.add(new BasicNameValuePair("share_status", share_status));
        params.add(new BasicNameValuePair("share_type", share_type));

        Log.i(TAG, "product_id:" + product_id + "shareid:" + shareid
                + "share_status:" + share_status + "share_type:" + share_type);
        Log.i(TAG, "reportUrl:" + url + "?product_id=" + product_id
                + "&shareid=" + shareid + "&share_status=" + share_status
                + "&share_type=" + share_type);
        new Thread(new Runnable() {
            @Override
            public void run() {
                LTHttpClientUtil.HttpPostRequest(url, params);
            }
        }).start();
    }
}
