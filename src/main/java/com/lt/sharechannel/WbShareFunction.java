/*
 * Sends text, web-page or image shares to the Weibo client through its share API and reports each
 * result to a server. Callers use the single shared instance: init or share runs reinit, which
 * lazily reads the app key, creates and registers the API once, and warns if the client is
 * missing. share then picks ShareText, ShareWeb or ShareImg from the ShareInfo type.
 * getShareContent should run beforehand to supply the product id, share id and flag that
 * reportServer posts. ShareCallBacK later receives the client's result code, notifies the stored
 * listener and, for flag 0 or 1, posts the status on a background thread and clears the static
 * QR-code switch.
 */
package com.lt.sharechannel;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.lt.bean.ShareContent;
import com.lt.factory.ResourceLoader;
import com.lt.factory.ShareSDKFactory;
import com.lt.innerinterface.ShareInfo;
import com.lt.net.LTCreateQRBitmapUtil;
import com.lt.net.LTHttpClientUtil;
import com.lt.outinterface.ShareListener;
import com.sina.weibo.sdk.api.ImageObject;
import com.sina.weibo.sdk.api.TextObject;
import com.sina.weibo.sdk.api.WebpageObject;
import com.sina.weibo.sdk.api.WeiboMultiMessage;
import com.sina.weibo.sdk.api.share.IWeiboShareAPI;
import com.sina.weibo.sdk.api.share.SendMultiMessageToWeiboRequest;
import com.sina.weibo.sdk.api.share.WeiboShareSDK;
import com.sina.weibo.sdk.utils.Utility;

