package com.linecorp.game.commons.android.shaded.google.gson;

import com.google.gson.JsonElement;

import java.lang.reflect.Type;

/**
 * Stand-in for the Gson copy that LINE's SDK bundles under its own package: hands every call on to
 * the real Gson (com.google.code.gson), turning its syntax errors into this package's
 * JsonSyntaxException.
 */
public class Gson {

	private final com.google.gson.Gson gson = new com.google.gson.Gson();

	public String toJson(Object src) {
		return gson.toJson(src);
	}

	public JsonElement toJsonTree(Object src) {
		return gson.toJsonTree(src);
	}

	public <T> T fromJson(String json, Class<T> classOfT) {
		try {
			return gson.fromJson(json, classOfT);
		} catch (com.google.gson.JsonSyntaxException e) {
			throw new JsonSyntaxException(e);
		}
	}

	public <T> T fromJson(String json, Type typeOfT) {
		try {
			return gson.fromJson(json, typeOfT);
		} catch (com.google.gson.JsonSyntaxException e) {
			throw new JsonSyntaxException(e);
		}
	}
}
