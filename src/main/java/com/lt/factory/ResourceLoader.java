package com.lt.factory;

import android.app.Activity;
import android.content.Context;

/**
 * 按名字查找资源id (分享SDK的资源不在R中)
 */
public class ResourceLoader {

	private static Context context;

	public static void setContext(Activity activity) {
		context = activity;
	}

	/**
	 * @param type 资源类型, 如 "layout", "string", "drawable", "id", "style"
	 * @param name 资源名
	 * @return 资源id, 找不到时为0
	 */
	public static int getIdByName(String type, String name) {
		return context.getResources().getIdentifier(name, type, context.getPackageName());
	}
}
