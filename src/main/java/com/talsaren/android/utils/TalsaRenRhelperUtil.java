/*
 * Looks up resource ids by name in the context's own package through Resources.getIdentifier. Each
 * public method fixes one resource type and passes the name through.
 */
package com.talsaren.android.utils;

import android.content.Context;

/**
 * 通过资源名获取资源ID，资源不存在时返回 0
 */
public class TalsaRenRhelperUtil {

	private static int getResIDByName(Context context, String name, String type) {
		// getIdentifier answers 0 for an unknown name, e.g. ("title", "id") with no such id gives
		// 0. Callers must check for 0 before they use the id.
		return context.getResources().getIdentifier(name, type, context.getPackageName());
	}

	public static int getIdResIDByName(Context context, String name) {
		return getResIDByName(context, name, "id");
	}

	public static int getDrawableResIDByName(Context context, String name) {
		return getResIDByName(context, name, "drawable");
	}

	public static int getLayoutResIDByName(Context context, String name) {
		return getResIDByName(context, name, "layout");
	}

	public static int getColorResIDByName(Context context, String name) {
		return getResIDByName(context, name, "color");
	}

	public static int getDimenResIDByName(Context context, String name) {
		return getResIDByName(context, name, "dimen");
	}

	public static int getRawResIDByName(Context context, String name) {
		return getResIDByName(context, name, "raw");
	}
}
