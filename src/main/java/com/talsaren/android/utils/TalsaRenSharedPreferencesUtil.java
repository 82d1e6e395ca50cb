/*
 * Persists login tokens and the floating view position in one private preferences file, caching
 * the SharedPreferences handle after the first lookup. Each getter reads one key with a fixed
 * default, and each setter writes one key with a synchronous commit.
 */
package com.talsaren.android.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

/**
 * 保存AcessToken到Preference文件
 * 
 * 
 */
public class TalsaRenSharedPreferencesUtil {
	private static final String TAG = "TalsaRenSharedPreferencesUtil";
	// preference 文件名字
	private static final String READER_PREFERENCE = "accesstoken_preference";
	// Key_Info
	private static final String KEY_SINA_ACCESS_TOKEN = "key_sina_access_token";

	private static final String KEY_TECENT_ACCESS_TOKEN = "key_tecent_access_token";
	private static final String KEY_TECENT_OPEN_ID = "key_tecent_open_id";
	private static final String KEY_TECENT_CREATE_TIME = "key_tecent_create_time";
	private static final String KEY_TECENT_EXPIRES_IN = "key_tecent_expires_in";
	private static final String KEY_TECENT_REFRESH_TOKEN = "key_tecent_refresh_token";
	
	private static final String KEY_FLOAT_VIEW_POSITION_X = "key_float_view_position_x";
	private static final String KEY_FLOAT_VIEW_POSITION_Y = "key_float_view_position_y";
	//preference
	private static SharedPreferences spInstance = null;

	/**
	 * The first context passed fixes the cached instance; later calls return it without touching
	 * their context, and the check is not synchronized.
	 */
	public static SharedPreferences getSharedPreferences(Context context) {
		if (spInstance == null) {
			spInstance = context.getSharedPreferences(READER_PREFERENCE,
					Context.MODE_PRIVATE);
		}
		return spInstance;
	}
	
	public static String getSinaAccessToken(Context context) {
		// Returns null when no token has been stored.
		String value = getSharedPreferences(context).getString(
				KEY_SINA_ACCESS_TOKEN, null);
		return value;
	}

	public static void setSinaAccessToken(Context context, final String value) {
		Log.i(TAG, "SharedPreferences setSinaAccessToken");
		SharedPreferences.Editor editor = getSharedPreferences(context).edit();
		editor.putString(KEY_SINA_ACCESS_TOKEN, value);
		// commit writes to disk before returning, so this blocks the calling thread; a null value
		// removes the key, as SharedPreferences does for putString.
		editor.commit();
	}
	
	public static String getTecentAccessToken(Context context) {
		String value = getSharedPreferences(context).getString(
				KEY_TECENT_ACCESS_TOKEN, null);
		return value;
	}

	public static void setTecentAccessToken(Context context, final String value) {
		Log.i(TAG, "SharedPreferences setTecentAccessToken");
		SharedPreferences.Editor editor = getSharedPreferences(context).edit();
		editor.putString(KEY_TECENT_ACCESS_TOKEN, value);
		editor.commit();
	}

	public static String getTecentOpenId(Context context) {
		String value = getSharedPreferences(context).getString(
				KEY_TECENT_OPEN_ID, null);
		return value;
	}

	public static void setTecentOpenId(Context context, final String value) {
		Log.i(TAG, "SharedPreferences setTecentRefreshToken:" + value);
		SharedPreferences.Editor editor = getSharedPreferences(context).edit();
		editor.putString(KEY_TECENT_OPEN_ID, value);
		editor.commit();
	}
	
	public static long getTecentCreateTime(Context context) {
		// Returns 0 when unset, so callers cannot tell a missing time from a stored 0.
		long value = getSharedPreferences(context).getLong(
				KEY_TECENT_CREATE_TIME, 0);
		return value;
	}

	public static void setTecentCreateTime(Context context, final long value) {
		Log.i(TAG, "SharedPreferences setTecentCreateTime:" + value);
		SharedPreferences.Editor editor = getSharedPreferences(context).edit();
		editor.putLong(KEY_TECENT_CREATE_TIME, value);
		editor.commit();
	}
	
	/**
	 * Returns 0 when unset.
	 */
	public static long getTecentExpiresIn(Context context) {
		long value = getSharedPreferences(context).getLong(
				KEY_TECENT_EXPIRES_IN, 0);
		return value;
	}

	public static void setTecentExpiresIn(Context context, final long value) {
		Log.i(TAG, "SharedPreferences setTecentExpiresIn:" + value);
		SharedPreferences.Editor editor = getSharedPreferences(context).edit();
		editor.putLong(KEY_TECENT_EXPIRES_IN, value);
		editor.commit();
	}
	
	public static String getTecentRefreshToken(Context context) {
		String value = getSharedPreferences(context).getString(
				KEY_TECENT_REFRESH_TOKEN, null);
		return value;
	}

	public static void setTecentRefreshToken(Context context, final String value) {
		Log.i(TAG, "SharedPreferences setTecentRefreshToken");
		SharedPreferences.Editor editor = getSharedPreferences(context).edit();
		editor.putString(KEY_TECENT_REFRESH_TOKEN, value);
		editor.commit();
	}
	
	public static int getFloatPoisitionX(Context context) {
		// Defaults to 0, the left edge, when no X has been saved.
		int value = getSharedPreferences(context).getInt(
				KEY_FLOAT_VIEW_POSITION_X, 0);
		Log.i(TAG, "SharedPreferences getFloatPoisitionX:" + value);
		return value;
	}
	
	public static void setFloatPositonX(Context context, final int value) {
		Log.i(TAG, "SharedPreferences setFloatPositonX:" + value);
		SharedPreferences.Editor editor = getSharedPreferences(context).edit();
		editor.putInt(KEY_FLOAT_VIEW_POSITION_X, value);
		editor.commit();
	}
	
	public static int getFloatPoisitionY(Context context) {
		// Default Y is half the screen height in pixels, e.g. 1920 gives 960, and it is recomputed
		// on each call from the passed context, not the cached one.
		int defaultPositonY = context.getResources().getDisplayMetrics().heightPixels / 2;
		int value = getSharedPreferences(context).getInt(
				KEY_FLOAT_VIEW_POSITION_Y, defaultPositonY);
		Log.i(TAG, "SharedPreferences getFloatPoisitionY:" + value);
		return value;
	}
	
	public static void setFloatPositonY(Context context, final int value) {
		Log.i(TAG, "SharedPreferences setFloatPositonY:" + value);
		SharedPreferences.Editor editor = getSharedPreferences(context).edit();
		editor.putInt(KEY_FLOAT_VIEW_POSITION_Y, value);
		editor.commit();
	}
}
