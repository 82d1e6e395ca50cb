package com.linecorp.lgcore.model;

/**
 * Stand-in: what LGCore was initialised with.
 */
public class LGCoreInfoModel {

	private String appId;

	public LGCoreInfoModel(String appId) {
		this.appId = appId;
	}

	public String appId() {
		return appId;
	}
}
