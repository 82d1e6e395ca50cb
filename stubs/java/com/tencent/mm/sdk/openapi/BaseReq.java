package com.tencent.mm.sdk.openapi;

/** Stand-in for the old WeChat SDK's request base (a sign-in service, not rebuilt). */
public abstract class BaseReq {
	public String transaction;

	public abstract int getType();
}
