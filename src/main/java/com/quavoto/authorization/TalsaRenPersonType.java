/*
 * Lists the kinds of account a player can log in with.
 */
package com.quavoto.authorization;

/** 登录帐号类型 */
public enum TalsaRenPersonType {
	login, guest, regist, bind, qq, sinaweibo, wechat, mobile
}
