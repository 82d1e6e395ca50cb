/*
 * Covers the returning-player dialog seeded with two saved accounts: a registered platform account
 * and a guest that is also the last account. setUp registers both through Accounts, writes them
 * and the fast-login id into the local tables, then opens login so the dialog shows the guest.
 * Tests pick dropdown entries through row(), which opens the dropdown and then builds the entry's
 * view from the adapter. Results are read through the shared QuavoToTestSupport helpers, and
 * tearDown restores the mode switches that some tests flip.
 */
package com.quavoto;

import static com.quavoto.QuavoToTestSupport.click;
import static com.quavoto.QuavoToTestSupport.onScreen;
import static com.quavoto.QuavoToTestSupport.result;
import static com.quavoto.QuavoToTestSupport.text;
import static com.quavoto.QuavoToTestSupport.type;
import static com.quavoto.QuavoToTestSupport.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.database.Cursor;
import android.view.View;
import android.widget.ListView;

import com.quavoto.dao.TalsaRenPerson;
import com.talsaren.android.TalsaRen;
import com.zenmelin.test.ZenmelinTestRunner;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowAlertDialog;

import standin.Accounts;
import standin.TalsaRenRoutes;

/**
 * The returning player's screen (TalsaRenLemonLoginCenterTwice) with a stored platform account and
 * a stored guest (the last one): its dropdown, login again, delete, "other account", and binding
 * the guest to a new account.
 */
@RunWith(ZenmelinTestRunner.class)
public class TalsaRenLemonLoginCenterTwiceTest {

	private Activity activity;
	/**
	 * nanoTime makes the name fresh on each run, so Accounts.register does not meet an existing
	 * name.
	 */
	private String name;
	private String nameUid;
	/**
	 * Uid of the guest saved as last account, which is the account the dialog shows when it opens.
	 */
	private String guestUid;

	@Before
	public void setUp() throws Exception {
		activity = QuavoToTestSupport.start();
		QuavoToMode.SDK_FASTLOGIN_MODE = true;
		name = "back" + System.nanoTime();
		nameUid = Accounts.register(name, "pw2468").uid;
		String fastId = "fast" + System.nanoTime();
		guestUid = Accounts.guest(fastId).uid;
		// Insert order fixes the dropdown: the platform account becomes row 0 and the guest row 1.
		// Only the guest also goes into the last-account table, so it is the one preselected.
		TalsaRen.db.insert_lemonaccount_pwd("lemon", name, name, "pw2468", nameUid);
		TalsaRen.db.insert_lemonaccount_pwd("guest", "游客" + guestUid, "guest", "", guestUid);
		TalsaRen.db.insert_lemonaccount_pwdTwice("guest", "游客" + guestUid, "guest", "", guestUid);
		// Stores the id that Accounts.guest was created with, so the guest's login again can send
		// it.
		TalsaRen.db.insert_lemonaccount_fastlogin("fastlogin", fastId);
		// Login runs only after every row is written, so the dialog it opens reflects them all.
		QuavoToTestSupport.login(activity);
	}

	/** Taps the dropdown's row (opened from its arrow). */
	private View row(int i) throws Exception {
		// The arrow opens the dropdown first; getView with a null convertView then builds a new
		// row view for position i, whose click handlers are the real ones.
		click("lemonbtnpull");
		ListView list = TalsaRenLemonLoginCenterTwice.listView;
		return list.getAdapter().getView(i, null, list);
	}

	private int drawable(String name) {
		// Resolves a drawable id by name so it can be compared with the resource a view's
		// background was created from.
		return activity.getResources().getIdentifier(name, "drawable", activity.getPackageName());
	}

	@After
	public void tearDown() {
		// The mode switches are static fields that tests here set, so they are put back after each
		// test.
		QuavoToTestSupport.restoreSwitches();
	}

	@Test
	public void shownGuestLogsInAgainWithItsFastLoginId() throws Exception {
		assertEquals("游客" + guestUid, text("lemonTwiceEditTextInput"));
		// A guest entry shows this icon beside its nickname.
		assertEquals(drawable("com_talsaren_eltelio_icon"),
				shadowOf(onScreen("editTextImage").getBackground()).getCreatedFromResId());
		// The bind button is visible for the guest shown here; the login center test expects it
		// invisible for a platform account.
		assertEquals(View.VISIBLE, onScreen("lemonbind").getVisibility());
		click("lemonlogin");
		assertEquals(guestUid, new JSONObject(result("guest", 0)[3]).getString("user_id"));
	}

	@Test
	public void choosingAnAccountLogsInWithItsStoredPassword() throws Exception {
		ListView list = TalsaRenLemonLoginCenterTwice.listView;
		// 3 = the two saved accounts plus the 其他账号登录 entry at index 2.
		assertEquals(3, list.getAdapter().getCount());
		assertEquals("其他账号登录", ((TalsaRenPerson) list.getAdapter().getItem(2)).getNick_name());
		row(0).performClick();
		// Choosing a row updates the field asynchronously, so wait for the name before pressing
		// login.
		waitFor(() -> name.equals(text("lemonTwiceEditTextInput")));
		click("lemonlogin");
		// A platform login reports type login; a user_id equal to nameUid shows that the stored
		// password pw2468 was used.
		assertEquals(nameUid, new JSONObject(result("login", 0)[3]).getString("user_id"));
	}

