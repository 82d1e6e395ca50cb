/*
 * Bridges a Unity game to the LGCore SDK. Unity calls call_native with a JSON envelope, and the
 * request is dispatched by serviceId either to a dedicated handler or, for any other id, to
 * NativeSDKCaller by reflection. Each result goes back through UnityPlayer.UnitySendMessage as
 * JSON text carrying serviceId, status, registTime and RstMsg. doInit must run first: it creates
 * the static LGCoreAPI that most handlers check, and it registers the listener that forwards
 * asynchronous SDK events to Unity. Lifecycle callbacks pass pause, resume, billing results and
 * disposal on to that API, and two static helpers post push notifications without needing the
 * activity.
 */
package com.linecorp.lgunityplugin;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;
import android.os.PowerManager;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;
import android.view.KeyEvent;

import com.linecorp.common.android.scc.impl.SCCLaunchUriManager;
import com.linecorp.game.authadapter.android.domain.InnerResError;
import com.linecorp.game.commons.android.Log;
import com.linecorp.game.commons.android.shaded.google.gson.Gson;
import com.linecorp.game.commons.android.shaded.google.gson.reflect.TypeToken;
import com.linecorp.lgcore.LGCore;
import com.linecorp.lgcore.LGNpush;
import com.linecorp.lgcore.NativeAPI;
import com.linecorp.lgcore.api.LGCoreAPI;
import com.linecorp.lgcore.api.LGCoreAPIFactory;
import com.linecorp.lgcore.enums.LGCoreActivityResult;
import com.linecorp.lgcore.enums.LGCoreErrorCode;
import com.linecorp.lgcore.enums.LGCoreStatus;
import com.linecorp.lgcore.listener.LGCoreListener;
import com.linecorp.lgcore.model.LGAggregateRequest;
import com.linecorp.lgcore.model.LGCoreInfoModel;
import com.linecorp.lgcore.model.LGLoginData;
import com.linecorp.lgcore.model.LGPushRegisterModel;
import com.linecorp.lgcore.model.MergeData;
import com.linecorp.lgcore.util.LGCoreUtil;
import com.linecorp.lgunityplugin.domain.AggregateInfoModel;
import com.linecorp.lgunityplugin.domain.NotiResult;
import com.linecorp.lgunityplugin.domain.SendMessageToUnityPojo;
import com.linecorp.lgunityplugin.nativeCaller.NativeSDKCaller;
import com.unity3d.player.UnityPlayer;
import com.unity3d.player.UnityPlayerActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicInteger;

import jp.naver.common.android.billing.google.GoogleConfig;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Extends Unity's player activity so that one instance receives Unity's call_native requests as
 * well as the Android lifecycle, key and activity-result callbacks that the SDK is fed from.
 */
public class LGCSDKUnityPluginActivity extends UnityPlayerActivity {
	public static final String TAG = "LGCSDKUnityPluginActivity";
	
	/**
	 * Static, so it outlives any one activity instance. It is set by doInit, disposed and set back
	 * to null in onDestroy, and null-checked by most handlers and lifecycle hooks before use.
	 */
	private static LGCoreAPI lgCoreAPI = null;
	/**
	 * Source of notification ids. It starts at 1 and is read with incrementAndGet, so the first
	 * notification gets id 2 and each later one a new id, even across threads.
	 */
	static AtomicInteger atomicInteger = new AtomicInteger(1);
	
	/**
	 * Reflective caller built in onCreate. It serves any serviceId without its own branch, and
	 * also the aggregate and push-registration calls.
	 */
	private NativeSDKCaller nativeSDKCaller;
	/**
	 * Class name handed to NativeSDKCaller in onCreate, together with NativeAPI.class.
	 */
	@SuppressWarnings("unused")
	private String packageName = "com.linecorp.lgcore.LGCore";

