/*
 * Fixed positions of each language inside the localized string arrays, from ZH_CN at 0 to KO_KR at
 * 5.
 */
package com.talsaren.android.resource.string;

public class TalsaRenStringArraySubScript {
	
	public static final int ZH_CN = 0;

	public static final int ZH_TW = 1;
	
	public static final int VI = 2;
	
	public static final int TH = 3;
	
	public static final int EN = 4;
	
	public static final int KO_KR = 5;
}
