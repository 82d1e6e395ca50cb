package com.nhn.npush;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;

/**
 * Stand-in for NHN NPush's base push service (the push service is not rebuilt): an intent that
 * the push client hands in is passed on, on the service's worker thread, by its action to
 * onRegistered, onUnregistered, onError or onMessage (message text in the extra "msg").
 */
public abstract class NPushBaseIntentService extends IntentService {

	public static final String ACTION_REGISTRATION = "com.nhn.npush.intent.REGISTRATION";
	public static final String ACTION_UNREGISTRATION = "com.nhn.npush.intent.UNREGISTRATION";
	public static final String ACTION_RECEIVE = "com.nhn.npush.intent.RECEIVE";
	public static final String ACTION_ERROR = "com.nhn.npush.intent.ERROR";
	/** The only push type of this stand-in. */
	public static final int PUSH_TYPE_NPUSH = 1;

	public NPushBaseIntentService() {
		super("NPushBaseIntentService");
	}

	@Override
	protected void onHandleIntent(Intent intent) {
		String action = intent == null ? null : intent.getAction();
		if (ACTION_RECEIVE.equals(action)) {
			onMessage(this, intent, intent.getStringExtra("msg"), PUSH_TYPE_NPUSH);
		} else if (ACTION_REGISTRATION.equals(action)) {
			onRegistered(this, intent.getStringExtra("registration_id"), PUSH_TYPE_NPUSH);
		} else if (ACTION_UNREGISTRATION.equals(action)) {
			onUnregistered(this, intent.getStringExtra("registration_id"), PUSH_TYPE_NPUSH);
		} else if (ACTION_ERROR.equals(action)) {
			onError(this, intent.getStringExtra("error"), PUSH_TYPE_NPUSH);
		}
	}

	public abstract void onRegistered(Context context, String regId, int pushType);

	protected abstract void onError(Context context, String errorId, int pushType);

	protected abstract void onMessage(Context context, Intent intent, String msg, int pushType);

	protected abstract void onUnregistered(Context context, String registrationId, int pushType);
}
