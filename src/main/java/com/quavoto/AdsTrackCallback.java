/*
 * Receives the result of the ads-track call made on the guest login path and only writes its code
 * and message to the debug log.
 */
package com.quavoto;

import com.talsaren.android.TalsaRen;
import com.talsaren.android.utils.DLog;

class AdsTrackCallback implements TalsaRen.IInitCallbackListener {
        final GuestLoginRequestListener outer;

        AdsTrackCallback(GuestLoginRequestListener o) {
                outer = o;
        }

        @Override
        public void onComplete(int code, String msg) {
                // Only logging happens here: no TalsaRen static, database row or handler message
                // depends on this result.
                DLog.i("TalsaRenLemonLoginCenterTwice",
                        (new StringBuilder(
                                "\u5feb\u901f\u6ce8\u518cunionconfig\uff1acode="))
                                .append(code).append(";msg:").append(msg)
                                .toString());
        }

}
