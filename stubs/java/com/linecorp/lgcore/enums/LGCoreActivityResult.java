package com.linecorp.lgcore.enums;

/**
 * Stand-in: request codes of the SDK's own screens.
 */
public enum LGCoreActivityResult {
	WELCOME_VIEW_RET(9001);

	private final int code;

	LGCoreActivityResult(int code) {
		this.code = code;
	}

	public int getCode() {
		return code;
	}
}