	/**
	 * Login data from the last successful onGameStart; makeAggrReqStrFromReqStr compares its
	 * verify token with the one Unity sends.
	 */
	private LGLoginData lgLoginData = null;
	/**
	 * True once the user leaves by the back key or a user leave hint. It is passed to
	 * LGCoreAPI.pause in onPause and reset to false in onResume.
	 */
	private boolean bShouldSccPaused = false;
	/**
	 * Set in onActivityResult when the welcome view closed after a home-key leave while
	 * unauthorized; onResume consumes it and starts login again.
	 */
	private boolean bShouldCallLoginAgain = false;
	/**
	 * Reply address of the latest call_native request. Each request overwrites it, so listener
	 * callbacks answer whichever Unity object called most recently.
	 */
	private SendMessageToUnityPojo unityPojo = null;
	private Gson gson = new Gson();
	/**
	 * Receives asynchronous SDK events, since doInit registers it through
	 * LGCoreAPIFactory.createInstance, and relays each event to Unity as JSON text.
	 */
	private LGCoreListener lgCoreListener = new LGCoreListener() {
		// Builds the reply by plain concatenation, with rstMsg inserted as raw text, so callers
		// pass serialized JSON or the word null. With no stored unityPojo it targets
		// LGUnityGameObject.callbackProcess and stamps the current time as registTime.
		private void sendMessageToUnity(String serviceId, String command, int status, String rstMsg) {
			if (unityPojo != null) {
				Log.i(TAG, "sendMessageToUnity[0] is called. serviceId:" + serviceId + ",command:" + command + ", status:"
						+ status);
				// Echoes the registTime of the latest request, so an asynchronous event carries
				// the stamp of whatever request came last, not necessarily the one that caused it.
				UnityPlayer.UnitySendMessage(
						unityPojo.getGameObjectName(), 
						unityPojo.getCallbackName(),
						"{\"serviceId\":" + serviceId + ",\"command\":" + command
								+ ",\"status\":" + status 
								+ ",\"registTime\":" + unityPojo.getRegistTime() 
								+ ",\"RstMsg\":" + rstMsg + "}");
			} else {
				Log.i(TAG, "sendMessageToUnity[1] is called. serviceId:" + serviceId + ",command:" + command + ", status:"
						+ status);
				UnityPlayer.UnitySendMessage(
						"LGUnityGameObject", 
						"callbackProcess",
						"{\"serviceId\":" + serviceId + ",\"command\":" + command
								+ ",\"status\":" + status 
								+ ",\"registTime\":" + System.currentTimeMillis() 
								+ ",\"RstMsg\":" + rstMsg + "}");
			}
		}
		
		// Chooses the payload by status: rstData on success, errJson otherwise. Only the chosen
		// object is serialized, so the other one is never touched.
		private void sendMessageToUnityWhenCommonMethod(String serviceId, int command, int status, JSONObject errJson, JSONObject rstData) {
			if (status == LGCoreStatus.STAT_SUCCESS.getCode()) {
				Log.i(TAG, "sendMessageToUnityWhenCommonMethod[0][SUCCESS] is called. serviceId:" + serviceId + ",command:" + command + ", status:"
						+ status);
				sendMessageToUnity(serviceId, String.valueOf(command), status, rstData.toString());
			} else {
				Log.i(TAG, "sendMessageToUnityWhenCommonMethod[1][FAILURE] is called. serviceId:" + serviceId + ",command:" + command + ", status:"
						+ status);
				sendMessageToUnity(serviceId, String.valueOf(command), status, errJson.toString());
			}					
		}
		
		// On success, stores the login data for later verify checks and turns it into JSON with
		// Gson. On failure loginDataJson stays null, so String.valueOf makes RstMsg the text null.
		public void onGameStart(int command, int status, LGLoginData data) {
			Log.e(TAG, "onGameStart is called. command:" + command + ", status:" + status);
			JSONObject loginDataJson = null;
			
			if (status == LGCoreStatus.STAT_SUCCESS.getCode()) {
				Log.d(TAG, "Get login data. data(profile):" + String.valueOf(data.profile()));
				Log.d(TAG, "Get login data. data:" + data);
				
				if (data != null) {
					Log.d(TAG, "mid:" + data.profile().mid);
					Log.d(TAG, "verifyToken is empty:" + TextUtils.isEmpty(data.verifyToken()));
				}

				lgLoginData = data;
				Log.i(TAG, "================== data:" + String.valueOf(lgLoginData.profile()));
				try {
					loginDataJson = new JSONObject(gson.toJson(data));
					Log.i(TAG, "================== data[2]:" + loginDataJson.toString()
							+ ", ------- profile(json):" + gson.toJson(data.profile()));
					// Replaces the profile entry with a JSONObject built from the profile's own
					// Gson output, so Unity receives it as a nested object.
					loginDataJson.put("profile", new JSONObject(gson.toJson(data.profile())));
				} catch (JSONException e) {
					Log.e(TAG, "abnormal input data is came from LGCore.");
				}
				Log.i(TAG, "================== data[3]:" + loginDataJson.toString());
			}
			
			Log.i(TAG, "check data:" + gson.toJson(data).toString());
			
			// gameStart
			sendMessageToUnity("onGameStart", String.valueOf(command), status, String.valueOf(loginDataJson));
		}

		// The pause, resume, restart, exit, billing and notice callbacks all share the common
		// success/failure routing and differ only in the serviceId sent to Unity.
		public void onGamePause(int command, int status, JSONObject errJson,JSONObject rstData) {
			Log.e(TAG, "onGamePause is called. command:" + command + ", status:" + status);
			sendMessageToUnityWhenCommonMethod("onGamePause", command, status, errJson, rstData);
		}

		public void onGameResume(int command, int status, JSONObject errJson,JSONObject rstData) {
			Log.e(TAG, "onGameResume is called. command:" + command + ", status:" + status);
			sendMessageToUnityWhenCommonMethod("onGameResume", command, status, errJson, rstData);
		}

		public void onGameRestart(int command, int status, JSONObject errJson,JSONObject rstData) {
			Log.e(TAG, "onGameRestart is called. command:" + command + ", status:" + status);
			sendMessageToUnityWhenCommonMethod("onGameRestart", command, status, errJson, rstData);
		}

		public void onGameExit(int command, int status, JSONObject errJson,JSONObject rstData) {
			Log.e(TAG, "onGameExit is called. command:" + command + ", status:" + status);
			sendMessageToUnityWhenCommonMethod("onGameExit", command, status, errJson, rstData);
		}
		
		public void onInAppBillingResult(int command, int status, JSONObject errJson, JSONObject rstJson) {
			Log.e(TAG, "onInAppBillingResult is called. command:" + command);
			sendMessageToUnityWhenCommonMethod("onInAppBillingResult", command, status, errJson, rstJson);
		}

		public void onNoticeResult(int command, int status, JSONObject errJson, JSONObject rstJson) {
			Log.e(TAG, "onNoticeResult is called. command:" + command);
			sendMessageToUnityWhenCommonMethod("onNoticeResult", command, status, errJson, rstJson);
		}
	};


