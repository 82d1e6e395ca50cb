/*
 * Runs TalsaRenDJ's fast login, login, register, bind and bound-account login against the server,
 * checking each listener's code, message and JSON data. setUp resets the static database helper
 * and SPstate before each test, and tearDown turns off the reply-sign breakage one test enables.
 * The private helpers collect each asynchronous answer into an AtomicReference as an array of
 * code, message and data. The local waitFor polls for up to ten seconds, idling the main looper
 * between checks so posted callbacks run.
 */
package com.talsaren.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.database.Cursor;
import android.os.Looper;

import com.talsaren.sqlite.TalsaRenDBHelperDJ;
import com.zenmelin.test.ZenmelinTestRunner;

import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicReference;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import standin.Accounts;
import standin.Ticket;

/** TalsaRenDJ's jobs as LTUnionSDK calls them, against the stand-in sdk.example server. */
@RunWith(ZenmelinTestRunner.class)
public class TalsaRenDJTest {

	private Context ctx;

	@Before
	public void setUp() {
		ctx = RuntimeEnvironment.getApplication();
		// Static state from earlier tests is reset here: the database helper instance and SPstate.
		TalsaRenDBHelperDJ.Insatance = null;
		TalsaRenDJ.SPstate = "1";
	}

	@After
	public void tearDown() {
		// breakReplySign is static, so it is reset after every test, even one that failed.
		Ticket.breakReplySign = false;
	}

	@Test
	public void fastLoginGivesTheDeviceOneGuestAccount() throws Exception {
		JSONObject data = new JSONObject(fastLogin("chFast"));
		final String uid = data.getString("user_id");
		assertTrue(data.getString("sign").length() > 0);
		// A fast login returns a non-empty sign, need_bind 1 and a user name built from a fixed
		// prefix plus the uid.
		assertEquals(1, data.getInt("need_bind"));
		assertEquals("游客" + uid, data.getString("user_name"));
		// The local row for this uid, with account guest, is written asynchronously, so the query
		// is polled, and each poll closes its cursor.
		waitFor(() -> {
			try (Cursor c = TalsaRenDJ.db.getReadableDatabase().rawQuery(
					"select account from TABLE_NAME_LEMON_ACCOUNT_DJ where user_id=?", new String[] { uid })) {
				return c.moveToFirst() && c.getString(0).equals("guest");
			}
		});
		// A second fast login on the same channel returns the same uid.
		assertEquals(uid, new JSONObject(fastLogin("chFast")).getString("user_id"));
		// a channel with no union config row prints no numbers and throws nothing
		TalsaRenDBHelperDJ.getStringFromMap("segment", "no such channel", "", "", "");
	}

	@Test
	public void loginChecksThePassword() throws Exception {
		Accounts.Account a = Accounts.register("dj_login", "right-pw");
		Object[] r = login("dj_login", "right-pw");
		assertEquals(0, r[0]);
		JSONObject data = new JSONObject((String) r[2]);
		assertEquals(a.uid, data.getString("user_id"));
		// Login data carries the account's uid and its token as sign; a wrong password gets 103
		// with the message string shown.
		assertEquals(a.token, data.getString("sign"));
		r = login("dj_login", "wrong-pw");
		assertEquals(103, r[0]);
		assertEquals("用户名或密码错误", r[1]);
	}

	@Test
	public void registRefusesATakenName() throws Exception {
		Object[] r = regist("dj_new", "pw1");
		assertEquals(0, r[0]);
		String uid = new JSONObject((String) r[2]).getString("user_id");
		// The returned uid must be one the server logs in with; registering the same name again
		// gets 104.
		assertEquals(uid, Accounts.login("dj_new", "pw1").uid);
		r = regist("dj_new", "pw2");
		assertEquals(104, r[0]);
		assertEquals("用户名已存在", r[1]);
	}

