/*
 * A process-wide singleton created lazily by double-checked locking. The volatile field makes the
 * instance visible across threads, but its public fields are plain and unsynchronized.
 */
package com.talsaren.android.resource.string;

/**
 * 全局变量：当前语言及其在 String Array 中的下标
 */
public class TalsaRenGlobalVariable {

	private static volatile TalsaRenGlobalVariable sInstance;

	public TalsaRenCountryEnum Country;

	public int StringArraySubscript = 0;

	private TalsaRenGlobalVariable() {
	}

	public static TalsaRenGlobalVariable getInstance() {
		if (sInstance == null) {
			synchronized (TalsaRenGlobalVariable.class) {
				if (sInstance == null) {
					sInstance = new TalsaRenGlobalVariable();
				}
			}
		}
		return sInstance;
	}
}