	/**
	 * Clears both flags, creates the reflective caller and saves the launch intent's data URI,
	 * which is null when the activity starts without one. LGCoreAPI is not created here; that
	 * waits for Unity's init request.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		Log.d(TAG,  "=====[onCreate]===== is start.");

		super.onCreate(savedInstanceState);
		bShouldSccPaused = false;
		bShouldCallLoginAgain = false;
		nativeSDKCaller = new NativeSDKCaller(packageName, NativeAPI.class);

		SCCLaunchUriManager.save(getApplicationContext(),
				getIntent().getData());
		Log.d(TAG,  "=====[onCreate]===== is ended. version:" + LGCReservedAPIs.getVersion());

	}

	/** 
	 * Entry point called from Unity; dispatches the request by its serviceId.
	 * 
	 * @param aParam is the JSON parameter from Unity.
	 */
	public void call_native(String aParam) {
		Log.d(TAG,  "call_native - aParam : " + aParam);
		try {
			// The envelope keys serviceId, gameObjectName, callbackName, registTime and request
			// are all required. A missing key throws JSONException, which is logged, and Unity
			// then gets no reply.
			JSONObject sJson = new JSONObject(aParam);

			String serviceId = sJson.getString("serviceId");
			String gameObjectName = sJson.getString("gameObjectName");
			String callbackName = sJson.getString("callbackName");
			// Parsed as a long and echoed back verbatim in every reply to this request.
			long registTime = sJson.getLong("registTime");
			// Stored before dispatch, so both the handler below and any later listener callback
			// reply to this caller.
			unityPojo = new SendMessageToUnityPojo(
					serviceId, 
					gameObjectName,
					callbackName, 
					String.valueOf(registTime));

			// request is itself JSON text, and each branch parses only the keys its handler needs.
			String request = sJson.getString("request");
			Log.d(TAG,  "request:" + request);
			
			// Branches with a dedicated handler reply to Unity inside that handler. Only unmatched
			// service ids reach the reflective fallback at the end.
			if ("init".equals(serviceId)) {	
				Log.d(TAG, "init : " + aParam);
				JSONObject sRequest = new JSONObject(request);

				String appId = sRequest.getString("appId");
				String configKey = sRequest.getString("configKey");
				String connectionTimeout = sRequest.getString("connectionTimeout");
				String gcmProjectNumber = sRequest.getString("gcmProjectNumber");
				doInit(appId, configKey, connectionTimeout, gcmProjectNumber);
			} else if ("addListener".equals(serviceId)) {	
				Log.d(TAG, "addListener : " + aParam);
				doAddListener();
			} else if ("login".equals(serviceId)) {	
				Log.d(TAG, "login : " + aParam);
				doLogin();
			} else if ("loginWithoutView".equals(serviceId)) {	
				JSONObject sRequest = new JSONObject(request);
				// isLine is a required boolean. A missing or non-boolean value throws
				// JSONException and nothing is dispatched.
				boolean isLine = sRequest.getBoolean("isLine");
				
				Log.d(TAG, "loginWithoutView : " + aParam);
				doLoginWithoutView(isLine);
			} else if ("leadLineLogin".equals(serviceId)) {	
				Log.d(TAG, "leadLineLogin : " + aParam);
				doLeadLineLogin();
			} else if ("deleteAuthInfo".equals(serviceId)) {	
				JSONObject sRequest = new JSONObject(request);
				boolean isLine = sRequest.getBoolean("isLine");	
				Log.d(TAG, "deleteAuthInfo : " + aParam);
				doDeleteAuthInfo(isLine);
			} else if ("getAggregatedInfo".equals(serviceId)) {	
				Log.d(TAG, "getAggregatedInfo : " + request);
				doGetAggregatedInfo(request);
			} else if ("showNotice".equals(serviceId)) {	
				JSONObject sRequest = new JSONObject(request);
				// showNotice and getNotice both require a boolean requestToServer, which is passed
				// straight to the SDK.
				boolean requestToServer = sRequest.getBoolean("requestToServer");			
				Log.d(TAG, "showNotice : " + aParam);
				doShowNotice(requestToServer);
			} else if ("getNotice".equals(serviceId)) {	
				JSONObject sRequest = new JSONObject(request);
				boolean requestToServer = sRequest.getBoolean("requestToServer");
				
				Log.d(TAG, "showNotice : " + aParam);
				doGetNotice(requestToServer);
			}  else if ("setLANLanguageCode".equals(serviceId)) {	
				JSONObject sRequest = new JSONObject(request);
				String languageCode = sRequest.getString("languageCode");
				Log.d(TAG, "setLANLanguageCode : " + aParam);
				doSetLANLanguageCode(languageCode);
			} else if ("setClientInfoToPush".equals(serviceId)) {	
				Log.d(TAG, "getRegistrationId : " + aParam);
				doSetClientInfoToPush();
			} else if ("getProductsInfo".equals(serviceId)) {	
				JSONObject sRequest = new JSONObject(request);
				
				List<String> reqProductIds = new ArrayList<String>();
				Log.d(TAG, "getProductsInfo :" + request + ", [1] reqProductIds:" + reqProductIds.toString());
				// The products value is read as text and parsed by Gson into a list of ids,
				// replacing the empty placeholder; for example ["a","b"] yields two ids.
				reqProductIds = gson.fromJson(sRequest.getString("products"), new TypeToken<List<String>>(){}.getType());
				Log.d(TAG, "getProductsInfo :" + request + ", [2] reqProductIds:" + reqProductIds.toString());
				// getProductsInfo
				doGetProductsInfo(reqProductIds);
			} else if (nativeSDKCaller != null && lgCoreAPI != null) {


				// Any other serviceId is invoked by name on lgCoreAPI through NativeSDKCaller,
				// with request as its argument. When either object is null this branch is skipped
				// and Unity gets no reply.
				Object result = null;
				int status = LGCoreStatus.STAT_SUCCESS.getCode();

				result = nativeSDKCaller.callNativeSDK(lgCoreAPI, serviceId, request, unityPojo);

				// Void functions return null; reply with an empty RstMsg.
				if (result == null) {
					Log.d(TAG,  "======serviceId[" + serviceId + " is void function] result:" + result);
					UnityPlayer.UnitySendMessage(gameObjectName, callbackName,
							"{\"serviceId\":" + serviceId 
							+ ",\"status\":" + status 
							+ ",\"registTime\":" + registTime 
							+ ",\"RstMsg\":\"\"}");
				} else if ("getUserDefaultInfo".equals(serviceId) && 
						((MergeData)result).error().code() == LGCoreErrorCode.LGCORE_ERROR_EXPIRED_ACCESS_TOKEN.getCode()) {
					// getUserDefaultInfo with an expired access token is reported as failure, but
					// the whole MergeData is still serialized as RstMsg below.
					status = LGCoreStatus.STAT_FAILURE.getCode();
				}

				// A null result has already been answered above, so this block only serializes
				// non-null results, using the status chosen above.
				if (result != null) {
					Log.d(TAG,  "======result:" + result);
					Log.d(TAG, "======result(toString):" + result.toString());
					Log.d(TAG,  "======result(json):" + gson.toJson(result).toString());

					// to string data
					String resultJson = gson.toJson(result).toString();
					// Communicate to unity 
					UnityPlayer.UnitySendMessage(
							gameObjectName, 
							callbackName,
							"{\"serviceId\":" + serviceId 
							+ ",\"status\":" + status 
							+ ",\"registTime\":" + registTime 
							+ ",\"RstMsg\":" + resultJson + "}");
				}
			}


		} catch (JSONException e) {
			// Only JSON errors are caught here. Other runtime exceptions from handlers, such as a
			// non-numeric timeout in doInit, propagate out of call_native.
			Log.e(TAG, "[call_native] JSONException", e);
		}
	}	

	/**
     * Initialize method. Creates the LGCoreAPI instance and reports the core info to Unity.
     * 
	 * @param appId is the game app id.
	 * @param configKey is the config key.
	 * @param connectionTimeout is the connection timeout.
	 * @param gcmProjectNumber is the GCM sender id.
	 */
	private void doInit(String appId, String configKey, 
			String connectionTimeout, String gcmProjectNumber) {

		Log.d(TAG, "doInit. registTime: " + unityPojo.getRegistTime());
		Log.d(TAG, "doInit. appId: " + appId 
				+ ",configKey: " + configKey 
				+ ",connectionTimeout: " + connectionTimeout
				+ ",gcmProjectNumber: " + gcmProjectNumber);		
		// appId, configKey and connectionTimeout must be non-empty, while gcmProjectNumber may be
		// empty. Otherwise Unity gets failure with an empty RstMsg, and lgCoreAPI keeps whatever
		// value it had.
		if (TextUtils.isEmpty(appId) == false 
				&& TextUtils.isEmpty(configKey) == false 
				&& TextUtils.isEmpty(connectionTimeout) == false) {
			
			// connectionTimeout must be decimal integer text; anything else throws
			// NumberFormatException before the API exists. The listener passed here receives every
			// later asynchronous event.
			lgCoreAPI = LGCoreAPIFactory.createInstance(this, 
					appId,
					Integer.parseInt(connectionTimeout),
					configKey, 
					gcmProjectNumber,
					lgCoreListener);		
			
			// Read from the LGCore singleton right after creation; its Gson form is the RstMsg of
			// the success reply.
			LGCoreInfoModel lgCoreInfoModel = LGCore.getInstance().getLGCoreInfo();
			Log.i(TAG, "lgCoreAPI is created.");
			Log.i(TAG, "lgCoreInfoModel:" + lgCoreInfoModel.toString());
			Log.i(TAG, "appId:" + lgCoreInfoModel.appId());
			UnityPlayer.UnitySendMessage(
					unityPojo.getGameObjectName(), 
					unityPojo.getCallbackName(), 
					"{\"serviceId\":" + unityPojo.getServiceId() +
					",\"status\":" + String.valueOf(LGCoreStatus.STAT_SUCCESS.getCode()) + 
					",\"registTime\":" + unityPojo.getRegistTime() +
					",\"RstMsg\":" + gson.toJson(lgCoreInfoModel).toString() +"}");
			

		} else {

			UnityPlayer.UnitySendMessage(
					unityPojo.getGameObjectName(), 
					unityPojo.getCallbackName(), 
					"{\"serviceId\":" + unityPojo.getServiceId() +
					",\"status\":" + String.valueOf(LGCoreStatus.STAT_FAILURE.getCode()) + 
					",\"registTime\":" + unityPojo.getRegistTime() +
					",\"RstMsg\":\"\"}");
		}
	}


