/*
 * A full-screen landscape Activity that lets a player attach either a username and password or a
 * phone number to the current login, and hands off to three social-login helpers. onCreate
 * inflates the layout, then initData looks up every view into static fields and builds the success
 * dialog. After that, setOnclick wires all listeners and setDefaultStyle picks which panel is
 * visible from the QuavoToMode flags. The account path chains two asynchronous POSTs
 * (API_FREGIST_URL, then BIND_ACCOUNT); the phone path first requests an SMS code and then posts
 * BIND_ACCOUNT_ACTION. On success both paths write login state into TalsaRen static fields, save
 * credentials through TalsaRen.db, fire tracking calls and show bindSuccessDialog. The static
 * views and bindCtx are shared with the static helpers setDefaultStyle and showMsg, so those
 * helpers only work after onCreate has run.
 */
package com.talsaren.android.webview.webbindaccount;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.talsaren.android.TalsaRen;
import com.talsaren.android.TalsaRenUtil;
import com.talsaren.android.admaster.IAdmaster;
import com.talsaren.android.adstrack.TalsaRenAdstrack;
import com.talsaren.android.resource.string.TalsaRenGetStringFromResource;
import com.talsaren.android.trackingio.ITrackingIO;
import com.talsaren.android.utils.DLog;
import com.talsaren.android.utils.TalsaRenBreakPoint;
import com.talsaren.android.utils.TalsaRenDeviceMessageUtil;
import com.talsaren.android.utils.TalsaRenExceptionUtil;
import com.talsaren.android.utils.TalsaRenJsonUtil;
import com.talsaren.android.utils.TalsaRenMyToast;
import com.talsaren.android.utils.TalsaRenRhelperUtil;
import com.talsaren.android.view.progressdialog.TalsaRenProgressDialogUtil;
import com.quavoto.QuavoToMode;
import com.quavoto.authorization.TalsaRenLemonBtn.TalsaRenLemonBtnQQ;
import com.quavoto.authorization.TalsaRenLemonBtn.TalsaRenLemonBtnSinaWeibo;
import com.quavoto.authorization.TalsaRenLemonBtn.TalsaRenLemonBtnWechat;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Every view reference and the context live in static fields, so they always point at the most
 * recently created instance; the static helpers below depend on that instead of on an instance.
 */
public class TalsaRenWebviewBindAccount extends Activity{

	/**
	 * Log tag for every DLog call in this class, including the ones inside the anonymous request
	 * listeners.
	 */
	private static final String TAG = "TalsaRenWebviewBindAccount";
	/**
	 * Set to this Activity at the start of onCreate. Listeners, request callbacks and showMsg cast
	 * it to Activity for runOnUiThread and isFinishing, so it must be set before any of them can
	 * fire.
	 */
	public static Context bindCtx = null;
	
	private static ImageButton mBtnWebviewBindBcak = null;
	/**
	 * These two buttons live inside the success dialog layout, not the main layout, so they stay
	 * null whenever initData skips building the dialog; setOnclick checks them for null for that
	 * reason.
	 */
	private static ImageButton mBtnWebviewBindOK_Back = null;
	private static ImageButton mBtnWebviewBindZenmeLin = null;
	private static ImageButton mBtnWebviewBindPhone = null;
	private static ImageButton mBtnWebviewBindWeChat = null;
	private static ImageButton mBtnWebviewBindQQ = null;
	private static ImageButton mBtnWebviewBindSina = null;
	private static Button mBtnWebviewBindOK_OK = null;  
	
	/**
	 * The captcha input and the image that shows the captcha downloaded by runnable; tapping the
	 * image fetches a new one.
	 */
	private static EditText mEdtWebviewBindImgCode = null;
	private static ImageView mIvWebviewBindImgCode = null;
	static EditText mEdtWebviewBindPhoneNum = null;
	private static EditText mEdtWebviewBindIdentify = null;
	
	/**
	 * The send-code button; it is disabled and relabelled with a seconds countdown for 60 seconds
	 * after each accepted tap, and showMsg or a code-333 reply re-enables it early.
	 */
	static Button mBtnWebviewBindSend = null;
	private static EditText mEdtWebviewBindPhPassword = null;
	private static EditText mEdtWebviewBindPhRePassword = null;
	private static Button mBtnWebviewBindOK2 = null;
	
	/**
	 * Fields of the account-binding form: the chosen name, the password and its confirmation, all
	 * of which must be non-empty and the two passwords equal before any request is sent.
	 */
	private static Button mBtnWebviewBindOK1 = null;
	private static EditText mEdtWebviewBindAccount = null;
	private static EditText mEdtWebviewBindPassword = null;
	private static EditText mEdtWebviewBindRePassword = null;
	
	/**
	 * Built at most once per process in initData, and only when it is null and the screen is
	 * landscape at that moment. It is shown on either bind success, and cleared by the OK button
	 * and by onDestroy.
	 */
	public static Dialog bindSuccessDialog = null;
	/**
	 * Created on the first accepted send-code tap, so it is null until then; the code-333 path and
	 * showMsg cancel it only after checking for null.
	 */
	static CountDownTimer timer = null;
	
	private static View mViewWebviewBindParent = null;	
	/**
	 * The two alternative form panels (account form and phone form); setDefaultStyle and
	 * setPhoneStyle keep at most one of them visible.
	 */
	private static LinearLayout mViewWebviewBindAccount = null;
	private static LinearLayout mViewWebviewBindPhone = null;
	
