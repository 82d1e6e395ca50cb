/*
 * Fetches the ad and sharing platform configuration from TalsaRen.ADS_CONFIGURATION on a worker
 * thread and spreads it into shared static state. run() posts TalsaRenAdstrack.bundle and expects
 * a JSON reply whose code is 0 and whose info holds one object per platform. For each present
 * section it stores a string map in TalsaRen.AdHashMapAutoRegist, sets TalsaRenAdstrack fields, or
 * posts a message to TalsaRenHandler. The thread counts down the shared CountDownLatch when
 * parsing ends, whether it succeeded or failed, and if the count then reads zero it posts the
 * chartboost and facebook start messages built from the stored maps.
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

/*
 * public void run() 用来获取各个广告平台的配置文件
 */
public class TalsaRenAutoRegistThread extends Thread{
	/**
	 * Log tag used by every DLog call in run().
	 */
	private static String TAG="TalsaRenAutoRegistThread";
	/**
	 * Latch shared with whoever creates this thread; run() decrements it once, in the finally
	 * block, and reads its count afterwards to decide whether the start messages are sent.
	 */
	private CountDownLatch countDownLatch;
	
	/**
	 * The latch count is set by the caller. For example, with a count of 2 and another thread also
	 * counting down, only the second countDown brings it to zero.
	 */
	public TalsaRenAutoRegistThread(CountDownLatch countDownLatch){
		this.countDownLatch=countDownLatch;
	}
	@Override
	public void run() {
			// Prints the thread name and start time in milliseconds to standard output, separately
			// from DLog.
			System.out.println(getName()+"TalsaRenAutoRegistThread线程开始"+"  "+System.currentTimeMillis());
			try {
				// bundle.toString() is logged before the request, so a null bundle throws here and
				// lands in the catch.
				DLog.i(TAG, TalsaRenAdstrack.bundle.toString());
				// The request is a POST of TalsaRenAdstrack.bundle, which must be filled before
				// this thread starts.
				String result = TalsaRenUtil.openUrl(TalsaRen.ADS_CONFIGURATION,
						"POST", TalsaRenAdstrack.bundle,"");
				// The reply text is logged and then parsed whole; a reply that is not a JSON
				// object throws JSONException and skips all parsing.
				DLog.i(TAG, result);
				JSONObject object = new JSONObject(result);
				// Both code and info must exist; getString throws when either key is missing, and
				// it converts non-string values to their text.
				String info_code = object.getString("code");
				String info = object.getString("info");
				DLog.i(TAG, "ad_info_code:" + info_code);
				DLog.i(TAG, "ad_info_info:" + info);
				// code arrives as text, and a non-numeric value throws NumberFormatException,
				// caught below. Any code other than 0, e.g. 1, leaves every map and field
				// untouched but still counts down the latch.
				int code = Integer.parseInt(info_code);
               if(code==0)
               {
            	   
            	   // info was read as a string, so it is parsed a second time; it must be a JSON
            	   // object whose keys name the platforms.
            	   JSONObject json_obj = new JSONObject(info);
                   
                   
                   // isNull is true both for a missing key and for an explicit JSON null, so
                   // either one skips the section. Sections are handled in a fixed order inside
                   // one try block: if a required field such as weibo's secret is missing,
                   // getString throws and every later section, from tencentweibo on, is skipped,
                   // while maps already put stay stored.
                   if(!json_obj.isNull("weibo"))
                   {
                	   JSONObject sina_obj = json_obj.getJSONObject("weibo");
                	   DLog.i(TAG, sina_obj+"");
                	   if((sina_obj!=null))
                	   {
                		   DLog.i(TAG, "sinakey:"+sina_obj.getString("key"));
                    	   DLog.i(TAG, "sina_callbackurl:"+sina_obj.getString("callbackurl"));
                    	   DLog.i(TAG, "sina_isforbidden:"+sina_obj.getString("is_forbidden"));
                    	   HashMap<String,String>map = new HashMap<String,String>();
                    	   // The stored map renames is_forbidden to sina_isforbidden, so readers
                    	   // of the weibo entry must use that key.
                    	   map.put("key",sina_obj.getString("key"));
                    	   map.put("secret",sina_obj.getString("secret"));
                    	   map.put("callbackurl",sina_obj.getString("callbackurl"));
                    	   map.put("sina_isforbidden",sina_obj.getString("is_forbidden"));
                    	   TalsaRen.AdHashMapAutoRegist.put("weibo",map);
                	   }
                	   
                   }
                   
                   
                   if(!json_obj.isNull("tencentweibo"))
                   {
                	   // tencentweibo needs key, secret and callbackurl; any missing one aborts
                	   // this section and all later ones.
                	   JSONObject qqweibo_obj = json_obj.getJSONObject("tencentweibo");
                	   if((qqweibo_obj!=null))
                	   {
                		   
                		   DLog.i(TAG, "qqweibo_key:"+qqweibo_obj.getString("key"));
                    	   DLog.i(TAG, "qqweibo_callbackurl:"+qqweibo_obj.getString("callbackurl"));
                    	   HashMap<String,String>map = new HashMap<String,String>();
                    	   map.put("key",qqweibo_obj.getString("key"));
                    	   map.put("secret",qqweibo_obj.getString("secret"));
                    	   map.put("callbackurl",qqweibo_obj.getString("callbackurl"));
                    	   TalsaRen.AdHashMapAutoRegist.put("tencentweibo",map);
                    	   
                	   }
                	
                   }
                   
                   if(!json_obj.isNull("googleplus"))
                   {
                	   JSONObject googleplus_obj = json_obj.getJSONObject("googleplus");
                	   DLog.i(TAG, googleplus_obj+"");
                	   if((googleplus_obj!=null))
                	   {
                		   
                		   // The Google client id and API key are written to TalsaRenAdstrack
                		   // before the map is built, so they keep their new values even if a
                		   // later read in this block throws.
                		   TalsaRenAdstrack.googleClientId = googleplus_obj.getString("googleClientId");
                		   TalsaRenAdstrack.googleApiKey = googleplus_obj.getString("googleApiKey");
                		   DLog.i(TAG, "googleClientId:"+googleplus_obj.getString("googleClientId"));
                    	   DLog.i(TAG, "googleApiKey:"+googleplus_obj.getString("googleApiKey"));
                    	   HashMap<String,String>map = new HashMap<String,String>();
                    	   map.put("googleClientId",googleplus_obj.getString("googleClientId"));
                    	   map.put("googleApiKey",googleplus_obj.getString("googleApiKey"));
                    	   TalsaRen.AdHashMapAutoRegist.put("googleplus", map);
                    	   
                	   }
                	
                   }
                   if(!json_obj.isNull("qq"))
                   {
                	   JSONObject qq_obj = json_obj.getJSONObject("qq");
                	   DLog.i(TAG, qq_obj+"");
                	   if((qq_obj!=null))
                	   {
                		   // qq_key and qq_secret are set on TalsaRenAdstrack before the map is
                		   // built, so they keep their values even if a later read in this block
                		   // throws. qq_callbackurl changes only when the key exists.
                		   TalsaRenAdstrack.qq_key = qq_obj.getString("key");
                		   TalsaRenAdstrack.qq_secret = qq_obj.getString("secret");
                		   if(qq_obj.has("callbackurl"))
                		   {
                			   TalsaRenAdstrack.qq_callbackurl = qq_obj.getString("callbackurl"); 
                		   }
                		   
                		   DLog.i(TAG, "qq_key:"+qq_obj.getString("key"));
                    	   // optString yields an empty string when callbackurl is absent, so the
                    	   // map then holds "" rather than lacking the entry, while
                    	   // TalsaRenAdstrack.qq_callbackurl keeps its earlier value.
                    	   DLog.i(TAG, "qq_callbackurl:"+qq_obj.optString("callbackurl"));
                    	   HashMap<String,String>map = new HashMap<String,String>();
                    	   map.put("key",qq_obj.getString("key"));
                    	   map.put("secret",qq_obj.getString("secret"));
                    	   map.put("callbackurl",qq_obj.optString("callbackurl"));
                    	   TalsaRen.AdHashMapAutoRegist.put("qq",map);
                	   }
                	   
                   }
                   if(!json_obj.isNull("twitter"))
                   {
                	   // All three twitter fields, including oauthConsumerSecret, are required; a
                	   // missing one ends parsing here.
                	   JSONObject twitter_obj = json_obj.getJSONObject("twitter");
                	   
                	   DLog.i(TAG, "oauthConsumerKey_twitter:"+twitter_obj.getString("oauthConsumerKey"));
                	   DLog.i(TAG, "oauthCallback_twitter:"+twitter_obj.getString("oauthCallback"));
                	   HashMap<String,String>map = new HashMap<String,String>();
                	   map.put("oauthConsumerKey",twitter_obj.getString("oauthConsumerKey"));
                	   map.put("oauthConsumerSecret",twitter_obj.getString("oauthConsumerSecret"));
                	   map.put("oauthCallback",twitter_obj.getString("oauthCallback"));
                	   TalsaRen.AdHashMapAutoRegist.put("twitter",map);
                   }
                   if(!json_obj.isNull("googleplay"))
                   {
                	   
                	   // Only the key field is read; any other fields in this section are ignored.
                	   JSONObject google_play_obj = json_obj.getJSONObject("googleplay");
                	   DLog.i(TAG, "google_play_key:"+google_play_obj.getString("key"));
                	   HashMap<String,String>map = new HashMap<String,String>();
                	   map.put("key",google_play_obj.getString("key"));
                	   TalsaRen.AdHashMapAutoRegist.put("googleplay",map);
                   }
                   if(!json_obj.isNull("appsFlyer"))
                   {
                	   JSONObject appsflyer_obj = json_obj.getJSONObject("appsFlyer");
                	   DLog.i(TAG, "appsflyer_id:"+appsflyer_obj.getString("DevKey"));
                	   HashMap<String,String>map = new HashMap<String,String>();
                	   map.put("DevKey",appsflyer_obj.getString("DevKey"));
                	   TalsaRen.AdHashMapAutoRegist.put("appsFlyer",map);
                	   // The map is stored before the message is sent, so the handler, which runs
                	   // later on its own looper thread, can read the appsFlyer entry. The message
                	   // goes out as soon as this section is parsed, even if a later section then
                	   // throws; obj carries TalsaRen.ActionNameAutoRegist.
                	   Message msg_appsflyer = new Message();
                	   msg_appsflyer.what=TalsaRenHandlerMessageNum.appsflyerMsg;
                	   msg_appsflyer.obj=TalsaRen.ActionNameAutoRegist;
                	   TalsaRen.TalsaRenHandler.sendMessage(msg_appsflyer);
                	   
                   }
                   
                   if(!json_obj.isNull("chartboost"))
                   {
                	   JSONObject chartboost_obj = json_obj.getJSONObject("chartboost");
                	   DLog.i(TAG, "chartboost_appid:"+chartboost_obj.getString("AppId"));
                	   DLog.i(TAG, "chartboost_AppSignature:"+chartboost_obj.getString("AppSignature"));
                	   
                	   HashMap<String,String>map = new HashMap<String,String>();
                	   map.put("AppId",chartboost_obj.getString("AppId"));
                	   map.put("AppSignature",chartboost_obj.getString("AppSignature"));
                	   TalsaRen.AdHashMapAutoRegist.put("chartboost",map);
                	   // Like the appsFlyer message, this one is posted mid-parse; it is separate
                	   // from the chartboostStartMsg sent after the latch reaches zero.
                	   Message msg_charboost = new Message();
                	   msg_charboost.what=TalsaRenHandlerMessageNum.chartboostMsg;
                	   msg_charboost.obj=TalsaRen.ActionNameAutoRegist;
                	   TalsaRen.TalsaRenHandler.sendMessage(msg_charboost);
                   }
                   
                   
                   if(!json_obj.isNull("facebook"))
                   {
                	   // facebook requires AppId, AppSecret, Appcallbackurl and ADKey. No message
                	   // is sent here; the stored ADKey is what the end of run() checks before
                	   // posting facebookAdMsg.
                	   JSONObject facebook_obj = json_obj.getJSONObject("facebook");
                	   DLog.i(TAG, "facebook_appid:"+facebook_obj.getString("AppId"));
                	   DLog.i(TAG, "facebook_callbackurl:"+facebook_obj.getString("Appcallbackurl"));
                	   DLog.i(TAG, "facebook_ADKey:"+facebook_obj.getString("ADKey"));
                	   
                	   HashMap<String,String>map = new HashMap<String,String>();
                	   map.put("AppId",facebook_obj.getString("AppId"));
                	   map.put("AppSecret",facebook_obj.getString("AppSecret"));
                	   map.put("Appcallbackurl",facebook_obj.getString("Appcallbackurl"));
                	   map.put("ADKey",facebook_obj.getString("ADKey"));
                	   TalsaRen.AdHashMapAutoRegist.put("facebook",map);
                	   
                   }
                   
                   
                   
                   if(!json_obj.isNull("inmobi"))
                   {
                	   JSONObject inmobi_obj = json_obj.getJSONObject("inmobi");
                	   DLog.i(TAG, "inmobi_appId:"+inmobi_obj.getString("AppId"));
                	   HashMap<String,String>map = new HashMap<String,String>();
                	   map.put("AppId",inmobi_obj.getString("AppId"));
                	   TalsaRen.AdHashMapAutoRegist.put("inmobi",map);
                	   // inmobi follows the same store-then-post order as appsFlyer and
                	   // chartboost.
                	   Message msg_inmobi = new Message();
                	   msg_inmobi.what=TalsaRenHandlerMessageNum.inmobiMsg;
                	   msg_inmobi.obj=TalsaRen.ActionNameAutoRegist;
                	   TalsaRen.TalsaRenHandler.sendMessage(msg_inmobi);
                   }
                   if(!json_obj.isNull("trackingio"))
                   {
                	   JSONObject trackingio_obj = json_obj.getJSONObject("trackingio");
                	   // trackingio reads the lower-case appid key, unlike the AppId used by
                	   // chartboost, facebook and inmobi.
                	   DLog.i(TAG, "trackingio_appId:"+trackingio_obj.getString("appid"));
                	   HashMap<String,String>map = new HashMap<String,String>();
                	   map.put("appid",trackingio_obj.getString("appid"));
                	   TalsaRen.AdHashMapAutoRegist.put("trackingio",map);
                	   Message msg_trackingio = new Message();
                	   msg_trackingio.what=TalsaRenHandlerMessageNum.trackingioMsg;
                	   msg_trackingio.obj=TalsaRen.ActionNameAutoRegist;
                	   TalsaRen.TalsaRenHandler.sendMessage(msg_trackingio);
                   }
                   
                   if(!json_obj.isNull("floatUrl"))
                   {
                	   JSONObject float_url_obj = json_obj.getJSONObject("floatUrl");
                	   // The float URLs go only into TalsaRenAdstrack statics. Nothing is added
                	   // to AdHashMapAutoRegist for them.
                	   TalsaRenAdstrack.game_facebook_url =  float_url_obj.getString("floatBookUrl");
                	   TalsaRenAdstrack.game_home_url =  float_url_obj.getString("floatHomeUrl");
                	   DLog.i(TAG, "game_facebook_url:"+TalsaRenAdstrack.game_facebook_url);
                	   DLog.i(TAG, "game_Home_url:"+TalsaRenAdstrack.game_home_url);
                   }
                   
                   if(!json_obj.isNull("lm_version"))
                   {
                	   JSONObject version_obj = json_obj.getJSONObject("lm_version");
                	   // Both latest_version and down_url are set before the message is sent, so
                	   // the handler receiving VersionUpdate sees the new values.
                	   TalsaRenAdstrack.latest_version = version_obj.getString("latest_version");
                	   TalsaRenAdstrack.down_url = version_obj.getString("down_url");
                	   DLog.i(TAG, "latest_version:"+TalsaRenAdstrack.latest_version);
                	   DLog.i(TAG, "down_url:"+TalsaRenAdstrack.down_url);
                	   Message msg_version = new Message();
	               	   msg_version.what=TalsaRenHandlerMessageNum.VersionUpdate;
	               	   // sendMessageAtFrontOfQueue puts VersionUpdate ahead of messages already
	               	   // waiting on TalsaRenHandler, including any appsFlyer, chartboost, inmobi
	               	   // or trackingio messages posted earlier in this run that have not yet been
	               	   // handled. No obj is attached.
	               	   TalsaRen.TalsaRenHandler.sendMessageAtFrontOfQueue(msg_version);
                   }
                   

                   if(!json_obj.isNull("android_product_id"))
                   {
                   JSONObject Item_obj = json_obj.getJSONObject("android_product_id");
                   DLog.i(TAG, "开始解析android_product_id");
                   String key;
                   // Only the keys of android_product_id are used, as product ids, and their
                   // values are ignored. Each run appends to LMSkuItems without clearing it first.
                   Iterator it = Item_obj.keys();
                   while(it.hasNext())
                   {
                	   key = it.next().toString();
                	   DLog.i(TAG, "商品Item："+key);
                       TalsaRenAdstrack.LMSkuItems.add(key);
                       
                   }
                   
                   }
                  
               }
               
			} catch (Exception e) {
				// the latch is released in finally
		}finally{
			// Runs on success and after any caught exception, so the waiting side is released even
			// when the request or parsing fails.
			countDownLatch.countDown();
		}
		
		System.out.println(getName()+"AutoRegist_ad线程结束"+"  "+System.currentTimeMillis());
		// The start messages depend on the count read here. Example: a latch of 1 reaches 0 at
		// once and the messages are sent; with a latch of 2 and the other party not yet counted
		// down, this read gives 1 and this thread sends nothing. getCount returns a long, and the
		// int cast leaves the comparison unchanged for counts in int range.
		if((int) countDownLatch.getCount()==0)
        {
        	 DLog.i(TAG, "AutoRegist_ad需要开始进入到chartboost和fb的广告");
	        	 // The chartboost message is sent only if both AppId and AppSignature are present
	        	 // in the stored map. It goes to TalsaRenHandlerStart, not the handler used
	        	 // during parsing.
	        	 if(TalsaRen.AdHashMapAutoRegist.containsKey("chartboost"))
	        	 {
	                if(TalsaRen.AdHashMapAutoRegist.get("chartboost").get("AppId")!=null&&
	                		TalsaRen.AdHashMapAutoRegist.get("chartboost").get("AppSignature")!=null)
	                {
	                	System.out.println(getName()+"chartboost线程开始"+"  "+System.currentTimeMillis());
	               	    Message msg = new Message();
	                   	 msg.what=TalsaRenHandlerMessageNum.chartboostStartMsg;
	                   	 msg.obj=TalsaRen.ActionNameAutoRegist;
	                   	 TalsaRen.TalsaRenHandlerStart.sendMessage(msg);
	                		 
	                }
	                
	             }
               	// The facebook message needs a stored ADKey and a non-null TalsaRenHandlerResume.
               	// If that handler is not set yet, nothing is sent and nothing retries.
               	if(TalsaRen.AdHashMapAutoRegist.containsKey("facebook"))
               	{              	    
               		if(TalsaRen.AdHashMapAutoRegist.get("facebook").get("ADKey")!=null&&TalsaRen.TalsaRenHandlerResume!=null){
               		// facebookAdMsg carries no obj, unlike the chartboost start message.
               		Message msg = new Message();
               		msg.what = TalsaRenHandlerMessageNum.facebookAdMsg;
               		TalsaRen.TalsaRenHandlerResume.sendMessage(msg);
               	}
               }
        
}
        }

}
