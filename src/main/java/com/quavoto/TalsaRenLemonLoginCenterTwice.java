/*
 * Builds and shows a modal login dialog that offers quick login with a remembered account, social
 * login buttons, registration, guest binding, optional phone login, settings and password
 * recovery. Static fields hold the dialog, its views and the account now on screen. Each call to
 * lemonLoginCenter puts new content into the shared dialog, looks the views up again and rewires
 * every listener. The account text comes from the "twice" account table, or from the saved-account
 * table when that is empty, and the last row read wins. After the dialog is shown, a dropdown
 * lists the saved accounts plus an "other account" entry, and the login button matches the
 * on-screen nickname against that list to start a web login or open registration.
 */
package com.quavoto;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talsaren.android.TalsaRen;
import com.talsaren.android.adstrack.TalsaRenAdstrack;
import com.talsaren.android.resource.constant.TalsaRenHandlerMessageNum;
import com.talsaren.android.resource.string.TalsaRenGetStringFromResource;
import com.talsaren.android.utils.DLog;
import com.talsaren.android.utils.TalsaRenBreakPoint;
import com.talsaren.android.utils.TalsaRenExceptionUtil;
import com.talsaren.android.utils.TalsaRenRhelperUtil;
import com.talsaren.android.webview.webfindpwd.TalsaRenLemonMissPasswordObject;
import com.quavoto.authorization.TalsaRenLemonBindAccount;
import com.quavoto.authorization.TalsaRenLemonBindAccountRealname;
import com.quavoto.authorization.TalsaRenLemonBtn.TalsaRenLemonBtnQQ;
import com.quavoto.authorization.TalsaRenLemonBtn.TalsaRenLemonBtnSinaWeibo;
import com.quavoto.authorization.TalsaRenLemonBtn.TalsaRenLemonBtnWechat;
import com.quavoto.authorization.TalsaRenLemonRegist;
import com.quavoto.authorization.TalsaRenLemonSetting;
import com.quavoto.dao.TalsaRenPerson;
import com.quavoto.util.TalsaRenSetImageLogo;

import java.util.ArrayList;

/**
 * Every member is static, so only one login center exists per process, and values from an earlier
 * call stay until a later call overwrites them.
 */
public class TalsaRenLemonLoginCenterTwice {

	private static final String TAG = "TalsaRenLemonLoginCenterTwice";
	/**
	 * Recreated only when the calling activity differs from the owner of the current instance;
	 * otherwise reused with new content each call.
	 */
	public static Dialog dialog;
	static RelativeLayout com_talsaren_skinlayout_login_head;
	static Button btnsinaweiboLogin;
	static Button btnqqLogin;
	static Button btnwechatLogin;
	static Button btnPhoneLogin;
	static Button btnUserLogin;
	static Button btnUserRegist;
	static Button btnUserBind;
	static ImageView image_logo2;
	static ImageButton lemon_setting;
	static ImageView EditTextImage;
	/**
	 * True while the account dropdown is open. The arrow and row click handlers set it, and the
	 * popup's dismiss listener clears it, so a second tap cannot show the popup twice.
	 */
	static boolean flag = false;
	static TextView lemontextView;
	/**
	 * User id of the last account row read while filling the text view.
	 */
	static String editText_userid;
	private static RelativeLayout parent;
	/**
	 * Shared by the dropdown adapter and the login handler. initDatas rebuilds it, so after that
	 * call its last element is the "other account" entry with list type 1.
	 */
	static ArrayList<TalsaRenPerson> mOriginalValues = new ArrayList<TalsaRenPerson>();
	/**
	 * Created on the first initPopuWindow call and kept for the life of the process; later calls
	 * only swap its content view.
	 */
	public static PopupWindow selectPopupWindow = null;
	static TalsaRenLemonOptionsAdapter optionsAdapter = null;
	static ListView listView = null;
	/**
	 * Popup size taken from the measured account row. The height is five row heights, so a row
	 * measuring 40 px gives a 200 px popup.
	 */
	private static int pwidth;
	private static int pHeight;
	private static Handler handler;
	/**
	 * Set on every lemonLoginCenter call. Handlers in this class use either the method parameter
	 * or TalsaRenLemonLoginCenter's field of the same name.
	 */
	static TalsaRen.ILemonLoginCenterListener ilemonLoginCenterListener;
	/**
	 * The person_* fields describe the account now in the text view and are set from the last row
	 * read. initDatas reads person_type to pick the text color.
	 */
	static String person_type;
	static String person_name;
	static String person_nick;
	static String person_pwd;

