package com.bh.sdk.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.util.Log;

import com.talsaren.android.TalsaRenUtil;
import com.talsaren.android.utils.TalsaRenDeviceMessageUtil;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 联运工具: logs, the device data the union server's requests carry, version compare and the
 * once-only flags of the data-breakpoint reports.
 */
public class SDKTools {

	private static final String TAG = "UnionSDK_LOG";
	private static final String SPF_NAME = "BHUnionSDK";

	public static void logd(String msg) {
		Log.d(TAG, msg);
	}

	public static void loge(String msg) {
		Log.e(TAG, msg);
	}

	/**
	 * The application's meta-data value under key, or "" when it has none.
	 */
	public static String getMetaData(Context context, String key) {
		try {
			ApplicationInfo info = context.getPackageManager().getApplicationInfo(
					context.getPackageName(), PackageManager.GET_META_DATA);
			if (info.metaData != null && info.metaData.get(key) != null) {
				return String.valueOf(info.metaData.get(key));
			}
		} catch (Exception e) {
			loge("getMetaData " + key + " : " + e);
		}
		return "";
	}

	/**
	 * 推广渠道号, from the meta-data "CPSID".
	 */
	public static String GetCPSID(Context context) {
		return getMetaData(context, "CPSID");
	}

	public static String GetVersionName(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		} catch (Exception e) {
			return "";
		}
	}

	/**
	 * The device id, or the ANDROID_ID where the phone state may not be read.
	 */
	@SuppressWarnings("deprecation")
	public static String GetIMEI(Context context) {
		String imei = null;
		try {
			imei = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
		} catch (Exception e) {
		}
		if (imei == null || imei.isEmpty()) {
			imei = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
		}
		return imei == null ? "" : imei;
	}

	public static String GetTime(Context context) {
		return new SimpleDateFormat("yyyyMMddHHmmss", Locale.CHINA).format(new Date());
	}

	public static String getMacAddress(Context context) {
		return TalsaRenDeviceMessageUtil.getLocalMacAddress(context);
	}

	public static String getDeviceType() {
		return Build.MODEL;
	}

	public static String getDeviceRelease() {
		return Build.VERSION.RELEASE;
	}

	public static String GetIp(Context context) {
		return TalsaRenUtil.getLocalIpAddress(context);
	}

	@SuppressWarnings("deprecation")
	public static String getNetType(Context context) {
		NetworkInfo info = ((ConnectivityManager) context.getSystemService(
				Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
		return info == null ? "" : info.getTypeName();
	}

	public static String getdisplay(Context context) {
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		return dm.widthPixels + "*" + dm.heightPixels;
	}

	/**
	 * 可用内存, in MB.
	 */
	public static String AvailMemory(Context context) {
		ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
		((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).getMemoryInfo(info);
		return (info.availMem >> 20) + "";
	}

	/**
	 * SD卡可用空间, in MB, or "0" without a card.
	 */
	public static String getSDCardMemory() {
		try {
			if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
				StatFs fs = new StatFs(Environment.getExternalStorageDirectory().getPath());
				return (fs.getAvailableBytes() >> 20) + "";
			}
		} catch (Exception e) {
		}
		return "0";
	}

	public static boolean isNetworkAvailable(Context context) {
		return TalsaRenDeviceMessageUtil.checkNetwork(context);
	}

	/**
	 * True when remote is a newer version than local, part by part: "1.2" < "1.10" < "2.0".
	 */
	public static boolean CompareVersion(String local, String remote) {
		if (local == null || remote == null || remote.isEmpty()) {
			return false;
		}
		String[] l = local.split("\\.");
		String[] r = remote.split("\\.");
		for (int i = 0; i < Math.max(l.length, r.length); i++) {
			int a = i < l.length ? parseInt(l[i]) : 0;
			int b = i < r.length ? parseInt(r[i]) : 0;
			if (a != b) {
				return b > a;
			}
		}
		return false;
	}

	private static int parseInt(String s) {
		try {
			return Integer.parseInt(s.trim());
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	public static boolean getSharedPreferences(Context context, String key) {
		return context.getSharedPreferences(SPF_NAME, Context.MODE_PRIVATE).getBoolean(key, false);
	}

	public static void putSharedPreferences(Context context, String key, boolean value) {
		SharedPreferences.Editor editor = context.getSharedPreferences(SPF_NAME, Context.MODE_PRIVATE).edit();
		editor.putBoolean(key, value);
		editor.commit();
	}
}