	/**
     * The listener is already registered in doInit; this only reports success to Unity.
	 */
	private void doAddListener() {
		Log.i(TAG, "doAddListener is called(Do nothing!).");

		// Replies success in every case, even before init.
		UnityPlayer.UnitySendMessage(
				unityPojo.getGameObjectName(), 
				unityPojo.getCallbackName(), 
				"{\"serviceId\":" + unityPojo.getServiceId() 
				+ ",\"status\":" + String.valueOf(LGCoreStatus.STAT_SUCCESS.getCode()) 
				+ ",\"registTime\":" + unityPojo.getRegistTime() +
				",\"RstMsg\":\"\"}");
	}


	/**
     * Starts the login; the login data arrives through LGCoreListener.onGameStart.
	 */
	private void doLogin() {
		
		// Without init, Unity gets failure at once. The success sent after login(this) only
		// acknowledges that login started; it does not wait for the outcome.
		if(lgCoreAPI == null) {
			Log.e(TAG, "doLogin. Do nothing! lgCoreAPI is empty." + unityPojo.getRegistTime());

			UnityPlayer.UnitySendMessage(
					unityPojo.getGameObjectName(), 
					unityPojo.getCallbackName(), 
					"{\"serviceId\":" + unityPojo.getServiceId() 
					+ ",\"status\":" + String.valueOf(LGCoreStatus.STAT_FAILURE.getCode()) 
					+ ",\"registTime\":" + unityPojo.getRegistTime() +
					",\"RstMsg\":\"\"}");

		} else {
			Log.d(TAG, "doLogin. registTime: " + unityPojo.getRegistTime());
			lgCoreAPI.login(this);
			UnityPlayer.UnitySendMessage(
					unityPojo.getGameObjectName(), 
					unityPojo.getCallbackName(), 
					"{\"serviceId\":" + unityPojo.getServiceId() 
					+ ",\"status\":" + String.valueOf(LGCoreStatus.STAT_SUCCESS.getCode()) 
					+ ",\"registTime\":" + unityPojo.getRegistTime() +
					",\"RstMsg\":\"\"}");
		}
	}

	/**
     * Login without view.
     * 
	 * @param isLine is passed to LGCoreAPI.loginWithoutView.
	 */
	private void doLoginWithoutView(boolean isLine) {
		
		// Same pattern as doLogin: failure without init, otherwise start the call and acknowledge
		// success immediately.
		if(lgCoreAPI == null) {
			Log.e(TAG, "doLoginWithoutView. Do nothing! lgCoreAPI is empty." + unityPojo.getRegistTime());

			UnityPlayer.UnitySendMessage(
					unityPojo.getGameObjectName(), 
					unityPojo.getCallbackName(), 
					"{\"serviceId\":" + unityPojo.getServiceId() 
					+ ",\"status\":" + String.valueOf(LGCoreStatus.STAT_FAILURE.getCode()) 
					+ ",\"registTime\":" + unityPojo.getRegistTime() +
					",\"RstMsg\":\"\"}");

		} else {
			Log.d(TAG, "doLoginWithoutView. isLine :" + isLine + ", registTime: " + unityPojo.getRegistTime());
			lgCoreAPI.loginWithoutView(this, isLine);
	
			UnityPlayer.UnitySendMessage(
					unityPojo.getGameObjectName(), 
					unityPojo.getCallbackName(), 
					"{\"serviceId\":" + unityPojo.getServiceId() 
					+ ",\"status\":" + String.valueOf(LGCoreStatus.STAT_SUCCESS.getCode()) 
					+ ",\"registTime\":" + unityPojo.getRegistTime() +
					",\"RstMsg\":\"\"}");
		}
	}
	
	/** 
	 * Calls LGCoreAPI.leadLineLogin.
	 */
	private void doLeadLineLogin() {
		
		// Failure without init; otherwise leadLineLogin is started and success is acknowledged at
		// once.
		if(lgCoreAPI == null) {
			Log.e(TAG, "doLeadLineLogin. Do nothing! lgCoreAPI is empty." + unityPojo.getRegistTime());

			UnityPlayer.UnitySendMessage(
					unityPojo.getGameObjectName(), 
					unityPojo.getCallbackName(), 
					"{\"serviceId\":" + unityPojo.getServiceId() 
					+ ",\"status\":" + String.valueOf(LGCoreStatus.STAT_FAILURE.getCode()) 
					+ ",\"registTime\":" + unityPojo.getRegistTime() +
					",\"RstMsg\":\"\"}");

		} else {
			Log.d(TAG, "doLeadLineLogin. registTime: " + unityPojo.getRegistTime());
			lgCoreAPI.leadLineLogin(this);
	
			UnityPlayer.UnitySendMessage(
					unityPojo.getGameObjectName(), 
					unityPojo.getCallbackName(), 
					"{\"serviceId\":" + unityPojo.getServiceId() 
					+ ",\"status\":" + String.valueOf(LGCoreStatus.STAT_SUCCESS.getCode()) 
					+ ",\"registTime\":" + unityPojo.getRegistTime() +
					",\"RstMsg\":\"\"}");
		}
	}
	
	/** 
	* Deletes the authentication information.
	* 
	* @param isLine is passed to LGCoreAPI.deleteAuthInfo and echoed back to Unity.
	*/
	private void doDeleteAuthInfo(boolean isLine) {
		
		if(lgCoreAPI == null) {
			Log.e(TAG, "doDeleteAuthInfo. Do nothing! lgCoreAPI is empty." + unityPojo.getRegistTime());

			UnityPlayer.UnitySendMessage(
					unityPojo.getGameObjectName(), 
					unityPojo.getCallbackName(), 
					"{\"serviceId\":" + unityPojo.getServiceId() 
					+ ",\"status\":" + String.valueOf(LGCoreStatus.STAT_FAILURE.getCode()) 
					+ ",\"registTime\":" + unityPojo.getRegistTime() +
					",\"RstMsg\":\"\"}");

		} else {
			Log.d(TAG, "doDeleteAuthInfo. registTime: " + unityPojo.getRegistTime());
			// The reply echoes the flag as {"isLine":true} or {"isLine":false}, so Unity can match
			// it to the value it sent.
			lgCoreAPI.deleteAuthInfo(isLine);
			Map<String, Boolean> ret = new HashMap<String, Boolean>();
			ret.put("isLine", isLine);
	
			UnityPlayer.UnitySendMessage(
					unityPojo.getGameObjectName(), 
					unityPojo.getCallbackName(), 
					"{\"serviceId\":" + unityPojo.getServiceId() 
					+ ",\"status\":" + String.valueOf(LGCoreStatus.STAT_SUCCESS.getCode()) 
					+ ",\"registTime\":" + unityPojo.getRegistTime() 
					+ ",\"RstMsg\":" + gson.toJson(ret).toString() + "}");
		}
	}
	
