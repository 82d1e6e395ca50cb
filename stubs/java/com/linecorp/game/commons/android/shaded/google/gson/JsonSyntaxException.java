package com.linecorp.game.commons.android.shaded.google.gson;

/**
 * Stand-in for the bundled Gson's JsonSyntaxException: thrown by Gson.fromJson for malformed JSON.
 */
public class JsonSyntaxException extends RuntimeException {

	private static final long serialVersionUID = 1L;

	public JsonSyntaxException(Throwable cause) {
		super(cause);
	}
}
