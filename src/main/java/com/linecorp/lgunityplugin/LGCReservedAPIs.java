package com.linecorp.lgunityplugin;

/**
 * Reserved APIs of the plug-in: its version, written in the activity's logs.
 */
public class LGCReservedAPIs {
	public static final String VERSION = "1.0";

	public static String getVersion() {
		return VERSION;
	}
}