	@Test
	public void bindTiesTheOpenidToTheGuestAndKeepsIsBind() throws Exception {
		String uid = new JSONObject(fastLogin("chBind")).getString("user_id");
		final AtomicReference<Object[]> result = new AtomicReference<Object[]>();
		TalsaRenDJ.bind(ctx, "openid-bind", "access-1", "qq", "ext", (code, msg, data) -> result.set(new Object[] { code, msg, data }));
		Object[] r = await(result);
		assertEquals(0, r[0]);
		JSONObject data = new JSONObject((String) r[2]);
		assertEquals(uid, data.getString("user_id"));
		// bind returns code 0, the guest's uid and the token the server holds for that uid, and
		// the is_bind preference becomes 0 asynchronously.
		assertEquals(Accounts.byUid(uid).token, data.getString("token"));
		waitFor(() -> "0".equals(TalsaRenDJ.getPreferences(ctx, "is_bind")));
		// a new start of the program keeps the stored flag, and the guest now needs its channel
		TalsaRenDJ.SPstate = "1";
		// With SPstate back at 1, the next fast login sees need_bind 0 and is_bind still reads 0.
		assertEquals(0, new JSONObject(fastLogin("chBind")).getInt("need_bind"));
		assertEquals("0", TalsaRenDJ.getPreferences(ctx, "is_bind"));
	}

	@Test
	public void fastLoginTwiceFindsTheBoundAccount() throws Exception {
		Accounts.Account a = Accounts.register("dj_twice", "pw");
		// The openid is bound to the account on the server first, so fastLoginTwice with that
		// openid and type returns the account's uid.
		assertTrue(Accounts.bind("openid-twice", "wechat", a));
		final AtomicReference<Object[]> result = new AtomicReference<Object[]>();
		TalsaRenDJ.fastLoginTwice(ctx, "1001", "openid-twice", "wechat",
				(type, code, msg, data) -> result.set(new Object[] { code, msg, data }));
		Object[] r = await(result);
		assertEquals(0, r[0]);
		assertEquals(a.uid, new JSONObject((String) r[2]).getString("user_id"));
	}

	@Test
	public void replyWithWrongSignIsRefused() throws Exception {
		Accounts.register("dj_sign", "pw");
		Ticket.breakReplySign = true;
		Object[] r = login("dj_sign", "pw");
		// With the reply sign broken the login is refused with -1 and the sign-failure message,
		// even though the password is right.
		assertEquals(-1, r[0]);
		assertEquals("验证签名失败", r[1]);
	}

	private String fastLogin(String channel) throws Exception {
		final AtomicReference<Object[]> result = new AtomicReference<Object[]>();
		TalsaRenDJ.fastLogin(ctx, "1001", channel, (type, code, msg, data) -> result.set(new Object[] { code, msg, data }));
		Object[] r = await(result);
		// The message becomes the assertion text, so a failed fast login shows the server's
		// message; a null message appears as "null".
		assertEquals(r[1] + "", 0, r[0]);
		return (String) r[2];
	}

	private Object[] login(String name, String password) throws Exception {
		final AtomicReference<Object[]> result = new AtomicReference<Object[]>();
		TalsaRenDJ.login(ctx, name, password, (code, msg, data) -> result.set(new Object[] { code, msg, data }));
		return await(result);
	}

	private Object[] regist(String name, String password) throws Exception {
		final AtomicReference<Object[]> result = new AtomicReference<Object[]>();
		TalsaRenDJ.regist(ctx, name, password, (code, msg, data) -> result.set(new Object[] { code, msg, data }));
		return await(result);
	}

	private static Object[] await(final AtomicReference<Object[]> result) throws Exception {
		waitFor(() -> result.get() != null);
		return result.get();
	}

	private static void waitFor(Callable<Boolean> condition) throws Exception {
		long deadline = System.currentTimeMillis() + 10000;
		// A condition already true returns at once without idling; otherwise it idles and sleeps
		// 10 ms per round and fails with "timed out" once 10000 ms have passed.
		while (!condition.call()) {
			assertTrue("timed out", System.currentTimeMillis() < deadline);
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(10);
		}
	}
}
