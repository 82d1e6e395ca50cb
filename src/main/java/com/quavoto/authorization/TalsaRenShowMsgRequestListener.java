/*
 * Implements TalsaRen.IRequestListener so that a server reply reaches the user as a log line plus
 * a toast, without touching any login state or view.
 */
package com.quavoto.authorization;

import com.talsaren.android.TalsaRen;
import com.talsaren.android.utils.DLog;
import com.talsaren.android.utils.TalsaRenMyToast;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.MalformedURLException;

/**
 * Every result code, including 0 and 150, is logged and toasted with the phone-login context.
 * TalsaRenLemonPhoneLogin.context must therefore be set before a reply arrives. Transport
 * failures show nothing.
 */
class TalsaRenShowMsgRequestListener implements TalsaRen.IRequestListener
{
    @Override
    public void onComplete(final int code, String msg, String data) {
        DLog.i("TalsaRenLemonPhoneLogin", "code: " + code + "\nmessage: " + msg + "\ndata: " + data);
        // All three branches make the same two calls, so the code value changes nothing in what is
        // shown. A code-specific action belongs in its own branch.
        if (code == 0) {
            DLog.i("TalsaRenLemonPhoneLogin", msg);
            TalsaRenMyToast.showMessage(TalsaRenLemonPhoneLogin.context, msg);
        } else if (code == 150) {
            DLog.i("TalsaRenLemonPhoneLogin", msg);
            TalsaRenMyToast.showMessage(TalsaRenLemonPhoneLogin.context, msg);
        } else {
            DLog.i("TalsaRenLemonPhoneLogin", msg);
            TalsaRenMyToast.showMessage(TalsaRenLemonPhoneLogin.context, msg);
        }
    }
    
    @Override
    public void onIOException(final IOException ex) {
    }
    
    @Override
    public void onFileNotFoundException(final FileNotFoundException ex) {
    }
    
    @Override
    public void onMalformedURLException(final MalformedURLException ex) {
    }
}
