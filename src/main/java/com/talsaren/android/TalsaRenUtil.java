/*
 * Collects static helpers for the SDK: an MD5 hash, device and network details, random digits, an
 * ID-card checksum, and a blocking HTTP client. openUrl turns a Bundle into a URL-encoded string
 * through encodeUrl. For GET the string is appended to the URL, and for POST it becomes the form
 * body. request makes the connection with a 15-second connect and read timeout and returns the
 * body read by readText. These calls block, and Android rejects network calls on the main thread,
 * so the init threads call openUrl from their own thread.
 */
package com.talsaren.android;

import android.content.Context;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.talsaren.android.adstrack.TalsaRenAdstrack;
import com.talsaren.android.utils.DLog;
import com.talsaren.android.utils.TalsaRenDeviceMessageUtil;
import com.talsaren.android.utils.TalsaRenExceptionUtil;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.URL;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Date;
import java.util.Random;

/**
 * SDK 工具类：md5、设备与网络信息、http 请求
 */
public class TalsaRenUtil {

	private static final String TAG = "TalsaRenUtil";

	public static boolean ENABLE_LOG = false;

	/**
	 * Used in request as both the connect timeout and the read timeout, in milliseconds.
	 */
	private static final int TIMEOUT = 15000;

	/**
	 * 设备唯一标识，取不到时返回 null（调用者改用 MAC 地址）
	 */
	public static String getLocalDeviceId(Context context) {
		String id = Settings.Secure.getString(context.getContentResolver(),
				Settings.Secure.ANDROID_ID);
		// An empty ID becomes null so that callers fall back to the MAC address.
		return TextUtils.isEmpty(id) ? null : id;
	}

	public static String md5(String str) {
		try {
			MessageDigest digest = MessageDigest.getInstance("MD5");
			byte[] bytes = digest.digest(str.getBytes("UTF-8"));
			StringBuilder sb = new StringBuilder();
			for (byte b : bytes) {
				// Masking with 0xff and formatting with %02x gives two lowercase hex digits per
				// byte, so the result is always 32 characters.
				sb.append(String.format("%02x", b & 0xff));
			}
			return sb.toString();
		} catch (NoSuchAlgorithmException e) {
			// Every Java platform must support MD5 and UTF-8, so these checked exceptions are
			// rethrown as unchecked ones.
			throw new IllegalStateException(e);
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}

	public static String getLocalIpAddress(Context context) {
		try {
			for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
				for (InetAddress address : Collections.list(ni.getInetAddresses())) {
					// Returns the first non-loopback IPv4 address in interface order and skips
					// IPv6 addresses. If none is found, or an error occurs, the result is an empty
					// string.
					if (!address.isLoopbackAddress() && address instanceof Inet4Address) {
						return address.getHostAddress();
					}
				}
			}
		} catch (Exception e) {
			TalsaRenExceptionUtil.handle(e);
		}
		return "";
	}

	public static String getLocalMacAddress(Context context) {
		return TalsaRenDeviceMessageUtil.getLocalMacAddress(context);
	}

	public static String getLocalNetwordTypeName(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
		// No connectivity service or no active network gives an empty string. Otherwise the type
		// name is lowercased, e.g. "WIFI" becomes "wifi".
		return info == null || info.getTypeName() == null ? "" : info.getTypeName().toLowerCase();
	}

	public static String getLocalSimOperator(Context context) {
		TelephonyManager tm = (TelephonyManager) context
				.getSystemService(Context.TELEPHONY_SERVICE);
		// getSimOperator gives the MCC+MNC digits of the SIM's provider, or an empty string when
		// none is available.
		return tm == null ? "" : tm.getSimOperator();
	}

	public static boolean isTablet(Context context) {
		// Size classes rise from small to normal, large and xlarge, so large and xlarge screens
		// count as tablets.
		return (context.getResources().getConfiguration().screenLayout
				& Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;
	}

	/**
	 * n 位随机数字串
	 */
	public static String getRundomNum(int n) {
		Random random = new Random();
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < n; i++) {
			// Each digit is drawn on its own from 0–9, so leading zeros are kept. An n of 0 or
			// less yields an empty string.
			sb.append(random.nextInt(10));
		}
		return sb.toString();
	}

	public static String getNowTime() {
		// Uses the device's default time zone and locale.
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
	}

