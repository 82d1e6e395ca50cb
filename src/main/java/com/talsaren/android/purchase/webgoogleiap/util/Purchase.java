/*
 * Parses a purchase JSON once into four final strings. Malformed JSON throws JSONException from
 * the constructor, while absent keys read as empty strings.
 */
package com.talsaren.android.purchase.webgoogleiap.util;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Google Play 内购的一笔购买记录（由购买返回的 json 解析）
 */
public class Purchase {
	private final String mOrderId;
	private final String mPackageName;
	private final String mSku;
	private final String mToken;

	public Purchase(String jsonPurchaseInfo) throws JSONException {
		JSONObject o = new JSONObject(jsonPurchaseInfo);
		mOrderId = o.optString("orderId");
		mPackageName = o.optString("packageName");
		mSku = o.optString("productId");
		// Reads "token" and falls back to "purchaseToken" when token is absent; if both are
		// missing the value is empty.
		mToken = o.optString("token", o.optString("purchaseToken"));
	}

	public String getOrderId() {
		return mOrderId;
	}

	public String getPackageName() {
		return mPackageName;
	}

	public String getSku() {
		return mSku;
	}

	public String getToken() {
		return mToken;
	}
}