	/**
	 * Row containers for each binding method; hiding a row removes the tab for a method whose
	 * QuavoToMode flag is off.
	 */
	private static LinearLayout mLlWebviewBindZenmeLin = null;
	private static LinearLayout mLlWebviewBindMobile = null;
	private static LinearLayout mLlWebviewBindWeChat = null;
	private static LinearLayout mLlWebviewBindQQ = null;
	private static LinearLayout mLlWebviewBindSina = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		bindCtx = TalsaRenWebviewBindAccount.this;
		// Makes the inflated root fill the whole window when passed to setContentView.
		LinearLayout.LayoutParams LP_MM = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
		// Layouts and ids are resolved by resource name at runtime through TalsaRenRhelperUtil, so
		// renaming a resource in XML breaks the lookup silently until the null view is used.
		mViewWebviewBindParent = LayoutInflater.from(bindCtx).inflate(TalsaRenRhelperUtil.getLayoutResIDByName(bindCtx, "com_talsaren_skinlayout_webview_bind_account"), null);
		// requestWindowFeature must run before setContentView, otherwise Android throws; the
		// full-screen flag and landscape request are also applied before the content is attached.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);//full screen
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE); // set landscape
		setContentView(mViewWebviewBindParent, LP_MM);
		
		// Order matters: initData fills the static fields that setOnclick and setDefaultStyle
		// dereference directly, so calling either of them first would hit null views.
		initData(bindCtx,mViewWebviewBindParent);
		setOnclick();
		setDefaultStyle();
	}
	
	/**
	 * init UI Views
	 * @param view parent layout view
	 */
	private void initData(Context context, View view) {
		// Each lookup returns null if the named id is absent from the inflated layout; setOnclick
		// only guards the captcha image and the two dialog buttons, so the other buttons must
		// exist.
		mBtnWebviewBindBcak = (ImageButton)view.findViewById(TalsaRenRhelperUtil.getIdResIDByName(context, "com_talsaren_webview_back"));
		mBtnWebviewBindZenmeLin = (ImageButton)view.findViewById(TalsaRenRhelperUtil.getIdResIDByName(context, "com_talsaren_webview_zenmelin"));
		mBtnWebviewBindPhone = (ImageButton)view.findViewById(TalsaRenRhelperUtil.getIdResIDByName(context, "com_talsaren_webview_phone"));
		mBtnWebviewBindWeChat = (ImageButton)view.findViewById(TalsaRenRhelperUtil.getIdResIDByName(context, "com_talsaren_webview_wechat"));
		mBtnWebviewBindQQ = (ImageButton)view.findViewById(TalsaRenRhelperUtil.getIdResIDByName(context, "com_talsaren_webview_qq"));
		mBtnWebviewBindSina = (ImageButton)view.findViewById(TalsaRenRhelperUtil.getIdResIDByName(context, "com_talsaren_webview_sina"));
		
		mBtnWebviewBindSend = (Button)view.findViewById(TalsaRenRhelperUtil.getIdResIDByName(context, "com_talsaren_webview_bind_sendnum"));
		
		mBtnWebviewBindOK1 = (Button)view.findViewById(TalsaRenRhelperUtil.getIdResIDByName(context, "com_talsaren_webview_bind_ok1"));
		mBtnWebviewBindOK2 = (Button)view.findViewById(TalsaRenRhelperUtil.getIdResIDByName(context, "com_talsaren_webview_bind_ok2"));
		
		mEdtWebviewBindAccount = (EditText)view.findViewById(TalsaRenRhelperUtil.getIdResIDByName(context, "com_talsaren_webview_bind_account_edt"));
        mEdtWebviewBindPassword  = (EditText)view.findViewById(TalsaRenRhelperUtil.getIdResIDByName(context, "com_talsaren_webview_bind_password_edt"));
        mEdtWebviewBindRePassword = (EditText)view.findViewById(TalsaRenRhelperUtil.getIdResIDByName(context, "com_talsaren_webview_bind_password2_edt"));
        mEdtWebviewBindPhoneNum = (EditText)view.findViewById(TalsaRenRhelperUtil.getIdResIDByName(context, "com_talsaren_webview_bind_phonenum_edt"));
        mEdtWebviewBindIdentify = (EditText)view.findViewById(TalsaRenRhelperUtil.getIdResIDByName(context, "com_talsaren_webview_bind_identifycode_edt"));
        
        // in1 is the account form panel and in2 is the phone form panel; the style methods toggle
        // their visibility.
        mViewWebviewBindAccount = (LinearLayout)view.findViewById(TalsaRenRhelperUtil.getIdResIDByName(context, "com_talsaren_skinlayout_webview_bind_account_in1_ll"));
        mViewWebviewBindPhone = (LinearLayout)view.findViewById(TalsaRenRhelperUtil.getIdResIDByName(context, "com_talsaren_skinlayout_webview_bind_account_in2_ll"));
        
        mIvWebviewBindImgCode = (ImageView)view.findViewById(TalsaRenRhelperUtil.getIdResIDByName(context, "com_talsaren_webview_bind_identifycode_iv"));
        mEdtWebviewBindImgCode = (EditText)view.findViewById(TalsaRenRhelperUtil.getIdResIDByName(context, "com_talsaren_webview_bind_imgcode_edt"));
        mEdtWebviewBindPhPassword = (EditText)view.findViewById(TalsaRenRhelperUtil.getIdResIDByName(context, "com_talsaren_webview_bind_phpassword1_edt"));
        mEdtWebviewBindPhRePassword = (EditText)view.findViewById(TalsaRenRhelperUtil.getIdResIDByName(context, "com_talsaren_webview_bind_phpassword2_edt"));
        
        mLlWebviewBindZenmeLin = (LinearLayout)view.findViewById(TalsaRenRhelperUtil.getIdResIDByName(context, "com_talsaren_webview_zenmelin_ll"));
		mLlWebviewBindMobile = (LinearLayout)view.findViewById(TalsaRenRhelperUtil.getIdResIDByName(context, "com_talsaren_webview_phone_ll"));
		mLlWebviewBindWeChat = (LinearLayout)view.findViewById(TalsaRenRhelperUtil.getIdResIDByName(context, "com_talsaren_webview_wechat_ll"));
		mLlWebviewBindQQ = (LinearLayout)view.findViewById(TalsaRenRhelperUtil.getIdResIDByName(context, "com_talsaren_webview_qq_ll"));
		mLlWebviewBindSina = (LinearLayout)view.findViewById(TalsaRenRhelperUtil.getIdResIDByName(context, "com_talsaren_webview_sina_ll"));
		
		//绑定成功的Dialog
		if(bindSuccessDialog == null && bindCtx.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE){
			TalsaRenMyToast.showMessage(bindCtx, "横屏");
			// The theme is looked up by name in the app package; getIdentifier returns 0 when the
			// style is missing, which makes the Dialog fall back to the context's default theme.
			bindSuccessDialog = new Dialog(bindCtx, bindCtx.getResources().getIdentifier("Translucent_NoTitle", "style", bindCtx.getPackageName()));
			View viewDialog = LayoutInflater.from(bindCtx).inflate(TalsaRenRhelperUtil.getLayoutResIDByName(bindCtx, "com_talsaren_skinlayout_webview_bind_account_ok"), null);
			mBtnWebviewBindOK_Back = (ImageButton)viewDialog.findViewById(TalsaRenRhelperUtil.getIdResIDByName(bindCtx, "com_talsaren_webview_back_ok"));
			mBtnWebviewBindOK_OK = (Button)viewDialog.findViewById(TalsaRenRhelperUtil.getIdResIDByName(bindCtx, "com_talsaren_webview_ok_ok"));
			ViewGroup.LayoutParams dialogParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
			viewDialog.setLayoutParams(dialogParams);
			// The content view gets MATCH_PARENT params, and the window below gets zero decor
			// padding and MATCH_PARENT size, so the dialog covers the whole screen rather than a
			// centred box.
			bindSuccessDialog.addContentView(viewDialog, dialogParams);
			Window win = bindSuccessDialog.getWindow();
			win.getDecorView().setPadding(0, 0, 0, 0);
			WindowManager.LayoutParams lp = win.getAttributes();
			lp.width = WindowManager.LayoutParams.MATCH_PARENT;
			lp.height = WindowManager.LayoutParams.MATCH_PARENT;
			win.setAttributes(lp);
			
		}
		// Fetches the first captcha image as soon as the views exist; the download runs on a new
		// thread because network I/O on the main thread throws, and the bitmap returns through
		// handler.
		new Thread(runnable).start();
	}
	
	/**
	 * setListeners
	 */
	private void setOnclick() {
		// Tapping the captcha image downloads a fresh one; the same Runnable instance is started
		// on a new Thread each time, which works because it keeps no state between runs.
		if(mIvWebviewBindImgCode != null){
			mIvWebviewBindImgCode.setOnClickListener(new Button.OnClickListener() {  
	            @Override  
	            public void onClick(View v) {  
	            	new Thread(runnable).start();
	            }  
	        });  
		}
		
		
        mBtnWebviewBindBcak.setOnClickListener(new Button.OnClickListener() {  
            @Override  
            public void onClick(View v) {
            	DLog.i(TAG, "【webview绑定账号】点了返回");
            	TalsaRenMyToast.showMessage(bindCtx, "点了返回");
            	// isFinishing guards against calling finish again while the Activity is already
            	// closing.
            	if(!((Activity) bindCtx).isFinishing()){
					finish();
				}
            }  
        });
        
        mBtnWebviewBindZenmeLin.setOnClickListener(new Button.OnClickListener() {  
            @Override  
            public void onClick(View v) {
            	DLog.i(TAG, "【webview绑定账号】点了Acme账号");
                // Shows the account form; setDefaultStyle still respects the QuavoToMode flags, so
                // with the account mode off this tap hides that panel rather than showing it.
                setDefaultStyle();
            }  
        });
        
        mBtnWebviewBindPhone.setOnClickListener(new Button.OnClickListener() {  
            @Override  
            public void onClick(View v) {
            	DLog.i(TAG, "【webview绑定账号】点了手机账号");
                setPhoneStyle();
            }  
        });
        
        mBtnWebviewBindWeChat.setOnClickListener(new Button.OnClickListener() {  
            @Override  
            public void onClick(View v) {
            	DLog.i(TAG, "【webview绑定账号】点了微信账号");
            	TalsaRenMyToast.showMessage(bindCtx, "点了微信账号");
            	// Each social helper is called in "bind" mode with a null third argument; only the
            	// QQ helper also receives activity results, through onActivityResult below.
            	TalsaRenLemonBtnWechat.TalsaRenLemonbtnwechat(bindCtx, "bind", null);
            }  
        });
        
        mBtnWebviewBindQQ.setOnClickListener(new Button.OnClickListener() {  
            @Override  
            public void onClick(View v) {
            	DLog.i(TAG, "【webview绑定账号】点了qq账号");
            	TalsaRenMyToast.showMessage(bindCtx, "点了qq账号");
            	TalsaRenLemonBtnQQ.TalsaRenLemonbtnqq(bindCtx, "bind", null);
            }  
        });
        
        mBtnWebviewBindSina.setOnClickListener(new Button.OnClickListener() {  
            @Override  
            public void onClick(View v) {
            	DLog.i(TAG, "【webview绑定账号】点了新浪微博账号");
            	TalsaRenMyToast.showMessage(bindCtx, "点了新浪微博账号");
            	TalsaRenLemonBtnSinaWeibo.TalsaRenLemonbtnsinaweibo(bindCtx, "bind", null);
            }  
        });
        
        //获取验证码
        mBtnWebviewBindSend.setOnClickListener(new Button.OnClickListener() {  
            @Override  
            public void onClick(View v) {
            	DLog.i(TAG, "【webview绑定账号】点了获取验证码");
            	// The captcha field is checked first: an empty entry stops the send. The check is
            	// skipped entirely when the field was not found in the layout.
            	if(mEdtWebviewBindImgCode != null){
            		String Str_mEdtWebviewBindImgCode = mEdtWebviewBindImgCode.getText().toString().trim();
            		if(TextUtils.isEmpty(Str_mEdtWebviewBindImgCode)){
                		DLog.i(TAG, "图形验证码不正确");
            			TalsaRenMyToast.showMessage(bindCtx, "请输入正确的图形验证码");
            			return;
                 	}
            	}
            	
            	
            	//检查手机号码是否正确
            	if(mEdtWebviewBindPhoneNum != null && mEdtWebviewBindPhoneNum.getText().toString().length() < 11){
            		TalsaRenMyToast.showMessage(bindCtx, "请输入正确格式的手机号码");
            	}else{
            		//客户端限制60秒内只能点击一次
			        mBtnWebviewBindSend.setSelected(true);
			        mBtnWebviewBindSend.setClickable(false);
			        // onClick already runs on the main thread, so runOnUiThread executes this
			        // immediately; the timer's callbacks edit the button text, which has to happen
			        // on the main thread.
			        Runnable runnable =new Runnable(){
		        	    @Override
		        	    public void run() {
		        	    	// 60000 ms total with a 1000 ms interval: each tick shows whole
		        	    	// remaining seconds by integer division, e.g. 59400 ms gives "59s",
		        	    	// and onFinish restores the label and clickability.
		        	    	timer = new CountDownTimer(60000, 1000) {
		        				@Override
		        				public void onTick(long millisUntilFinished) {
		        					mBtnWebviewBindSend.setText(millisUntilFinished/1000+ "s");
		        				}
		        				@Override
		        				public void onFinish() {
		        					mBtnWebviewBindSend.setSelected(false);
		        					mBtnWebviewBindSend.setClickable(true);
		        					mBtnWebviewBindSend.setText("获取验证码");
		        				}
		        			};
		        			timer.start();
		        	    }
		        	};
		        	((Activity) bindCtx).runOnUiThread(runnable);//获取验证码
		        	
		        	/* 发送短信验证码 */
		    		Bundle parameters = new Bundle();
		    		//手机号
		    		parameters.putString("phoneNum", mEdtWebviewBindPhoneNum.getText().toString());
		    		//游戏ID
		    		parameters.putString("product_id", TalsaRen.GAME_ID);
		    		// The same "android1" code value is sent as the code query parameter when the
		    		// captcha image is downloaded in runnable.
		    		parameters.putString("code", "android1");
		    		//图形验证码
		    		parameters.putString("validn", mEdtWebviewBindImgCode.getText().toString().trim());
		    		//Mac地址
		    		parameters.putString("mac", TalsaRen.MAC);
		    		//IP地址
		    		parameters.putString("ip", TalsaRenUtil.getLocalIpAddress(bindCtx));
		    		//设备识别字符串UDID
		    		if(TalsaRenUtil.getLocalDeviceId(bindCtx)!=null){
		    			parameters.putString("udid", TalsaRenUtil.getLocalDeviceId(bindCtx));
		    		}else{
		    			parameters.putString("udid", TalsaRenDeviceMessageUtil.getLocalMacAddress(bindCtx));
		    		}
		    		parameters.putString("udid2", TalsaRen.LMGooggleID);
		    		//渠道ID
		    		parameters.putString("union_id", TalsaRen.UNION_ID);
		    		//子渠道ID
		    		parameters.putString("child_union_id", TalsaRen.UNION_SUB_ID);
		    		//应用Code
		    		parameters.putString("game_code", TalsaRen.GAMECODE);
		    		//客户端版本号
		    		parameters.putString("sdk_version", "3.12.17");
		    		// device_model takes the JVM http.agent property, which can be null, and then
		    		// the Bundle simply holds null.
		    		parameters.putString("device_model", System.getProperties().getProperty("http.agent"));
		    		// All three exception callbacks are empty, so on a network failure nothing is
		    		// shown and the send button stays disabled until the 60 second timer ends.
		    		TalsaRen.asyncRequest(TalsaRen.API_PHONE_LOGIN_SEND, parameters, "POST", 0, new TalsaRen.IRequestListener() {		
		    			@Override
		    			public void onMalformedURLException(MalformedURLException ex) {
		    			}
		    			@Override
		    			public void onIOException(IOException ex) {
		    			}
		    			@Override
		    			public void onFileNotFoundException(FileNotFoundException ex) {
		    			}
		    			@Override
		    			public void onComplete(int code, String message, String data) {
		    				DLog.i(TAG,"code: "+code+"\nmessage: "+message+"\ndata: "+data);
		    				// Codes -1 and 1011 are toasted right away; the data-based handling
		    				// below still runs for them when data is non-empty.
		    				if(code == -1){
		    					TalsaRenMyToast.showMessage(bindCtx, message);
		    		        }else if(code == 1011){
		    		        	TalsaRenMyToast.showMessage(bindCtx, message);
		    		        }
		    				
		    				// With empty data no further branch runs, so for example a code 0
		    				// reply without data shows no success toast.
		    				if(!TextUtils.isEmpty(data)){
		    					try {
									// The returned phone and content are kept in TalsaRen static
									// fields; the phone-bind button later compares the typed
									// number and SMS code against them. optString yields "" for a
									// missing key.
									JSONObject jsonObject_Send = new JSONObject(data);
									String phone = jsonObject_Send.optString("phone");
									String content = jsonObject_Send.optString("content");
									TalsaRen.PHONE_LOGIN_SEND_NUM = phone;
									TalsaRen.PHONE_LOGIN_SEND_CONTENT = content;
								} catch (JSONException e) {
									e.printStackTrace();
								}
		    					
			    				// Branches by server code: 0 toasts success; 133 with a message
			    				// and 134 open showMsg dialogs; 150 toasts; 333 re-enables the
			    				// send button and then opens showMsg; anything else toasts.
			    				if(code == 0){
			    					DLog.i(TAG,"验证码发送成功！");
			    					TalsaRenMyToast.showMessage(bindCtx, message);

			    				}else if(code == 133  && !TextUtils.isEmpty(message)){
			    					DLog.i(TAG,"进入code=133");
			    					// showMsg resets the send button for 133, and its OK button
			    					// returns the screen to the default panel.
			    					showMsg(message, code);
			    				}else if(code == 134){
			    					DLog.i(TAG,"进入code=134");
			    					// For 134 showMsg leaves the countdown running; its OK button
			    					// asks the server for a voice code instead.
			    					showMsg(message, code);

			    				}else if(code == 150){
			    					TalsaRenMyToast.showMessage(bindCtx, message);
			    				}else if(code == 333){
			    		        	DLog.i(TAG,"手机账号验证码登录界面 ,【验证码】"+"code"+code);
			    					// The button reset is posted with runOnUiThread because it
			    					// changes a view; both the button and the timer are checked
			    					// for null first.
			    					Runnable runnable =new Runnable(){
			    		        	    @Override
			    		        	    public void run() {
			    		        	    	if(mBtnWebviewBindSend != null && timer!=null){
			    			        			mBtnWebviewBindSend.setEnabled(true);
			    			        			// The background is replaced with a selector
			    			        			// drawable looked up by name, undoing the selected
			    			        			// look set when the code was sent.
			    			        			mBtnWebviewBindSend.setBackgroundResource(TalsaRenRhelperUtil.getDrawableResIDByName(bindCtx, "com_talsaren_phonelogin_selector_in"));
			    	        					mBtnWebviewBindSend.setText("获取验证码");
			    	        					timer.cancel();
			    			        		}
			    		        	    }
			    		        	};
			    		        	((Activity) bindCtx).runOnUiThread(runnable);//恢复获取验证码按钮的背景和文字
									showMsg(message, code);
			    				}else{
			    					TalsaRenMyToast.showMessage(bindCtx, message);
									
			    				}
		    					
		    				}
		    			}
		    		});
            	}
            	
            }  
        });
        
        mBtnWebviewBindOK1.setOnClickListener(new Button.OnClickListener() {  
            @Override  
            public void onClick(View v) {
            	DLog.i(TAG, "【webview绑定账号】点了确认绑定1");
            	// The progress indicator starts before validation, so every exit path below stops
            	// it: mismatched passwords, empty fields, request exceptions and each completion.
            	TalsaRenProgressDialogUtil.getInstance().startProgressDialog(bindCtx);
        		final String username = mEdtWebviewBindAccount.getText().toString().trim();
        		String userpwd = mEdtWebviewBindPassword.getText().toString().trim();
        		String reuserpwd = mEdtWebviewBindRePassword.getText().toString().trim();
        		DLog.i(TAG, "【webview绑定账号】username:"+username);
        		// All three fields must be non-empty after trimming; if any is empty the else
        		// branch at the end shows the name-is-null message.
        		if (!TextUtils.isEmpty(username) && !TextUtils.isEmpty(userpwd) && !TextUtils.isEmpty(reuserpwd)) {
        			if(!userpwd.equals(reuserpwd)){
        				TalsaRenProgressDialogUtil.getInstance().stopProgressDialog();
        				TalsaRenMyToast.showMessage(bindCtx, TalsaRenGetStringFromResource.getInstance().TalsaRenGetStringFromArray(bindCtx, "talsaren_pwd_isnot_same"));
        			}else{
        				Bundle parameters = new Bundle();
        				DLog.i(TAG,"BIND-SDK_FASTLOGIN_MODE="+ QuavoToMode.SDK_FASTLOGIN_MODE);
        				/*快捷登录模式下使用DB中的快捷登录ID，否则使用设备标识*/
        				if(QuavoToMode.SDK_FASTLOGIN_MODE == true){
        					String db_userid = null;
        					try{
        						// A thrown exception here (for example a null cursor from the DB
        						// helper) is passed to TalsaRenExceptionUtil and db_userid stays
        						// null.
        						Cursor fast_login_cursor = TalsaRen.db.select_lemonaccount_Cursor_fast();
        		        		DLog.i(TAG, "fast_login_cursor="+fast_login_cursor.getCount());
        		        		// The inner while walks every remaining row on the first pass, so
        		        		// later passes of the for loop find moveToNext false. db_userid
        		        		// ends up holding the last row's value.
        		        		for(int i = 0; i < fast_login_cursor.getCount(); i++) {
        		        			while(fast_login_cursor != null && (fast_login_cursor.moveToNext())){
        		        				int nameColumnIndex_type = fast_login_cursor.getColumnIndex("type");
        		        				int nameColumnIndex_userid = fast_login_cursor.getColumnIndex("fastlogin_id");
        		        				// The type column is read and then discarded; only
        		        				// fastlogin_id is used.
        		        				fast_login_cursor.getString(nameColumnIndex_type);
        		        				db_userid = fast_login_cursor.getString(nameColumnIndex_userid);
        		        				DLog.i(TAG, "get fast_login_id="+db_userid);
        		        			}
        		        		}
        		        		fast_login_cursor.close();
        					}catch(Exception e){
        						TalsaRenExceptionUtil.handle(e);
        					}
        					
        					DLog.i(TAG, "db_userid="+db_userid);
        	        		
        					//快捷登录ID
        					parameters.putString("mob_id", db_userid);
        					//渠道标记
        					parameters.putString("expand_mark", "zenmelin");
        					//签名
        					parameters.putString("sign", TalsaRenUtil.md5(db_userid+TalsaRen.GAMECODE+TalsaRen.KEY));
        				
        				}else{
        					// Device id is preferred; the MAC address is the fallback, and the
        					// sign is computed over whichever id was sent.
        					if(TalsaRenUtil.getLocalDeviceId(bindCtx)!=null){
        						String mob_id = TalsaRenUtil.getLocalDeviceId(bindCtx);
        						parameters.putString("mob_id", TalsaRenUtil.getLocalDeviceId(bindCtx));
        						parameters.putString("sign", TalsaRenUtil.md5(mob_id+TalsaRen.GAMECODE+TalsaRen.KEY));
        					}else{
        						String mob_id = TalsaRenDeviceMessageUtil.getLocalMacAddress(bindCtx);
        						parameters.putString("mob_id", TalsaRenDeviceMessageUtil.getLocalMacAddress(bindCtx));
        						parameters.putString("sign", TalsaRenUtil.md5(mob_id+TalsaRen.GAMECODE+TalsaRen.KEY));
        					}
        				}
        				//设备IP地址
        				parameters.putString("ip", TalsaRenUtil.getLocalIpAddress(bindCtx));
        				//UDID
        				if(TalsaRenUtil.getLocalDeviceId(bindCtx)!=null){
        					parameters.putString("udid", TalsaRenUtil.getLocalDeviceId(bindCtx));
        				}else{
        					parameters.putString("udid", TalsaRenDeviceMessageUtil.getLocalMacAddress(bindCtx));
        				}
        				//UDID2
        				parameters.putString("udid2", TalsaRen.LMGooggleID);
        				//MAC地址
        				parameters.putString("mac", TalsaRen.MAC);
        				//产品ID
        				parameters.putString("product_id", TalsaRen.GAME_ID);
        				//渠道ID
        				parameters.putString("union_id", TalsaRen.UNION_ID);
        				//子渠道ID
        				parameters.putString("child_union_id", TalsaRen.UNION_SUB_ID);
        				//应用code
        				parameters.putString("game_code", TalsaRen.GAMECODE);
        				//客户端版本号
        				parameters.putString("clientVersion", "3.12.17");
        				parameters.putString("device_model", System.getProperties().getProperty("http.agent"));
        				// First request of the chain: its reply must carry user_id and sign, and
        				// that sign is reused in the BIND_ACCOUNT request built in onComplete.
        				TalsaRen.asyncRequest(TalsaRen.API_FREGIST_URL, parameters, "POST", 1, new TalsaRen.IRequestListener() {
        					
        					@Override
        					public void onMalformedURLException(MalformedURLException ex) {
        						TalsaRenProgressDialogUtil.getInstance().stopProgressDialog();
        					}

        					@Override
        					public void onIOException(IOException ex) {
        						TalsaRenProgressDialogUtil.getInstance().stopProgressDialog();
        					}
        					
        					@Override
        					public void onFileNotFoundException(FileNotFoundException ex) {
        						TalsaRenProgressDialogUtil.getInstance().stopProgressDialog();
        					}
        					
        					@Override
        					public void onComplete(int code, String message, String data) {
        						// The indicator closes here, so the chained BIND_ACCOUNT request
        						// below runs with it hidden; its own callbacks call stop again.
        						TalsaRenProgressDialogUtil.getInstance().stopProgressDialog();
        						
        						try {
        							// getString throws JSONException for a missing key, and a null
        							// parse result causes an exception on first use; both end in
        							// the catch below, which toasts the server message.
        							JSONObject jsonObject = TalsaRenJsonUtil.parseJson(data);
        							jsonObject.getString("user_id");
        							String sign_id = jsonObject.getString("sign");
        							// A new Bundle shadows the outer parameters, so only the
        							// fields put below are sent with the bind request.
        							Bundle parameters = new Bundle();
        							parameters.putString("username", username);
            						// userpwd is captured by this anonymous class, so it must stay
            						// effectively final: it cannot be reassigned after it is read.
            						parameters.putString("password", userpwd);
                					DLog.i(TAG,"BIND-SDK_FASTLOGIN_MODE="+ QuavoToMode.SDK_FASTLOGIN_MODE);
                					/*快捷登录模式下使用DB中的快捷登录ID，否则使用设备标识*/
                					if(QuavoToMode.SDK_FASTLOGIN_MODE == true){
                						String db_userid = null;
                						try{
                							Cursor fast_login_cursor = TalsaRen.db.select_lemonaccount_Cursor_fast();
                			        		DLog.i(TAG, "fast_login_cursor="+fast_login_cursor.getCount());
                			        		for(int i = 0; i < fast_login_cursor.getCount(); i++) {
                			        			while(fast_login_cursor != null && (fast_login_cursor.moveToNext())){
                			        				int nameColumnIndex_type = fast_login_cursor.getColumnIndex("type");
                			        				int nameColumnIndex_userid = fast_login_cursor.getColumnIndex("fastlogin_id");
                			        				fast_login_cursor.getString(nameColumnIndex_type);
                			        				db_userid = fast_login_cursor.getString(nameColumnIndex_userid);
                			        				DLog.i(TAG, "get fast_login_id="+db_userid);
                			        			}
                			        		}
                			        		fast_login_cursor.close();
                						}catch(Exception e){
                							TalsaRenExceptionUtil.handle(e);
                						}
                						
                						DLog.i(TAG, "db_userid="+db_userid);
                		        		
                						//MAC地址
                						parameters.putString("mac", TalsaRen.MAC);
                						//快捷登录ID
                						parameters.putString("mob_id", db_userid);
                						//渠道标记
                						parameters.putString("expand_mark", "zenmelin");
                					}else{
                						// The device id (or the MAC address from TalsaRenUtil when
                						// the device id is null) is used as mob_id outside
                						// fast-login mode.
                						if(TalsaRenUtil.getLocalDeviceId(bindCtx)!=null){
                							
                							TalsaRenUtil.getLocalDeviceId(bindCtx);
                							parameters.putString("mob_id", TalsaRenUtil.getLocalDeviceId(bindCtx));
                						}else{
                							TalsaRenUtil.getLocalMacAddress(bindCtx);
                							parameters.putString("mob_id", TalsaRenUtil.getLocalMacAddress(bindCtx));
                						}
                					}
                					//UDID
                    				if(TalsaRenUtil.getLocalDeviceId(bindCtx)!=null){
                    					TalsaRenUtil.getLocalDeviceId(bindCtx);
                    					parameters.putString("udid", TalsaRenUtil.getLocalDeviceId(bindCtx));
                    				}else{
                    					TalsaRenUtil.getLocalMacAddress(bindCtx);
                    					parameters.putString("udid", TalsaRenUtil.getLocalMacAddress(bindCtx));
                    				}
                					
                					
                					//签名
                					parameters.putString("sign", sign_id);
                					//产品ID
                					parameters.putString("product_id", TalsaRen.GAME_ID);
                					//渠道ID
                					parameters.putString("union_id", TalsaRen.UNION_ID);
                					//子渠道ID
                					parameters.putString("child_union_id", TalsaRen.UNION_SUB_ID);
                					//应用code
                					parameters.putString("game_code", TalsaRen.GAMECODE);
                					//客户端版本号
                					parameters.putString("sdk_version", "3.12.17");
                					//MAC地址
                					parameters.putString("mac", TalsaRen.MAC);
                					// Second request of the chain; binding is treated as
                					// successful only when it completes with code 0.
                					TalsaRen.asyncRequest(TalsaRen.BIND_ACCOUNT, parameters, "POST", 0, new TalsaRen.IRequestListener() {
                						
                						@Override
                						public void onMalformedURLException(MalformedURLException ex) {
                							TalsaRenProgressDialogUtil.getInstance().stopProgressDialog();
                						}

                						@Override
                						public void onIOException(IOException ex) {
                							TalsaRenProgressDialogUtil.getInstance().stopProgressDialog();
                						}
                						
                						@Override
                						public void onFileNotFoundException(FileNotFoundException ex) {
                							TalsaRenProgressDialogUtil.getInstance().stopProgressDialog();
                						}
                						
                						@Override
                						public void onComplete(int code, String message, String data) {
                							TalsaRenProgressDialogUtil.getInstance().stopProgressDialog();
                							// Any non-zero code just shows the server message; no
                							// state is changed and the form stays as it was.
                							if (code != 0) {
                								TalsaRenMyToast.showMessage(bindCtx, message);
                							}
                							//绑定成功
                							if(code == 0){
                								// The success dialog is shown on the main thread,
                								// and only if it was built and the Activity is not
                								// closing.
                								Runnable runnable =new Runnable(){
                		        		        	@Override
                		        		        	public void run() {
                		        		        		if(bindSuccessDialog != null && !(((Activity) bindCtx).isFinishing())){
                		        		    				bindSuccessDialog.show();
                		        		    			}
                		        		         	}
                		        				};
                		        				((Activity) bindCtx).runOnUiThread(runnable);
                			                	
                		        			    try {
                		        			    	JSONObject jsonObject = TalsaRenJsonUtil.parseJson(data);
                									    // user_id and sign from the reply become the global
                									    // login id and token; the isCanPromotion value is
                									    // read and discarded.
                									    String _user_id = jsonObject.getString("user_id");
                									    String _token = jsonObject.getString("sign");
                									    jsonObject.optString("isCanPromotion");
                									    String is_regster = jsonObject.optString(
                												"is_regster");
                									    
                									    TalsaRen.LOGIN_AUTH_USERID = _user_id;
                									    TalsaRen.LOGIN_AUTH_TOKEN = _token;
                									    // "lemon" marks the login type for an account-name
                									    // binding; the phone path stores "mobile" instead.
                									    TalsaRen.LOGIN_AUTH_PERSONTYPE = "lemon";
                									    
           									     	TalsaRen.LOGIN_AUTH_DATA = data;
           									     	TalsaRen.LOGIN_AUTH_ISREGISTER = is_regster;
                									    // The display name for later tracking is the name
                									    // the user typed.
                									    TalsaRenAdstrack.show_name = username;
             									     	/* 插入数据库*/
        										    	if(TalsaRen.db.isHaveLemonColumn(_user_id)){
        										    		TalsaRen.db.insert_lemonaccount_pwd("lemon",username,username,userpwd,_user_id);
        										    	}else if(!TalsaRen.db.isHaveLemonColumn(_user_id)){
        										    		TalsaRen.db.updateLemonData("lemon", username, username, userpwd, _user_id);
        										    	}
                    			                    	
                    			                    	/* 调用打点 */
                    			                    	TalsaRenBreakPoint.getInstance(bindCtx).startBreakPoint("SDK_LOGINVIEW_REGIST");
                    			                    	/*admaster 登录上传 */
                    			                    	IAdmaster.getInstance(bindCtx).trackLogin(TalsaRen.LOGIN_AUTH_USERID,null);
                    			                    	/*TrackingIO上传登录成功*/
                    											if(!TextUtils.isEmpty(TalsaRen.LOGIN_AUTH_USERID)){
                    												ITrackingIO.getInstance(bindCtx).setLoginSuccessBusiness(TalsaRen.LOGIN_AUTH_USERID);
                    											}
                    											
                    											/*TrackingIO上传注册*/
                    											if((TalsaRen.LOGIN_AUTH_ISREGISTER != null) && TalsaRen.LOGIN_AUTH_ISREGISTER.equals("1") && !TextUtils.isEmpty(TalsaRen.LOGIN_AUTH_USERID)){
                    												ITrackingIO.getInstance(bindCtx).setRegisterWithAccountID(TalsaRen.LOGIN_AUTH_USERID);
                    											}
        										    	
        										    	/* 保存登录过的用户信息 */
            										    	Cursor twiceCursor = TalsaRen.db.select_lemonaccountTwice();
            										    	int twiceCount = twiceCursor.getCount();
            										    	twiceCursor.close();
            										    	if(twiceCount==0){
            										    		TalsaRen.db.insert_lemonaccount_pwdTwice("lemon",username,username,userpwd,_user_id);
            										    	}else {
            										    		TalsaRen.db.updateLemonDataTwice("lemon", username, username, userpwd, _user_id);
                										    }
    												   
                									   }catch (Exception e) {
                					                    /* Parse Json error */
                										TalsaRenProgressDialogUtil.getInstance().stopProgressDialog();
                										// A parse or DB failure at this point is only
                										// logged; the success dialog has already been posted
                										// and the global fields may be partly set.
                										DLog.i(TAG,":Parse Json error:"+e.getMessage());
                					                }
                							}
                						}
                					});
            							
        							
        						}catch (Exception e) {
        							// Reached when the first reply lacks user_id or sign or cannot
        							// be parsed; the server message from that first reply is
        							// shown.
        							TalsaRenExceptionUtil.handle(e);
        							TalsaRenMyToast.showMessage(bindCtx, message);
        						}
        					}
        				});
        			}

        		} else {
        			// Empty-field branch: the indicator started at the top of the handler is
        			// stopped before the message.
        			TalsaRenProgressDialogUtil.getInstance().stopProgressDialog();
        			TalsaRenMyToast.showMessage(bindCtx, TalsaRenGetStringFromResource.getInstance().TalsaRenGetStringFromArray(bindCtx, "talsaren_name_is_null"));
        		}
            	
            	
            }  
        });
        
        mBtnWebviewBindOK2.setOnClickListener(new Button.OnClickListener() {  
            @Override  
            public void onClick(View v) {
            	TalsaRenMyToast.showMessage(bindCtx, "点了确认绑定2");
            	// The phone fields are read without null checks, except the confirm password,
            	// which falls back to phonePwd when missing so the match check always passes.
            	String imgIdentifyCode = mEdtWebviewBindImgCode.getText().toString().trim();//图形验证码
            	String phoneNum = mEdtWebviewBindPhoneNum.getText().toString();//手机号
            	String msgIdentifyCode = mEdtWebviewBindIdentify.getText().toString();//短信验证码
            	
            	String phonePwd = mEdtWebviewBindPhPassword.getText().toString();
            	String rePhonePwd = mEdtWebviewBindPhRePassword != null ? mEdtWebviewBindPhRePassword.getText().toString() : phonePwd;
            	
            	final String username = phoneNum;
            	
            	//检查图形验证码是否正确
            	if(mEdtWebviewBindImgCode != null && TextUtils.isEmpty(imgIdentifyCode)){
                		DLog.i(TAG, "图形验证码不正确");
            			TalsaRenMyToast.showMessage(bindCtx, "请输入正确的图形验证码");
            		}else if(!phoneNum.equals(TalsaRen.PHONE_LOGIN_SEND_NUM) && msgIdentifyCode.equals(TalsaRen.PHONE_LOGIN_SEND_CONTENT)){
            			TalsaRenMyToast.showMessage(bindCtx, "手机号码与短信验证码不匹配");
            		}else if(TextUtils.isEmpty(phonePwd) || !phonePwd.equals(rePhonePwd)){
            			// Closes the shared progress indicator in case one is open, then reports
            			// the password mismatch.
            			TalsaRenProgressDialogUtil.getInstance().stopProgressDialog();
            			TalsaRenMyToast.showMessage(bindCtx, TalsaRenGetStringFromResource.getInstance().TalsaRenGetStringFromArray(bindCtx, "talsaren_pwd_isnot_same"));
            		}else{
            			
            			/* 手机绑定账号行为 */
						Bundle parameters = new Bundle();
						//产品ID
						parameters.putString("product_id", TalsaRen.GAME_ID);
						//用户ID
						parameters.putString("uid", TalsaRen.LOGIN_AUTH_USERID);
				        //手机号
						parameters.putString("mobile", phoneNum);
						//密码
						parameters.putString("password", phonePwd);
				        //验证码
						parameters.putString("vcode", msgIdentifyCode);
				        //签名
						parameters.putString("sign", TalsaRen.LOGIN_AUTH_TOKEN);
						//MAC地址
						parameters.putString("mac", TalsaRen.MAC);
						//设备IP地址
	        			parameters.putString("ip", TalsaRenUtil.getLocalIpAddress(bindCtx));
	        			//UDID
	        			if(TalsaRenUtil.getLocalDeviceId(bindCtx)!=null){
	        				parameters.putString("udid", TalsaRenUtil.getLocalDeviceId(bindCtx));
	        			}else{
	        				parameters.putString("udid", TalsaRenDeviceMessageUtil.getLocalMacAddress(bindCtx));
	        			}
	        			//UDID2
	        			parameters.putString("udid2", TalsaRen.LMGooggleID);
	        			//渠道ID
	        			parameters.putString("union_id", TalsaRen.UNION_ID);
	        			//子渠道ID
	        			parameters.putString("child_union_id", TalsaRen.UNION_SUB_ID);
	        			//应用code
	        			parameters.putString("game_code", TalsaRen.GAMECODE);
	        			parameters.putString("sdk_version", "3.12.17");
	        			parameters.putString("device_model", System.getProperties().getProperty("http.agent"));
						// The exception callbacks are empty, so network errors give no feedback on
						// this path.
						TalsaRen.asyncRequest(TalsaRen.BIND_ACCOUNT_ACTION, parameters, "POST", 0, new TalsaRen.IRequestListener() {
							
							@Override
							public void onMalformedURLException(MalformedURLException ex) {
							}

							@Override
							public void onIOException(IOException ex) {
							}
							
							@Override
							public void onFileNotFoundException(FileNotFoundException ex) {
							}
							@Override
							public void onComplete(int code, String message, String data) {
								DLog.i(TAG, "code: "+code+" message: "+message+" data: "+data);
								// This endpoint signals success with code 1, unlike BIND_ACCOUNT
								// which uses 0; every other code shows the server message.
								if (code != 1){
									TalsaRenMyToast.showMessage(bindCtx, message);
								}
								
								//手机绑定成功
								if(code == 1){
									TalsaRenProgressDialogUtil.getInstance().stopProgressDialog();
									Runnable runnable =new Runnable(){
			        		        	@Override
			        		        	public void run() {
			        		        		if(bindSuccessDialog != null && !(((Activity) bindCtx).isFinishing())){
			        		    				bindSuccessDialog.show();
			        		    			}
			        		         	}
			        				};
			        				((Activity) bindCtx).runOnUiThread(runnable);
									
									// Only the raw data, display name and login type change here;
									// LOGIN_AUTH_USERID and LOGIN_AUTH_TOKEN keep their earlier
									// values and are reused below.
									TalsaRen.LOGIN_AUTH_DATA = data;
									TalsaRenAdstrack.show_name = username;
									TalsaRen.LOGIN_AUTH_PERSONTYPE = "mobile";
									
									/* 调用打点 */
			                    	TalsaRenBreakPoint.getInstance(bindCtx).startBreakPoint("SDK_LOGINVIEW_REGIST");
			                    	/*admaster 登录上传 */
			                    	IAdmaster.getInstance(bindCtx).trackLogin(TalsaRen.LOGIN_AUTH_USERID,null);
			                    	/*TrackingIO上传登录成功*/
									if(!TextUtils.isEmpty(TalsaRen.LOGIN_AUTH_USERID)){
										ITrackingIO.getInstance(bindCtx).setLoginSuccessBusiness(TalsaRen.LOGIN_AUTH_USERID);
									}
									/*TrackingIO上传注册*/
									if((TalsaRen.LOGIN_AUTH_ISREGISTER != null) && TalsaRen.LOGIN_AUTH_ISREGISTER.equals("1") && !TextUtils.isEmpty(TalsaRen.LOGIN_AUTH_USERID)){
										ITrackingIO.getInstance(bindCtx).setRegisterWithAccountID(TalsaRen.LOGIN_AUTH_USERID);
									}
									
									/* 插入数据库*/
							    	if(TalsaRen.db.isHaveLemonColumn(TalsaRen.LOGIN_AUTH_USERID)){
							    		TalsaRen.db.insert_lemonaccount_pwd("mobile",TalsaRenAdstrack.show_name,username,TalsaRen.LOGIN_AUTH_TOKEN,TalsaRen.LOGIN_AUTH_USERID);
							    	}else{
							    		TalsaRen.db.updateLemonData("mobile", TalsaRenAdstrack.show_name, username, TalsaRen.LOGIN_AUTH_TOKEN, TalsaRen.LOGIN_AUTH_USERID);
							    	}
									
									/* 保存登录过的用户信息 */
							    	Cursor twiceCursor = TalsaRen.db.select_lemonaccountTwice();
							    	int twiceCount = twiceCursor.getCount();
							    	twiceCursor.close();
							    	if(twiceCount==0){
							    		TalsaRen.db.insert_lemonaccount_pwdTwice("mobile",username,username,TalsaRen.LOGIN_AUTH_TOKEN,TalsaRen.LOGIN_AUTH_USERID);
							    	}else {
							    		TalsaRen.db.updateLemonDataTwice("mobile", username, username, TalsaRen.LOGIN_AUTH_TOKEN, TalsaRen.LOGIN_AUTH_USERID);
									}
									
								}
							}
						});
            			
            		}
            	
            }  
        });
        
        
        // Wired only when initData built the dialog, since these buttons come from the dialog
        // layout.
        if(mBtnWebviewBindOK_Back != null){
        	mBtnWebviewBindOK_Back.setOnClickListener(new Button.OnClickListener() {  
                @Override  
                public void onClick(View v) {
                	DLog.i(TAG, "【webview绑定账号--绑定成功】点了返回");
                	TalsaRenMyToast.showMessage(bindCtx, "点了返回");  
                	// Dismisses the dialog and closes the Activity. Back leaves bindSuccessDialog
                	// set while OK clears it, and onDestroy clears it in both cases.
                	Runnable runnable =new Runnable(){
                	    @Override
                	    public void run() {
                	    	if(bindSuccessDialog!=null && bindSuccessDialog.isShowing()){
    	        				bindSuccessDialog.dismiss();
    	        			}
    	        			if(!((Activity) bindCtx).isFinishing()){
    	        				finish();
    	        			}
                	    }
                	};
                	((Activity) bindCtx).runOnUiThread(runnable);
                }  
            });  
        }
        if(mBtnWebviewBindOK_OK != null){
        	mBtnWebviewBindOK_OK.setOnClickListener(new Button.OnClickListener() {  
                @Override  
                public void onClick(View v) {
                	DLog.i(TAG, "【webview绑定账号--绑定成功】点了确定");
                	TalsaRenMyToast.showMessage(bindCtx, "点了确定");
                	Runnable runnable =new Runnable(){
                	    @Override
                	    public void run() {
                	    	if(bindSuccessDialog!=null && bindSuccessDialog.isShowing()){
    	        				bindSuccessDialog.dismiss();
    	        				// Clearing the field makes the next instance's initData build a
    	        				// fresh dialog on its own context.
    	        				bindSuccessDialog = null;
    	        			}
    	        			if(!((Activity) bindCtx).isFinishing()){
    	        				finish();
    	        			}
                	    }
                	};
                	((Activity) bindCtx).runOnUiThread(runnable);
                }  
            }); 
        }
         
    }
	
	/**
	 * Created during construction on the main thread, so the no-argument Handler binds to the main
	 * Looper and handleMessage sets the bitmap on the main thread.
	 */
	Handler handler = new Handler(){
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			// Only what == 1 is handled; a null bitmap from a failed download is ignored, so the
			// previous captcha image stays visible.
			if(msg.what == 1){
				if(msg.obj != null){
					if(mIvWebviewBindImgCode != null){
						mIvWebviewBindImgCode.setImageBitmap((Bitmap) msg.obj);
					}
				}
			}
		}
	};
	
	
	//下载图形验证码
	Runnable runnable = new Runnable() {
	  
	    @Override
	    public void run() {
	    	URL fileUrl = null;
	    	Bitmap bitmap = null;
			try {
				// The r parameter takes the current time in milliseconds, so every request URL
				// differs and each tap returns a new image.
				fileUrl = new URL("http://p.sdkplatform.example/api/validn?code=android1&r="+System.currentTimeMillis());
			} catch (MalformedURLException e1) {
				e1.printStackTrace();
			}
    		HttpURLConnection conn = null;
    		InputStream is = null;
    		try {
    			conn = (HttpURLConnection) fileUrl.openConnection();   
    			conn.setRequestMethod("GET");
    			conn.setDoInput(true);
    			conn.connect();
    			String str1 = conn.getURL().toString();
    			DLog.i(TAG, "str: "+str1);
    			is = conn.getInputStream();   
    			// decodeStream returns null when the bytes are not a decodable image, and the null
    			// bitmap is then passed on.
    			bitmap = BitmapFactory.decodeStream(is);
    		} catch (IOException e) {
    			e.printStackTrace();
    		} finally {
    			// The stream is closed and the connection released whether or not decoding
    			// succeeded.
    			if(is != null){
    				try {
    					is.close();
    				} catch (IOException e) {
    					e.printStackTrace();
    				}
    			}
    			if(conn != null){
    				conn.disconnect();
    			}
    		}   
	    	// A message is sent after every attempt, even a failed one, carrying a null bitmap in
	    	// that case.
	    	Message msg = new Message();
			msg.what = 1;
			msg.obj = bitmap;
			handler.sendMessage(msg);
	    }
	};
	
	//默认账号情况
	static void setDefaultStyle(){
		if(QuavoToMode.SDK_BIND_LOGNTU_MODE == false){
			mLlWebviewBindZenmeLin.setVisibility(View.GONE);
			mBtnWebviewBindZenmeLin.setSelected(false);
			mViewWebviewBindAccount.setVisibility(View.GONE);
			// Example: account mode off and mobile mode on shows the phone panel; both off leaves
			// no form panel visible.
			if(QuavoToMode.SDK_BIND_MOBILE_MODE == true){
				mBtnWebviewBindPhone.setSelected(true);
				mViewWebviewBindPhone.setVisibility(View.VISIBLE);
			}
		}else{
			mLlWebviewBindZenmeLin.setVisibility(View.VISIBLE);
			mBtnWebviewBindZenmeLin.setSelected(true);
			mViewWebviewBindAccount.setVisibility(View.VISIBLE);
			mBtnWebviewBindPhone.setSelected(false);
			mViewWebviewBindPhone.setVisibility(View.GONE);
		}
		
		// Each disabled mode hides its row; rows for enabled modes are never set visible here, so
		// their layout visibility decides.
		if(QuavoToMode.SDK_BIND_MOBILE_MODE == false){
			mLlWebviewBindMobile.setVisibility(View.GONE);
			mBtnWebviewBindPhone.setSelected(false);
			mViewWebviewBindPhone.setVisibility(View.GONE);
		}
		if(QuavoToMode.SDK_BIND_WECHAT_MODE == false){
			mLlWebviewBindWeChat.setVisibility(View.GONE);
		}
		if(QuavoToMode.SDK_BIND_QQ_MODE == false){
			mLlWebviewBindQQ.setVisibility(View.GONE);
		}
		if(QuavoToMode.SDK_BIND_SINA_MODE == false){
			mLlWebviewBindSina.setVisibility(View.GONE);
		}
		
	}
	
	//在手机默认情况
	private void setPhoneStyle(){
		if(QuavoToMode.SDK_BIND_LOGNTU_MODE == false){
			mLlWebviewBindZenmeLin.setVisibility(View.GONE);
		}
		if(QuavoToMode.SDK_BIND_MOBILE_MODE == false){
			mLlWebviewBindMobile.setVisibility(View.GONE);
		}else{
			mLlWebviewBindMobile.setVisibility(View.VISIBLE);
			mBtnWebviewBindPhone.setSelected(true);
			mViewWebviewBindPhone.setVisibility(View.VISIBLE);
			mBtnWebviewBindZenmeLin.setSelected(false);
			mViewWebviewBindAccount.setVisibility(View.GONE);
		}
		if(QuavoToMode.SDK_BIND_WECHAT_MODE == false){
			mLlWebviewBindWeChat.setVisibility(View.GONE);
		}
		if(QuavoToMode.SDK_BIND_QQ_MODE == false){
			mLlWebviewBindQQ.setVisibility(View.GONE);
		}
		if(QuavoToMode.SDK_BIND_SINA_MODE == false){
			mLlWebviewBindSina.setVisibility(View.GONE);
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if(bindSuccessDialog != null){
			bindSuccessDialog.dismiss();
			bindSuccessDialog = null;
		}
		this.finish();
	}
	
	@Override 
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		TalsaRenLemonBtnQQ.onActivityResult(requestCode, resultCode, data);
	}
	
	/*showMsg*/
	public static void showMsg(final String message, final int code){
		Runnable runnable =new Runnable(){
    	    @Override
    	    public void run() {
    	    	// Code 134 keeps the countdown running; every other code resets the button only
    	    	// when both it and the timer exist.
    	    	if(code != 134 && mBtnWebviewBindSend != null && timer!=null){
        			mBtnWebviewBindSend.setEnabled(true);
					mBtnWebviewBindSend.setText("获取验证码");
					timer.cancel();
        		}
    	    	AlertDialog.Builder builder = new AlertDialog.Builder(bindCtx);
        		builder.setMessage(message).setCancelable(false).setPositiveButton("确定", new DialogInterface.OnClickListener() {
        			
        			@Override
        			public void onClick(DialogInterface dialog, int id) {
        				
        				// OK for 133 or 147 returns to the default panel; OK for 134 or 333
        				// requests a voice code; for any other code OK only closes the alert.
        				if(code == 133 || code == 147){
        					setDefaultStyle();

        				}else if(code == 134 || code == 333){//请接听语音验证码
        					TalsaRenMyToast.showMessage(bindCtx, "等待接听语音验证码");
            				/* 语音验证码 */
            				Bundle parameters = new Bundle();
            				//手机号
            				parameters.putString("phoneNum", mEdtWebviewBindPhoneNum.getText().toString());
            				//游戏ID
            				parameters.putString("product_id", TalsaRen.GAME_ID);
            				//Mac地址
            				parameters.putString("mac", TalsaRen.MAC);
            				//IP地址
            				parameters.putString("ip", TalsaRenUtil.getLocalIpAddress(bindCtx));
            				//设备识别字符串UDID
            				if(TalsaRenUtil.getLocalDeviceId(bindCtx)!=null){
            					parameters.putString("udid", TalsaRenUtil.getLocalDeviceId(bindCtx));
            				}else{
            					parameters.putString("udid", TalsaRenDeviceMessageUtil.getLocalMacAddress(bindCtx));
            				}
            				parameters.putString("udid2", TalsaRen.LMGooggleID);
            				//渠道ID
            				parameters.putString("union_id", TalsaRen.UNION_ID);
            				//子渠道ID
            				parameters.putString("child_union_id", TalsaRen.UNION_SUB_ID);
            				//应用Code
            				parameters.putString("game_code", TalsaRen.GAMECODE);
            				//客户端版本号
            				parameters.putString("sdk_version", "3.12.17");
            				parameters.putString("device_model", System.getProperties().getProperty("http.agent"));
            				// Voice-code request with the same device fields as the SMS request,
            				// but without the captcha and the "android1" code value.
            				TalsaRen.asyncRequest(TalsaRen.API_PHONE_LOGIN_SEND_VOICE, parameters, "POST", 0, new TalsaRen.IRequestListener() {
            					
            					@Override
            					public void onMalformedURLException(MalformedURLException ex) {
            					}
            					
            					@Override
            					public void onIOException(IOException ex) {
            					}
            					
            					@Override
            					public void onFileNotFoundException(FileNotFoundException ex) {
            					}

            					@Override
            					public void onComplete(int code, String message, String data) {
            						DLog.i(TAG,"code: "+code+"\nmessage: "+message+"\ndata: "+data);
    			    				// Every completion code is logged and toasted the same way;
    			    				// the three branches differ only in which code they match.
    			    				if(code == 0){
    			    					DLog.i(TAG,message);
    			    					TalsaRenMyToast.showMessage(bindCtx, message); 
    			    				}else if(code == 150){
    			    					DLog.i(TAG,message);
    			    					TalsaRenMyToast.showMessage(bindCtx, message); 
    			    				}else{
    			    					DLog.i(TAG,message);
    			    					TalsaRenMyToast.showMessage(bindCtx, message); 
    			    				}
            					}
            				});
        				
        				}
        			}
        		});
        		// Codes 133 and 147 get only the OK button; every other code also gets a cancel
        		// button that just closes the alert.
        		if(code != 133 && code != 147){
        			builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
        				
        				@Override
        				public void onClick(DialogInterface dialog, int id) {
        					dialog.cancel();
        				}
        			});
        		}
        		// The alert is created and shown inside the runnable, so it always appears on the
        		// main thread.
        		AlertDialog alert = builder.create();
        		alert.show();	
    	    }
    	};
    	((Activity) bindCtx).runOnUiThread(runnable);
	}
}
