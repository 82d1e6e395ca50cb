/*
 * Adapts the WeChat channel to IshareAgent. A lazily created single instance keeps the Activity
 * from init and initializes WxShareFunction with it. share logs an entry message and then forwards
 * the stored Activity, share info, listener and style flag to WxShareFunction, so the Activity is
 * null unless init ran first.
 */
package com.lt.share;

import android.app.Activity;
import android.util.Log;

import com.lt.innerinterface.IshareAgent;
import com.lt.innerinterface.ShareInfo;
import com.lt.outinterface.ShareListener;
import com.lt.sharechannel.WxShareFunction;

/**
 * @description 微信分享
 * @file WxSharer.java
 */
public class WxSharer implements IshareAgent {

    private static WxSharer instance = null;
    private Activity context;

    private WxSharer() {
    }

    public static WxSharer getInstance() {
        if (instance == null) {
            instance = new WxSharer();
        }
        return instance;
    }

    /**
     * @param context void
     * @description WxSharer
     */
    @Override
    public void init(Activity context) {
        this.context = context;
        WxShareFunction.getInstance().init(context);
    }

    @Override
    public void share(ShareInfo shareinfo, ShareListener listener, boolean shareStyle) {
        Log.i("TAG","\ufffd\ufffd\u02bc\ufffd\ufffd\ufffd\ufffdWxSharer");
        WxShareFunction.getInstance().share(context, shareinfo, listener, shareStyle);
    }


}
