package com.linecorp.lgcore.listener;

import jp.line.android.sdk.model.Profile;
import jp.line.android.sdk.model.Users;

/**
 * Stand-in: listener of the asynchronous LINE channel calls.
 */
public interface LGChannelAPIListener {
	void onGetMyProfileAsyncComplete(int status, String statusMessage, Profile myProfile);

	void onGetMyFriendsAsyncComplete(int status, String statusMessage, Users friendsList);

	void onGetMyGameFriendsAsyncComplete(int status, String statusMessage, Users friendsList);

	void onGetProfilesAsyncComplete(int status, String statusMessage, Users profilesList);

	void onSendMessageAsyncComplete(int status, String statusMessage);
}
