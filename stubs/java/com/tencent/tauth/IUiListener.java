package com.tencent.tauth;

/**
 * Stand-in for the QQ connect SDK's result callback (the SDK is not served by a registry).
 * onComplete receives a JSONObject (access_token, openid for a login).
 */
public interface IUiListener {
	void onComplete(Object response);

	void onError(UiError error);

	void onCancel();
}
