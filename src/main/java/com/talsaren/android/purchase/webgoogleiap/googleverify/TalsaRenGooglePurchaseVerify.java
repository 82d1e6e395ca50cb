/*
 * Posts a Google Play item id, package name and purchase token to the Google_Verify endpoint
 * without a login ticket. The server's reply is only logged, nothing is returned to the caller,
 * and the three error callbacks do nothing.
 */
package com.talsaren.android.purchase.webgoogleiap.googleverify;

import android.os.Bundle;

import com.talsaren.android.TalsaRen;
import com.talsaren.android.utils.DLog;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.MalformedURLException;

public class TalsaRenGooglePurchaseVerify {

	private static String TAG="TalsaRenGooglePurchaseVerify";
	
	public static void TalsaRenGooglePurchaseVerify(String itemId,String package_name,String token){
		Bundle bundle = new Bundle();
		bundle.putString("item", itemId);
		bundle.putString("package_name", package_name);
		bundle.putString("token", token);
		// If Google_Verify is "…/googleverify" and GAME_ID is "123", the URL becomes
		// "…/googleverify/123?". TalsaRenURLMessage.getUrlMessage assigns Google_Verify only when
		// isDebug is false.
		TalsaRen.asyncRequestWithoutTicket(TalsaRen.Google_Verify+"/"+TalsaRen.GAME_ID+"?", bundle, "POST", new TalsaRen.IRequestWithoutTicketListener() {
			
			@Override
			public void onMalformedURLException(MalformedURLException ex) {
				
			}
			
			@Override
			public void onIOException(IOException ex) {
				
			}
			
			@Override
			public void onFileNotFoundException(FileNotFoundException ex) {
				
			}
			
			@Override
			public void onComplete(String message) {
				DLog.i(TAG, message);
			}
		});
	
		
	}
}
