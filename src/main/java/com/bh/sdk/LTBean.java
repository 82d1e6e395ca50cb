package com.bh.sdk;

/**
 * The LT account's user id and token, as TalsaRenDJ's bind and second login return them.
 */
public class LTBean {

	private String user_id;
	private String token;

	public String getUser_id() {
		return user_id;
	}

	public void setUser_id(String user_id) {
		this.user_id = user_id;
	}

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}

}
