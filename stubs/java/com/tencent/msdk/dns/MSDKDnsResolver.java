package com.tencent.msdk.dns;

import android.content.Context;

/**
 * Stand-in for Tencent's MSDKDns HttpDNS resolver (not served by a registry): only the members
 * the project calls. It keeps the application context and the OpenId it is given; the
 * project's requests keep using the system resolver.
 */
public class MSDKDnsResolver {

	private static MSDKDnsResolver instance;
	private Context context;
	private String openId;

	public static synchronized MSDKDnsResolver getInstance() {
		if (instance == null) {
			instance = new MSDKDnsResolver();
		}
		return instance;
	}

	public void init(Context context) {
		this.context = context.getApplicationContext();
	}

	public void WGSetDnsOpenId(String openId) {
		this.openId = openId;
	}
}
