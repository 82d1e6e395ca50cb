/*
 * Clears the saved accounts through the two no-argument delete calls, then reads the first table
 * back to check the result. The listener gets 0 when nothing is left and 1 otherwise. An exception
 * goes to TalsaRenExceptionUtil without any callback.
 */
package com.quavoto;

import android.content.Context;
import android.database.Cursor;

import com.talsaren.android.TalsaRen;
import com.talsaren.android.utils.DLog;
import com.talsaren.android.utils.TalsaRenExceptionUtil;

/** 注销：删除本地保存的账号 (两张表)，无账号剩下时为成功 */
public class TalsaRenLemonLogout {
	private static final String TAG = "TalsaRenLemonLogout";

	public static void logout(Context context, TalsaRen.ILogoutListener Logout_Listener) {
		TalsaRen.db.delete_lemonaccount();
		TalsaRen.db.delete_lemonaccountTwice();
		Cursor db_account = null;
		try {
			String logout_name = null;
			String logout_pwd = null;
			db_account = TalsaRen.db.select_lemonaccount_Cursor();
			while (db_account != null && db_account.moveToNext()) {
				logout_name = db_account.getString(db_account.getColumnIndex("account"));
				logout_pwd = db_account.getString(db_account.getColumnIndex("pwd"));
				DLog.d(TAG, logout_name);
			}
			// A leftover row counts as a failure only if its account or pwd is non-null; the loop
			// keeps the last row's values.
			if ((logout_name == null) && (logout_pwd == null)) {
				Logout_Listener.onComplete(0, "注销成功");
			} else {
				Logout_Listener.onComplete(1, "注销失败");
			}
		} catch (Exception e) {
			TalsaRenExceptionUtil.handle(e);
		} finally {
			if (db_account != null) {
				db_account.close();
			}
		}
	}
}
