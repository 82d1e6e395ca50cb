/*
 * Delegates to TalsaRenJsonUtil.parseJson and keeps the same JSONException on bad input.
 */
package com.talsaren.android.utils;

import org.json.JSONException;
import org.json.JSONObject;

public class TalsaRenJsonUtilDJ {

	public static JSONObject parseJson(String response) throws JSONException {
		return TalsaRenJsonUtil.parseJson(response);
	}
}
