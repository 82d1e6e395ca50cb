/*
 * Checks that text is non-empty and made only of digits; null or "" gives false.
 */
package com.talsaren.android.utils;

import android.text.TextUtils;

public class TalsaRenStringUtil {

	/**
	 * 是否全部为数字
	 */
	public static boolean isNumeric(String str) {
		return !TextUtils.isEmpty(str) && TextUtils.isDigitsOnly(str);
	}
}