	/**
	 * Rebuilds the dropdown list from scratch on each call. Saved accounts come first in cursor
	 * order with list type 0, then one "other" entry. An exception while reading goes to
	 * TalsaRenExceptionUtil and stops further rows.
	 */
	private static void initDatas(Context context) {
		// Cleared first so that repeated calls do not pile up duplicate rows or a second "other"
		// entry.
		mOriginalValues.clear();
		Cursor mycursor = null;
		try {
			mycursor = TalsaRen.db.select_lemonaccount_Cursor();
			// The inner while walks every row on the first pass of the for loop. Later passes find
			// the cursor already at the end and add nothing, so each row is added once. A null
			// cursor throws at getCount, the catch handles it, and the list ends up with only the
			// "other" entry.
			for (int i = 0; i < mycursor.getCount(); i++) {
				if (mycursor != null) {
					while (mycursor.moveToNext()) {
						// Column indexes are looked up by name on each row, so the table's column
						// order does not matter.
						int nameColumnIndex_type = mycursor.getColumnIndex("type");
						int nameColumnIndex_nick = mycursor.getColumnIndex("nick");
						int nameColumnIndex_name = mycursor.getColumnIndex("account");
						int nameColumnIndex_pwd = mycursor.getColumnIndex("pwd");
						int nameColumnIndex_userid = mycursor.getColumnIndex("user_id");

						String db_type = mycursor.getString(nameColumnIndex_type);
						String db_nick = mycursor.getString(nameColumnIndex_nick);
						String db_name = mycursor.getString(nameColumnIndex_name);
						String db_pwd = mycursor.getString(nameColumnIndex_pwd);
						String db_userid = mycursor.getString(nameColumnIndex_userid);

						DLog.i(TAG, db_type);
						DLog.i(TAG, db_nick);
						DLog.i(TAG, db_name);
						DLog.i(TAG, db_userid);
						// This depends on the shown account's type, not on the row being read, so
						// every row applies the same color when a guest account is on screen.
						if(person_type.equals("guest")){
							lemontextView.setTextColor(context.getResources().getColor(TalsaRenRhelperUtil.getColorResIDByName(context, "lemon_btn_text_color")));
						}
						
							TalsaRenPerson talsaRenPerson = new TalsaRenPerson();
							talsaRenPerson.setType(db_type);
							talsaRenPerson.setNick_name(db_nick);
							talsaRenPerson.setName(db_name);
							talsaRenPerson.setPwd(db_pwd);
							talsaRenPerson.setUser_id(db_userid);

							// List type 0 marks a saved account. The login handler sends such
							// entries to a web login instead of registration.
							talsaRenPerson.setListType(0);
							mOriginalValues.add(talsaRenPerson);
						
					}
				}
			}
		} catch (Exception e) {
			TalsaRenExceptionUtil.handle(e);
		} finally {
			// Closed in finally so the cursor is released even when reading a row throws.
			if (mycursor != null) {
				mycursor.close();
			}
		}
		// Added after the try, so the entry is present even when reading failed. Its empty name,
		// password and user id give the login handler non-null strings to trim.
		TalsaRenPerson othor = new TalsaRenPerson();
		othor.setType("other");
		// The label is resolved with TalsaRen.LM_ctx, not with the context passed in.
		othor.setNick_name(TalsaRenGetStringFromResource.getInstance().TalsaRenGetStringFromArray(TalsaRen.LM_ctx,"talsaren_other_account_login"));
		othor.setName("");
		othor.setPwd("");
		othor.setUser_id("");
		othor.setListType(1);
		mOriginalValues.add(othor);
	}

	/**
	 * Must run after lemonLoginCenter has set parent, lemontextView and person_type, because it
	 * measures parent and initDatas reads the other two.
	 */
	private static void initPopuWindow(final Context context) {
		initDatas(context);

		handler = new TalsaRenLemonOptionsHandler(context);
		// Each zero is an unspecified measure spec, so the row reports the size it wants whether
		// or not it is laid out yet.
		parent.measure(0,0); 
	    int width = parent.getMeasuredWidth();
		DLog.i(TAG,"parent_width:"+width);
		pwidth =  width ;
		
		
		int height = parent.getMeasuredHeight();
		DLog.i(TAG,"parent_width:"+height);
		pHeight = (height*5) ;
		
		// Casts to Activity, so a non-activity context throws ClassCastException here.
		LayoutInflater inflater = ((Activity) context).getLayoutInflater();
		View loginwindow = inflater.inflate(TalsaRenRhelperUtil.getLayoutResIDByName(context,"com_talsaren_options"), null);
		listView = (ListView) loginwindow.findViewById(TalsaRenRhelperUtil.getIdResIDByName(context, "list"));

		listView.setBackgroundResource(TalsaRenRhelperUtil.getDrawableResIDByName(context,"com_talsaren_options_selector"));
		listView.setVerticalScrollBarEnabled(true);
		// A new adapter and handler are built on each call, tied to this call's context and to the
		// shared account list.
		optionsAdapter = new TalsaRenLemonOptionsAdapter(context, handler, mOriginalValues);

		listView.setAdapter(optionsAdapter);

		// The window is static and built only on the first call. Later calls reuse it with the
		// size from that first call and give it the newly built list.
		if(selectPopupWindow==null){
			// Focusable is true so the popup takes touch and key events while it is open.
			selectPopupWindow = new PopupWindow(loginwindow,pwidth,pHeight,true);
		} else {
			selectPopupWindow.setContentView(loginwindow);
		}
		
		DLog.i(TAG,"slectwindow_width:"+selectPopupWindow.getWidth());
		
		selectPopupWindow.setOutsideTouchable(true);
		// On older platform versions a popup closes on an outside touch only when it has a
		// background, which is why it gets an empty BitmapDrawable.
		selectPopupWindow.setBackgroundDrawable(new BitmapDrawable());
	}

