package com.linecorp.lgcore;

/**
 * Stand-in for LINE Game's result callback of an asynchronous call.
 */
public interface Callback<T> {
	void call(T result);
}