	/**
	 * Turns Unity's AggregateInfoModel JSON into LGAggregateRequest JSON text. It returns an empty
	 * string when no options are given or the verify tokens differ, and doGetAggregatedInfo
	 * reports an empty string as failure. For example, options "getProfile,getFriends" give a
	 * request built with withTxid, withProfile and withFriends(start, display).
	 */
	private String makeAggrReqStrFromReqStr(String request) {
		Log.d(TAG,  "makeAggregateRequestModelStr:" + request);

		AggregateInfoModel aggregateInfoModel = gson.fromJson(request, AggregateInfoModel.class);
		String arregateRequestStr = "";
		
		if (TextUtils.isEmpty(aggregateInfoModel.getAggregateCommandOption()) == false) {
			Log.d(TAG, "aggregateInfoModel:" + aggregateInfoModel.toString());
			
			// Options are split on bare commas with no trimming, so "getProfile, getFriends"
			// yields " getFriends", which matches nothing. Duplicates collapse in the set, and
			// order is irrelevant because the options are checked below in a fixed order.
			Set<String> commandOptionSet = new HashSet<String>(Arrays.asList(aggregateInfoModel.getAggregateCommandOption().split(",")));
			String txid = aggregateInfoModel.getTxid();	
			Log.i(TAG, ">>>>>> check txid:" + txid);
			// Every request carries the txid, and each matched option then adds one part through
			// the builder.
			LGAggregateRequest lgAggReq = new LGAggregateRequest().withTxid(txid);
			
			if (commandOptionSet.contains("verify")) {
				Log.i(TAG, ">>>>>> check contains(verify)");
   
				// The verify check reads lgLoginData only when the request carries a token. If
				// either token is empty, or no login has succeeded yet, verify is skipped and the
				// remaining options still build a request.
				if (TextUtils.isEmpty(aggregateInfoModel.getVerifyToken()) == false 
						&& lgLoginData != null && TextUtils.isEmpty(lgLoginData.verifyToken()) == false) {
					
					// A mismatch aborts the whole request and returns the empty string, even if
					// other options were also given.
					if (aggregateInfoModel.getVerifyToken().equals(lgLoginData.verifyToken()) == false ) {	
						Log.e(TAG, "Different verifyToken!!");
						Log.d(TAG, "lgLoginData.verifyToken() length:" + lgLoginData.verifyToken().length());
						Log.d(TAG, "aggregateInfoModel.getVerifyToken() length:" + aggregateInfoModel.getVerifyToken().length());
						return arregateRequestStr;
					}
					Log.d(TAG, "Same verifyToken");
					lgAggReq = lgAggReq.withVerify(); 
				}
			}
			
			if (commandOptionSet.contains("getScore")) {
				Log.i(TAG, ">>>>>> check contains(getScore)");
				List <String>factorList = new ArrayList<String>();
				// getScore wraps the single factor in a one-element list for withMyScore.
				factorList.add(aggregateInfoModel.getFactor());
				lgAggReq = lgAggReq.withMyScore(factorList); 
			}
			
			if (commandOptionSet.contains("getScores")) {
				Log.i(TAG, ">>>>>> check contains(getScores)");
				// getScores and getPrevScores use the same factor, start and display, so asking
				// for both reads the same window from each ranking.
				lgAggReq = lgAggReq.withRanking(
						aggregateInfoModel.getFactor(), 
						aggregateInfoModel.getStart(), 
						aggregateInfoModel.getDisplay());
			}
			
			if (commandOptionSet.contains("getPrevScores")) {
				Log.i(TAG, ">>>>>> check contains(getPrevScores)");
				lgAggReq = lgAggReq.withPrevRanking(
						aggregateInfoModel.getFactor(), 
						aggregateInfoModel.getStart(), 
						aggregateInfoModel.getDisplay());				
			}
			
			if (commandOptionSet.contains("getRankingMeta")) {
				Log.i(TAG, ">>>>>> check contains(getRankingMeta)");
				lgAggReq = lgAggReq.withRankingMeta();			
			}
			
			if (commandOptionSet.contains("getPendingCount")) {
				Log.i(TAG, ">>>>>> check contains(getPendingCount)");
				lgAggReq = lgAggReq.withPresentPendingCount();			
			}
			
			if (commandOptionSet.contains("getPresentMeta")) {
				Log.i(TAG, ">>>>>> check contains(getPresentMeta)");
				lgAggReq = lgAggReq.withPresentMeta(aggregateInfoModel.getContentId());
			}
			
			if (commandOptionSet.contains("getProfile")) {
				Log.i(TAG, ">>>>>> check contains(getProfile)");
				lgAggReq = lgAggReq.withProfile();
			}
			
			if (commandOptionSet.contains("getFriends")) {
				Log.i(TAG, ">>>>>> check contains(getFriends)");
				lgAggReq = lgAggReq.withFriends(
						aggregateInfoModel.getStart(),
						aggregateInfoModel.getDisplay());
			}
			
			if (commandOptionSet.contains("getChannelFriends")) {
				Log.i(TAG, ">>>>>> check contains(getChannelFriends)");
				lgAggReq = lgAggReq.withSameChannelFriends(
						aggregateInfoModel.getStart(),
						aggregateInfoModel.getDisplay());
			}
			
			// transform toJson!
			arregateRequestStr = lgAggReq.toJson();
			Log.i(TAG, "arregateRequestStr:" + arregateRequestStr);
		} else {
			Log.e(TAG, "getAggrecateCommandOption is empty!!");
		}
		
		return arregateRequestStr;
	}

