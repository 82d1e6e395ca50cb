package com.inmobi.commons;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for the InMobi SDK entry point (the ad service is not rebuilt): it only logs the app id
 * it was started with.
 */
public final class InMobi {

	private InMobi() {
	}

	public static void initialize(Context context, String id) {
		Log.i("InMobi", "initialize " + id);
	}
}
