/*
 * Reports the server's reply to an account-binding request from a WebView by logging the code,
 * message and data, then showing the message as a toast on the context stored in
 * TalsaRenWebviewBindAccount.bindCtx. The three exception callbacks do nothing.
 */
package com.talsaren.android.webview.webbindaccount;

import com.talsaren.android.TalsaRen;
import com.talsaren.android.utils.DLog;
import com.talsaren.android.utils.TalsaRenMyToast;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.MalformedURLException;

class TalsaRenWebviewBindAccountMsgListener implements TalsaRen.IRequestListener {

	TalsaRenWebviewBindAccountMsgListener() {

	}

	@Override
	public void onComplete(int code, String message, String data) {
		
		// Logs the whole reply before branching on the code.
		DLog.i("TalsaRenWebviewBindAccount", "code: " + code + "\nmessage: "
				+ message + "\ndata: " + data);
		

		
		// Code 0, code 150 and every other code all reach the same log and toast.
		if (code == 0) {
			DLog.i("TalsaRenWebviewBindAccount", message);	
			
				// The toast uses the context held statically by TalsaRenWebviewBindAccount, so
				// that field must be set before a reply arrives.
				TalsaRenMyToast.showMessage(TalsaRenWebviewBindAccount.bindCtx,message);
		} else if(code == 150){
			DLog.i("TalsaRenWebviewBindAccount", message);	
			
			TalsaRenMyToast.showMessage(TalsaRenWebviewBindAccount.bindCtx,message);
		}else {
					
			DLog.i("TalsaRenWebviewBindAccount", message);
			
		
			TalsaRenMyToast.showMessage(TalsaRenWebviewBindAccount.bindCtx,message);
		}
		

	}

	/**
	 * I/O, missing-file and malformed-URL failures are dropped here, so the user sees no toast.
	 */
	@Override
	public void onIOException(IOException ex) {
		
	}

	@Override
	public void onFileNotFoundException(FileNotFoundException ex) {
		
	}

	@Override
	public void onMalformedURLException(MalformedURLException ex) {
		
	}

}
