/*
 * Callback that receives the raw login data once activation passes.
 */
package com.quavoto.authorization;

/** 激活码检查通过后收到登录数据 */
public interface AuthListener {
	void onAuthReturn(String jsonStr);
}