	/** 
	 * Builds an aggregate request from the Unity request and sends the MergeData result back to Unity.
	 * @param request is the JSON of an AggregateInfoModel.
	 */
	private void doGetAggregatedInfo(String request) {

		Log.d(TAG, "doGetAggregatedInfo. registTime: " + unityPojo.getRegistTime());

		// Without an initialized SDK this method returns without replying to Unity.
		if (nativeSDKCaller != null && lgCoreAPI != null) {
			
			String result = "";
			String arregateRequestStr = makeAggrReqStrFromReqStr(request);

			// Missing options or a token mismatch leave the request text empty. That is sent as
			// failure, and Gson serializes the empty result as a quoted empty string.
			if (TextUtils.isEmpty(arregateRequestStr)) {
				Log.e(TAG, "doGetAggregatedInfo. arregateRequestStr is empty!");
				UnityPlayer.UnitySendMessage(
						unityPojo.getGameObjectName(), 
						unityPojo.getCallbackName(), 
						"{\"serviceId\":" + unityPojo.getServiceId() 
						+ ",\"status\":" + String.valueOf(LGCoreStatus.STAT_FAILURE.getCode()) 
						+ ",\"registTime\":" + unityPojo.getRegistTime() +
						",\"RstMsg\":" + gson.toJson(result).toString() + "}");

			} else {
				Log.i(TAG, "doGetAggregatedInfo. arregateRequestStr:" + arregateRequestStr);
			    
			    // The built JSON goes through the reflective caller under the fixed name
			    // getAggregatedInfo, and the result is cast to MergeData.
			    Object result1 = nativeSDKCaller.callNativeSDK(lgCoreAPI, "getAggregatedInfo", arregateRequestStr, unityPojo);
				Log.i(TAG, "doGetAggregatedInfo. result:" + result1);
			    
			    MergeData mergeData = (MergeData)result1;
			    InnerResError checkError = mergeData.error();
			    
				// An expired access token sends only the error object, with failure status. Every
				// other outcome, including other error codes, is sent as success with the whole
				// MergeData.
				if (checkError.code() == LGCoreErrorCode.LGCORE_ERROR_EXPIRED_ACCESS_TOKEN.getCode()) {
					UnityPlayer.UnitySendMessage(
							unityPojo.getGameObjectName(), 
							unityPojo.getCallbackName(), 
							"{\"serviceId\":" + unityPojo.getServiceId() 
							+ ",\"status\":" + String.valueOf(LGCoreStatus.STAT_FAILURE.getCode()) 
							+ ",\"registTime\":" + unityPojo.getRegistTime() 
							+ ",\"RstMsg\":" + gson.toJson(checkError).toString() + "}");
			    } else {				    
					UnityPlayer.UnitySendMessage(
							unityPojo.getGameObjectName(), 
							unityPojo.getCallbackName(), 
							"{\"serviceId\":" + unityPojo.getServiceId() 
							+ ",\"status\":" + String.valueOf(LGCoreStatus.STAT_SUCCESS.getCode()) 
							+ ",\"registTime\":" + unityPojo.getRegistTime() 
							+ ",\"RstMsg\":" + gson.toJson(result1).toString() + "}");
			    }
			}
		}	
	}

	/** 
	 * Shows the notice popup.
	 * @param requestToServer is passed to LGCoreAPI.showNotice.
	 */
	private void doShowNotice(boolean requestToServer) {

		// Success means only that the SDK call was made; how the notice ends is reported later
		// through onNoticeResult.
		if(lgCoreAPI == null) {
			Log.e(TAG, "doShowNotice. Do nothing! lgCoreAPI is empty." + unityPojo.getRegistTime());

			UnityPlayer.UnitySendMessage(
					unityPojo.getGameObjectName(), 
					unityPojo.getCallbackName(), 
					"{\"serviceId\":" + unityPojo.getServiceId() 
					+ ",\"status\":" + String.valueOf(LGCoreStatus.STAT_FAILURE.getCode()) 
					+ ",\"registTime\":" + unityPojo.getRegistTime() +
					",\"RstMsg\":\"\"}");

		} else {

			Log.d(TAG, "doShowNotice. registTime: " + unityPojo.getRegistTime());
			lgCoreAPI.showNotice(requestToServer);
			UnityPlayer.UnitySendMessage(
					unityPojo.getGameObjectName(), 
					unityPojo.getCallbackName(), 
					"{\"serviceId\":" + unityPojo.getServiceId() 
					+ ",\"status\":" + String.valueOf(LGCoreStatus.STAT_SUCCESS.getCode()) 
					+ ",\"registTime\":" + unityPojo.getRegistTime() +
					",\"RstMsg\":\"\"}");
		}
	}

	/**
	 * Gets the notice information.
	 * @param requestToServer is passed to LGCoreAPI.getNotice.
	 */
	private void doGetNotice(boolean requestToServer) {

		// Any value getNotice returns is ignored, so this reply only confirms that the call was
		// made.
		if(lgCoreAPI == null) {
			Log.e(TAG, "doGetNotice. Do nothing! lgCoreAPI is empty." + unityPojo.getRegistTime());

			UnityPlayer.UnitySendMessage(
					unityPojo.getGameObjectName(), 
					unityPojo.getCallbackName(), 
					"{\"serviceId\":" + unityPojo.getServiceId() 
					+ ",\"status\":" + String.valueOf(LGCoreStatus.STAT_FAILURE.getCode()) 
					+ ",\"registTime\":" + unityPojo.getRegistTime() +
					",\"RstMsg\":\"\"}");

		} else {
			Log.d(TAG, "doGetNotice. registTime: " + unityPojo.getRegistTime());
			lgCoreAPI.getNotice(requestToServer);
			UnityPlayer.UnitySendMessage(
					unityPojo.getGameObjectName(), 
					unityPojo.getCallbackName(), 
					"{\"serviceId\":" + unityPojo.getServiceId() 
					+ ",\"status\":" + String.valueOf(LGCoreStatus.STAT_SUCCESS.getCode()) 
					+ ",\"registTime\":" + unityPojo.getRegistTime() +
					",\"RstMsg\":\"\"}");
		}
	}

	/**
	 * Sets the language code used by the SDK.
	 *
	 * @param languageCode is passed to LGCoreAPI.setLANLanguageCode.
     */
	private void doSetLANLanguageCode(String languageCode) {

		// Failure without init; otherwise the code is passed to the SDK and success is
		// acknowledged.
		if(lgCoreAPI == null) {
			Log.e(TAG, "doSetLANLanguageCode. Do nothing! lgCoreAPI is empty." + unityPojo.getRegistTime());

			UnityPlayer.UnitySendMessage(
					unityPojo.getGameObjectName(), 
					unityPojo.getCallbackName(), 
					"{\"serviceId\":" + unityPojo.getServiceId() 
					+ ",\"status\":" + String.valueOf(LGCoreStatus.STAT_FAILURE.getCode()) 
					+ ",\"registTime\":" + unityPojo.getRegistTime() +
					",\"RstMsg\":\"\"}");

		} else {
			Log.d(TAG, "doSetLANLanguageCode. registTime: " + unityPojo.getRegistTime());
			lgCoreAPI.setLANLanguageCode(languageCode);

			UnityPlayer.UnitySendMessage(
					unityPojo.getGameObjectName(), 
					unityPojo.getCallbackName(), 
					"{\"serviceId\":" + unityPojo.getServiceId() 
					+ ",\"status\":" + String.valueOf(LGCoreStatus.STAT_SUCCESS.getCode()) 
					+ ",\"registTime\":" + unityPojo.getRegistTime() +
					",\"RstMsg\":\"\"}");
		}
	}

	/**
	 * Registers the push device id of this client and sends the result to Unity as JSON.
     */
	private void doSetClientInfoToPush() {
		
		// Reads the NPush device id, wraps it with LGPushRegisterModel.create and passes the
		// model's JSON to setClientInfoToPush. Status is success whatever the call returns, and
		// without init nothing is sent to Unity.
		if (nativeSDKCaller != null && lgCoreAPI != null) {
			// make lgPushRegisterModel through LGPushRegisterModel.create(gcmRegistrationId) in LGNpush
			String gcmRegistrationId = LGNpush.getNPushDeviceId(); 
			LGPushRegisterModel lgPushRegisterModel = LGPushRegisterModel.create(gcmRegistrationId);
			Log.i(TAG, "lgPushRegisterModel:" + gson.toJson(lgPushRegisterModel));
			
			Object result1 = nativeSDKCaller.callNativeSDK(lgCoreAPI, "setClientInfoToPush", 
					gson.toJson(lgPushRegisterModel), unityPojo);
			
			UnityPlayer.UnitySendMessage(
					unityPojo.getGameObjectName(), 
					unityPojo.getCallbackName(), 
					"{\"serviceId\":" + unityPojo.getServiceId() 
					+ ",\"status\":" + String.valueOf(LGCoreStatus.STAT_SUCCESS.getCode()) 
					+ ",\"registTime\":" + unityPojo.getRegistTime() 
					+ ",\"RstMsg\":" + gson.toJson(result1).toString() + "}");
		}
	}
		
