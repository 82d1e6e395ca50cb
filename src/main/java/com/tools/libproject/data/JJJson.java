package com.tools.libproject.data;

import org.json.JSONObject;

/**
 * A JSON object read without checked exceptions: a text that is no JSON object reads as an empty
 * one, and a missing key gives "", 0 or false.
 */
public class JJJson {

	private JSONObject json;

	public JJJson(String text) {
		try {
			json = new JSONObject(text);
		} catch (Exception e) {
			json = new JSONObject();
		}
	}

	/**
	 * The value as text; an object or array comes back as its JSON text.
	 */
	public String JsonString(String key) {
		return json.isNull(key) ? "" : json.optString(key);
	}

	public int JsonInt(String key) {
		return json.optInt(key);
	}

	public boolean JsonBoolean(String key) {
		return json.optBoolean(key);
	}
}
