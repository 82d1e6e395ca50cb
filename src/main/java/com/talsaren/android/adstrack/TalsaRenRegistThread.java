/*
 * Posts the shared request bundle once to the ads configuration endpoint and parses the JSON
 * reply. The channel settings in that reply are copied into static maps and fields on TalsaRen and
 * TalsaRenAdstrack. Channels that need further setup are handed off by posting Message objects to
 * TalsaRen's handlers instead of being set up on this worker thread. Each run counts the shared
 * CountDownLatch down exactly once, in the finally block, whether the request succeeded or failed.
 * A run that then sees the count at zero posts the follow-up start messages for the "chartboost"
 * and "facebook" entries.
 */
package com.talsaren.android.adstrack;

import android.os.Message;

import com.talsaren.android.TalsaRen;
import com.talsaren.android.TalsaRenUtil;
import com.talsaren.android.resource.constant.TalsaRenHandlerMessageNum;
import com.talsaren.android.utils.DLog;

import java.util.HashMap;
import java.util.Iterator;
import java.util.concurrent.CountDownLatch;

import org.json.JSONObject;

public class TalsaRenRegistThread extends Thread{
	//接口访问和解析：与ads_configuration的一次交互
	private CountDownLatch countDownLatch;
	private static String TAG = TalsaRenRegistThread.class.getSimpleName();
	
	
	/**
	 * The latch is supplied by the creator and may be shared with other workers, and the last one
	 * to count down triggers the follow-up start step.
	 */
	public TalsaRenRegistThread(CountDownLatch c) {
		this.countDownLatch = c;
	}
	@Override
	public void run() {
		
		System.out.println(this.getName() + "TalsaRenRegistThread线程开始" + "  "+ System.currentTimeMillis());
		
		try {
			DLog.i(TAG, TalsaRenAdstrack.bundle.toString());
			// If the body is null or not JSON, the JSONObject constructor below throws, and the
			// catch skips all parsing while the latch is still counted down.
			String response = TalsaRenUtil.openUrl(TalsaRen.ADS_CONFIGURATION, "POST", TalsaRenAdstrack.bundle, ""); 
			DLog.i(TAG, response);
		
			// The reply is expected as {"code": ..., "info": ...}, and "info" is read as text and
			// parsed again as a JSON object below, so a non-numeric code makes parseInt throw.
			JSONObject json = new JSONObject(response);
			String info_code = json.getString("code");
			String info = json.getString("info");

			DLog.i(TAG, "ad_info_code:" + info_code);
			DLog.i(TAG, "ad_info_info:" + info);

			int code = Integer.parseInt(info_code);
			// Only code 0 fills anything in; any other code leaves the shared maps and fields as
			// they were.
			if (code == 0) 
			{	
				JSONObject json_obj = new JSONObject(info);
				// isNull is true both for an absent key and for JSON null, so each channel block
				// runs only when its entry is present and non-null.
				if(!json_obj.isNull("weibo"))
				{
				    JSONObject sina_obj = json_obj.getJSONObject("weibo");
					DLog.i(TAG,sina_obj + "");
					// getJSONObject throws instead of returning null, so a non-object value ends
					// up in the catch, and every block after it is skipped as well.
					if(null != sina_obj)
					{	
						DLog.i(TAG, "sinakey:" + sina_obj.getString("key"));
						DLog.i(TAG, "sina_secret:******");
						DLog.i(TAG, "sina_callbackurl:" + sina_obj.getString("callbackurl"));
						HashMap<String, String> mapData = new HashMap<String, String>();
						// Each channel's settings go into a string map stored under the channel
						// name, and a later run replaces the earlier map for that name.
						mapData.put("key",sina_obj.getString("key"));
						mapData.put("secret",sina_obj.getString("secret"));
						mapData.put("callbackurl",sina_obj.getString("callbackurl"));
						TalsaRen.AdHashMapRegist.put("weibo", mapData);
					}
				}
				if(!json_obj.isNull("qq"))
				{
					JSONObject qq_obj = json_obj.getJSONObject("qq");
					DLog.i(TAG,qq_obj + "");
					if(null != qq_obj)
					{
						// The "qq" values are mirrored into static fields, and the callback URL
						// field changes only when the key exists, while the map gets null for it.
						TalsaRenAdstrack.qq_key	= qq_obj.getString("key");
						TalsaRenAdstrack.qq_secret = qq_obj.getString("secret");
						if(qq_obj.has("callbackurl")){
							TalsaRenAdstrack.qq_callbackurl = qq_obj.getString("callbackurl");
						}
						DLog.i(TAG, "qq_key:" + qq_obj.getString("key"));
						DLog.i(TAG, "qq_secret:******");
						DLog.i(TAG, "qq_callbackurl:" + qq_obj.optString("callbackurl", null));
						HashMap<String, String> mapData = new HashMap<String, String>();
						mapData.put("key",qq_obj.getString("key"));
						mapData.put("secret",qq_obj.getString("secret"));
						mapData.put("callbackurl",qq_obj.optString("callbackurl", null));
						TalsaRen.AdHashMapRegist.put("qq", mapData);
					}
				}
				if(!json_obj.isNull("wechat"))
				{
					JSONObject wechat_obj = json_obj.getJSONObject("wechat");
					DLog.i(TAG,wechat_obj + "");
					if(null != wechat_obj)
					{
						// Same handling as "qq": key and secret are required, and the callback URL
						// is optional.
						TalsaRenAdstrack.wechat_key		= wechat_obj.getString("key");
						TalsaRenAdstrack.wechat_secret  = wechat_obj.getString("secret");
						if(wechat_obj.has("callbackurl")){
							TalsaRenAdstrack.wechat_callbackurl = wechat_obj.getString("callbackurl");
						}
						DLog.i(TAG, "wechat_key:" + wechat_obj.getString("key"));
						DLog.i(TAG, "wechat_secret:******");
						DLog.i(TAG, "wechat_callbackurl:" + wechat_obj.optString("callbackurl", null));
						HashMap<String, String> mapData = new HashMap<String, String>();
						mapData.put("key",wechat_obj.getString("key"));
						mapData.put("secret",wechat_obj.getString("secret"));
						mapData.put("callbackurl",wechat_obj.optString("callbackurl", null));
						TalsaRen.AdHashMapRegist.put("wechat", mapData);
					}
				}
				 	
				if(!json_obj.isNull("appsFlyer")) {
					 JSONObject appsflyer_obj = json_obj.getJSONObject("appsFlyer");
					 DLog.i(TAG, "appsflyer_id:" + appsflyer_obj.getString("DevKey"));
					 // The map entry is stored before the message is posted, and the handler
					 // receives the channel through what and ActionNameRegist through obj.
					 HashMap<String, String> mapData = new HashMap<String, String>();
				     mapData.put("DevKey",appsflyer_obj.getString("DevKey"));
				     TalsaRen.AdHashMapRegist.put("appsFlyer", mapData);
				     //接到了服务器返回的数据.appsflyer的广告内容.需要去进行数据处理
					 //需要传送消息到 Lemongame中进行消息回收.进行中广告处理
					 Message msg_appsflyer = new Message();
					 msg_appsflyer.what = TalsaRenHandlerMessageNum.appsflyerMsg;
					 msg_appsflyer.obj = TalsaRen.ActionNameRegist;
					 TalsaRen.TalsaRenHandler.sendMessage(msg_appsflyer);
				 }
				
				if(!json_obj.isNull("chartboost")) {
					
					JSONObject chartboost_obj = json_obj.getJSONObject("chartboost");
					DLog.i(TAG, "chartboost_appid:" + chartboost_obj.getString("AppId"));
					DLog.i(TAG, "chartboost_AppSignature:******");
					HashMap<String, String> mapData = new HashMap<String, String>();
				    mapData.put("AppId",chartboost_obj.getString("AppId"));
				    mapData.put("AppSignature",chartboost_obj.getString("AppSignature"));
					TalsaRen.AdHashMapRegist.put("chartboost", mapData);
					// Besides this setup message, "chartboost" also gets a separate start message
					// once the latch reaches zero, provided both AppId and AppSignature are
					// stored.
					Message msg_charboost = new Message();
					msg_charboost.what = TalsaRenHandlerMessageNum.chartboostMsg;
					msg_charboost.obj = TalsaRen.ActionNameRegist;
					TalsaRen.TalsaRenHandler.sendMessage(msg_charboost);
				 }
				if(!json_obj.isNull("facebook")) {
					JSONObject facebook_obj = json_obj.getJSONObject("facebook");
					DLog.i(TAG, "facebook_appid:" + facebook_obj.getString("AppId"));
					DLog.i(TAG, "facebook_APPSecret:******");
					DLog.i(TAG, "facebook_callbackurl:" + facebook_obj.getString("Appcallbackurl"));
					DLog.i(TAG, "facebook_ADKey:" + facebook_obj.getString("ADKey"));
					// All four keys are required, since a missing one makes getString throw and
					// aborts every later block, including the product list.
					HashMap<String, String> mapData = new HashMap<String, String>();
					mapData.put("AppId",facebook_obj.getString("AppId"));
												
					mapData.put("AppSecret",facebook_obj.getString("AppSecret"));
					mapData.put("Appcallbackurl",facebook_obj.getString("Appcallbackurl"));
					mapData.put("ADKey",facebook_obj.getString("ADKey"));
					TalsaRen.AdHashMapRegist.put("facebook", mapData);
				}
				if(!json_obj.isNull("inmobi")) {
					//开始运行inmobi的广告；
					JSONObject inmobi_obj = json_obj.getJSONObject("inmobi");
					DLog.i(TAG, "inmobi_appId:"+inmobi_obj.getString("AppId"));
					HashMap<String, String> mapData = new HashMap<String, String>();
					mapData.put("AppId",inmobi_obj.getString("AppId"));
					TalsaRen.AdHashMapRegist.put("inmobi", mapData);
					Message msg_inmobi = new Message();
					msg_inmobi.what = TalsaRenHandlerMessageNum.inmobiMsg;
					msg_inmobi.obj = TalsaRen.ActionNameRegist;
					TalsaRen.TalsaRenHandler.sendMessage(msg_inmobi);
				}
				//自定义渠道 trackingio
				if(!json_obj.isNull("trackingio")){
					// Unlike the other channels, this entry goes into AdHashMapAutoRegist and is
					// tagged with ActionNameAutoRegist.
					JSONObject trackingio_obj = json_obj.getJSONObject("trackingio");
					DLog.i(TAG, "trackingio_appId:"+trackingio_obj.getString("appid"));
					HashMap<String, String> mapTrackingioData = new HashMap<String, String>();
					mapTrackingioData.put("appid",trackingio_obj.getString("appid"));
					TalsaRen.AdHashMapAutoRegist.put("trackingio", mapTrackingioData);
					Message msg_trackingio = new Message();
					msg_trackingio.what = TalsaRenHandlerMessageNum.trackingioMsg;
					msg_trackingio.obj = TalsaRen.ActionNameAutoRegist;
					TalsaRen.TalsaRenHandler.sendMessage(msg_trackingio);
				}
				
				if(!json_obj.isNull("floatUrl")){
					//这个时候获取到的是游戏的home_url和game_url
					JSONObject float_url_obj = json_obj.getJSONObject("floatUrl");
					// Both URL keys are required, because getString throws on a missing key and
					// the fields keep their earlier values.
					TalsaRenAdstrack.game_facebook_url	 = float_url_obj.getString("floatBookUrl");
					TalsaRenAdstrack.game_home_url		 = float_url_obj.getString("floatHomeUrl");
					DLog.i(TAG, "game_facebook_url:" + TalsaRenAdstrack.game_facebook_url);
					DLog.i(TAG, "game_Home_url:" + TalsaRenAdstrack.game_home_url);
				}
				
				if(!json_obj.isNull("lm_version")){
					//这个时候获取到的是游戏的最新版本信息
					JSONObject version_obj = json_obj.getJSONObject("lm_version");
					TalsaRenAdstrack.latest_version	 = version_obj.getString("latest_version");
					TalsaRenAdstrack.down_url			 = version_obj.getString("down_url");
					DLog.i(TAG, "latest_version:" + TalsaRenAdstrack.latest_version);
					DLog.i(TAG, "down_url:" + TalsaRenAdstrack.down_url);
					Message msg_version = new Message();
					msg_version.what = TalsaRenHandlerMessageNum.VersionUpdate;
					// Posting at the front of the queue lets the version update run before the
					// setup messages queued above it.
					TalsaRen.TalsaRenHandler.sendMessageAtFrontOfQueue(msg_version);
				}
				
				//得到全局的产品清单
				if(!json_obj.isNull("android_product_id")) {
					//开始运行获取商品清单
					JSONObject Item_obj = json_obj.getJSONObject("android_product_id");
					DLog.i(TAG, "开始解析android_product_id");
					//取出上面所有的key
					Iterator it = Item_obj.keys();
					while(it.hasNext()){
						String key = it.next().toString();
						DLog.i(TAG, "商品Item："+key);
						TalsaRenAdstrack.LMSkuItems.add(key);
					}
				}
				
			}

		} catch (Exception e) 
		{
			// 失败时也只计数一次，由finally处理
		}finally{
			//计数器
			countDownLatch.countDown();
		}
		System.out.println(this.getName()+"AutoRegist_ad线程结束"+"  "+ System.currentTimeMillis());
		// The start step runs only when the count is zero at this check, so a run that finishes
		// while other holders are still pending stops here.
		if((int)countDownLatch.getCount() == 0)
		{
			DLog.i(TAG, "AutoRegist_ad需要开始进入到chartboost和fb的广告");		
			//chartboost广告
			if( TalsaRen.AdHashMapRegist.containsKey("chartboost") &&
					TalsaRen.AdHashMapRegist.get("chartboost").get("AppId") != null &&
					TalsaRen.AdHashMapRegist.get("chartboost").get("AppSignature") != null)
			{
				
				System.out.println(this.getName() + "chartboost线程开始" + "  "+ System.currentTimeMillis());
				DLog.i(TAG, "chartboost_Appid:" + TalsaRen.AdHashMapRegist.get("chartboost").get("AppId"));
			    DLog.i(TAG, "chartboost_AppSignature:******");
			   	Message msg = new Message();
				msg.what = TalsaRenHandlerMessageNum.chartboostStartMsg;
				msg.obj  = TalsaRen.ActionNameRegist;
			   	TalsaRen.TalsaRenHandlerStart.sendMessage(msg);
			    	
			}
			//fb广告
			if(TalsaRen.AdHashMapRegist.containsKey("facebook") && 
					TalsaRen.AdHashMapRegist.get("facebook").get("ADKey") != null && 
						TalsaRen.TalsaRenHandlerResume != null)
			{
				Message msg = new Message();
	        	msg.what = TalsaRenHandlerMessageNum.facebookAdMsg;
	        	TalsaRen.TalsaRenHandlerResume.sendMessage(msg);
			}
		}
	}
}
