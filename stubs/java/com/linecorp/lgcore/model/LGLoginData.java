package com.linecorp.lgcore.model;

import jp.line.android.sdk.model.Profile;

/**
 * Stand-in: the result of a login, the signed-in profile and the token the game verifies.
 */
public class LGLoginData {

	private Profile profile;
	private String verifyToken;

	public LGLoginData(Profile profile, String verifyToken) {
		this.profile = profile;
		this.verifyToken = verifyToken;
	}

	public Profile profile() {
		return profile;
	}

	public String verifyToken() {
		return verifyToken;
	}
}