	/** 
	* Gets the information of in-app billing products and sends it to Unity.
	* 
	* @param request is list of strings of product id.
	*/
	private void doGetProductsInfo(List<String> request) {
	
		Log.d(TAG, "doGetProductsInfo. registTime: " + unityPojo.getRegistTime());

		List<String> reqProductIds = new ArrayList<String>();
		List result = new ArrayList();

		// An empty list, or a missing core API, is answered with failure and RstMsg [] without
		// calling the SDK.
		if (request.size() == 0 || lgCoreAPI == null) {
			Log.e(TAG, "doGetProductsInfo. reqProductIds is empty!");
			UnityPlayer.UnitySendMessage(
					unityPojo.getGameObjectName(), 
					unityPojo.getCallbackName(), 
					"{\"serviceId\":" + unityPojo.getServiceId() 
					+ ",\"status\":" + String.valueOf(LGCoreStatus.STAT_FAILURE.getCode()) 
					+ ",\"registTime\":" + unityPojo.getRegistTime() 
					+ ",\"RstMsg\":" + gson.toJson(result).toString() + "}");

		} else {
			reqProductIds = request;
			Log.i(TAG, "doGetProductsInfo. reqProductIds:" + reqProductIds.toString());
			// The SDK returns the product list synchronously, and Gson serializes it as the RstMsg
			// array.
			result = lgCoreAPI.getProductsInfo(reqProductIds);
			
			UnityPlayer.UnitySendMessage(
					unityPojo.getGameObjectName(), 
					unityPojo.getCallbackName(), 
					"{\"serviceId\":" + unityPojo.getServiceId() 
					+ ",\"status\":" + String.valueOf(LGCoreStatus.STAT_SUCCESS.getCode()) 
					+ ",\"registTime\":" + unityPojo.getRegistTime() 
					+ ",\"RstMsg\":" + gson.toJson(result).toString() + "}");
		}
	}

	@Override
	protected void onStart() {
		Log.d(TAG, "onStart is started.");

		super.onStart();

		Log.d(TAG, "onStart is ended. lgCoreAPI:" + lgCoreAPI);
	}