import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class WbShareFunction {
	/**
	 * 二维码分享参数
	 */
	public static String l, tempImgPath, imgPath, task_url_weibo;
	public static int x, y, r, g, b, size;
	public static boolean isShowbg;
	/**
	 * Turns on both QR image generation in loadQR_Code and QR image use in ShareImg. ShareCallBacK
	 * resets it to false after each reported result, so every QR share must set it again.
	 */
	public static boolean isQR_Code_Share = false;
	

	private static final String TAG = "ltShareSDK_LOG_WbShareFunction";

	/**
	 * Holds the listener of the latest share call. ShareCallBacK calls it without a null check, so
	 * share must have run before a result arrives.
	 */
	private ShareListener shareListener;

	/**
	 * Created lazily by getInstance; all state in this class lives on this one object.
	 */
	private static WbShareFunction instance;

	/**
	 * 微博的shareApi
	 */
	public IWeiboShareAPI mWeiboShareAPI;

	/**
	 * 微博的App key
	 */
	private String App_key;

	/**
	 * 初始化单例
	 * 
	 * @return 单例对象
	 */
	public static WbShareFunction getInstance() {
		if (instance == null) {
			instance = new WbShareFunction();
		}
		return instance;
	}

	/**
	 * 私有构造函数，防止外部生成新对象
	 */
	private WbShareFunction() {

	}

	/**
	 * 取出微博App key
	 */
	private void GetParamFromManifest(Activity context) {
		// reinit calls this only while the key is null or empty, so a non-empty key is fetched
		// once and then kept.
		App_key = ShareSDKFactory.getInstance(context).getShareWbMAppkey();
	}

	/**
	 * Builds the QR image from the static parameters, passing 2 as the last argument, but only
	 * while the QR switch is on; otherwise it just logs.
	 */
	public void loadQR_Code(Context context) {
		if (isQR_Code_Share) {
			LTCreateQRBitmapUtil.getInstance().create_QRCodeImgLocalPath(imgPath, task_url_weibo, l, size, x, y,
					r, g, b, isShowbg, 2);
		} else {
			Log.i(TAG , "isQR_Code_Share: "+isQR_Code_Share);
		}
	}

	/**
	 * 初始化Share 通道
	 * 
	 * @param context
	 *            activity 上下文
	 */
	public void init(Activity context) {
		// 如果未初始化，初始化APIId
		reinit(context);
	}

	/**
	 * 重新初始化，在init和share中调用，并检查微博是否安装
	 */
	private void reinit(Activity context) {
		// An empty key counts as missing, so a failed lookup is retried on every call.
		if (App_key == null || App_key.equals("")) {
			GetParamFromManifest(context);
		}
		// The API object is built and registered only once, with the first activity and key, and
		// reused afterwards.
		if (mWeiboShareAPI == null) {
			mWeiboShareAPI = WeiboShareSDK.createWeiboAPI(context, App_key);
			mWeiboShareAPI.registerApp(); // 将应用注册到微博客户端
		}

		boolean isInstalledWeibo = mWeiboShareAPI.isWeiboAppInstalled();

		// A missing client only triggers a toast; reinit does not stop, and share still goes on to
		// the support check.
		if (!isInstalledWeibo) {
			Toast.makeText(context, ResourceLoader.getIdByName("string", "lts_wbinstallwarn"), Toast.LENGTH_LONG)
					.show();

		}

	}

	/**
	 * @param contex
	 *            activity 上下文
	 * @param shareinfo
	 *            自定义分享信息，包括类型， 标题，链接， 图片， 介绍
	 * @param listener
	 *            接口，获取分享结果
	 */
	public void share(Activity contex, ShareInfo shareinfo, ShareListener listener, boolean shareStyle) {
		// reinit runs first so mWeiboShareAPI is non-null before it is queried below.
		reinit(contex);
		// The listener is stored before sending because the result comes back later through
		// ShareCallBacK.
		shareListener = listener;
		int supportApi = mWeiboShareAPI.getWeiboAppSupportAPI();
		Log.i(TAG, "" + mWeiboShareAPI.isWeiboAppSupportAPI());
		Log.i(TAG, "supportApi = " + supportApi);
		// If the client reports no support for the share API, no request is sent and the listener
		// is never called.
		if (mWeiboShareAPI.isWeiboAppSupportAPI()) {
			String title = shareinfo.getTitle();
			String des = shareinfo.getDesc();
			String weblink = shareinfo.getWeblk();
			Bitmap imageBitmap = shareinfo.getImgBitmap();
			Bitmap thunbBitmap = shareinfo.getThuBitmap();
			Log.i("sad", "" + shareinfo.getType());
			// A type other than txt, web or img matches no case and sends nothing.
			switch (shareinfo.getType()) {
			case txt:
				ShareText(contex, title, des);
				break;
			case web:
				ShareWeb(contex, title, des, imageBitmap, thunbBitmap, weblink);
				break;
			case img:
				ShareImg(contex, title, des, imageBitmap, thunbBitmap);
				break;
			}
		}
	}

	/**
	 * Puts title and description into one text object, even when they are null, and sends it with
	 * the current millisecond time as the transaction id.
	 */
	public void ShareText(Activity contex, String title, String des) {
		WeiboMultiMessage weiboMessage = new WeiboMultiMessage();

		TextObject textObject = new TextObject();
		textObject.title = title;
		textObject.text = des;

		weiboMessage.textObject = textObject;

		SendMultiMessageToWeiboRequest request = new SendMultiMessageToWeiboRequest();
		request.transaction = String.valueOf(System.currentTimeMillis());
		request.multiMessage = weiboMessage;
		mWeiboShareAPI.sendRequest(contex, request);
	}

	public void ShareImg(Activity contex, String title, String des, Bitmap imageBitmap, Bitmap thumBitmap) {
		Log.i("sada", "ssss");
		WeiboMultiMessage weiboMessage = new WeiboMultiMessage();
		TextObject textObject = new TextObject();
		// Empty strings are left unset, and the text part is attached only when the title or
		// description has content; with both empty, the message carries only the image.
		if (title != null && !title.equals("")) {
			textObject.title = title;
		}
		if (des != null && !des.equals("")) {
			textObject.text = des;
		}
		if ((textObject.title != null && !textObject.title.equals(""))
				|| (textObject.text != null && !textObject.text.equals(""))) {
			weiboMessage.textObject = textObject;
		}
		if (thumBitmap == null) {
			Log.i("ssda", "null");
		}
		ImageObject imageObject = new ImageObject();
		// With QR sharing on and a temp path set, the decoded file replaces imageBitmap.
		// decodeFile returns null for a missing or unreadable file, and that null is passed on.
		if(!TextUtils.isEmpty(tempImgPath)&&isQR_Code_Share){
			Bitmap bitmap2 = BitmapFactory.decodeFile(tempImgPath);
			imageObject.setImageObject(bitmap2);
			
		}else{
			imageObject.setImageObject(imageBitmap);
		}
		
		// The image object is attached on every call, even when its bitmap is null.
		weiboMessage.imageObject =imageObject;

		SendMultiMessageToWeiboRequest request = new SendMultiMessageToWeiboRequest();
		request.transaction = String.valueOf(System.currentTimeMillis());

		request.multiMessage = weiboMessage;
		Log.i("sdasd", "5");
		mWeiboShareAPI.sendRequest(contex, request);
	}

	public void ShareWeb(Activity contex, String title, String des, Bitmap imageBitmap, Bitmap thunbBitmap,
			String weblink) {
		WeiboMultiMessage weiboMessage = new WeiboMultiMessage();
		TextObject textObject = new TextObject();
		if (title != null && !title.equals("")) {
			textObject.title = title;
		}
		if (des != null && !des.equals("")) {
			textObject.text = des;
		}
		if ((textObject.title != null && !textObject.title.equals(""))
				|| (textObject.text != null && !textObject.text.equals(""))) {
			weiboMessage.textObject = textObject;
		}
		// 图片
		if (imageBitmap != null) {
			ImageObject imageObject = new ImageObject();
			imageObject.setImageObject(imageBitmap);
			weiboMessage.imageObject = imageObject;
		}

		WebpageObject mediaObject = new WebpageObject();
		// A fresh GUID identifies the page object on each call.
		mediaObject.identify = Utility.generateGUID();
		mediaObject.title = title;
		mediaObject.description = des;
		// A non-empty static task URL takes priority over the caller's link. For example, with
		// task_url_weibo empty and weblink set, actionUrl becomes weblink.
		if(!TextUtils.isEmpty(task_url_weibo)){
			Log.i(TAG, "task_url_weibo: "+task_url_weibo);
			mediaObject.actionUrl = task_url_weibo;
		}else{
			mediaObject.actionUrl = weblink;
		}
		
		mediaObject.defaultText = "欢迎使用分享";
		if (thunbBitmap != null) {
			mediaObject.setThumbImage(thunbBitmap);
		}
		weiboMessage.mediaObject = mediaObject;

		SendMultiMessageToWeiboRequest request = new SendMultiMessageToWeiboRequest();
		request.transaction = String.valueOf(System.currentTimeMillis());
		request.multiMessage = weiboMessage;
		Log.i("wqeq", "why");
		mWeiboShareAPI.sendRequest(contex, request);
	}

	/**
	 * Maps result code 0 to complete(0), 1 to cancle(-2) and 2 to fail(-1). Any other code is
	 * ignored, with no listener call and no report. The report statuses differ from the codes:
	 * success "0", failure "1", cancel "2".
	 */
	public void ShareCallBacK(int errCode, String msg) {
		Log.i(TAG, "errCode=" + errCode + "  ,msg=" + msg);
		switch (errCode) {
		case 0: // 成功
			shareListener.complete(0, msg);
			// flag stays 0 until getShareContent sets it, so reports are posted unless the content
			// supplied another flag value.
			if(flag==0||flag==1){
				reportServer("0");
				Log.i(TAG, "report success");
				isQR_Code_Share = false;
			}
			break;
		case 1: // 取消
			shareListener.cancle(-2, msg);
			if(flag==0||flag==1){
				reportServer("2");
				Log.i(TAG, "report cancel");
				isQR_Code_Share = false;
			}
			
			break;
		case 2: // 失败
			shareListener.fail(-1, msg);
			if(flag==0||flag==1){
				reportServer("1");
				Log.i(TAG, "report error");
				isQR_Code_Share = false;
			}
			break;
		}
	}
	
	
	
	/**
	 * 分享的相关信息
	 */
	private ShareContent content;//分享内容
	private String product_id; //产品id
	private String shareid;	  //分享id
	private String share_type; 
	/**
	 * 分享标识，为0或1时向服务器回报分享结果
	 */
	private int flag;
	/**
	 * ShareContent:分享的内容
	 * 
	 */
	public void getShareContent(ShareContent content) {
		 // Stores the content and copies its ids into the fields that reportServer posts. On null,
		 // the previous ids and flag stay in place.
		 this.content = content;
		Log.i(TAG, "content:" + this.content);
		if (content != null) {
			product_id = this.content.getProduct_id();
			shareid = String.valueOf(this.content.getShareid());
			share_type = "weibo";
			flag = this.content.getFlag();
		}

	}
	
	/**回报给服务器
	 * @param share_status 分享结果
	 */
	private void reportServer(String share_status){
		// Builds four form fields from the stored ids and the given status. The id fields stay
		// null if getShareContent never received content.
		final ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("product_id", product_id));
		params.add(new BasicNameValuePair("shareid", shareid));
		params.add(new BasicNameValuePair("share_status", share_status));
		params.add(new BasicNameValuePair("share_type", share_type));	
		Log.i(TAG, "product_id:"+product_id+"shareid:"+shareid+"share_status:"+share_status+"share_type:"+share_type);
		Log.i(TAG, "reportUrl:http://report.example/sdkwcshare/isShared?product_id="+product_id+"&shareid="+shareid+"&share_status="+share_status+"&share_type="+share_type);
		// The POST runs on a new thread because Android disallows network calls on the main
		// thread. Its outcome is neither checked nor returned.
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				LTHttpClientUtil.HttpPostRequest("http://report.example/sdkwcshare/isShared", params);
			}
		}).start();
		
	}

}
