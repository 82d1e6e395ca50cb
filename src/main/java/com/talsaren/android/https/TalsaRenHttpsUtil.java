/*
 * Wraps TalsaRenUtil.request for GET and POST. GET folds the query into the url and POST sends the
 * form as the body. Any exception is logged and becomes "", so callers see the same result for a
 * failure and an empty reply.
 */
package com.talsaren.android.https;

import com.talsaren.android.TalsaRenUtil;
import com.talsaren.android.utils.DLog;

/**
 * 第三方开放平台的 https 请求：同步返回响应内容，出错时返回空字符串
 */
public class TalsaRenHttpsUtil {
	private static final String TAG = "TalsaRenHttpsUtil";

	/**
	 * @param params 追加到 url 后的查询串，可为空
	 */
	public static String HttpsGet(String url, String params) {
		if (params != null && params.length() > 0) {
			// Uses & when the url already has a query, e.g. "a?x=1" plus "y=2" gives "a?x=1&y=2".
			url = url + (url.contains("?") ? "&" : "?") + params;
		}
		return request(url, "GET", null);
	}

	/**
	 * @param params 表单格式的请求体
	 */
	public static String HttpsPost(String url, String params) {
		return request(url, "POST", params == null ? "" : params);
	}

	private static String request(String url, String method, String body) {
		try {
			return TalsaRenUtil.request(url, method, body);
		} catch (Exception e) {
			DLog.i(TAG, method + " error:" + e.getMessage());
			return "";
		}
	}
}