	@Override
	protected void onPause() {
		// Passes bShouldSccPaused to the SDK; onResume clears the flag only later.
		super.onPause();
		Log.d(TAG, "onPause is started.");
		if (lgCoreAPI == null) {
			Log.e(TAG, "onPause. Do nothing! lgCoreAPI is empty.");
		} else {
			lgCoreAPI.pause(this, bShouldSccPaused);
		}
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		Log.d(TAG, "onRestart is started. lgCoreAPI:" + lgCoreAPI);
		Log.i(TAG, "onRestart. bShouldCallLoginAgain:" + bShouldCallLoginAgain);
		Log.d(TAG,  "=====[onRestart]===== is ended. version:" + LGCReservedAPIs.getVersion());
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		Log.d(TAG, "keyCode:" + keyCode);
		// Only the back key is tracked, to mark the coming pause as a leave. The event is always
		// passed on to the superclass handler.
		if (event.getAction() == KeyEvent.ACTION_DOWN) {

			switch(keyCode)
			{
			case KeyEvent.KEYCODE_BACK:
				bShouldSccPaused = true;

				Log.d(TAG, "onKeyDown. keyCode(back):" + keyCode 
						+ ", bShouldSccPaused:" + bShouldSccPaused);
				break;
			}
		}		
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onUserLeaveHint() {

		super.onUserLeaveHint();
		
		Log.d(TAG,  "onUserLeaveHint is started. bShouldSccPaused:" 
				+ bShouldSccPaused);
		
		// Android calls this before onPause when the user leaves, for example with the home key,
		// so the flag is already set when lgCoreAPI.pause reads it.
		if (bShouldSccPaused == false) {
			bShouldSccPaused = true; 
			Log.d(TAG,  "set bShouldSccPaused:" 
					+ bShouldSccPaused);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();

		Log.d(TAG, "onResume is started. bShouldSccPaused:" + bShouldSccPaused);

		// Cleared on every resume, so the next pause starts from not-leaving unless back or a
		// leave hint sets it again.
		if (bShouldSccPaused) {
			bShouldSccPaused = false;
		}
		if (lgCoreAPI == null) {
			Log.e(TAG, "onResume. Do nothing! lgCoreAPI is empty.");
		} else {
			// resume runs before any retried login, so the SDK is active again when login starts.
			lgCoreAPI.resume(this);

			if (bShouldCallLoginAgain) {
				bShouldCallLoginAgain = false;
				Log.d(TAG, "Do login and change bShouldCallLoginAgain status to :"
						+ bShouldCallLoginAgain);
				lgCoreAPI.login(this);
			}
		}
	}

	@Override
	protected void onStop() {
		super.onStop();

		Log.d(TAG, "onStop is started.");
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		Log.d(TAG, "onDestroy is started.");

		if (lgCoreAPI == null) {
			Log.e(TAG, "onDestroy. Do nothing! lgCoreAPI is empty.");
		} else {
			// This disposes the shared static instance and clears lgCoreAPI, so a later instance
			// must init again.
			lgCoreAPI.dispose();
			lgCoreAPI = null;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		Log.i(TAG, "onActivityResult is called. requestCode:" + requestCode
				+ ", resultCode:" + resultCode + ", data:" + data);

		// Purchase results go to the SDK's billing handler and are dropped when lgCoreAPI is null.
		if (requestCode == GoogleConfig.requestCodePurchase) {
			if (lgCoreAPI == null) {
				Log.e(TAG, "onActivityResult. Do nothing! lgCoreAPI is empty.");
			} else {
				lgCoreAPI.sendBillingResult(requestCode, resultCode, data);
			}
		} else if (requestCode == LGCoreActivityResult.WELCOME_VIEW_RET.getCode()) {
			Log.i(TAG, "check previous status. bShouldSccPaused:"
					+ bShouldSccPaused);

			// 0 and -1 are Activity.RESULT_CANCELED and RESULT_OK. A cancel while bShouldSccPaused
			// is set means the welcome or terms view closed because the user left the app.
			if (resultCode == 0) {
				Log.d(TAG, "WelcomeView/TermView activity was deleted by home key action.");

				if (bShouldSccPaused == true) {
					Log.d(TAG, "The user pushed home key on welcomeView activity.");

					// Need to check login status!
					if(LGCore.getInstance() != null && LGCore.getInstance().getLGLogin().getAuthAdapterCore()
							.getAuthorizationState() == 0) {
						// Makes the next onResume start login again once the SDK has resumed.
						bShouldCallLoginAgain = true;
						Log.i(TAG, "No login status. bShouldCallLoginAgain:" + bShouldCallLoginAgain);
					}			
				}
			} else if (resultCode == -1) {
				Log.i(TAG, "WelcomeView/TermView activity was finished by the user action"
						+ "(push back key or agreement button.");
			}
		}
	} 

	/** 
	 * Notification display
     * @param notiResult : NotiResult model.
     * @param context : Context of current activity.
     */
	@Deprecated
	public static void setNotification(NotiResult notiResult, Context context) {
		// Wake the screen for a short time
		PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
		// A full wake lock with ACQUIRE_CAUSES_WAKEUP turns the screen on, and acquire(5000)
		// releases it by itself after 5000 ms.
		PowerManager.WakeLock wl = pm.newWakeLock(PowerManager.FULL_WAKE_LOCK | PowerManager.ACQUIRE_CAUSES_WAKEUP, 
				"NPush Demo");
		wl.acquire(5000);
		// appId and push.title come from properties loaded from the app's assets, with LGSDKTEST
		// and an empty title as defaults.
		LGCoreUtil.getInstance().loadProperties(context.getApplicationContext().getAssets());
		String appId = LGCoreUtil.getInstance().getProperty("appId", "LGSDKTEST");
		notiResult.setUri(appId + "://?trtype=push&trid=");

		String title = LGCoreUtil.getInstance().getProperty("push.title", "");
		String payload = notiResult.getPayload();
		Log.d(TAG, " title:" + title);
		Log.d(TAG, "uriPath:" + notiResult.getUri());
		Log.d(TAG, "payload:" + notiResult.getPayload());
		Log.d(TAG, "trackId:" + notiResult.getTrackId());

		Intent notificationIntent = new Intent(Intent.ACTION_VIEW);
		notificationIntent.setData(Uri.parse(notiResult.getUri() + notiResult.getTrackId()));

		// With request code 0 and no flags, a PendingIntent whose intent has the same data is
		// reused unchanged. Different trackIds give different data and therefore separate intents.
		PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, notificationIntent, 0);
		NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		Notification noti = new Notification();
		Resources res = context.getResources();

		Log.d(TAG, context.getPackageName() + ":drawable/ic_stat");
		Log.d(TAG, " check title:" + title);

		// Fall back to the app name when no push title is configured
		if (title.isEmpty()) {
			// getIdentifier returns 0 when the app has no app_name string, and getString(0) then
			// throws Resources.NotFoundException.
			int titleId = res.getIdentifier("app_name", "string", context.getPackageName());
			title = context.getString(titleId);
			Log.d(TAG, " re-set title:" + title);
		}
		// The icon is looked up as drawable ic_stat in the app's own package; getIdentifier yields
		// 0 when it is absent.
		noti.icon = res.getIdentifier(context.getPackageName() + ":drawable/ic_stat", null, null);

		// Default sound, vibration and lights
		noti.defaults = Notification.DEFAULT_ALL;

		// to disappear notify when you click on notify
		noti.flags |= Notification.FLAG_AUTO_CANCEL;

		noti.flags |= Notification.FLAG_SHOW_LIGHTS;
		// Sets the title, payload text and tap intent through the legacy Notification API.
		noti.setLatestEventInfo(context, title, payload, pendingIntent);

		// Each call takes a fresh id, so notifications accumulate rather than replace each other.
		notificationManager.notify(atomicInteger.incrementAndGet(), noti);
	}
	
	/** 
	 * Notification display
     * @param context : Context object.
     * @param intent : Intent object.
     * @param payload : push message.
     */
	public static void setNotification(Context context, Intent intent, String payload) {

		// Wake the screen for a short time
		PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
		PowerManager.WakeLock wl = pm.newWakeLock(PowerManager.FULL_WAKE_LOCK
				| PowerManager.ACQUIRE_CAUSES_WAKEUP, "NPush Demo");
		wl.acquire(5000);
		String trackId="";
		
		// trackId comes from the intent's extras and defaults to an empty string, which leaves the
		// URI ending in trid=.
		if (intent.getExtras().toString().length() > 0) {
			trackId = intent.getExtras().getString("trackId", "");
		}

		LGCoreUtil.getInstance().loadProperties(context.getApplicationContext().getAssets());
		
		String appId = LGCoreUtil.getInstance().getProperty("appId", "LGSDKTEST");
		// Same deep-link prefix as the deprecated method; the trackId is appended when the intent
		// data is set.
		String prefixUri = appId + "://?trtype=push&trid=";

		String title = LGCoreUtil.getInstance().getProperty("push.title", "");
		
		Log.d(TAG, " title:" + title);
		Log.d(TAG, "uriPath:" + prefixUri);
		Log.d(TAG, "payload:" + payload);
		Log.d(TAG, "trackId:" + trackId);

		Intent pushDisplayIntent = new Intent(Intent.ACTION_VIEW);
		
		pushDisplayIntent.setData(Uri.parse(prefixUri + trackId));

		// FLAG_UPDATE_CURRENT refreshes the extras of an existing PendingIntent with matching
		// data, so a repeated trackId reuses that intent.
		PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, pushDisplayIntent, PendingIntent.FLAG_UPDATE_CURRENT);
		
		NotificationManager notificationManager 
			= (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);
		// Unlike the deprecated method, this uses NotificationCompat with a big-text style so long
		// payloads can expand, and asks only for default sound and vibration.
		android.support.v4.app.NotificationCompat.Builder notiBuilder 
			= new android.support.v4.app.NotificationCompat.Builder(context);
		
		Resources res = context.getResources();

		Log.d(TAG, context.getPackageName() + ":drawable/ic_stat");
		Log.d(TAG, " check title:" + title);

		// Fall back to the app name when no push title is configured
		if (title.isEmpty()) {
			// As above, a missing app_name string makes getString throw.
			int titleId = res.getIdentifier("app_name", "string", context.getPackageName());
			title = context.getString(titleId);
			Log.d(TAG, " re-set title:" + title);
		}		
		
		notiBuilder.setSmallIcon(res.getIdentifier(context.getPackageName() + ":drawable/ic_stat", null, null));		
		notiBuilder.setTicker(title);
		notiBuilder.setWhen(System.currentTimeMillis());
		notiBuilder.setNumber(99);
		notiBuilder.setContentTitle(title);
		NotificationCompat.BigTextStyle bigTextStyle = new NotificationCompat.BigTextStyle();
		bigTextStyle.bigText(payload);
		notiBuilder.setStyle(bigTextStyle);
		notiBuilder.setContentText(payload);
		notiBuilder.setContentIntent(pendingIntent);
		notiBuilder.setDefaults(Notification.DEFAULT_SOUND|Notification.DEFAULT_VIBRATE);
		// Removes the notification when tapped, as FLAG_AUTO_CANCEL does in the deprecated method.
		notiBuilder.setAutoCancel(true);
		
		// Shares atomicInteger with the deprecated method, so ids stay distinct across both.
		notificationManager.notify(atomicInteger.incrementAndGet(), notiBuilder.build());
	}
}
