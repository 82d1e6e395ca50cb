/*
 * Deletes the stored account records through two delete calls on the shared database, then reads
 * the account table back to check that nothing remains. Any row still found fills static fields
 * that persist between calls. The listener then gets code 0 when no name and password were read,
 * otherwise code 1.
 */
package com.quavoto;

import android.content.Context;
import android.database.Cursor;
import android.util.Log;

import com.talsaren.android.TalsaRenDJ;
import com.talsaren.android.utils.TalsaRenExceptionUtilDJ;

public class TalsaRenLemonLogoutDJ
{
    private static final String TAG = "TalsaRenLemonLogout";

    private static Cursor db_account;

    private static String logout_type;

    private static String logout_name;

    private static String logout_pwd;

    public static void logout(Context context, TalsaRenDJ.ILogoutListener Logout_Listener)
    {
        TalsaRenDJ.db.delete_lemonaccount();

        TalsaRenDJ.db.delete_lemonaccountTwice();

        try
        {
            // Reset first so values left over from an earlier call cannot make this logout look
            // failed.
            logout_type = null;
            logout_name = null;
            logout_pwd = null;
            db_account = TalsaRenDJ.db.select_lemonaccount_Cursor();
            for (int i = 0; (i < db_account.getCount()) && (db_account != null); i++)
            {
                // Each remaining row overwrites the fields, so only the last row's values are kept
                // for the check below.
                while (db_account.moveToNext())
                {
                    int nameColumnIndex_type = db_account.getColumnIndex("type");
                    int nameColumnIndex_name = db_account.getColumnIndex("account");
                    int nameColumnIndex_pwd = db_account.getColumnIndex("pwd");
                    logout_type = db_account.getString(nameColumnIndex_type);
                    logout_name = db_account.getString(nameColumnIndex_name);
                    logout_pwd = db_account.getString(nameColumnIndex_pwd);
                    Log.d(TAG, logout_type);
                    Log.d(TAG, logout_name);
                }
            }

            // logout succeeded only when no stored account is left
            if ((logout_name == null) && (logout_pwd == null))
            {
                Logout_Listener.onComplete(0, "注销成功");
            }
            else
            {
                Logout_Listener.onComplete(1, "注销失败");
            }
        }
        catch (Exception e)
        {
            // On an exception the listener is never notified.
            TalsaRenExceptionUtilDJ.handle(e);
            return;
        }
        finally
        {
            // Runs after the return in the catch block too, so the cursor is closed on every path
            // once it was obtained.
            if (db_account != null)
            {
                db_account.close();
            }
        }
    }
}