	@Test
	public void wrongStoredPasswordKeepsTheScreenAndTheLastAccount() throws Exception {
		// Overwrites the stored password so this login fails; login is reopened so the dialog
		// reads the changed row.
		TalsaRen.db.updateLemonData("lemon", name, name, "old-pw", nameUid);
		QuavoToTestSupport.login(activity);
		row(0).performClick();
		waitFor(() -> name.equals(text("lemonTwiceEditTextInput")));
		click("lemonlogin");
		QuavoToTestSupport.toast("用户名或密码错误");
		assertNotNull(onScreen("lemonlogin"));
		// A failed login reports nothing to the game, and the last-account row still belongs to
		// the guest.
		assertNull(QuavoToTestSupport.result.get());
		Cursor c = TalsaRen.db.select_lemonaccountTwice();
		c.moveToFirst();
		assertEquals(guestUid, c.getString(c.getColumnIndex("user_id")));
		c.close();
	}

	@Test
	public void accountThatNeedsRealNameKeepsItsPasswordAndTheScreenCloses() throws Exception {
		// Real-name mode makes this login stop at the real-name form before it finishes.
		QuavoToMode.SDK_REALNAME_MODE = true;
		row(0).performClick();
		waitFor(() -> name.equals(text("lemonTwiceEditTextInput")));
		click("lemonlogin");
		waitFor(() -> onScreen("lemonnum") != null);
		type("lemonname", "赵六");
		type("lemonnum", "11010519491231002X");
		click("lemonsubmit");

		result("login", 0);
		assertNull(onScreen("lemonlogin"));
		Cursor c = TalsaRen.db.select_lemonaccountTwice();
		c.moveToFirst();
		// After the real-name step the last-account row still carries the account's password.
		assertEquals("pw2468", c.getString(c.getColumnIndex("pwd")));
	}

	@Test
	public void deletingTheShownAccountAsksThenRemovesIt() throws Exception {
		// Row 1 is the guest, the account currently shown; its delete icon opens a confirmation
		// dialog.
		View guestRow = row(1);
		guestRow.findViewById(activity.getResources().getIdentifier("delImage", "id", activity.getPackageName()))
				.performClick();
		// Waiting on an always-true condition only lets queued UI work run, so the confirmation
		// dialog exists before it is read.
		waitFor(() -> true);
		AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
		assertNotNull(ask);
		ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		waitFor(() -> true);

		// After confirming, one saved account remains, the last-account table is empty, and the
		// dropdown has 1 + 1 = 2 entries. The remaining platform account is the one shown.
		Cursor c = TalsaRen.db.select_lemonaccount();
		assertEquals(1, c.getCount());
		assertEquals(0, TalsaRen.db.select_lemonaccountTwice().getCount());
		assertEquals(2, TalsaRenLemonLoginCenterTwice.listView.getAdapter().getCount());
		assertEquals(name, text("lemonTwiceEditTextInput"));

		// the account now shown logs in and the welcome banner greets it
		click("lemonlogin");
		result("login", 0);
		waitFor(() -> onScreen("tv_account") != null);
		assertEquals(name, text("tv_account"));
	}

	@Test
	public void otherAccountOpensTheRegisterForm() throws Exception {
		// Row 2 is the 其他账号登录 entry; choosing it and pressing login opens the register form rather
		// than logging in.
		row(2).performClick();
		waitFor(() -> true);
		click("lemonlogin");
		assertNotNull(onScreen("lemonregistsubmit"));
	}

	@Test
	public void bindGivesTheGuestANameAndPassword() throws Exception {
		String newName = "bind" + System.nanoTime();
		// Bind opens the register form for the shown guest; the repeat field must match the
		// password.
		click("lemonbind");
		type("lemonregistaccount", newName);
		type("lemonregistpassword", "pw5678");
		type("lemonregistrepassword", "pw5678");
		click("lemonregistsubmit");

		// Binding keeps the guest's uid: the new name logs in as guestUid, and the last-account
		// row turns into a lemon account with the new name.
		result("bind", 0);
		assertEquals(guestUid, Accounts.login(newName, "pw5678").uid);
		Cursor c = TalsaRen.db.select_lemonaccountTwice();
		c.moveToFirst();
		assertEquals("lemon", c.getString(c.getColumnIndex("type")));
		assertEquals(newName, c.getString(c.getColumnIndex("account")));
	}

	@Test
	public void bindWithRealNameRecordsIt() throws Exception {
		// With register-time real name on, the third field takes the real name and lemonregistre
		// the ID number.
		QuavoToMode.SDK_REALNAME_MODE_REGISTER = true;
		String newName = "bindr" + System.nanoTime();
		click("lemonbind");
		type("lemonregistaccount", newName);
		type("lemonregistpassword", "pw5678");
		type("lemonregistrepassword", "王五");
		type("lemonregistre", "11010519491231002X");
		click("lemonregistsubmit");

		// In this path the result arrives as type login rather than bind.
		result("login", 0);
		assertEquals(guestUid, Accounts.login(newName, "pw5678").uid);
		assertArrayEquals(new String[] { "王五", "11010519491231002X" }, TalsaRenRoutes.realName(guestUid));
	}
}
