package com.bh.sdk.components;

import com.bh.sdk.utils.SDKTools;

/**
 * 测试组件: the test plug-in's hook; this build carries no test plug-in, so init only logs.
 */
public class UnionSDKTestInterface {

	private static UnionSDKTestInterface instance;

	private UnionSDKTestInterface() {
	}

	public static UnionSDKTestInterface getInstance() {
		if (instance == null) {
			instance = new UnionSDKTestInterface();
		}
		return instance;
	}

	public void init() {
		SDKTools.logd("UnionSDKTestInterface init");
	}
}
