package com.linecorp.lgcore.listener;

import com.linecorp.lgcore.model.LGLoginData;

import org.json.JSONObject;

/**
 * Stand-in: the game's listener of LGCore's results.
 */
public interface LGCoreListener {
	void onGameStart(int command, int status, LGLoginData data);

	void onGamePause(int command, int status, JSONObject errJson, JSONObject rstData);

	void onGameResume(int command, int status, JSONObject errJson, JSONObject rstData);

	void onGameRestart(int command, int status, JSONObject errJson, JSONObject rstData);

	void onGameExit(int command, int status, JSONObject errJson, JSONObject rstData);

	void onInAppBillingResult(int command, int status, JSONObject errJson, JSONObject rstJson);

	void onNoticeResult(int command, int status, JSONObject errJson, JSONObject rstJson);
}
