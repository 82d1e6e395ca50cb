/*
 * Fetches share content for a product, task and channel id from the share pool on a background
 * thread. It then parses the JSON reply on the main thread into a ShareContent, which it passes to
 * the QQ, WeChat and Weibo channel singletons and to the registered result callback. The values
 * for each request sit in singleton fields and are read when the reply arrives. Progress goes to
 * LtsSdkInterface.setsharePoolState: code 0 at the start, and 1, 2 or 3 for a null reply, a
 * missing callback or unparsable JSON.
 */
package com.lt.innerinterface;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import com.lt.bean.ShareContent;
import com.lt.net.LTHttpClientUtil;
import com.lt.outinterface.LtsSdkInterface;
import com.lt.outinterface.ShareListener;
import com.lt.sharechannel.TxShareFunction;
import com.lt.sharechannel.WbShareFunction;
import com.lt.sharechannel.WxShareFunction;

import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class GetPoolShareInfo {
	
	public static String TAG="ltShareSDK_LOG_GetPoolShareInfo";
	
	private static GetPoolShareInfo instance;
	
	/**
	 * Set by each getPoolShareInfo call and read when the reply is parsed. A value of 0 takes
	 * task_type from the reply, 1 forces task type 2, and any other value leaves the type unset.
	 */
	private int flag=-1;

	private GetPoolShareInfo() {
		super();
	}
	/**
	 * Receives the parsed content, or null on the error and missing-data paths. Those paths call
	 * it without a null check, so it must be set before a reply arrives.
	 */
	private OnResultCallBack onResultCallBack;
	public void setOnResultCallBack(OnResultCallBack onResultCallBack){
		this.onResultCallBack=onResultCallBack;
	}
	
	public static GetPoolShareInfo getInstance() {
		if (instance == null) {
			instance = new GetPoolShareInfo();
		}
		return instance;
	}
	
	private ShareListener poolListener;
	private String product_id;

	/**
	 * Stores the listener, product id and flag in fields and resets the pool state to (false, 0),
	 * then returns at once. A second call made before the first reply arrives replaces the values
	 * used to parse that first reply.
	 */
	public void getPoolShareInfo(String product_id,String task_id,String channelId,ShareListener listener,int flag){
		poolListener=listener;
		this.product_id=product_id;
		this.flag=flag;
		final ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("product_id", product_id));
		params.add(new BasicNameValuePair("taskid", task_id));
		params.add(new BasicNameValuePair("channelid", channelId));
		Log.i(TAG, 
				"product_id:"+product_id+
				" taskid:"+task_id+" channelid:"+channelId);
		Log.i(TAG, 
				"taskUrl: http://pool.example/sdkwcshare/index?"+"product_id="+product_id+"&taskid="
						+task_id+"&channelid="+channelId);
		/**
		 * 设置share分享池加载的状态 初始化
		 */
		LtsSdkInterface.getInstance().setsharePoolState(false, 0);
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				// Blocks on the network, so it runs off the main thread. The raw string, which may
				// be null, is handed unchanged to the handler.
				String info=LTHttpClientUtil.HttpPostRequest("http://pool.example/sdkwcshare/index",params);
				Log.i(TAG, "info"+info);
				Message msg=new Message();
				msg.obj=info;
				GetPoolHandler.sendMessage(msg);
			}
		}).start();
		
	}
	
	/**
	 * Bound to the main looper, so parsing and every callback run on the UI thread.
	 */
	private Handler GetPoolHandler=new Handler(Looper.getMainLooper()){

		@Override
		public void handleMessage(Message msg) {
			String info=(String) msg.obj;
			getShareContent(info,poolListener);
		}
		
	};
	
	private void getShareContent(String info,ShareListener listener){
		try {
			// A null reply sets pool state (true, 1) and calls neither the callback nor the
			// listener.
			if(info==null){
				LtsSdkInterface.getInstance().setsharePoolState(true, 1);
				return;
			}
			ShareContent content = new ShareContent();
			JSONObject jsonObject=new JSONObject(info);
			// A msg value of "error" is logged as a bad id and the callback gets null content.
			if("error".equals(jsonObject.optString("msg"))){
				Log.e(TAG, "-------> product_id||taskid||channelid error!!!!!");
				onResultCallBack.onResultCallBack(null, listener);
				return;
			}
			JSONObject jsonData = jsonObject.optJSONObject("data");
			if(jsonData==null){
				onResultCallBack.onResultCallBack(null, listener);
				return;
			}
			
			// Missing string fields become the literal text "null", not Java null; only "l"
			// defaults to a real null, and shareid defaults to -1.
			content.setTask_name(jsonData.optString("task_name", "null"));
			content.setTask_content(jsonData.optString("task_content", "null"));
			
			// Example: with flag 1 and task_type 5 in the reply, the stored type is 2.
			if(flag==0){
				content.setTask_type(jsonData.optInt("task_type", -1));
			}else if(flag==1){
				content.setTask_type(2);
			}
			
			content.setRandom_img(jsonData.optString("random_img","null"));
			
			content.setTask_url_qq(jsonData.optString("qq","null"));
			content.setTask_url_weixin(jsonData.optString("weixin","null"));
			content.setTask_url_weibo(jsonData.optString("weibo","null"));
			
			content.setShareid(jsonData.optInt("shareid",-1));
			content.setL(jsonData.optString("l", null));
			
			Log.i(TAG, "product_id: "+product_id);
			if(product_id!=null){
				content.setProduct_id(product_id);
			}
			content.setFlag(flag);
			// All three channels receive the same content object before the callback does.
			TxShareFunction.getInstance().getShareContent(content);
			WxShareFunction.getInstance().getShareContent(content);
			WbShareFunction.getInstance().getShareContent(content);
			
			Log.i(TAG, "content.toString"+content.toString());
			if(onResultCallBack!=null){
				onResultCallBack.onResultCallBack(content, listener);
			}else{
				Log.i(TAG, "onResultCallBack is null!!!");
				/**
				 * 设置分享池状态 true 和 2
				 */
				LtsSdkInterface.getInstance().setsharePoolState(true, 2);
			}
		} catch (JSONException e) {
			/**
			 * 设置分享池失败 3
			 */
			LtsSdkInterface.getInstance().setsharePoolState(true, 3);
		}
	}
	
}
