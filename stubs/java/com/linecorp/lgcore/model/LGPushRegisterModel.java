package com.linecorp.lgcore.model;

/**
 * Stand-in: the push device id that a client registers.
 */
public class LGPushRegisterModel {

	String deviceId;

	public static LGPushRegisterModel create(String deviceId) {
		LGPushRegisterModel model = new LGPushRegisterModel();
		model.deviceId = deviceId;
		return model;
	}
}
