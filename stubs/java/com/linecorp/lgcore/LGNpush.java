package com.linecorp.lgcore;

import java.util.UUID;

/**
 * Stand-in for LINE Game's NPush helper: the device id this client registers for pushes, made
 * once per process.
 */
public class LGNpush {

	private static String deviceId;

	public static synchronized String getNPushDeviceId() {
		if (deviceId == null) {
			deviceId = UUID.randomUUID().toString().replace("-", "");
		}
		return deviceId;
	}
}
