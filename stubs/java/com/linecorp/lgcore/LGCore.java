package com.linecorp.lgcore;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.linecorp.game.authadapter.android.domain.InnerResError;
import com.linecorp.lgcore.api.LGCoreAPI;
import com.linecorp.lgcore.enums.LGCoreErrorCode;
import com.linecorp.lgcore.enums.LGCoreStatus;
import com.linecorp.lgcore.listener.LGCoreListener;
import com.linecorp.lgcore.model.InternalAggregateRequestHelper;
import com.linecorp.lgcore.model.LGAggregateRequest;
import com.linecorp.lgcore.model.LGCoreInfoModel;
import com.linecorp.lgcore.model.LGLoginData;
import com.linecorp.lgcore.model.LGPushRegisterModel;
import com.linecorp.lgcore.model.MergeData;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import jp.line.android.sdk.model.Profile;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for LINE Game's LGCore, a sign-in, notice and billing service that is not rebuilt. It
 * signs in one local account per process (a new verify token each login) and answers on the main
 * thread through the game's LGCoreListener. It has no notices and no products, keeps no scores or
 * friends, and its billing answers unpaid. Methods marked @NativeAPI are the ones the Unity
 * plug-in calls by name.
 */
public class LGCore implements LGCoreAPI {

	private static final String TAG = "LGCore";
	private static final int COMMAND = 0;
	private static LGCore instance;

	private final String appId;
	private LGCoreListener listener;
	private final Handler handler = new Handler(Looper.getMainLooper());
	private Profile profile;
	private String verifyToken;
	private String languageCode;
	private LGPushRegisterModel pushRegistered;

	private LGCore(String appId, LGCoreListener listener) {
		this.appId = appId;
		this.listener = listener;
	}

	public static synchronized LGCore create(String appId, LGCoreListener listener) {
		instance = new LGCore(appId, listener);
		return instance;
	}

	public static synchronized LGCore getInstance() {
		return instance;
	}

	public LGCoreInfoModel getLGCoreInfo() {
		return new LGCoreInfoModel(appId);
	}

	public LGLogin getLGLogin() {
		return new LGLogin();
	}

	public class LGLogin {
		public AuthAdapterCore getAuthAdapterCore() {
			return new AuthAdapterCore();
		}
	}

	public class AuthAdapterCore {
		/** 1 while an account is signed in, else 0. */
		public int getAuthorizationState() {
			return verifyToken == null ? 0 : 1;
		}
	}

	/**
	 * Keeps the same profile across repeated logins until deleteAuthInfo clears it. Only the
	 * verify token changes, and onGameStart always reports success.
	 */
	private void signIn(String how) {
		if (profile == null) {
			profile = new Profile("u" + UUID.randomUUID().toString().replace("-", ""));
		}
		verifyToken = UUID.randomUUID().toString();
		Log.i(TAG, how + " signed in mid:" + profile.mid);
		final LGLoginData data = new LGLoginData(profile, verifyToken);
		handler.post(new Runnable() {
			public void run() {
				if (listener != null) {
					listener.onGameStart(COMMAND, LGCoreStatus.STAT_SUCCESS.getCode(), data);
				}
			}
		});
	}

	public void login(Activity activity) {
		signIn("login");
	}

	public void loginWithoutView(Activity activity, boolean isLine) {
		signIn(isLine ? "line" : "guest");
	}

	public void leadLineLogin(Activity activity) {
		signIn("line");
	}

	public void deleteAuthInfo(boolean isLine) {
		profile = null;
		verifyToken = null;
	}

	private void noticeResult() {
		final JSONObject rst = new JSONObject();
		try {
			rst.put("notices", new org.json.JSONArray());
		} catch (JSONException e) {
			Log.e(TAG, "notice", e);
		}
		handler.post(new Runnable() {
			public void run() {
				if (listener != null) {
					listener.onNoticeResult(COMMAND, LGCoreStatus.STAT_SUCCESS.getCode(), null, rst);
				}
			}
		});
	}

	public void showNotice(boolean requestToServer) {
		noticeResult();
	}

	public void getNotice(boolean requestToServer) {
		noticeResult();
	}

	public void setLANLanguageCode(String languageCode) {
		this.languageCode = languageCode;
	}

	public List getProductsInfo(List<String> productIds) {
		return new ArrayList();
	}

	public void pause(Activity activity, boolean sccPaused) {
		Log.d(TAG, "pause sccPaused:" + sccPaused);
	}

	public void resume(Activity activity) {
		Log.d(TAG, "resume");
	}

	/**
	 * Clears the listener, so callbacks already posted to the handler find null and are dropped.
	 */
	public synchronized void dispose() {
		listener = null;
		if (instance == this) {
			instance = null;
		}
	}

	/**
	 * Always reports failure with the given resultCode and ignores requestCode and data. It calls
	 * the listener on the caller's thread, not through the handler.
	 */
	public void sendBillingResult(int requestCode, int resultCode, Intent data) {
		JSONObject err = new JSONObject();
		try {
			err.put("code", resultCode);
			err.put("message", "not paid");
		} catch (JSONException e) {
			Log.e(TAG, "billing", e);
		}
		if (listener != null) {
			listener.onInAppBillingResult(COMMAND, LGCoreStatus.STAT_FAILURE.getCode(), err, null);
		}
	}

	/** Answers each requested part from the signed-in account; nothing but the profile is kept. */
	@NativeAPI
	public MergeData getAggregatedInfo(LGAggregateRequest request) {
		if (verifyToken == null) {
			return new MergeData(new InnerResError(LGCoreErrorCode.LGCORE_ERROR_EXPIRED_ACCESS_TOKEN.getCode(),
					"not signed in"), null);
		}
		Map<String, Object> data = new LinkedHashMap<String, Object>();
		for (Map.Entry<String, Object> e : InternalAggregateRequestHelper.getInternalMap(request).entrySet()) {
			if ("profile".equals(e.getKey())) {
				data.put("profile", profile);
			} else if ("txid".equals(e.getKey()) || "verify".equals(e.getKey())) {
				data.put(e.getKey(), e.getValue());
			} else {
				// Every part other than profile, txid and verify, such as ranking or friends, is
				// answered with an empty list, whatever its paging.
				data.put(e.getKey(), new ArrayList<Object>());
			}
		}
		return new MergeData(new InnerResError(0, ""), data);
	}

	@NativeAPI
	public void setClientInfoToPush(LGPushRegisterModel model) {
		pushRegistered = model;
		Log.i(TAG, "push registered for mid:" + (profile == null ? null : profile.mid));
	}
}
