package com.talsaren.android.sdkinfo;

/**
 * Version of the DJ SDK, kept separate from TalsaRenVersion.SDK_VERSION.
 */
public class TalsaRenVersionDJ {

	/**
	 * DJ SDK version
	 * */
	public static final String SDK_VERSION = "1.3.12";
}
