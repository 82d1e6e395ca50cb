package com.quavoto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.galdeno.TalsaRenDBHelper;
import com.talsaren.android.TalsaRen;
import com.talsaren.android.TalsaRenTestSupport;

import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicReference;

import org.robolectric.Robolectric;

/** Starts TalsaRen as PlatformSDK.initSDK does and drives the login screens on screen. */
public final class QuavoToTestSupport {

	/** The last result the login centre gave the game: type, code, msg, data. */
	public static final AtomicReference<String[]> result = new AtomicReference<String[]>();

	private QuavoToTestSupport() {
	}

	/** A game activity with TalsaRen initialised, the login switches off and no dialog left over. */
	public static Activity start() throws Exception {
		return start("530101", "1.0");
	}

	/** The same for another product and game version (each product has its own configuration on the stand-in). */
	public static Activity start(String gameId, String clientVersion) throws Exception {
		TalsaRenDBHelper.Insatance = null;
		TalsaRen.TalsaRenHandler = null;
		TalsaRenLemonLoginCenter.dialogLoginCenter = null;
		TalsaRenLemonLoginCenter.guest_handler = null;
		TalsaRenLemonLoginCenterTwice.dialog = null;
		TalsaRenLemonLoginCenterTwice.selectPopupWindow = null;
		TalsaRenLemonLoginCenterTwice.person_type = null;
		TalsaRenLemonLoginCenterTwice.flag = false;
		com.quavoto.authorization.TalsaRenLemonLogin.dialogLogin = null;
		com.quavoto.activatecode.TalsaRenCheckRegCode.dialogRegCode = null;
		com.quavoto.authorization.TalsaRenLemonRealName.dialogRealname = null;
		com.quavoto.authorization.TalsaRenLemonBindAccount.dialogBindAccount = null;
		com.quavoto.authorization.TalsaRenLemonBindAccountRealname.dialogBindAccount = null;
		com.quavoto.authorization.TalsaRenLemonFastLogin.dialoginvite = null;
		com.quavoto.authorization.TalsaRenLemonPhoneLogin.dialogPhoneLogin = null;
		com.quavoto.authorization.TalsaRenLemonRegist.dialogRegist = null;
		com.quavoto.authorization.TalsaRenLemonSetting.dialogSetting = null;
		com.quavoto.promotion.TalsaRenLemonPromotion.dialogPromotion = null;
		com.quavoto.promotion.TalsaRenLemonPromotion.dialogPromotionTips = null;
		java.lang.reflect.Field versionDialog = com.quavoto.util.TalsaRenLemonVersionManage.class.getDeclaredField("materialDialog");
		versionDialog.setAccessible(true);
		versionDialog.set(null, null);
		// a send countdown of an earlier test never ends in this one's looper
		java.lang.reflect.Field counting = com.quavoto.authorization.TalsaRenLemonPhoneLogin.class.getDeclaredField("isButtonClickable");
		counting.setAccessible(true);
		counting.set(null, false);
		result.set(null);
		TalsaRen.LOGIN_AUTH_ISCANPROMOTION = "0";
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		final AtomicReference<Integer> code = new AtomicReference<Integer>();
		TalsaRen.init(activity, "zh-cn", gameId, clientVersion, "77", "", "Eltelio_China_Android", false,
				new TalsaRen.IInitCallbackListener() {
					@Override
					public void onComplete(int c, String msg) {
						code.set(c);
					}
				});
		waitFor(() -> code.get() != null);
		QuavoToMode.SDK_CODE_MODE = false;
		QuavoToMode.SDK_REALNAME_MODE = false;
		QuavoToMode.SDK_REALNAME_MODE_REGISTER = false;
		QuavoToMode.SDK_REALNAME_CAN_LOGIN_MODE = false;
		QuavoToMode.SDK_PHONE_LOGIN_MODE = false;
		return activity;
	}

	/** Puts back QuavoToMode's defaults of the switches that the configuration only ever turns one way. */
	public static void restoreSwitches() {
		QuavoToMode.SDK_REALNAME_MODE = false;
		QuavoToMode.SDK_REALNAME_MODE_REGISTER = false;
		QuavoToMode.SDK_FLOATVIEW_MODE = true;
	}

	/** Login as PlatformSDK.login starts it (message 8 to TalsaRen's handler). */
	public static void login(Activity activity) throws Exception {
		result.set(null);
		TalsaRen.lemonLoginCenter(activity, new TalsaRen.ILemonLoginCenterListener() {
			@Override
			public void onComplete(String type, int code, String msg, String data) {
				result.set(new String[] { type, String.valueOf(code), msg, data });
			}
		});
		waitFor(() -> true);
	}

	/** Waits for the game's result and checks its type and code. */
	public static String[] result(String type, int code) throws Exception {
		waitFor(() -> result.get() != null);
		assertEquals(type, result.get()[0]);
		assertEquals(String.valueOf(code), result.get()[1]);
		return result.get();
	}

	/** Runs the main looper until the condition holds (10 s at most). */
	public static void waitFor(Callable<Boolean> condition) throws Exception {
		TalsaRenTestSupport.waitFor(condition);
	}

	/** The shown view of this id name in the windows on screen (the top one first), else null. */
	public static View onScreen(String idName) {
		return TalsaRenTestSupport.onScreen(idName);
	}

	public static void click(String idName) throws Exception {
		View v = onScreen(idName);
		assertNotNull(idName + " is not on screen", v);
		v.performClick();
		waitFor(() -> true);
	}

	public static void type(String idName, String text) {
		View v = onScreen(idName);
		assertNotNull(idName + " is not on screen", v);
		((TextView) v).setText(text);
	}

	public static String text(String idName) {
		View v = onScreen(idName);
		assertNotNull(idName + " is not on screen", v);
		return ((TextView) v).getText().toString();
	}

	/** Waits until the latest toast says this. */
	public static void toast(final String text) throws Exception {
		waitFor(() -> text.equals(org.robolectric.shadows.ShadowToast.getTextOfLatestToast()));
	}
}
