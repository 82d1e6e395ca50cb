/*
 * Resolves the PP purchase order description, merchant id and notify URL from TalsaRen.LANG. Each
 * getter stores its result in a public static field before returning it, so LANG must be set and
 * non-null before any of them is called.
 */
package com.talsaren.android.purchase.pp;

import com.talsaren.android.TalsaRen;

public class TalsaRenPPpurchaseConstant {
	public static String strOrderDesc = "";
	public static String MERCHANT_ID = "";
	public static String strNotifyUrl = "";
	
	/**
	 * Only "zh-cn" and "zh-cn3" assign a value. For any other language the field keeps whatever an
	 * earlier call left in it, which starts as "".
	 */
	public static String LMgetPPpurchaseOrderDesc(){
		if(TalsaRen.LANG.equals("zh-cn")) {
			strOrderDesc = "星河充值";
		}
		else if(TalsaRen.LANG.equals("zh-cn3")) {
			strOrderDesc = "云海充值";
		}
		return strOrderDesc;
	}
	
	public static String LMgetPPpurchaseConstant(){
		if(TalsaRen.LANG.equals("zh-cn")) {
			MERCHANT_ID = "YOUR_PP_MERCHANT_ID_ZHCN";
		}
		else if(TalsaRen.LANG.equals("zh-cn3")) {
			MERCHANT_ID = "YOUR_PP_MERCHANT_ID_ZHCN3";
		}
		return MERCHANT_ID;
	}
	
	public static String LMgetPPpurchaseNotifyUrl() {
		// "zh-cn3" gets its own notify host and every other language takes the else branch, so
		// this getter never returns the empty initial value.
		if(TalsaRen.LANG.equals("zh-cn3")) {
			strNotifyUrl = "http://p.otherportal.example/pay/ppsdkback";
		}
		else {
			strNotifyUrl = "http://p.gameportal.example/pay/ppsdkback"; 
		}
		return strNotifyUrl;
	}
}
