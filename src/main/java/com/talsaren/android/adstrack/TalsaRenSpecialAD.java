/*
 * Static helpers that compare TalsaRen.GAME_ID against fixed IDs and log which integration branch
 * was reached; the methods shown only write log lines.
 */
package com.talsaren.android.adstrack;

import android.content.Context;

import com.talsaren.android.TalsaRen;
import com.talsaren.android.utils.DLog;

/**
 * 处理各个SDK集成的特殊方式,统一放在这里
 */
public class TalsaRenSpecialAD {
	private static String TAG = TalsaRenSpecialAD.class.getSimpleName();
	/**
	 * 集成GoogleAD的广告SDK
	 * @param ctx
	 */
	public static void LMSpecialAD(Context ctx){
		DLog.i(TAG, "TalsaRen.Lang:"+TalsaRen.GAME_ID);
		if(TalsaRen.GAME_ID.equals("520020")){
			
		}
		if(TalsaRen.GAME_ID.equals("520016")){
			DLog.i(TAG, "此时进入到了星际传奇的GoogleConversionTrackingSdk");
		}
	}
	/**
	 * 星际传奇接入了ConvMobiSDK的追踪：注册事件
	 * @param user_id 传UID，数值类型。
	 */
	public static void LMConvMobiSDKRegistEvent(String user_id){
		if(TalsaRen.GAME_ID.equals("520016")){
			DLog.i(TAG, "进入到ConvMobiSDK的追踪注册");
		}else{
			DLog.i(TAG, "进入到ConvMobiSDK的追踪注册,但是此时不是星际游戏");
		}
	}
	/**
	 * Mirrors the registration method: it logs a login line and only chooses the message by
	 * comparing GAME_ID.
	 */
	public static void LMConvMobiSDKLoginEvent(String user_id){
		if(TalsaRen.GAME_ID.equals("520016")){
			DLog.i(TAG, "进入到ConvMobiSDK的追踪登陆");
		}else{
			DLog.i(TAG, "进入到ConvMobiSDK的追踪登陆,但是此时不是星际游戏");
		}
	}
}
