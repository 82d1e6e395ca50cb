package com.linecorp.lgcore.enums;

/**
 * Stand-in: error codes of LINE Game server answers.
 */
public enum LGCoreErrorCode {
	LGCORE_ERROR_EXPIRED_ACCESS_TOKEN(401);

	private final int code;

	LGCoreErrorCode(int code) {
		this.code = code;
	}

	public int getCode() {
		return code;
	}
}
