/*
 * Reports a completed Google Play purchase to the PAY_MARK endpoint. It packs device, login and
 * channel identifiers from TalsaRen's static fields together with the caller's amount, currency
 * and server id, and the Purchase's sku, package, order id and token, then posts them
 * asynchronously. The outcome is only logged, with resultCode 0 counted as success, and nothing is
 * returned to the caller.
 */
package com.talsaren.android.purchase.webgoogleiap.paymark;

import android.os.Bundle;
import android.util.Log;

import com.talsaren.android.TalsaRen;
import com.talsaren.android.purchase.webgoogleiap.util.Purchase;
import com.talsaren.android.utils.TalsaRenExceptionUtil;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.MalformedURLException;

public class TalsaRenPurchasePayMark {
	private static String TAG = "TalsaRenPurchasePayMark";

	/**
	 * purchase must be non-null, because its getters are called while the bundle is built. The
	 * TalsaRen login fields should already hold the signed-in user's id and token.
	 */
	public static void talsarenPurchasePayMark(String pay_ext,
			String pay_amount, String pay_currency,String serverId,Purchase purchase) {
		Log.d(TAG, "TalsaRenPurchasePayMark begin.");
		Bundle bundle = new Bundle();
		bundle.putString("mac", TalsaRen.MAC);
		bundle.putString("uid", TalsaRen.LOGIN_AUTH_USERID);
		bundle.putString("product_id", TalsaRen.GAME_ID);
		bundle.putString("union_id", TalsaRen.UNION_ID);
		bundle.putString("child_union_id", TalsaRen.UNION_SUB_ID);
		bundle.putString("game_code",TalsaRen.GAMECODE);
		// The same version string is written again in a log line below, so change both together.
		bundle.putString("sdk_version","3.12.17");
		bundle.putString("sign",TalsaRen.LOGIN_AUTH_TOKEN);
		bundle.putString("pay_ext", pay_ext);	
		bundle.putString("cid", "13");
		bundle.putString("pay_amount", pay_amount);
		bundle.putString("pay_currency", pay_currency);
		bundle.putString("server_id", serverId);
		bundle.putString("item", purchase.getSku());
		bundle.putString("package_name", purchase.getPackageName());
		bundle.putString("orderId", purchase.getOrderId());
		bundle.putString("token", purchase.getToken());
		// The log lines leave out mac, sign, pay_ext, amount, currency and token.
		Log.i(TAG, "uid:"+TalsaRen.LOGIN_AUTH_USERID);
		Log.i(TAG, "product_id:"+TalsaRen.GAME_ID);
		Log.i(TAG, "union_id:"+TalsaRen.UNION_ID);
		Log.i(TAG, "child_union_id:"+TalsaRen.UNION_SUB_ID);
		Log.i(TAG, "game_code:"+TalsaRen.GAMECODE);
		Log.i(TAG, "sdk_version:3.12.17");
		Log.i(TAG, "server_id:"+serverId);
		Log.i(TAG, "item:" + purchase.getSku());
		Log.i(TAG, "package_name:" +purchase.getPackageName());
		Log.i(TAG, "orderId:" + purchase.getOrderId());
		
		try {
			// TalsaRenURLMessage.getUrlMessage assigns PAY_MARK only in its non-debug branch.
			TalsaRen.asyncRequest(TalsaRen.PAY_MARK, bundle, "POST", 1,
					new TalsaRen.IRequestListener() {
				@Override
						public void onComplete(int resultCode, String tip,
								String resultJson) {
							try {
								
								// Any nonzero resultCode is logged as a failure, and the request
								// is not retried.
								if (resultCode == 0) {
									Log.d(TAG, "TalsaRenPurchasePayMark successful.");
								} else {
									Log.d(TAG, "TalsaRenPurchasePayMark fail.");
								}
							} catch (Exception e) {
								TalsaRenExceptionUtil.handle(e);
							}
						}

						@Override
						public void onIOException(IOException ex) {
							ex.printStackTrace();
						}

						@Override
						public void onFileNotFoundException(
								FileNotFoundException ex) {
							ex.printStackTrace();
						}

						@Override
						public void onMalformedURLException(
								MalformedURLException ex) {
							ex.printStackTrace();
						}
					});
		} catch (Exception e) {
			TalsaRenExceptionUtil.handle(e);
		}
	}
}
