/*
 * Declares the lifecycle callbacks that UnionSDKInterface forwards to its single registered
 * listener: results, back press, state changes, new intents, saved state and configuration
 * changes.
 */
package com.bh.sdk;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

/**
 * Activity生命周期的回调
 */
public interface IActivityListener {
	void onActivityResult(int requestCode, int resultCode, Intent data);

	void onBackPressed();

	void onPause();

	void onResume();

	void onStart();

	void onNewIntent(Intent newIntent);

	void onStop();

	void onDestroy();

	void onRestart();

	void onSaveInstanceState(Bundle outState);

	void onConfigurationChanged(Configuration newConfig);
}
