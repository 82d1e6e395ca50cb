package com.linecorp.lgcore.api;

import android.app.Activity;

import com.linecorp.lgcore.LGCore;
import com.linecorp.lgcore.listener.LGCoreListener;

/**
 * Stand-in: creates the one LGCore of the process.
 */
public class LGCoreAPIFactory {

	public static LGCoreAPI createInstance(Activity activity, String appId, int connectionTimeout, String configKey,
			String gcmProjectNumber, LGCoreListener listener) {
		// Uses only appId and listener, and each call replaces the earlier LGCore.
		return LGCore.create(appId, listener);
	}
}