	/**
	 * Requires an Activity context and an open TalsaRen.db. It fills the dialog, chooses the
	 * account to show, shows the dialog, then builds the dropdown and wires the login button,
	 * which depends on the list that dropdown fills.
	 */
	public static void lemonLoginCenter(final Context context, final TalsaRen.ILemonLoginCenterListener lemonloginCenterListener) {
		// Kept in a static field so that code outside this call can reach the current listener.
		ilemonLoginCenterListener = lemonloginCenterListener;
		// The dialog is static and built once per activity with that activity's theme. Later calls from it reuse it
		// and only replace its content view. getIdentifier returns 0 if the style is missing, and
		// 0 gives the default theme.
		if (dialog == null || dialog.getOwnerActivity() != context) {
			dialog = new Dialog(context, context.getResources().getIdentifier("Translucent_NoTitle", "style", context.getPackageName()));
			// Recording the owner lets the check above tell when a different activity calls in.
			dialog.setOwnerActivity((Activity) context);
			DLog.i("Dialog", "" + dialog);
		}

		DLog.i(TAG,"是否显示手机账号登录按钮："+QuavoToMode.SDK_PHONE_LOGIN_MODE);
		// Not cancelable, so the back key does not close the dialog; only the flows started from
		// its buttons dismiss it.
		dialog.setCancelable(false);
		// The phone-login layout is used only in phone mode, and btnPhoneLogin is looked up only
		// then.
		if(QuavoToMode.SDK_PHONE_LOGIN_MODE){
			dialog.setContentView(TalsaRenRhelperUtil.getLayoutResIDByName(context, "com_talsaren_skinlayout_root2_twice_phonelogin"));
		}else{
			dialog.setContentView(TalsaRenRhelperUtil.getLayoutResIDByName(context, "com_talsaren_skinlayout_root2_twice"));
		}
		// Views are looked up again on every call because setContentView replaced the previous
		// view tree.
		com_talsaren_skinlayout_login_head = (RelativeLayout) dialog.findViewById(TalsaRenRhelperUtil.getIdResIDByName(context, "com_talsaren_skinlayout_login_head"));
		btnsinaweiboLogin = (Button) dialog.findViewById(TalsaRenRhelperUtil.getIdResIDByName(context, "lemonsinaweibofacebooklogin"));
		btnqqLogin = (Button) dialog.findViewById(TalsaRenRhelperUtil.getIdResIDByName(context, "lemonqqweibogooglelogin"));
		btnwechatLogin = (Button) dialog.findViewById(TalsaRenRhelperUtil.getIdResIDByName(context, "lemontwitterlogin"));
		image_logo2 = (ImageView) dialog.findViewById(TalsaRenRhelperUtil.getIdResIDByName(context, "root2_logo"));
		
		lemon_setting = (ImageButton) dialog.findViewById(TalsaRenRhelperUtil.getIdResIDByName(context, "lemon_setting"));
		if(QuavoToMode.SDK_PHONE_LOGIN_MODE){
			btnPhoneLogin = (Button) dialog.findViewById(TalsaRenRhelperUtil.getIdResIDByName(context, "lemonphonelogin"));
		}
		btnUserLogin = (Button) dialog.findViewById(TalsaRenRhelperUtil.getIdResIDByName(context, "lemonlogin"));
		btnUserRegist = (Button) dialog.findViewById(TalsaRenRhelperUtil.getIdResIDByName(context, "lemonregist"));
		btnUserBind = (Button) dialog.findViewById(TalsaRenRhelperUtil.getIdResIDByName(context, "lemonbind"));
		Button btnForgetPwd = (Button) dialog.findViewById(TalsaRenRhelperUtil.getIdResIDByName(context,"lemonforgetpwd"));
		// The zh-cn3 language setting gets its own header background.
		if (TalsaRen.LANG.equals("zh-cn3")) {
			com_talsaren_skinlayout_login_head.setBackgroundResource(TalsaRenRhelperUtil.getDrawableResIDByName(context,
							"com_talsaren_zh_cn3_background_logo"));
		}
		lemon_setting.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) { /* "设置"按钮 */
				DLog.i(TAG, "lemon_setting--onClick");
				// Each click first records a breakpoint event named for the action, then starts
				// the action.
				TalsaRenBreakPoint.getInstance(context).startBreakPoint("SDK_LOGINVIEW_SETTING");
				TalsaRenLemonSetting.TalsaRenSetting(context, lemonloginCenterListener);
			}
		});
		btnForgetPwd.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				TalsaRenBreakPoint.getInstance(context).startBreakPoint("SDK_LOGINVIEW_FINDPWD_CLICK");
				Intent intent = new Intent(context, TalsaRenLemonMissPasswordObject.class);
				context.startActivity(intent);
			}
		});
		// The forgot-password button stays visible only for the zh-cn and zh-cn4 language
		// settings.
		if (!TalsaRen.LANG.equals("zh-cn") && !TalsaRen.LANG.equals("zh-cn4")) {
			btnForgetPwd.setVisibility(View.GONE);
		}
		// The account row is the anchor for the dropdown and is what initPopuWindow measures.
		parent = (RelativeLayout) dialog.findViewById(TalsaRenRhelperUtil.getIdResIDByName(context, "parent"));
		lemontextView = (TextView) dialog.findViewById(TalsaRenRhelperUtil.getIdResIDByName(context,"lemonTwiceEditTextInput"));
		EditTextImage = (ImageView) dialog.findViewById(TalsaRenRhelperUtil.getIdResIDByName(context, "editTextImage"));
		final Button lemonbtnpull = (Button) dialog.findViewById(TalsaRenRhelperUtil.getIdResIDByName(context, "lemonbtnpull"));

		/* image_logo2：尺寸大小根据手机屏幕调整 */
		TalsaRenSetImageLogo.setCNViewHeightAndWidth(context, image_logo2);

		if(QuavoToMode.SDK_PHONE_LOGIN_MODE){
			// Guarded because the phone layout may lack this id, in which case findViewById
			// returns null.
			if(btnPhoneLogin!=null){
				btnPhoneLogin.setBackgroundResource(TalsaRenRhelperUtil.getDrawableResIDByName(context,"com_talsaren_phonelogin_selector"));
			}
		}
		btnUserLogin.setBackgroundResource(TalsaRenRhelperUtil.getDrawableResIDByName(context,"com_talsaren_fastlogin_or_bind_selector"));
		btnUserRegist.setBackgroundResource(TalsaRenRhelperUtil.getDrawableResIDByName(context,"com_talsaren_regist_selector"));
		btnUserBind.setBackgroundResource(TalsaRenRhelperUtil.getDrawableResIDByName(context,"com_talsaren_login_selector"));
		btnsinaweiboLogin.setBackgroundResource(TalsaRenRhelperUtil.getDrawableResIDByName(context,"com_talsaren_sinaweibo_selector"));
		btnqqLogin.setBackgroundResource(TalsaRenRhelperUtil.getDrawableResIDByName(context,"com_talsaren_qq_selector"));
		btnwechatLogin.setBackgroundResource(TalsaRenRhelperUtil.getDrawableResIDByName(context,"com_talsaren_weixin_selector"));
		image_logo2.setBackgroundResource(TalsaRenRhelperUtil.getDrawableResIDByName(context, "com_talsaren_eltelio_logo"));
		
		/* 新浪微博登录按钮 */
		btnsinaweiboLogin.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				TalsaRenBreakPoint.getInstance(context).startBreakPoint("SDK_LOGINVIEW_UNION_SINA _CLICK");
				TalsaRenLemonBtnSinaWeibo.TalsaRenLemonbtnsinaweibo(context, "login", lemonloginCenterListener);
			}
		});

		/* QQ登录按钮 */
		btnqqLogin.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				TalsaRenBreakPoint.getInstance(context).startBreakPoint("SDK_LOGINVIEW_UNION_QQ _CLICK");
				TalsaRenLemonBtnQQ.TalsaRenLemonbtnqq(context, "login", lemonloginCenterListener);
			}
		});

		/* 微信登录按钮 */
		btnwechatLogin.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				TalsaRenBreakPoint.getInstance(context).startBreakPoint("SDK_LOGINVIEW_UNION_WECHAT_CLICK");
				TalsaRenLemonBtnWechat.TalsaRenLemonbtnwechat(context, "login", lemonloginCenterListener);
			}
		});

		/* 设置按钮文字和颜色 */
		if (QuavoToMode.SDK_PHONE_LOGIN_MODE && btnPhoneLogin != null) {
			btnPhoneLogin.setText(TalsaRenGetStringFromResource.getInstance().TalsaRenGetStringFromArray(context, "talsaren_phonelogin"));
			btnPhoneLogin.setTextColor(Color.WHITE);
		}
		btnUserLogin.setText(TalsaRenGetStringFromResource.getInstance().TalsaRenGetStringFromArray(context, "talsaren_login_submit"));
		btnUserRegist.setText(TalsaRenGetStringFromResource.getInstance().TalsaRenGetStringFromArray(context, "talsaren_regist"));
		btnUserBind.setText(TalsaRenGetStringFromResource.getInstance().TalsaRenGetStringFromArray(context,"talsaren_bind_account"));
		btnUserLogin.setTextColor(Color.WHITE);
		btnUserRegist.setTextColor(Color.WHITE);
		btnUserBind.setTextColor(Color.WHITE);
		// Padding is given in raw pixels, not density-independent units.
		lemontextView.setPadding(9, 7, 0, 8);

		// Both cursors are opened only to count rows and are closed right away. The counts decide
		// which table fills the text view.
		Cursor c_lemonAccount = TalsaRen.db.select_lemonaccount();// 下拉列表数据
		Cursor c_lemonAccountTwice = TalsaRen.db.select_lemonaccountTwice_Cursor();// 输入框中应该显示的数据

		DLog.i(TAG, "editText中数据：" + c_lemonAccountTwice.getCount());
		DLog.i(TAG, "下拉列表中数据：" + c_lemonAccount.getCount());
		int c_lemonAccount_int = 0;
		int c_lemonAccountTwice_int = 0;
		// A null cursor leaves its count at 0, which sends the code to the fallback or to no
		// account at all.
		if (c_lemonAccount != null) {
			c_lemonAccount_int = c_lemonAccount.getCount();
		}
		if (c_lemonAccountTwice != null) {
			c_lemonAccountTwice_int = c_lemonAccountTwice.getCount();
		}
		DLog.i(TAG, "editText中数据数量：" + c_lemonAccountTwice_int);
		DLog.i(TAG, "下拉列表中数据数量：" + c_lemonAccount_int);
		if (c_lemonAccount != null) {
			c_lemonAccount.close();
		}
		if (c_lemonAccountTwice != null) {
			c_lemonAccountTwice.close();
		}

		/* 注册按钮，点击后跳转至注册页面 */
		btnUserRegist.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				TalsaRenBreakPoint.getInstance(context).startBreakPoint("SDK_LOGINVIEW_REGIST_CLICK");
				Message msg = new Message();
				// Message 2 passes this dialog to TalsaRen.TalsaRenHandler before the register
				// screen opens.
				msg.what = TalsaRenHandlerMessageNum.dialogDismiss;
				msg.obj = dialog;
				TalsaRen.TalsaRenHandler.sendMessage(msg);
				// Registration has three routes: code mode opens TalsaRenLemonRegist, and
				// otherwise the real-name flag chooses between the two bind-account screens in
				// "regist" mode.
				if (QuavoToMode.SDK_CODE_MODE) {
					TalsaRenLemonRegist.TalsaRenLemonRegist(context, TalsaRenLemonLoginCenter.ilemonLoginCenterListener);
				} else {
					if(QuavoToMode.SDK_REALNAME_MODE_REGISTER){
						TalsaRenLemonBindAccountRealname.TalsaRenLemonBindAccount(context,lemonloginCenterListener, "", "regist");
					}else{
						TalsaRenLemonBindAccount.TalsaRenLemonBindAccount(context,lemonloginCenterListener, "", "regist");
					}
				}
			}
		});
		if (QuavoToMode.SDK_PHONE_LOGIN_MODE) {
			// The phone login view is opened before this dialog is dismissed.
			btnPhoneLogin.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					TalsaRenLemonPhoneLoginView.lemonLoginCenter(context, lemonloginCenterListener);

					dialog.dismiss();
				}
			});
		}
		// There are three cases. With rows in the twice table, that table fills the text view.
		// With only saved accounts, the saved table does. With both empty, the text keeps its
		// layout default and person_* keep their earlier values.
		if (c_lemonAccountTwice_int != 0) {
			
			Log.e("sdk", "c_lemonAccountTwice_int!=0+++++111");
			Cursor mycursor = null;
			try {
				// The twice table is queried again here because the counting cursor was already
				// closed.
				mycursor = TalsaRen.db.select_lemonaccountTwice_Cursor();
				for (int i = 0; i < mycursor.getCount(); i++) {
					if (mycursor != null) {
						// Each row overwrites the text, icon, bind button and person_* values, so
						// the last row decides the display. For rows guest then qq, the qq
						// nickname shows and the bind button is hidden.
						while (mycursor.moveToNext()) {
							int nameColumnIndex_type = mycursor.getColumnIndex("type");
							int nameColumnIndex_nick = mycursor.getColumnIndex("nick");
							int nameColumnIndex_name = mycursor.getColumnIndex("account");
							int nameColumnIndex_pwd = mycursor.getColumnIndex("pwd");
							mycursor.getColumnIndex("user_id");

							String db_type = mycursor.getString(nameColumnIndex_type);
							String db_nick = mycursor.getString(nameColumnIndex_nick);
							String db_name = mycursor.getString(nameColumnIndex_name);
							String db_pwd = mycursor.getString(nameColumnIndex_pwd);

							editText_userid = mycursor.getString(mycursor.getColumnIndex("user_id"));
							// Set for every row, so the last row's nickname is the one that
							// remains.
							TalsaRenAdstrack.show_name = db_nick;

							DLog.i(TAG, "edittext:c_lemonAccountTwice_int!=0");
							DLog.i(TAG, "edittext:" + db_type);
							DLog.i(TAG, "edittext:" + db_nick);
							DLog.i(TAG, "edittext:" + db_name);
							DLog.i(TAG, "edittext:" + editText_userid);
							lemontextView.setText(db_nick);

							// For zh-cn and zh-cn4 every type first gets the app icon. The type
							// checks below may then replace it with a service-specific icon.
							if (TalsaRen.LANG.equals("zh-cn")||TalsaRen.LANG.equals("zh-cn4")) {
								if (db_type.equals("guest")) {
									Log.e("sdk", "db_type.equals-guest");
									lemontextView.setTextColor(context.getResources().getColor(TalsaRenRhelperUtil.getColorResIDByName(context,"lemon_btn_text_color")));
								}
								if (db_type.equals("lemon")) {
									Log.e("sdk", "db_type.equals-lemon");
									lemontextView.setTextColor(context.getResources().getColor(TalsaRenRhelperUtil.getColorResIDByName(context,"lemon_btn_text_color")));
								}
								EditTextImage.setBackgroundResource(TalsaRenRhelperUtil.getDrawableResIDByName(context,"com_talsaren_eltelio_icon"));
							}
							if (db_type.equals("sinaweibo")) {
								lemontextView.setTextColor(context.getResources().getColor(TalsaRenRhelperUtil.getColorResIDByName(context,"lemon_btn_text_color")));
								EditTextImage.setBackgroundResource(TalsaRenRhelperUtil.getDrawableResIDByName(context,"com_talsaren_sinaweibo_icon"));
							}

							if (db_type.equals("qq")) {
								lemontextView.setTextColor(context.getResources().getColor(TalsaRenRhelperUtil.getColorResIDByName(context,"lemon_btn_text_color")));
								EditTextImage.setBackgroundResource(TalsaRenRhelperUtil.getDrawableResIDByName(context,"com_talsaren_qq_icon"));
							}

							if (db_type.equals("wechat")) {
								lemontextView.setTextColor(context.getResources().getColor(TalsaRenRhelperUtil.getColorResIDByName(context,"lemon_btn_text_color")));
								EditTextImage.setBackgroundResource(TalsaRenRhelperUtil.getDrawableResIDByName(context,"com_talsaren_weixin_icon"));
							}

							if (db_type.equals("mobile")) {
								EditTextImage.setBackgroundResource(TalsaRenRhelperUtil.getDrawableResIDByName(context,"com_talsaren_mobile_icon"));
								lemontextView.setTextColor(context.getResources().getColor(TalsaRenRhelperUtil.getColorResIDByName(context,	"lemon_btn_text_color")));
							}
							// A guest account shows the bind button with a fresh listener. Other
							// types hide it as INVISIBLE, which keeps its layout space.
							if (db_type.equals("guest") && !db_type.equals(null)) {
								btnUserBind.setVisibility(View.VISIBLE);
								btnUserBind.setText(TalsaRenGetStringFromResource.getInstance().TalsaRenGetStringFromArray(context,"talsaren_bind_account"));
								btnUserBind.setOnClickListener(new OnClickListener() {
									@Override
									public void onClick(View v) {
										TalsaRenBreakPoint.getInstance(context).startBreakPoint("SDK_LOGINVIEW_BIND_CLICK ");
										// The dialog is dismissed before the bind or register
										// screen opens.
										dialog.dismiss();
										if (QuavoToMode.SDK_CODE_MODE) {
											TalsaRenLemonRegist.TalsaRenLemonRegist(context,TalsaRenLemonLoginCenter.ilemonLoginCenterListener);
										} else {
											if(QuavoToMode.SDK_REALNAME_MODE_REGISTER){
												TalsaRenLemonBindAccountRealname.TalsaRenLemonBindAccount(context,TalsaRenLemonLoginCenter.ilemonLoginCenterListener, "", "bind");
											}else{
												TalsaRenLemonBindAccount.TalsaRenLemonBindAccount(context,TalsaRenLemonLoginCenter.ilemonLoginCenterListener, "", "bind");
											}
										}
									}
								});
							} else {
								btnUserBind.setVisibility(View.INVISIBLE);
							}
							// Recorded so that initDatas can match the color to the account type
							// on screen.
							person_type = db_type;
							person_name = db_name;
							person_nick = db_nick;
							person_pwd =  db_pwd;
							DLog.i(TAG,"进入1");
							DLog.i(TAG,"person_type:"+person_type);
						}
					}
				}

			} catch (Exception e) {
				TalsaRenExceptionUtil.handle(e);
			} finally {
				if (mycursor != null) {
					mycursor.close();
				}
			}
		} else {

			// Fallback used when the twice table is empty but saved accounts exist.
			if (c_lemonAccountTwice_int == 0 && c_lemonAccount_int != 0) {
				
				Log.e("sdk", "c_lemonAccountTwice_int==0&&c_lemonAccount_int!=0+++++222");
				// Declared outside the loop so the last row's nickname can be published after it.
				// It stays null if no row was read.
				String db_nick = null;
				Cursor mycursor = null;
				try {
					mycursor = TalsaRen.db.select_lemonaccount();
					for (int i = 0; i < mycursor.getCount(); i++) {
						if (mycursor != null) {
							while (mycursor.moveToNext()) {
								int nameColumnIndex_type = mycursor.getColumnIndex("type");
								int nameColumnIndex_nick = mycursor.getColumnIndex("nick");
								int nameColumnIndex_name = mycursor.getColumnIndex("account");
								int nameColumnIndex_pwd = mycursor.getColumnIndex("pwd");
								int nameColumnIndex_userid = mycursor.getColumnIndex("user_id");

								String db_type = mycursor.getString(nameColumnIndex_type);
								db_nick = mycursor.getString(nameColumnIndex_nick);
								String db_name = mycursor.getString(nameColumnIndex_name);
								String db_pwd = mycursor.getString(nameColumnIndex_pwd);
								editText_userid = mycursor.getString(nameColumnIndex_userid);
								DLog.i(TAG, "输入框中没有数据，现在从下拉列表数据表中取数据");
								DLog.i(TAG, "edittext:" + db_type);
								DLog.i(TAG, "edittext:" + db_nick);
								DLog.i(TAG, "edittext:" + db_name);
								DLog.i(TAG, "edittext:" + editText_userid);
								lemontextView.setText(db_nick);
								if (TalsaRen.LANG.equals("zh-cn")||TalsaRen.LANG.equals("zh-cn4")) {
									if (db_type.equals("guest")) {
										lemontextView.setTextColor(context.getResources().getColor(TalsaRenRhelperUtil.getColorResIDByName(context,"lemon_btn_text_color")));
									}
									if (db_type.equals("lemon")) {
										lemontextView.setTextColor(context.getResources().getColor(TalsaRenRhelperUtil.getColorResIDByName(context,"lemon_btn_text_color")));
									}
									EditTextImage.setBackgroundResource(TalsaRenRhelperUtil.getDrawableResIDByName(context,"com_talsaren_eltelio_icon"));
								}
								if (db_type.equals("sinaweibo")) {
									lemontextView.setTextColor(context.getResources().getColor(TalsaRenRhelperUtil.getColorResIDByName(context,	"lemon_btn_text_color")));
									EditTextImage.setBackgroundResource(TalsaRenRhelperUtil.getDrawableResIDByName(context,"com_talsaren_sinaweibo_icon"));
								}

								if (db_type.equals("qq")) {
									lemontextView.setTextColor(context.getResources().getColor(TalsaRenRhelperUtil.getColorResIDByName(context,"lemon_btn_text_color")));
									EditTextImage.setBackgroundResource(TalsaRenRhelperUtil.getDrawableResIDByName(context,"com_talsaren_qq_icon"));
								}

								if (db_type.equals("wechat")) {
									lemontextView.setTextColor(context.getResources().getColor(TalsaRenRhelperUtil.getColorResIDByName(context,"lemon_btn_text_color")));
									EditTextImage.setBackgroundResource(TalsaRenRhelperUtil.getDrawableResIDByName(context,"com_talsaren_weixin_icon"));
								}

								if (db_type.equals("mobile")) {
									EditTextImage.setBackgroundResource(TalsaRenRhelperUtil.getDrawableResIDByName(context,"com_talsaren_mobile_icon"));
									lemontextView.setTextColor(context.getResources().getColor(TalsaRenRhelperUtil.getColorResIDByName(context,"lemon_btn_text_color")));
								}
								if (db_type.equals("guest") && !db_type.equals(null)) {
									btnUserBind.setVisibility(View.VISIBLE);
									btnUserBind.setText(TalsaRenGetStringFromResource.getInstance().TalsaRenGetStringFromArray(context,"talsaren_bind_account"));
									btnUserBind.setOnClickListener(new OnClickListener() {
										@Override
										public void onClick(View v) {
											TalsaRenBreakPoint.getInstance(context).startBreakPoint("SDK_LOGINVIEW_BIND_CLICK ");
											dialog.dismiss();
											if (QuavoToMode.SDK_CODE_MODE) {
												TalsaRenLemonRegist.TalsaRenLemonRegist(context, TalsaRenLemonLoginCenter.ilemonLoginCenterListener);
											} else {
												if(QuavoToMode.SDK_REALNAME_MODE){
													TalsaRenLemonBindAccountRealname.TalsaRenLemonBindAccount(context,TalsaRenLemonLoginCenter.ilemonLoginCenterListener, "", "bind");
												}else{
													TalsaRenLemonBindAccount.TalsaRenLemonBindAccount(context, TalsaRenLemonLoginCenter.ilemonLoginCenterListener, "","bind");
												}
											}
										}
									});
								} else {
									btnUserBind.setVisibility(View.INVISIBLE);
								}
								person_type = db_type;
								person_name = db_name;
								person_nick = db_nick;
								person_pwd =  db_pwd;
								DLog.i(TAG,"进入2");
								DLog.i(TAG,"person_type:"+person_type);
							}
						}
					}
					TalsaRenAdstrack.show_name = db_nick;
				} catch (Exception e) {
					TalsaRenExceptionUtil.handle(e);
				} finally {
					if (mycursor != null) {
						mycursor.close();
					}
				}
			}
		}
		// The arrow starts pointing down because the dropdown is closed at this point.
		lemonbtnpull.setBackgroundResource(TalsaRenRhelperUtil.getDrawableResIDByName(context,"com_talsaren_downpull"));
		dialog.setCanceledOnTouchOutside(false);
		// Showing is skipped for a finishing activity, since adding a window for it can fail. The
		// rest of the setup still runs.
		if (!((Activity)context).isFinishing()) {
			dialog.show();
		}
		// Runs after the account section because initDatas reads the person_type and text view set
		// there.
		initPopuWindow(context);
		// 下拉框关闭时恢复箭头方向
		selectPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				lemonbtnpull.setBackgroundResource(TalsaRenRhelperUtil.getDrawableResIDByName(context,	"com_talsaren_downpull"));
				selectPopupWindow.dismiss();
				flag = false;
			}
		});

		lemonbtnpull.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				DLog.i(TAG, "v.getId()");
				DLog.i(TAG, v.getId() + "");
				DLog.i(TAG,	"down:" + TalsaRenRhelperUtil.getDrawableResIDByName(context,	"com_talsaren_downpull"));
				DLog.i(TAG,"up:" + TalsaRenRhelperUtil.getDrawableResIDByName(context,"com_talsaren_uppull"));
				
				if (!flag) {
					DLog.i(TAG, "此时向上");
					lemonbtnpull.setBackgroundResource(TalsaRenRhelperUtil.getDrawableResIDByName(context,"com_talsaren_uppull"));
					// Opens the list directly below the account row.
					selectPopupWindow.showAsDropDown(parent);
					flag = true;
				}
			}
		});

		// A tap on the account row opens the dropdown in the same way as the arrow button.
		parent.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				DLog.i(TAG, "v.getId()");
				DLog.i(TAG, v.getId() + "");
				DLog.i(TAG,	"down:" + TalsaRenRhelperUtil.getDrawableResIDByName(context,	"com_talsaren_downpull"));
				DLog.i(TAG,	"up:" + TalsaRenRhelperUtil.getDrawableResIDByName(context,"com_talsaren_uppull"));

				
				if (!flag) {
					DLog.i(TAG, "此时向上");
					lemonbtnpull.setBackgroundResource(TalsaRenRhelperUtil.getDrawableResIDByName(context,	"com_talsaren_uppull"));
					selectPopupWindow.showAsDropDown(parent);
					flag = true;
				}
				
			}
		});

		LayoutInflater inflater2 = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View rootViewLogin = inflater2.inflate(TalsaRenRhelperUtil.getLayoutResIDByName(context,"com_talsaren_skinlayout_login"), null);
		PopupWindow popup_login = new PopupWindow(rootViewLogin, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
		popup_login.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
		popup_login.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
		/* 登录按钮：用输入框中的账号登录，选择"其他账号"时进入注册页面 */
		btnUserLogin.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				TalsaRenBreakPoint.getInstance(context).startBreakPoint("SDK_LOGINVIEW_SUBMIT_CLICK");
				// Compares the trimmed on-screen text with each entry's nickname and stops at the
				// first match, so with duplicate nicknames the earliest entry wins. If nothing
				// matches, the tap does nothing.
				for (int i = 0; i < mOriginalValues.size(); i++) {
					if (lemontextView.getText().toString().trim()	.equals(mOriginalValues.get(i).getNick_name())) {
						// The global account fields are set before the branch, so choosing "other"
						// leaves them as empty strings.
						TalsaRen.TYPE = mOriginalValues.get(i).getType().toString().trim();
						TalsaRen.ACCOUNT = mOriginalValues.get(i).getName().toString().trim();
						TalsaRen.PWD = mOriginalValues.get(i).getPwd().toString().trim();
						TalsaRen.USERID = mOriginalValues.get(i).getUser_id().toString().trim();
						// List type 1 is the "other" entry. It dismisses the dialog through the
						// handler and opens registration instead of logging in.
						if (mOriginalValues.get(i).getListType() == 1) {
							Message msg = new Message();
							msg.what = TalsaRenHandlerMessageNum.dialogDismiss;
							msg.obj = dialog;
							TalsaRen.TalsaRenHandler.sendMessage(msg);
							if (QuavoToMode.SDK_CODE_MODE) {
								TalsaRenLemonRegist.TalsaRenLemonRegist(context,TalsaRenLemonLoginCenter.ilemonLoginCenterListener);
							} else {
								if(QuavoToMode.SDK_REALNAME_MODE_REGISTER){
									TalsaRenLemonBindAccountRealname.TalsaRenLemonBindAccount(context,lemonloginCenterListener, "", "regist");
								}else{
									TalsaRenLemonBindAccount.TalsaRenLemonBindAccount(context,lemonloginCenterListener, "", "regist");
								}
							}
							break;
						} else {
							TalsaRenLemonWebLogin webLogin = new TalsaRenLemonWebLogin(context, "quick_login");
							// The web login receives the stored credentials together with the OS
							// release, device model and device id.
							webLogin.lemonWebLogin(TalsaRen.ACCOUNT,TalsaRen.PWD, TalsaRen.TYPE, "quick_login",TalsaRen.USERID, Build.VERSION.RELEASE, Build.MODEL, TalsaRen.DEVICE_ID);
							break;
						}
					}
				}
			}
		});
	}

}
