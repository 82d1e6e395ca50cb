package com.tencent.android.tpush;

import android.content.Context;

/**
 * Stand-in for Tencent XG push's settings: the debug switch.
 */
public class XGPushConfig {

	static boolean debug;

	public static void enableDebug(Context context, boolean enable) {
		debug = enable;
	}
}
