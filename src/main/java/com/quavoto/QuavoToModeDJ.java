/*
 * Holds one global fast-login mode switch, off by default.
 */
package com.quavoto;

public class QuavoToModeDJ {
	public static Boolean SDK_FASTLOGIN_MODE = false;//快速登录new模式，默认false为老版本模式
}
