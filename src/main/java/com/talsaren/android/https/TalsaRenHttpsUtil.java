package com.talsaren.android.https;

import com.talsaren.android.utils.DLog;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 第三方开放平台的 https 请求：同步返回响应内容，出错时返回空字符串
 */
public class TalsaRenHttpsUtil {
	private static final String TAG = "TalsaRenHttpsUtil";
	private static final int TIMEOUT = 15000;

	/**
	 * @param params 追加到 url 后的查询串，可为空
	 */
	public static String HttpsGet(String url, String params) {
		if (params != null && params.length() > 0) {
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
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(TIMEOUT);
			conn.setReadTimeout(TIMEOUT);
			conn.setRequestMethod(method);
			if (body != null) {
				conn.setDoOutput(true);
				conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
				OutputStream os = conn.getOutputStream();
				os.write(body.getBytes("UTF-8"));
				os.close();
			}
			InputStream is = conn.getInputStream();
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			int n;
			while ((n = is.read(buf)) != -1) {
				bos.write(buf, 0, n);
			}
			is.close();
			return bos.toString("UTF-8");
		} catch (Exception e) {
			DLog.i(TAG, method + " error:" + e.getMessage());
			return "";
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}
}
