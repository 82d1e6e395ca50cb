package com.quavoto.activatecode;

public interface ITalsaRenCheckActivatedListener {
	void onCompleteBack(int code, String msg);
}
