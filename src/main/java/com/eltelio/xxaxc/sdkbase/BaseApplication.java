package com.eltelio.xxaxc.sdkbase;

import android.app.Application;

import com.bh.sdk.UnionSDKInterface;

/**
 * Hands the union layer the Application and loads its configs before any activity starts.
 */
public class BaseApplication extends Application {

	@Override
	public void onCreate() {
		super.onCreate();
		UnionSDKInterface.getInstance().setApplication(this);
		UnionSDKInterface.getInstance().initAllConfigs(this);
	}
}
