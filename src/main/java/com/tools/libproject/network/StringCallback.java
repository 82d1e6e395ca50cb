package com.tools.libproject.network;

/**
 * The result of a NetworkManager request, delivered on the main thread: the body's text, or why
 * the request failed.
 */
public interface StringCallback {

	void onSuccess(Object result);

	void onFilure(Exception e);
}
