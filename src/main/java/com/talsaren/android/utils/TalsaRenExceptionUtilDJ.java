/*
 * Forwards to TalsaRenExceptionUtil.handle, so both classes log under the same tag.
 */
package com.talsaren.android.utils;

public class TalsaRenExceptionUtilDJ {

	public static void handle(Exception e) {
		TalsaRenExceptionUtil.handle(e);
	}
}
