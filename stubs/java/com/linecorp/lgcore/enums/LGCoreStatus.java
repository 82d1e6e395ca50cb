package com.linecorp.lgcore.enums;

/**
 * Stand-in: status codes of LINE Game results.
 */
public enum LGCoreStatus {
	STAT_SUCCESS(0), STAT_FAILURE(1);

	private final int code;

	LGCoreStatus(int code) {
		this.code = code;
	}

	public int getCode() {
		return code;
	}
}