	/**
	 * 身份证号校验：18 位（末位校验码）或 15 位
	 */
	public static boolean personIdValidation(String id) {
		if (id == null) {
			return false;
		}
		// Fifteen digits pass without any checksum test.
		if (id.matches("\\d{15}")) {
			return true;
		}
		// An 18-character ID must be 17 digits followed by a digit or X/x. Anything else fails
		// before the checksum.
		if (!id.matches("\\d{17}[\\dXx]")) {
			return false;
		}
		int[] weight = { 7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2 };
		String checkCodes = "10X98765432";
		int sum = 0;
		for (int i = 0; i < 17; i++) {
			// Sums the first 17 digits times their weights. E.g. for 100000000000000005 the sum is
			// 1*7 = 7, 7 % 11 = 7, and checkCodes.charAt(7) is '5', which matches the last
			// character.
			sum += (id.charAt(i) - '0') * weight[i];
		}
		// toUpperCase lets a lowercase x match the X check code.
		return checkCodes.charAt(sum % 11) == Character.toUpperCase(id.charAt(17));
	}

	/**
	 * 必须修改默认身份证号时，输入的仍是默认身份证号则提示并返回 true
	 */
	public static boolean isDefRealname(Context context, String idnum) {
		// Only when SDK_REALNAME_NUM_MODE is on and the input equals the default ID does this show
		// the message and return true. Every other case returns false with no message.
		if (com.quavoto.QuavoToMode.SDK_REALNAME_NUM_MODE
				&& !TextUtils.isEmpty(idnum) && idnum.equals(TalsaRenAdstrack.def_idnum)) {
			com.talsaren.android.utils.TalsaRenMyToast.showMessage(context,
					com.talsaren.android.resource.string.TalsaRenGetStringFromResource.getInstance()
							.TalsaRenGetStringFromArray(context, "talsaren_idnum"));
			return true;
		}
		return false;
	}

	public static String encodeUrl(Bundle parameters) {
		if (parameters == null) {
			return "";
		}
		StringBuilder sb = new StringBuilder();
		// Keys follow the Bundle's iteration order, which is not fixed. Null values are skipped,
		// and other values go through String.valueOf before encoding, e.g. a=1 and b="x y" give
		// a=1&b=x+y.
		for (String key : parameters.keySet()) {
			Object value = parameters.get(key);
			if (value == null) {
				continue;
			}
			if (sb.length() > 0) {
				sb.append("&");
			}
			try {
				sb.append(URLEncoder.encode(key, "UTF-8")).append("=")
						.append(URLEncoder.encode(String.valueOf(value), "UTF-8"));
			} catch (UnsupportedEncodingException e) {
				// UTF-8 is always supported, so this is not expected to happen.
				throw new IllegalStateException(e);
			}
		}
		return sb.toString();
	}

	/**
	 * 同步 http 请求，GET 把参数拼到 url 后，POST 以表单提交；返回响应内容。
	 * 404 抛 FileNotFoundException，url 非法抛 MalformedURLException，其它网络错误抛 IOException
	 */
	public static String openUrl(String url, String method, Bundle params, String extra)
			throws IOException {
		String query = encodeUrl(params);
		if ("GET".equalsIgnoreCase(method) && query.length() > 0) {
			url = url + (url.endsWith("?") ? "" : (url.contains("?") ? "&" : "?")) + query;
		}
		// Only POST sends the encoded parameters as a body; for GET they are already in the URL.
		return request(url, method, "POST".equalsIgnoreCase(method) ? query : null);
	}

	/**
	 * 同步 http 请求，body 不为 null 时以表单提交
	 */
	public static String request(String url, String method, String body) throws IOException {
		DLog.d(TAG, method + " " + url);
		// openConnection does not connect yet, so the timeouts set next apply to this request.
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		conn.setConnectTimeout(TIMEOUT);
		conn.setReadTimeout(TIMEOUT);
		try {
			// The method is upper-cased before use. An unknown method throws ProtocolException,
			// which is an IOException.
			conn.setRequestMethod(method.toUpperCase());
			if (body != null) {
				// A form body needs output enabled and the content type set before getOutputStream
				// is opened.
				conn.setDoOutput(true);
				conn.setRequestProperty("Content-Type",
						"application/x-www-form-urlencoded; charset=UTF-8");
				OutputStream os = conn.getOutputStream();
				os.write(body.getBytes("UTF-8"));
				os.close();
			}
			// getInputStream throws on error statuses. For 404 it throws FileNotFoundException,
			// which the init threads report as their own code.
			return readText(conn.getInputStream());
		} finally {
			// disconnect runs on success and on failure, after readText has closed the stream.
			conn.disconnect();
		}
	}

	/**
	 * 读出响应内容（UTF-8）并关闭输入流
	 */
	public static String readText(InputStream is) throws IOException {
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		byte[] buf = new byte[4096];
		int n;
		// Reads in 4 KB chunks until end of stream, keeping the whole body in memory.
		while ((n = is.read(buf)) != -1) {
			bos.write(buf, 0, n);
		}
		is.close();
		// Decodes the bytes as UTF-8 whatever charset the server declares.
		return bos.toString("UTF-8");
	}
}
