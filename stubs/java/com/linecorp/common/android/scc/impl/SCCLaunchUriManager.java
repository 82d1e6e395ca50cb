package com.linecorp.common.android.scc.impl;

import android.content.Context;
import android.net.Uri;

/**
 * Stand-in for LINE's launch URI store: keeps the URI the app was started with (for example from
 * a push notification), or null, until the next save.
 */
public class SCCLaunchUriManager {

	private static Uri launchUri;

	public static void save(Context context, Uri uri) {
		launchUri = uri;
	}
}
