/*
 * Callback with the activation check's result code and message.
 */
package com.quavoto.activatecode;

public interface TalsaRenCheckActivatedListener {
	void onComplete(int code, String msg);
}
