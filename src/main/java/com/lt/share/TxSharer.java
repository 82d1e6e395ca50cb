/*
 * Adapts the QQ share channel to the IshareAgent interface. A lazily created single instance
 * stores the Activity passed to init and initializes TxShareFunction with it. Each share call
 * forwards that stored Activity, with the share info, listener and style flag, to the
 * TxShareFunction singleton. init should run before share, because the stored Activity stays null
 * until then.
 */
package com.lt.share;

import android.app.Activity;

import com.lt.innerinterface.IshareAgent;
import com.lt.innerinterface.ShareInfo;
import com.lt.outinterface.ShareListener;
import com.lt.sharechannel.TxShareFunction;

/**
 * @description 腾讯的分享
 * @file TxSharer.java
 */
public class TxSharer implements IshareAgent {

    private static TxSharer instance = null;
    private Activity context;

    private TxSharer() {
    }

    public static TxSharer getInstance() {
        if (instance == null) {
            instance = new TxSharer();
        }
        return instance;
    }

    /**
     * @param context void
     * @description 腾讯的初始化
     */
    @Override
    public void init(Activity context) {
        this.context = context;
        TxShareFunction.getInstance().init(context);
    }

    /**
     * @param shareinfo
     * @param shareListener
     * @param shareStyle
     * @description 腾讯的分享
     */
    @Override
    public void share(ShareInfo shareinfo, ShareListener shareListener, boolean shareStyle) {
        TxShareFunction.getInstance().share(context, shareinfo, shareListener, shareStyle);
    }

}
