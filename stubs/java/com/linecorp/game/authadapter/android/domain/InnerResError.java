package com.linecorp.game.authadapter.android.domain;

/**
 * Stand-in for the error part of a LINE Game server answer: code 0 means no error.
 */
public class InnerResError {

	private int code;
	private String message;

	public InnerResError(int code, String message) {
		this.code = code;
		this.message = message;
	}

	public int code() {
		return code;
	}
}
