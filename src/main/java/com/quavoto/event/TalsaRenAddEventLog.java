/*
 * Records one numbered event with the server by sending it asynchronously as a POST request to the
 * TalsaRen ADD_EVENT_LOG endpoint. The parameters come from the event code, from static TalsaRen
 * session fields and from the current time. Only onComplete reaches the caller's listener, with
 * the result code and message. The three exception callbacks have empty bodies, so those failures
 * never reach the listener.
 */
package com.quavoto.event;

import android.content.Context;
import android.os.Bundle;

import com.talsaren.android.TalsaRen;
import com.talsaren.android.TalsaRenUtil;
import com.talsaren.android.utils.TalsaRenExceptionUtil;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.MalformedURLException;

public class TalsaRenAddEventLog {

    /***
     * 添加事件日志
     *
     */
    private static String TAG = "TalsaRenAddEventLog";

    public static void talsaRenAddEventLog(final Context context, int event_code, final TalsaRen.ILemonAddEventLogListener lemonAddEventLog) {

        Bundle parameters = new Bundle();
        // The code is sent as its decimal string, e.g. 105 becomes "105".
        parameters.putString("event_id", String.valueOf(event_code));
        // The TalsaRen static fields are read when this call runs, so values assigned to them
        // afterwards are not sent.
        parameters.putString("user_id", com.talsaren.android.TalsaRen.LOGIN_AUTH_USERID);
        parameters.putString("product_id", com.talsaren.android.TalsaRen.GAME_ID);
        parameters.putString("mac", com.talsaren.android.TalsaRen.MAC);
        parameters.putString("union_id", com.talsaren.android.TalsaRen.UNION_ID);
        parameters.putString("ad_id", com.talsaren.android.TalsaRen.UNION_SUB_ID);
        // The timestamp is taken while the request is built, on the caller's thread, before the
        // asynchronous send.
        parameters.putString("d_time", TalsaRenUtil.getNowTime());
        com.talsaren.android.TalsaRen.asyncRequest(com.talsaren.android.TalsaRen.ADD_EVENT_LOG, parameters, "POST", 0, new com.talsaren.android.TalsaRen.IRequestListener() {

            @Override
            public void onMalformedURLException(MalformedURLException e) {
            }

            @Override
            public void onIOException(IOException e) {

            }

            @Override
            public void onFileNotFoundException(FileNotFoundException e) {

            }

            @Override
            public void onComplete(int resultCode, final String msg, String txt) {
                // A null listener, or one that throws, is caught here and passed to
                // TalsaRenExceptionUtil instead of propagating out of the callback.
                try {
                    // The third response value, txt, is dropped and only resultCode and msg are
                    // passed on.
                    lemonAddEventLog.onComplete(resultCode, msg);
                } catch (Exception e) {
                    TalsaRenExceptionUtil.handle(e);
                }
            }
        });
    }
}
