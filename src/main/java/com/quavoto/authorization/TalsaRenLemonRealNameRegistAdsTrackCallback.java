/*
 * Callback for the ads-track refresh started after each successful real-name registration; it only
 * logs the returned code and message and does not touch the login flow.
 */
package com.quavoto.authorization;

import com.talsaren.android.TalsaRen;
import com.talsaren.android.utils.DLog;

class TalsaRenLemonRealNameRegistAdsTrackCallback implements TalsaRen.IInitCallbackListener {
    final private TalsaRenLemonRealNameRegistRequestListener outer;
    TalsaRenLemonRealNameRegistAdsTrackCallback(TalsaRenLemonRealNameRegistRequestListener outer) {
        this.outer = outer;
    }

    @Override
    public void onComplete(int code, String msg) {
        DLog.i("TalsaRenLemonRealName", "注册unionconfig：code=" + code + ";msg:" + msg);
    }
}
