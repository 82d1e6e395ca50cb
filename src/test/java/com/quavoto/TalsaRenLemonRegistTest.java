/*
 * Tests the register form reached from the first-time screen in its plain, invite-code and
 * real-name layouts. Each test picks a fresh name and sets its mode switches before login so the
 * matching layout opens. Two tests restart the SDK for a product whose ground-promotion switch is
 * on and expect the promotion dialog after registering. tearDown restores the switches.
 */
package com.quavoto;

import static com.quavoto.QuavoToTestSupport.click;
import static com.quavoto.QuavoToTestSupport.onScreen;
import static com.quavoto.QuavoToTestSupport.result;
import static com.quavoto.QuavoToTestSupport.toast;
import static com.quavoto.QuavoToTestSupport.type;
import static com.quavoto.QuavoToTestSupport.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.database.Cursor;

import com.talsaren.android.TalsaRen;
import com.zenmelin.test.ZenmelinTestRunner;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;

import standin.Accounts;
import standin.TalsaRenRoutes;

/** Register from the first-time screen: the plain form, the invite-code form and the real-name form. */
@RunWith(ZenmelinTestRunner.class)
public class TalsaRenLemonRegistTest {

	private Activity activity;
	private String name;

	@Before
	public void setUp() throws Exception {
		activity = QuavoToTestSupport.start();
		name = "reg" + System.nanoTime();
	}

	@After
	public void tearDown() {
		QuavoToTestSupport.restoreSwitches();
	}

	@Test
	public void plainFormChecksItsFieldsThenRegisters() throws Exception {
		QuavoToTestSupport.login(activity);
		click("lemonregist");
		type("lemonregistpassword", "pw1234");
		type("lemonregistrepassword", "pw1234");
		click("lemonregistsubmit");
		// The account is still empty, so the form shows the empty-field toast.
		toast("账号或密码不能为空");
		type("lemonregistaccount", name);
		type("lemonregistrepassword", "pw9999");
		click("lemonregistsubmit");
		// A repeat password that differs is rejected and no account is created.
		toast("两次输入的密码不一致");
		assertNull(Accounts.byName(name));

		type("lemonregistrepassword", "pw1234");
		click("lemonregistsubmit");
		// Registration reports type regist with the new uid and saves the account as last account.
		String[] r = result("regist", 0);
		assertNotNull(Accounts.login(name, "pw1234"));
		assertEquals(Accounts.byName(name).uid, new JSONObject(r[3]).getString("user_id"));
		Cursor c = TalsaRen.db.select_lemonaccountTwice();
		c.moveToFirst();
		assertEquals(name, c.getString(c.getColumnIndex("account")));
		// the password goes out in no later request (the purchase page's URL)
		TalsaRen.webPurchase(activity, "cps|A1@6", "gem60", "s7", (code, msg) -> { });
		String page = shadowOf(activity).getNextStartedActivity().getStringExtra("purchase_url");
		assertFalse(page, page.contains("pw1234"));
	}

	@Test
	public void inviteCodeFormSendsTheCode() throws Exception {
		QuavoToMode.SDK_CODE_MODE = true;
		QuavoToTestSupport.login(activity);
		click("lemonregist");
		assertNotNull(onScreen("lemonregist_read_code"));
		type("lemonregistaccount", name);
		type("lemonregistpassword", "pw1234");
		// In invite-code mode the third field takes the invite code.
		type("lemonregistrepassword", "P7731");
		click("lemonregistsubmit");

		result("regist", 0);
		assertEquals("P7731", TalsaRenRoutes.promotion(Accounts.login(name, "pw1234").uid));
	}

	@Test
	public void inviteCodeFormOffersThePromotionWhenTheServerDoes() throws Exception {
		TalsaRenRoutes.setSwitch("530177", "is_ground_promotion", "1");
		// Restarts the SDK with the product whose switch was just set.
		activity = QuavoToTestSupport.start("530177", "1.0");
		QuavoToMode.SDK_CODE_MODE = true;
		QuavoToTestSupport.login(activity);
		click("lemonregist");
		type("lemonregistaccount", name);
		// No invite code is typed, yet registering still leads to the promotion dialog.
		type("lemonregistpassword", "pw1234");
		click("lemonregistsubmit");
		waitFor(() -> onScreen("talsaren_promotion_hint") != null);
	}

	@Test
	public void realNameAfterTheInviteFormOffersThePromotionWhenTheServerDoes() throws Exception {
		TalsaRenRoutes.setSwitch("530177", "is_ground_promotion", "1");
		activity = QuavoToTestSupport.start("530177", "1.0");
		QuavoToMode.SDK_CODE_MODE = true;
		QuavoToMode.SDK_REALNAME_MODE_REGISTER = true;
		QuavoToTestSupport.login(activity);
		click("lemonregist");
		type("lemonregistaccount", name);
		type("lemonregistpassword", "pw1234");
		click("lemonregistsubmit");
		// The register-time real-name form comes first, and the promotion dialog follows its
		// submit.
		waitFor(() -> onScreen("lemonnum") != null);
		type("lemonname", "张三");
		type("lemonnum", "11010519491231002X");
		click("lemonsubmit");
		waitFor(() -> onScreen("talsaren_promotion_hint") != null);
	}

	@Test
	public void realNameFormChecksTheIdNumber() throws Exception {
		QuavoToMode.SDK_REALNAME_MODE_REGISTER = true;
		QuavoToTestSupport.login(activity);
		click("lemonregist");
		type("lemonregistaccount", name);
		type("lemonregistpassword", "pw1234");
		// In the real-name layout the third field takes the name and lemonregistre the ID number.
		type("lemonregistrepassword", "张三");
		// This number differs from the accepted one only in its final character, the check digit,
		// so the form shows the ID toast and creates no account.
		type("lemonregistre", "110105194912310021");
		click("lemonregistsubmit");
		toast("请输入正确的身份证号码");
		assertNull(Accounts.byName(name));

		type("lemonregistre", "11010519491231002X");
		click("lemonregistsubmit");
		result("regist", 0);
		assertArrayEquals(new String[] { "张三", "11010519491231002X" },
				TalsaRenRoutes.realName(Accounts.byName(name).uid));
	}
}
