package com.lt.outinterface;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.lt.bean.ShareContent;
import com.lt.factory.ResourceLoader;
import com.lt.factory.ShareSDKFactory;
import com.lt.innerinterface.ActivityCallbackAdapter;
import com.lt.innerinterface.GetPoolShareInfo;
import com.lt.innerinterface.IQR_CodeListener;
import com.lt.innerinterface.OnResultCallBack;
import com.lt.innerinterface.ShareInfo;
import com.lt.innerinterface.ShareType;
import com.lt.net.LTCreateQRBitmapUtil;
import com.lt.net.LTHttpClientUtil;
import com.lt.share.TxSharer;
import com.lt.share.WbSharer;
import com.lt.share.WxSharer;
import com.lt.sharechannel.TxShareFunction;
import com.lt.sharechannel.WbShareFunction;
import com.lt.sharechannel.WxShareFunction;
import com.lt.sharedialog.Lt_Dialog;
import com.lt.sharedialog.Lt_ItemClickListener;
import com.lt.sharedialog.Lt_itemNode;
import com.lt.shot.LtsShotScreenFunction;
import com.lt.shot.LtsSystemShotScreenListener;

import java.util.ArrayList;

/**
 * Implementing both callback interfaces lets the helpers registered in init report back here. The
 * state that links a pool request to its later share is kept in instance fields rather than passed
 * along.
 */
public class LtsSdkInterface implements OnResultCallBack, IQR_CodeListener {
    private static final String TAG = "ltShareSDK_LOG_" + LtsSdkInterface.class.getSimpleName()
            + "_LOG";

    /**
     * Kept static so the helpers and the nested calls made through getInstance in the callbacks
     * all reach the same object.
     */
    private static LtsSdkInterface instance;
    /**
     * listener and shareInfo are the last values captured by setShareItem; onQR_CodeResultCallBack
     * reuses them once the QR image has been built.
     */
    private ShareListener listener;
    private Activity activity;
    private Lt_Dialog dialog;
    /**
     * Progress dialog for pool requests; it is created lazily on the UI thread and reused by later
     * requests.
     */
    private ProgressDialog dialog2 = null;
    private ShareInfo shareInfo;

    private ActivityCallbackAdapter activityListener;
    /**
     * While false, SharePool and SharePool_QRCode only dismiss the progress dialog and send no
     * request; both pool callbacks set it back to true.
     */
    private boolean sharePoolEnable = true;
    /**
     * The task fields are filled from the pool reply in onResultCallBack(ShareContent,
     * ShareListener) and read by onResultCallBack(String).
     */
    private String task_name = null;
    private String task_content = null;
    private String random_img = null;
    private String l = null;
    /**
     * -1 matches no case of the switch in onResultCallBack(String), so no pool share starts until
     * a reply sets 0, 1 or 2.
     */
    private int task_type = -1;
    /**
     * Never cleared between requests: if neither a caller path nor a downloaded path is available,
     * the previous value is shared again.
     */
    private String imgLocalPath = null;
    /**
     * The listener handed to the pool request; it is kept apart from listener, which setShareItem
     * overwrites.
     */
    private ShareListener shareListener = null;
    /**
     * title, desc and img_local_path are caller overrides for a pool task; SharePool sets them and
     * SharePool_QRCode resets them to null, so the server's text is used instead.
     */
    private String title;
    private String desc;
    private String img_local_path;

    private LtsSdkInterface() {}

    public static LtsSdkInterface getInstance() {
        if(instance == null) {
            instance = new LtsSdkInterface();
        }

        return instance;
    }

    /**
     * Always reports code 0 to the listener synchronously, right after registration; no failure is
     * reported from here.
     */
    public void init(Activity context, InitListener listener) {
        Log.i(TAG, "LtShare: init start");
        this.activity = context;

        // These registrations are what route pool replies, image downloads and QR compositions
        // into the callback methods below.
        GetPoolShareInfo.getInstance().setOnResultCallBack(this);
        LTHttpClientUtil.getInstance().setOnResultCallBack(this);
        LTCreateQRBitmapUtil.getInstance().setIQR_CodeListener(this);
        // setShareItem resolves string and drawable ids by name, which needs this context in
        // place.
        ResourceLoader.setContext(activity);

        listener.complete(0, "初始化成功");
    }

