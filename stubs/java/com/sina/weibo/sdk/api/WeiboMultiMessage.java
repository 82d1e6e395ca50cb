package com.sina.weibo.sdk.api;

/** Stand-in for the Weibo SDK's message: text, image and web page parts, each optional. */
public class WeiboMultiMessage {
	public TextObject textObject;
	public ImageObject imageObject;
	public WebpageObject mediaObject;
}
