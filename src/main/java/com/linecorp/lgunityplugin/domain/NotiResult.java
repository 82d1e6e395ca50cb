package com.linecorp.lgunityplugin.domain;

/**
 * A received push: its message (payload), its track id, and the URI the notification opens.
 */
public class NotiResult {
	private String uri;
	private String payload;
	private String trackId;

	public void setUri(String uri) {
		this.uri = uri;
	}

	public String getUri() {
		return uri;
	}

	public String getPayload() {
		return payload;
	}

	public String getTrackId() {
		return trackId;
	}
}
