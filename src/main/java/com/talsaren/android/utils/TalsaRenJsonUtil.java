/*
 * Parses response text as a JSONObject; text that is not a JSON object throws JSONException.
 */
package com.talsaren.android.utils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 服务器返回的 json 解析
 */
public class TalsaRenJsonUtil {

	public static JSONObject parseJson(String response) throws JSONException {
		return new JSONObject(response);
	}
}
