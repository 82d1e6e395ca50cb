package com.unity3d.player;

import android.app.Activity;
import android.os.Bundle;

/**
 * Stand-in for Unity's UnityPlayerActivity: the host activity of the game engine, which is not
 * rebuilt here. It only gives the subclasses a plain Activity with Unity's player field.
 */
public class UnityPlayerActivity extends Activity {

	protected UnityPlayer mUnityPlayer;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mUnityPlayer = new UnityPlayer(this);
	}
}