    public Context getContent() {
        return this.activity;
    }

    /**
     * Does nothing, and never calls the listener, when isSupportShare returns false; the same
     * holds for ShareImage and ShareWeb.
     */
    public void ShareText(String title, String desc, ShareListener listener) {
        Log.i(TAG, "LtShare: type ShareText");
        if(isSupportShare()) {
            // A txt share gets no lts_QQ item in setShareItem.
            ShareInfo shareInfo = new ShareInfo(ShareType.txt);
            shareInfo.setTitle(title);
            shareInfo.setDesc(desc);
            this.Share(shareInfo, listener);
        }
    }

    /**
     * The pool flow passes task_name as appname and the local image path as imglink.
     */
    public void ShareImage(String title, String desc, String imglink, String appname, ShareListener listener) {
        if(isSupportShare()) {
            Log.i(TAG, "LtShare: type ShareImage");
            ShareInfo shareInfo = new ShareInfo(ShareType.img);
            shareInfo.setTitle(title);
            shareInfo.setImg(imglink);
            shareInfo.setDesc(desc);
            shareInfo.setAppName(appname);
            this.Share(shareInfo, listener);
        }
    }

    /**
     * The pool flow passes the same local path as both imglink and thumblink.
     */
    public void ShareWeb(String title, String des, String imglink, String thumblink, String weblink, ShareListener listener) {
        if(isSupportShare()) {
            Log.i(TAG, "LtShare: type ShareWeb");
            ShareInfo shareInfo = new ShareInfo(ShareType.web);
            shareInfo.setTitle(title);
            shareInfo.setImg(imglink);
            shareInfo.setDesc(des);
            shareInfo.setWeb(weblink);
            shareInfo.setThumblink(thumblink);
            this.Share(shareInfo, listener);
        }

    }


    /**
     * Turns pool requests on or off; both pool callbacks call this with true after a reply.
     */
    public void setsharePoolState(boolean isSharePoolEnable, int index){
        sharePoolEnable = isSharePoolEnable;
    }

