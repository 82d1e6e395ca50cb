/*
 * Sends text, image or web-page shares to WeChat, either to a chat session or to the timeline, and
 * reports each result to a server. Callers use the single instance: init or share calls reinit,
 * which lazily fetches the app id and creates the API once. share checks that WeChat is installed
 * and routes by ShareInfo type to shareText, shareImg or sharewebpage. Each of these builds a
 * media message and sends it with a typed transaction id. getShareContent supplies the ids and
 * flag for reporting, and callBackListen later receives the response code, notifies the listener
 * stored by share and, for flag 0 or 1, posts the outcome in the background and clears the static
 * QR switch.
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
import com.lt.factory.Util;
import com.lt.innerinterface.ShareInfo;
import com.lt.net.LTCreateQRBitmapUtil;
import com.lt.net.LTHttpClientUtil;
import com.lt.outinterface.ShareListener;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXTextObject;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class WxShareFunction {
	/**
	 * 二维码分享参数
	 */
	public static String l, tempImgPath, imgPath, task_url_weixin;
	/**
	 * Makes shareImg use the decoded temp image; callBackListen resets it after each reported
	 * result.
	 */
	public static boolean isQR_Code_Share = false;
	public static int x, y, r, g, b, size;
	public static boolean isShowbg;
	
	/**
	 * Thumbnails are scaled to 90 by 90 pixels before encoding, whatever their aspect ratio.
	 */
	private static final int THUMB_SIZE = 90;
	private static final String TAG = "ltShareSDK_LOG_WxShareFunction";

	private ShareListener shareListener;

	private static WxShareFunction instance;

	/**
	 * 微信的api
	 */
	private IWXAPI api;

	/**
	 * Filled lazily by reinit; an empty value counts as missing and is fetched again.
	 */
	private String appid;

	/**
	 * Set by init and share, and used for the warning toast in shareImg.
	 */
	private Context context;
	/**
	 * 初始化单例
	 * 
	 * @return 单例对象
	 */
	public static WxShareFunction getInstance() {
		if (instance == null) {
			instance = new WxShareFunction();
		}
		return instance;
	}

	/**
	 * 私有构造函数，防止外部生成新对象
	 */
	private WxShareFunction() {

	}

	/**
	 * 取出微信appid
	 */
	private void GetParamFromManifest(Activity activity) {
		appid = ShareSDKFactory.getInstance(activity).getShareWxMAppid();
	}

	/**
	 * Builds the QR image from the static parameters in both branches, which differ only in the
	 * last argument: 3 when isWx is true, 4 otherwise. Unlike the Weibo loader, it ignores
	 * isQR_Code_Share.
	 */
	public void loadQR_Code(Context context, boolean isWx) {

		if (isWx) {
			LTCreateQRBitmapUtil.getInstance().create_QRCodeImgLocalPath(imgPath, task_url_weixin, l, size,
					x, y, r, g, b, isShowbg, 3);
		} else {
			LTCreateQRBitmapUtil.getInstance().create_QRCodeImgLocalPath(imgPath, task_url_weixin, l, size,
					x, y, r, g, b, isShowbg, 4);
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
		this.context = context.getApplicationContext();
		reinit(context);
	}

	/**
	 * 重新初始化，在init和share中调用
	 */
	private void reinit(Activity context) {
		if (appid == null || appid.equals("")) {
			GetParamFromManifest(context);
		}
		if (api == null) {

			// Created only once, with the first activity and appid; later calls reuse it even if
			// the appid changes.
			api = WXAPIFactory.createWXAPI(context, appid);
		}
	}

	/**
	 * @param context
	 *            activity 上下文
	 * @param shareinfo
	 *            自定义分享信息，包括类型， 标题，链接， 图片， 介绍
	 * @param listener
	 *            接口，获取分享结果
	 * @param shareStyle
	 *            true，分享到微信朋友圈 false，分享到微信好友
	 */
	public void share(Activity context, ShareInfo shareinfo, ShareListener listener, boolean shareStyle) {
		// The listener is stored first because the outcome only arrives later through
		// callBackListen.
		shareListener = listener;
		// Storing the application context here lets the toast in shareImg work even when init was
		// never called.
		this.context = context.getApplicationContext();
		// 尝试重新初始化
		reinit(context);

		// 微信未安装
		if (!api.isWXAppInstalled()) {

			// When WeChat is missing, only a toast is shown; nothing is sent and the listener is
			// not called.
			Toast.makeText(context, ResourceLoader.getIdByName("string", "lts_wxinstallwarn"), Toast.LENGTH_LONG).show();

		}
		// 已经安装
		else {

			// A type outside txt, web and img sends nothing.
			switch (shareinfo.getType()) {
			case txt:
				shareText(shareinfo.getTitle(), shareinfo.getDesc(), shareStyle);
				break;
			case web:
				sharewebpage(shareinfo.getWeblk(), shareinfo.getTitle(), shareinfo.getDesc(), shareinfo.getImgBitmap(),
						shareinfo.getThuBitmap(), shareStyle);
				break;
			case img:
				shareImg(shareinfo.getTitle(), shareinfo.getDesc(), shareinfo.getImgBitmap(), shareinfo.getThuBitmap(),
						shareStyle);
				break;
			}
		}

	}

	// /////////////////////////////////////////////////////////////////////////////
	// 以下是分享文字，图片，和网页的操作业务逻辑
	private void shareText(String title, String desc, boolean shareStyle) {
		WXTextObject textObj = new WXTextObject();
		textObj.text = desc;
		WXMediaMessage msg = new WXMediaMessage();
		msg.mediaObject = textObj;
		msg.title = title;
		msg.description = desc;
		SendMessageToWX.Req req = new SendMessageToWX.Req();
		req.transaction = buildTransaction("text");// 用于唯一标识一个请求，这里我们标识为文本消息
		req.message = msg;
		// true selects the timeline scene, false a single chat session.
		req.scene = shareStyle ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession;
		api.sendReq(req);
	}

	public void shareImg(String title, String summary, Bitmap bmp, Bitmap thumbmp, boolean style) {
		if (isQR_Code_Share) {
			// With QR sharing on, the decoded temp file replaces the caller's bitmap. decodeFile
			// yields null for a missing file, which leads to the warning toast below.
			bmp = BitmapFactory.decodeFile(tempImgPath);
		} else {
			Log.e(TAG, "=================2222222222======tempImgPath:" + tempImgPath);
		}
		// The toast uses the context stored by init or share, so one of them must have run first.
		if (bmp == null) {
			Toast.makeText(context, ResourceLoader.getIdByName("string", "lts_img_warn"), Toast.LENGTH_LONG).show();
		} else {

			WXImageObject imgObj = new WXImageObject(bmp);
			WXMediaMessage msg = new WXMediaMessage();
			msg.mediaObject = imgObj;
			bmp.recycle();
			msg.description = summary;
			msg.title = title;
			if (thumbmp!=null) {
				// The caller's thumbnail is recycled after scaling, so callers must not draw it
				// again.
				Bitmap tempThum = Bitmap.createScaledBitmap(thumbmp, THUMB_SIZE, THUMB_SIZE, true);
				thumbmp.recycle();
				msg.thumbData = Util.bmpToByteArray(tempThum, true);
			}
			
			SendMessageToWX.Req req = new SendMessageToWX.Req();
			req.transaction = buildTransaction("img");
			req.message = msg;
			req.scene = style ? SendMessageToWX.Req.WXSceneTimeline
					: SendMessageToWX.Req.WXSceneSession;
			api.sendReq(req);
		}
	}

	public void sharewebpage(String url, String title, String des, Bitmap image, Bitmap thumbmp, boolean style) {
		WXWebpageObject webpage = new WXWebpageObject();
		// A non-empty static task URL overrides the url argument.
		if(!TextUtils.isEmpty(task_url_weixin)){
			Log.i(TAG, "task_url_weixin: "+task_url_weixin);
			webpage.webpageUrl = task_url_weixin;	
		}else{
			webpage.webpageUrl = url;
		}

		WXMediaMessage msg = new WXMediaMessage(webpage);
		msg.title = title;
		msg.description = des;
		if (thumbmp!=null) {
			// The caller's thumbnail is recycled here, as in shareImg.
			Bitmap tempThum = Bitmap.createScaledBitmap(thumbmp, THUMB_SIZE, THUMB_SIZE, true);
			thumbmp.recycle();
			
			msg.thumbData = Util.bmpToByteArray(tempThum, true);
		}
		

		SendMessageToWX.Req req = new SendMessageToWX.Req();
		req.transaction = buildTransaction("webpage");
		req.message = msg;
		req.scene = style ? SendMessageToWX.Req.WXSceneTimeline
				: SendMessageToWX.Req.WXSceneSession;
		api.sendReq(req);

	}
	
	/**
	 * 微信回调
	 * @param code
	 *            0成功
	 */
	public void callBackListen(int code,String errMsg) {
		// A response that arrives with no stored listener is only logged, and no report is posted.
		if (shareListener == null) {
			Log.i("UnionSDKLog", "shareListener is null,back with code = "+code);
		} else {
			// ERR_OK maps to complete(0) with status "0", ERR_USER_CANCEL to cancle(-2) with
			// status "2", and any other code to fail(-1) with status "1".
			switch (code) {
			case BaseResp.ErrCode.ERR_OK:
				shareListener.complete(0, errMsg);
				if(flag==0||flag==1){
					reportServer("0");
					Log.i(TAG, "report success");
					isQR_Code_Share = false;
				}
				
				break;
			case BaseResp.ErrCode.ERR_USER_CANCEL:
				shareListener.cancle(-2, errMsg);
				if(flag==0||flag==1){
					reportServer("2");
					Log.i(TAG, "report cancel");
					isQR_Code_Share = false;
				}
				
				break;
			default:
				shareListener.fail(-1, errMsg);
				if(flag==0||flag==1){
					reportServer("1");
					Log.i(TAG, "report error");
					isQR_Code_Share = false;
				}
				
				break;
			}

		}
	}

	/**
	 * Appends the current millisecond time to the type. For example, "img" at time 12345 gives
	 * "img12345"; a null type gives only the number.
	 */
	private String buildTransaction(final String type) {
		return (type == null) ? String.valueOf(System.currentTimeMillis()) : type
				+ System.currentTimeMillis();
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
		// Copies the content's ids and flag into the report fields. On null, the old values stay
		// in place.
		this.content = content;
		Log.i(TAG, "content:" + this.content);
		if (content != null) {
			product_id = this.content.getProduct_id();
			shareid = String.valueOf(this.content.getShareid());
			// share_type is fixed to "weixin" for every report from this class.
			share_type = "weixin";
			flag = this.content.getFlag();
		}
		

	}

	
	/**回报给服务器
	 * @param share_status 分享结果
	 */
	private void reportServer(String share_status){
		// Uses the stored ids, which stay null if getShareContent never received content.
		final ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("product_id", product_id));
		params.add(new BasicNameValuePair("shareid", shareid));
		params.add(new BasicNameValuePair("share_status", share_status));
		params.add(new BasicNameValuePair("share_type", share_type));	
		Log.i(TAG, "product_id:"+product_id+"shareid:"+shareid+"share_status:"+share_status+"share_type:"+share_type);
		Log.i(TAG, "reportUrl:http://report.example/sdkwcshare/isShared?product_id="+product_id+"&shareid="+shareid+"&share_status="+share_status+"&share_type="+share_type);
		// The POST runs on its own thread because Android disallows network calls on the main
		// thread. Its result is ignored.
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				LTHttpClientUtil.HttpPostRequest("http://report.example/sdkwcshare/isShared", params);
			}
		}).start();
		
	}
	
}
