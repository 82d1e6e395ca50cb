/*
 * Tests phone-number login reached from the first-time screen's phone button. setUp enables phone
 * mode, picks a fresh 11-digit number, opens the phone form and types the number in. Tests press
 * the send-code button, whose label and enabled state show a 60-second countdown. dialogSaying
 * waits for the newest alert dialog to carry a given message: the repeat-send prompt offering a
 * voice code, the daily limit, and a number that already has a password.
 */
package com.quavoto;

import static com.quavoto.QuavoToTestSupport.click;
import static com.quavoto.QuavoToTestSupport.onScreen;
import static com.quavoto.QuavoToTestSupport.result;
import static com.quavoto.QuavoToTestSupport.text;
import static com.quavoto.QuavoToTestSupport.toast;
import static com.quavoto.QuavoToTestSupport.type;
import static com.quavoto.QuavoToTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.database.Cursor;
import android.os.Looper;
import android.view.View;

import com.talsaren.android.TalsaRen;
import com.zenmelin.test.ZenmelinTestRunner;

import java.time.Duration;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowAlertDialog;

import standin.Accounts;
import standin.TalsaRenRoutes;

/** Phone login (TalsaRenLemonPhoneLogin) from the first-time screen's phone button. */
@RunWith(ZenmelinTestRunner.class)
public class TalsaRenLemonPhoneLoginTest {

	/**
	 * Resource name of the send-code button, which also shows the countdown.
	 */
	private static final String SEND = "com_talsaren_phonelogin_sendnum";
	private Activity activity;
	private String phone;

	@Before
	public void setUp() throws Exception {
		activity = QuavoToTestSupport.start();
		QuavoToMode.SDK_PHONE_LOGIN_MODE = true;
		// nanoTime modulo 100000000, padded to 8 digits, gives an 11-digit number, e.g. remainder
		// 12345 gives 13900012345.
		phone = "139" + String.format("%08d", System.nanoTime() % 100000000);
		QuavoToTestSupport.login(activity);
		click("lemonphonelogin");
		type("com_talsaren_phonelogin_edt_phonenum", phone);
	}

	private AlertDialog dialogSaying(String message) throws Exception {
		// The dialog appears asynchronously and an older one may still be the latest, so both its
		// presence and its message are checked.
		waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null
				&& message.equals(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString()));
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	@Test
	public void sentCodeLogsInAfterItsCountdownAndAgainFromTheReturningScreen() throws Exception {
		click(SEND);
		toast("验证码已发送");
		// Right after sending, the button is disabled and reads 60s; idling the main looper for 60
		// seconds runs the countdown out, re-enabling it with its original label.
		assertFalse(onScreen(SEND).isEnabled());
		assertEquals("60s", text(SEND));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
		assertTrue(onScreen(SEND).isEnabled());
		assertEquals("发送验证码", text(SEND));

		// TalsaRenRoutes.smsCode returns the code issued for this number.
		type("com_talsaren_phonelogin_edt_phonepwd2", TalsaRenRoutes.smsCode(phone));
		click("com_talsaren_phonelogin");
		String[] r = result("mobile", 0);
		assertEquals(Accounts.byName(phone).uid, new JSONObject(r[3]).getString("user_id"));
		Cursor c = TalsaRen.db.select_lemonaccountTwice();
		c.moveToFirst();
		// Phone login stores a last-account row of type mobile with the number as account, which
		// the returning screen uses below.
		assertEquals("mobile", c.getString(c.getColumnIndex("type")));
		assertEquals(phone, c.getString(c.getColumnIndex("account")));

		// the returning player's screen logs the phone in again with its stored token
		QuavoToTestSupport.login(activity);
		assertEquals(phone, text("lemonTwiceEditTextInput"));
		click("lemonlogin");
		// The second login reports mobile again, with the same uid.
		assertEquals(Accounts.byName(phone).uid, new JSONObject(result("mobile", 0)[3]).getString("user_id"));
	}

	@Test
	public void unusedCodeAndDailyLimitOfferTheVoiceCode() throws Exception {
		click(SEND);
		toast("验证码已发送");
		String sms = TalsaRenRoutes.smsCode(phone);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));

		// Sending again after the countdown, while the first code is unused, asks whether to take
		// a voice call; its negative button is visible so the offer can be declined.
		click(SEND);
		AlertDialog unused = dialogSaying("验证码已发送，未收到短信可接听语音验证码");
		assertEquals(View.VISIBLE, unused.getButton(DialogInterface.BUTTON_NEGATIVE).getVisibility());
		unused.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		toast("语音验证码已发送，请注意接听");
		// Accepting issues a new code, so smsCode no longer matches the earlier one.
		assertNotEquals(sms, TalsaRenRoutes.smsCode(phone));

		// The next send meets the daily limit; no countdown starts, so the button stays enabled
		// with its plain label.
		click(SEND);
		dialogSaying("今日短信验证码次数已用完，是否接听语音验证码？");
		assertTrue(onScreen(SEND).isEnabled());
		assertEquals("发送验证码", text(SEND));
	}

	@Test
	public void numberWithAPasswordIsSentToPasswordLogin() throws Exception {
		// Registering the number with a password makes the send button point to password login
		// instead.
		String uid = Accounts.register(phone, "pw1234").uid;
		click(SEND);
		AlertDialog told = dialogSaying("该手机号已设置密码，请使用密码登录");
		// This dialog hides its negative button, leaving only the confirmation.
		assertEquals(View.GONE, told.getButton(DialogInterface.BUTTON_NEGATIVE).getVisibility());
		told.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		waitFor(() -> onScreen("com_talsaren_phonelogin_edt_phonepwd") != null);

		type("com_talsaren_phonelogin_edt_phonepwd", "pw1234");
		click("com_talsaren_phonelogin");
		assertEquals(uid, new JSONObject(result("mobile", 0)[3]).getString("user_id"));
		assertNotNull(TalsaRen.LOGIN_AUTH_TOKEN);
	}
}
