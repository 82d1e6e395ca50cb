/*
 * Carries six String values that UnionSDKInterface hands to the listener on a login callback.
 * Every field starts as an empty string, so getters return "" rather than null unless a setter is
 * given null.
 */
package com.bh.sdk;

public class LTEntity {
	private String uid = "";
	private String token = "";
	private String channelid = "";
	private String gameid = "";
	private String ext = "";
	private String isBind = "";

	public String getExt() {
		return ext;
	}

	public void setExt(String ext) {
		this.ext = ext;
	}

	public String getGameid() {
		return gameid;
	}

	public String getIsBind() {
		return isBind;
	}

	public void setIsBind(String isBind) {
		this.isBind = isBind;
	}

	public void setGameid(String gameid) {
		this.gameid = gameid;
	}

	public String getChannelid() {
		return channelid;
	}

	public void setChannelid(String channelid) {
		this.channelid = channelid;
	}

	public String getUid() {
		return uid;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}

	@Override
	public String toString() {
		// Lists all six fields in declaration order; a fresh instance prints as LTEntity [uid=,
		// token=, channelid=, gameid=, ext=, isBind=].
		return "LTEntity [uid=" + uid + ", token=" + token + ", channelid="
				+ channelid + ", gameid=" + gameid + ", ext=" + ext
				+ ", isBind=" + isBind + "]";
	}

}
