/*
 * A lazily created singleton that stores uid, token, game id and channel id through setters. Each
 * setter overwrites the previous value.
 */
package com.zenmelin.longtuunionplatform;

/**
 * Keeps the last login that was sent to Unity.
 */
public class SendMessageToUnityPojo {

	private static SendMessageToUnityPojo instance;

	private String uid;
	private String token;
	private String gameid;
	private String channelid;

	private SendMessageToUnityPojo() {
	}

	public static SendMessageToUnityPojo getInstance() {
		// Creates the instance on the first call; later calls return the same object.
		if (instance == null) {
			instance = new SendMessageToUnityPojo();
		}
		return instance;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public void setGameid(String gameid) {
		this.gameid = gameid;
	}

	public void setChannelid(String channelid) {
		this.channelid = channelid;
	}
}
