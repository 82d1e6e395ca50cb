package com.tencent.mm.sdk.openapi;

/** Stand-in for the old WeChat SDK's auth messages (type 1). Resp.token is the auth code. */
public class SendAuth {
	public static class Req extends BaseReq {
		public String scope;
		public String state;

		public int getType() {
			return 1;
		}
	}

	public static class Resp extends BaseResp {
		public String token;
		public String state;

		public int getType() {
			return 1;
		}
	}
}
