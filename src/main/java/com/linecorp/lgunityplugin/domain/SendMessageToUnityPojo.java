package com.linecorp.lgunityplugin.domain;

/**
 * Where and how to answer one Unity request: its serviceId, the callback object and method, and
 * the registTime to echo.
 */
public class SendMessageToUnityPojo {
	private String serviceId;
	private String gameObjectName;
	private String callbackName;
	private String registTime;

	public SendMessageToUnityPojo(String serviceId, String gameObjectName, String callbackName, String registTime) {
		this.serviceId = serviceId;
		this.gameObjectName = gameObjectName;
		this.callbackName = callbackName;
		this.registTime = registTime;
	}

	public String getServiceId() {
		return serviceId;
	}

	public String getGameObjectName() {
		return gameObjectName;
	}

	public String getCallbackName() {
		return callbackName;
	}

	public String getRegistTime() {
		return registTime;
	}
}
