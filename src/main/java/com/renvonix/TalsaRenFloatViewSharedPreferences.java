/*
 * Reads and writes boolean switches in one private preferences file. A key that was never written
 * reads as true.
 */
package com.renvonix;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 悬浮窗设置：key "001" 悬浮窗是否显示，"002" 是否显示消息；未设置时均为 true
 */
public class TalsaRenFloatViewSharedPreferences {
	private static final String FLOATVIEW_PREFERENCE = "talsaren_floatview_preference";

	public static boolean TalsaRenFloatViewGetBool(Context context, String key) {
		return context.getSharedPreferences(FLOATVIEW_PREFERENCE, Context.MODE_PRIVATE).getBoolean(key, true);
	}

	public static void TalsaRenFloatViewSetBool(Context context, String key, boolean value) {
		SharedPreferences.Editor editor = context.getSharedPreferences(FLOATVIEW_PREFERENCE, Context.MODE_PRIVATE).edit();
		editor.putBoolean(key, value);
		// commit writes synchronously, so the caller waits until the value is stored.
		editor.commit();
	}
}
