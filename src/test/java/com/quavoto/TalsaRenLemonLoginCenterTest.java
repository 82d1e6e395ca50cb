/*
 * Starts login the way the platform does and checks which dialog appears for what the local
 * database holds. login() calls TalsaRen.lemonLoginCenter and then drains the main looper so the
 * queued handler message runs; view() finds a dialog's child by its id name. With no stored
 * account the first-time dialog shows. A stored platform account leads to the returning-player
 * dialog. A guest row in the older account table also leads there while TalsaRen.KEY is replaced.
 */
package com.quavoto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.talsaren.android.TalsaRen;
import com.zenmelin.test.ZenmelinTestRunner;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowDialog;

@RunWith(ZenmelinTestRunner.class)
public class TalsaRenLemonLoginCenterTest {

	private Activity activity;

	@Before
	public void setUp() throws Exception {
		// 与 PlatformSDK.initSDK 相同的初始化
		activity = QuavoToTestSupport.start();
		QuavoToMode.SDK_PHONE_LOGIN_MODE = true;
	}

	/** Login as PlatformSDK.login starts it: TalsaRen sends message 8 to its handler. */
	private void login() {
		TalsaRen.lemonLoginCenter(activity, new TalsaRen.ILemonLoginCenterListener() {
			@Override
			public void onComplete(String type, int code, String msg, String data) {
			}
		});
		// lemonLoginCenter only queues work on the handler, so the main looper is idled to run it
		// before any dialog is read.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private View view(Dialog dialog, String id) {
		// Ids are resolved by name at run time; a name missing from the resources makes
		// getIdentifier return 0, and the test then fails on the missing view.
		return dialog.findViewById(activity.getResources().getIdentifier(id, "id", activity.getPackageName()));
	}

	@Test
	public void noAccountOpensTheFirstTimeScreen() {
		login();

		Dialog center = TalsaRenLemonLoginCenter.dialogLoginCenter;
		assertTrue(center.isShowing());
		assertEquals("账号登录", ((Button) view(center, "lemonlogin")).getText().toString());
		assertEquals("注册", ((Button) view(center, "lemonregist")).getText().toString());
		assertEquals("快速游戏", ((Button) view(center, "lemonfastlogin")).getText().toString());
		assertEquals("手机登录", ((Button) view(center, "lemonphonelogin")).getText().toString());
		assertEquals(View.VISIBLE, view(center, "lemonforgetpwd").getVisibility());

		// 账号登录按钮: 关闭登录中心，打开账号登录界面
		view(center, "lemonlogin").performClick();
		// Idle again so the dismissal and the new dialog queued by the click take effect before
		// the asserts.
		shadowOf(Looper.getMainLooper()).idle();

		assertFalse(center.isShowing());
		// The latest dialog is the one the click opened; its account field and 登录 submit button
		// identify it as the account-login form.
		Dialog login = ShadowDialog.getLatestDialog();
		assertTrue(login.isShowing());
		assertNotNull(view(login, "lemonloginaccount"));
		assertEquals("登录", ((Button) view(login, "lemonloginsubmit")).getText().toString());
	}

	@Test
	public void storedAccountOpensTheReturningScreen() {
		// The same row goes into the saved-account table and the last-account table, so the
		// returning dialog has an account to show and to preselect.
		TalsaRen.db.insert_lemonaccount_pwd("lemon", "玩家甲", "acct1", "pwd1", "1001");
		TalsaRen.db.insert_lemonaccount_pwdTwice("lemon", "玩家甲", "acct1", "pwd1", "1001");

		login();

		Dialog twice = TalsaRenLemonLoginCenterTwice.dialog;
		assertTrue(twice.isShowing());
		// The first-time dialog may never have been built in this run, so a null field also counts
		// as not showing.
		assertTrue(TalsaRenLemonLoginCenter.dialogLoginCenter == null || !TalsaRenLemonLoginCenter.dialogLoginCenter.isShowing());
		assertEquals("玩家甲", ((TextView) view(twice, "lemonTwiceEditTextInput")).getText().toString());
		assertEquals("登录", ((Button) view(twice, "lemonlogin")).getText().toString());
		// 绑定按钮只给游客账号
		assertEquals(View.INVISIBLE, view(twice, "lemonbind").getVisibility());
		// 下拉列表: 保存的账号加上"其他账号登录"
		assertEquals(2, TalsaRenLemonLoginCenterTwice.listView.getAdapter().getCount());
	}

	@Test
	public void aLegacyGuestTheServerRefusesStillGetsTheReturningScreen() throws Exception {
		// Only the older account table gets a guest row, with an empty password; the lemon tables
		// stay empty until the assert below.
		TalsaRen.db.insert_account_pwd("guest", "老游客", "");
		// Cleared so the wait below succeeds only when this login shows the dialog, not one left
		// from an earlier test.
		TalsaRenLemonLoginCenterTwice.dialog = null;
		String key = TalsaRen.KEY;
		// A wrong key is in force only during login; finally restores it even if the wait fails,
		// since KEY is a static field that later tests share.
		TalsaRen.KEY = "not the product's key";
		try {
			login();
			// The refused request answers asynchronously, so poll until the returning dialog is
			// both built and showing.
			QuavoToTestSupport.waitFor(() -> TalsaRenLemonLoginCenterTwice.dialog != null
					&& TalsaRenLemonLoginCenterTwice.dialog.isShowing());
		} finally {
			TalsaRen.KEY = key;
		}
		// The refused guest is not copied into the lemon account table.
		assertEquals(0, TalsaRen.db.select_lemonaccount().getCount());
	}
}
