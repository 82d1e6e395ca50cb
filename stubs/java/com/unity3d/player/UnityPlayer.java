package com.unity3d.player;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for Unity's UnityPlayer. UnitySendMessage is how the Java side answers the game's C#
 * scripts: here each message is printed and kept, so the host example and the tests can read them.
 */
public class UnityPlayer {

	public static Activity currentActivity;

	/** Every message sent so far, as "object|method|payload". */
	public static final List<String> messages = new ArrayList<String>();

	public UnityPlayer(Activity activity) {
		currentActivity = activity;
	}

	public static void UnitySendMessage(String object, String method, String payload) {
		String line = object + "|" + method + "|" + payload;
		synchronized (messages) {
			messages.add(line);
		}
		System.out.println("[Unity] " + line);
	}
}