    /**
     * Shows progress, records the caller's title, desc and image path as overrides, then requests
     * task info in mode 0 when connected and enabled. The reply arrives later in
     * onResultCallBack(ShareContent, ShareListener), with listener passed through. With no network
     * only a toast is shown and the listener is not called.
     */
    public void SharePool(String product_id, String taskid, String channelid, String title, String desc, String img_local_path, ShareListener listener) {
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                // 提示
                if (dialog2 == null) {
                    dialog2 = new ProgressDialog(activity);
                    dialog2.show();
                } else {
                    dialog2.show();
                }
            }
        };

        // Posting to the UI thread lets the method be called from any thread; on the main thread
        // the runnable runs at once.
        activity.runOnUiThread(runnable);
        // Stored before the request is sent, so the overrides are in place when the asynchronous
        // reply arrives.
        this.title = title;
        this.desc = desc;
        this.img_local_path = img_local_path;
        Log.i(TAG,"母包分享任务===》”product_id:" + product_id + " taskid:" + taskid + " channelid:" + channelid
                + " title:" + title + " desc:" + desc + " img_local_path:" + img_local_path);
        if(isNetworkConnected(activity) ) {

            if(sharePoolEnable ) {
                // The last argument 0 selects a plain pool share; SharePool_QRCode passes 1.
                GetPoolShareInfo.getInstance().getPoolShareInfo(product_id, taskid, channelid, listener,0);
            } else {
                dismissProgress();
            }
        }else{
            dismissProgress();
            Toast.makeText(getContent(), "未连接网络", Toast.LENGTH_LONG).show();
        }
    }




    /**
     * Like SharePool, but it clears the caller overrides so the server's text is used. Before
     * requesting in mode 1, it also turns on each channel's QR flag and copies the QR settings
     * into it. With a flag set, tapping that channel in the share dialog calls loadQR_Code instead
     * of sharing directly.
     */
    public void SharePool_QRCode(String product_id, String taskid, String channelid, String bg_img_local_path,int size,int x,int y,int r,int g,int b,Boolean isShowbg, ShareListener listener) {
        this.title = null;
        this.desc = null;
        this.img_local_path = null;
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                // 提示
                if (dialog2 == null) {
                    dialog2 = new ProgressDialog(activity);
                    dialog2.show();
                } else {
                    dialog2.show();
                }
            }
        };
        activity.runOnUiThread(runnable);
        Log.i(TAG,"母包分享任务：合成二维码图片分享===》”product_id:" + product_id + " taskid:" + taskid + " channelid:" + channelid + " bg_img_local_path:" + bg_img_local_path +" size:" + size+" x:" + x + " y:" + y);

        // The QR settings are applied only when the request is made.
        if(isNetworkConnected(activity) ) {
            if(sharePoolEnable ) {
                // Runs before the request is sent, so the channel settings are already in place
                // when the reply opens the share dialog.
                this.initQR_shareData(bg_img_local_path, size,x, y, r, g, b, isShowbg);
                GetPoolShareInfo.getInstance().getPoolShareInfo(product_id, taskid, channelid, listener,1);
            } else {
                dismissProgress();
            }
        }else{
            dismissProgress();
            Toast.makeText(getContent(), "未连接网络", Toast.LENGTH_LONG).show();
        }
    }



    /**
     * Posted to the UI thread because dialog2 is created and shown there; it does nothing if the
     * dialog was never created.
     */
    private void dismissProgress() {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (dialog2 != null) {
                    dialog2.dismiss();
                }
            }
        });
    }

    // 检查网络连接
    public boolean isNetworkConnected(Context context) {
        // Returns false for a null context or when there is no active network; otherwise it
        // returns NetworkInfo.isAvailable.
        if (context != null) {
            ConnectivityManager mConnectivityManager = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo mNetworkInfo = mConnectivityManager.getActiveNetworkInfo();
            if (mNetworkInfo != null) {
                return mNetworkInfo.isAvailable();
            }
        }
        return false;
    }

    /**
     * Passes straight through to LtsShotScreenFunction with the Activity given here, which may
     * differ from the one stored by init.
     */
    public void shotScreen(Activity activity, ShotListener listener) {
        Log.i(TAG, "LtShare: start shot screen");
        LtsShotScreenFunction.getInstance().shotScreen(activity, listener);
    }

    public boolean isSupportShare() {
        Log.i(TAG, "LtShare: isSupportShare?");
        // Checked against the Activity stored by init, so calling this before init passes a null
        // Activity to the factory.
        return ShareSDKFactory.getInstance(activity).isSuportShare();
    }

    @SuppressLint("InflateParams")
    private void Share(final ShareInfo shareInfo, final ShareListener listener) {
        Log.i(TAG, "开始分享LtsSdkInterface");
        Log.i(TAG, "app名称 = " + shareInfo.getAppname() + "  ,Image_url=" + shareInfo.getImg() + "  ,Summary="
                + shareInfo.getDesc() + "  ,Target_url=" + shareInfo.getWeblk() + "   ,Title=" + shareInfo.getTitle()
                + "  ,Bitmap" + shareInfo.getImgBitmap());

        Runnable runnable = new Runnable() {
            @Override
            public void run() {

                // setShareItem runs inside the runnable, so the shareInfo and listener fields
                // change only when the UI thread runs it.
                ArrayList<Lt_itemNode> arr = setShareItem(shareInfo, listener);

                if(arr.size() < 1) {
                    Log.i(TAG, "无分享渠道支持");
                } else  {
                    // Kept in a field so that each item's click handler can dismiss it.
                    dialog = new Lt_Dialog(activity);
                    dialog.show();
                    dialog.reShape(activity, arr);
                }

            }
        };

        activity.runOnUiThread(runnable);
    }

    /**
     * Saves shareInfo and listener for onQR_CodeResultCallBack, then adds items in a fixed order:
     * lts_QQ, lts_QZONE, lts_WB, lts_WX, lts_PY. Each pair is added only when ShareSDKFactory
     * reports that channel. Example: a txt share with only Tx supported yields a single lts_QZONE
     * item.
     */
    private ArrayList<Lt_itemNode> setShareItem(final ShareInfo shareInfo, final ShareListener listener){
        this.shareInfo=shareInfo;
        this.listener=listener;
        ArrayList<Lt_itemNode> arr = new ArrayList<>();

        if(ShareSDKFactory.getInstance(activity).isSuppotrTX()) {

            if(shareInfo.getType() != ShareType.txt) {
                arr.add(new Lt_itemNode(ResourceLoader.getIdByName("string", "lts_QQ"),
                        ResourceLoader.getIdByName("drawable", "lt_logo_qq"), new Lt_ItemClickListener() {
                    @Override
                    public void onclick() {
                        // Each handler first dismisses the dialog, then branches on its channel's
                        // static QR flag. When set, loadQR_Code builds an image that comes back
                        // through onQR_CodeResultCallBack; otherwise the sharer is initialised and
                        // shares the ShareInfo captured here.
                        dialog.dismiss();
                        if (TxShareFunction.isQR_Code_Share) {
                            TxShareFunction.getInstance().loadQR_Code(activity, true);
                        } else {
                            TxSharer.getInstance().init(activity);
                            // The boolean separates the two Tx items: share receives true for
                            // lts_QQ and false for lts_QZONE.
                            TxSharer.getInstance().share(shareInfo, listener, true);
                        }
                    }

                }));
            }

            arr.add(new Lt_itemNode(ResourceLoader.getIdByName("string", "lts_QZONE"),
                    ResourceLoader.getIdByName("drawable", "lt_logo_qzone"), new Lt_ItemClickListener() {

                @Override
                public void onclick() {
                    dialog.dismiss();
                    if (TxShareFunction.isQR_Code_Share) {
                        TxShareFunction.getInstance().loadQR_Code(activity, false);
                    } else {
                        TxSharer.getInstance().init(activity);
                        TxSharer.getInstance().share(shareInfo, listener, false);
                    }
                }

            }));
        }

        if(ShareSDKFactory.getInstance(activity).isSuppotrWB()) {
            arr.add(new Lt_itemNode(ResourceLoader.getIdByName("string", "lts_WB"),
                    ResourceLoader.getIdByName("drawable", "lt_logo_sinaweibo"), new Lt_ItemClickListener() {

                @Override
                public void onclick() {
                    dialog.dismiss();
                    if (WbShareFunction.isQR_Code_Share) {
                        WbShareFunction.getInstance().loadQR_Code(activity);
                    } else {
                        WbSharer.getInstance().init(activity);
                        // Wb has one item, and its direct share always passes false.
                        WbSharer.getInstance().share(shareInfo, listener, false);
                    }
                }

            }));

        }

        if(ShareSDKFactory.getInstance(activity).isSuppotrWX()) {
            arr.add(new Lt_itemNode(ResourceLoader.getIdByName("string", "lts_WX"),
                    ResourceLoader.getIdByName("drawable", "lt_logo_wechat"), new Lt_ItemClickListener() {

                @Override
                public void onclick() {
                    dialog.dismiss();
                    if (WxShareFunction.isQR_Code_Share) {
                        Log.e(TAG, "isQR_Code_Share" + WxShareFunction.isQR_Code_Share);
                        WxShareFunction.getInstance().loadQR_Code(activity, true);
                    } else {
                        WxSharer.getInstance().init(activity);
                        // In the direct branch, lts_WX passes false to WxSharer.share and lts_PY
                        // passes true.
                        WxSharer.getInstance().share(shareInfo, listener, false);
                    }
                }

            }));

            arr.add(new Lt_itemNode(ResourceLoader.getIdByName("string", "lts_PY"),
                    ResourceLoader.getIdByName("drawable", "lt_logo_wechatmoments"), new Lt_ItemClickListener() {

                @Override
                public void onclick() {
                    dialog.dismiss();
                    if (WxShareFunction.isQR_Code_Share) {
                        WxShareFunction.getInstance().loadQR_Code(activity, false);
                    } else {
                        WxSharer.getInstance().init(activity);
                        WxSharer.getInstance().share(shareInfo, listener, true);
                    }
                }

            }));
        }

        return arr;

    }




    /**
     * Every forwarding method below does nothing while this is null.
     */
    public void setActivityCallBackListener(ActivityCallbackAdapter listener) {
        this.activityListener = listener;
    }

    LtsSystemShotScreenListener listener2;
    /**
     * Only one system screenshot listener is kept: starting a new one stops the previous one
     * first.
     */
    public void startShotListen(Activity activity, LtsSystemShotScreenListener.OnScreenShotListener listener) {
        if(listener2 != null) {
            listener2.stopListen();
        }
        listener2 = LtsSystemShotScreenListener.newInstance(activity);
        listener2.startListen(listener);
        Log.e("test", "========================== LtsSystemShotScreenListener--start");
    }

    /**
     * The host Activity has to call these from its own lifecycle methods; this class never
     * registers for them itself.
     */
    public void onPause() {
        if(this.activityListener != null) {
            this.activityListener.onPause();
        }
    }

    public void onStart() {
        if(this.activityListener != null) {
            this.activityListener.onStart();
        }
    }

    public void onResume() {
        if(this.activityListener != null) {
            this.activityListener.onResume();
        }
    }

    public void onRestart() {
        if(this.activityListener != null) {
            this.activityListener.onRestart();
        }
    }

    public void onBackPressed() {
        if(this.activityListener != null) {
            this.activityListener.onBackPressed();
        }
    }

    public void onNewIntent(Intent newIntent) {
        if(this.activityListener != null) {
            this.activityListener.onNewIntent(newIntent);
        }
    }

    /**
     * Besides forwarding, this stops screenshot listening, and onStart does not restart it, so
     * startShotListen must be called again.
     */
    public void onStop() {
        if(this.activityListener != null) {
            this.activityListener.onStop();
        }
        if(listener2 != null) {
            listener2.stopListen();
        }
    }

    public void onDestroy() {
        if(this.activityListener != null) {
            this.activityListener.onDestroy();
        }
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if(this.activityListener != null) {
            this.activityListener.onActivityResult(requestCode, resultCode, data);
        }
    }

    public void onSaveInstanceState(Bundle outState) {
        if(this.activityListener != null) {
            this.activityListener.onSaveInstanceState(outState);
        }
    }

    public void onConfigurationChanged(Configuration newConfig) {
        if(this.activityListener != null) {
            this.activityListener.onConfigurationChanged(newConfig);
        }
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if(this.activityListener != null) {
            this.activityListener.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    public void onResultCallBack(ShareContent content, ShareListener listener) {
        // Dismissed directly rather than through dismissProgress, so it runs on whichever thread
        // delivers the reply.
        if (dialog2 != null) {
            dialog2.dismiss();
        }
        if(content != null) {
            // Stored because the share may start only later, after the image download finishes.
            this.shareListener = listener;

            if(TextUtils.isEmpty(title) ==false){
                task_name = title;
            }else{
                task_name = content.getTask_name();
            }

            if(TextUtils.isEmpty(desc) ==false){
                task_content = desc;
            }else{
                task_content = content.getTask_content();
            }

            l = content.getL();
            random_img = content.getRandom_img();
            task_type = content.getTask_type();
            TxShareFunction.task_url_qq = content.getTask_url_qq();
            TxShareFunction.l = l;
            WxShareFunction.task_url_weixin = content.getTask_url_weixin();
            WxShareFunction.l = l;
            WbShareFunction.task_url_weibo = content.getTask_url_weibo();
            WbShareFunction.l = l;

            Log.i(TAG,"task_name: " + task_name + " task_content: " + task_content + " random_img: " + random_img + " task_url_qq: " + TxShareFunction.task_url_qq + " task_url_weixin: " + WxShareFunction.task_url_weixin + " task_url_weibo: " + WbShareFunction.task_url_weibo + " task_type: " + content.getTask_type());
            // A download is requested only for task_type 0 or 1 with a non-empty random_img, and
            // LTHttpClientUtil then reports back with the path. Example: task_type 2 goes straight
            // to onResultCallBack(null), so the image used is the caller's path or the previous
            // imgLocalPath.
            if(!TextUtils.isEmpty(random_img) && (task_type == 0 || task_type == 1)){
                LTHttpClientUtil.getInstance().getImgLocaPath(random_img);
            }else{
                onResultCallBack(null);
            }
        }else{
            LtsSdkInterface.getInstance().setsharePoolState(true, 5);
        }
    }


    @Override
    public void onResultCallBack(String imgPath) {
        // Re-enables pool requests before the share, whatever the task type.
        LtsSdkInterface.getInstance().setsharePoolState(true, 6);

        if(!TextUtils.isEmpty(img_local_path)){
            Log.e(TAG,"start share!!  ----->开始分享母包图片:  "+img_local_path);
            imgLocalPath = img_local_path;
        }else{
            if(imgPath != null) {
                Log.e(TAG, "start share!!  ----->开始分享默认图片:  " + imgPath);
                imgLocalPath = imgPath;
            }
        }
        // 0 makes a web share with the image as both picture and thumbnail; 1 and 2 make an image
        // share with task_name as app name. Any other value, including the initial -1, shares
        // nothing. Each share opens the channel dialog only if isSupportShare is true.
        switch (task_type){
            case 0:
                LtsSdkInterface.getInstance().ShareWeb(task_name, task_content, imgLocalPath, imgLocalPath, "null",shareListener);
                break;
            case 1:
                LtsSdkInterface.getInstance().ShareImage(task_name, task_content, imgLocalPath, task_name,shareListener);
                break;
            case 2:
                Log.i(TAG, "分享sdk开始走二维码图片分享");
                LtsSdkInterface.getInstance().ShareImage(task_name, task_content, imgLocalPath, task_name,shareListener);
        }

    }


    /**
     * 二维码图片合成回调
     * @param imgPath 合成后的图片路径
     * @param type 分享渠道
     */
    @Override
    public void onQR_CodeResultCallBack(String imgPath, int type) {
        Log.e(TAG, "========MMMMMMMMMM========imgPath:" + imgPath+"   type :"+type);
        switch (type) {
            case 0://tx qq好友
                if (!TextUtils.isEmpty(imgPath)) {
                    TxShareFunction.tempImgPath = imgPath;
                    TxSharer.getInstance().init(activity);
                    TxSharer.getInstance().share(shareInfo, listener, true);
                }
                break;
            case 1://tx空间
                if (!TextUtils.isEmpty(imgPath)) {
                    TxShareFunction.tempImgPath = imgPath;
                    TxSharer.getInstance().init(activity);
                    TxSharer.getInstance().share(shareInfo, listener, false);
                }
                break;
            case 2://wb icon
                if (!TextUtils.isEmpty(imgPath)) {
                    WbShareFunction.tempImgPath = imgPath;
                    WbSharer.getInstance().init(activity);
                    WbSharer.getInstance().share(shareInfo, listener,false);
                }
                break;
            case 3://wx好友
                if (!TextUtils.isEmpty(imgPath)) {
                    WxShareFunction.tempImgPath = imgPath;
                    WxSharer.getInstance().init(activity);
                    WxSharer.getInstance().share(shareInfo, listener, false);
                }
                break;
            case 4: //wx朋友圈
                if (!TextUtils.isEmpty(imgPath)) {
                    WxShareFunction.tempImgPath = imgPath;
                    WxSharer.getInstance().init(activity);
                    WxSharer.getInstance().share(shareInfo, listener, true);
                }
                break;
        }
    }

    /**
     * Copies the same values into all three channel classes and sets each QR flag to true. Nothing
     * in this method checks ranges or clears them again. Example: size 200, x 10, y 20 leaves
     * those three numbers in every channel. isShowbg is a Boolean, so a null is stored as is.
     */
    private void initQR_shareData(String bg_img_local_path,int size,int x,int y, int r, int g, int b, Boolean isShowbg) {
        WxShareFunction.isQR_Code_Share = true;
        WxShareFunction.imgPath = bg_img_local_path;
        WxShareFunction.size =size;
        WxShareFunction.x = x;
        WxShareFunction.y= y;
        WxShareFunction.r= r;
        WxShareFunction.g= g;
        WxShareFunction.b= b;
        WxShareFunction.isShowbg = isShowbg;

        WbShareFunction.isQR_Code_Share = true;
        WbShareFunction.imgPath = bg_img_local_path;
        WbShareFunction.size =size;
        WbShareFunction.x = x;
        WbShareFunction.y= y;
        WbShareFunction.r= r;
        WbShareFunction.g= g;
        WbShareFunction.b= b;
        WbShareFunction.isShowbg = isShowbg;

        TxShareFunction.isQR_Code_Share  = true;
        TxShareFunction.imgPath  = bg_img_local_path;
        TxShareFunction.size =size;
        TxShareFunction.x = x;
        TxShareFunction.y= y;
        TxShareFunction.r= r;
        TxShareFunction.g= g;
        TxShareFunction.b= b;
        TxShareFunction.isShowbg = isShowbg;
    }
}
