/*
 * Adapts the Weibo channel to IshareAgent in the same shape. A lazily created single instance
 * stores the Activity given to init and initializes WbShareFunction with it. On each share call it
 * hands that stored Activity, plus the share info, listener and style flag, to WbShareFunction, so
 * init must come first.
 */
package com.lt.share;

import android.app.Activity;

import com.lt.innerinterface.IshareAgent;
import com.lt.innerinterface.ShareInfo;
import com.lt.outinterface.ShareListener;
import com.lt.sharechannel.WbShareFunction;

/**
 * @description 微博的分享
 * @file WbSharer.java
 */
public class WbSharer implements IshareAgent {

    private static WbSharer instance = null;
    private Activity context;

    private WbSharer() {
    }

    public static WbSharer getInstance() {
        if (instance == null) {
            instance = new WbSharer();
        }
        return instance;
    }

    /**
     * @param context void
     * @description 微博的初始化
     */
    @Override
    public void init(Activity context) {
        this.context = context;
        WbShareFunction.getInstance().init(context);
    }


    @Override

    public void share(ShareInfo shareinfo, ShareListener listener, boolean shareStyle) {

        WbShareFunction.getInstance().share(context, shareinfo, listener, shareStyle);
    }


}
