/*
 * Manages one SQLite database of seven tables through SQLiteOpenHelper: account credentials keyed
 * by type, fast-login ids, two user account tables, per-channel union config values, purchase
 * records and push messages. onCreate builds every table with IF NOT EXISTS; onUpgrade drops three
 * of them and calls onCreate again; tableIsExist can also create a single table by name on demand.
 * Each data method opens the database on its own call and passes values as bound "?" arguments.
 * Methods that return a Cursor leave closing it to the caller, and every isHave* method returns
 * true when no row matches. A double-checked static instance and a static cursor field are shared
 * by all callers.
 */
package com.galdeno;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.talsaren.android.TalsaRen;
import com.talsaren.android.utils.DLog;
import com.talsaren.android.utils.TalsaRenExceptionUtil;

import java.util.HashMap;

/**
 * 存储账号的类
 */

public class TalsaRenDBHelper extends SQLiteOpenHelper {
    /**
     * Schema version passed by the first two constructors; raising it makes SQLiteOpenHelper call
     * onUpgrade on an existing database file, which drops and rebuilds three tables.
     */
    private final static int DATABASE_VERSION = 1;
    /**
     * File name used by the single-argument constructor and so by the shared instance from
     * getInsatnce.
     */
    public final static String DATABASE_NAME = "account_db";

    private final static String TAG = "TalsaRenDBHelper";

    /**
     * Shared instance created lazily by getInsatnce; volatile so a thread that reads it outside
     * the lock sees a fully constructed helper.
     */
    public static volatile TalsaRenDBHelper Insatance;

    /**
     * Opens DATABASE_NAME at DATABASE_VERSION with the default cursor factory; the file is not
     * opened until a get*Database call.
     */
    public TalsaRenDBHelper(Context context) {
        //CursorFactory设置为null,使用默认值
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    /**
     * Same schema version as the default constructor but a caller-chosen file, so onCreate runs
     * separately for each new file name.
     */
    public TalsaRenDBHelper(Context context, String dbName) {
        //CursorFactory设置为null,使用默认值
        super(context, dbName, null, DATABASE_VERSION);
    }

    /**
     * The caller picks the version: a number above the one stored in the file triggers onUpgrade,
     * while a lower one makes SQLiteOpenHelper's default downgrade handling throw when the
     * database is opened.
     */
    public TalsaRenDBHelper(Context context, String name, int version) {
        //CursorFactory设置为null,使用默认值
        super(context, name, null, version);
    }

    /**
     * Shared by select_account_Cursor, select_lemonaccount_Cursor_fast and
     * select_lemonaccount_Cursor, each of which replaces this reference, so a caller that keeps an
     * earlier cursor must close it itself.
     */
    public static Cursor account_cursor;

    /**
     * Only the first call's context is used; later calls return the existing helper whatever
     * context they pass.
     */
    public static synchronized TalsaRenDBHelper getInsatnce(Context context) {
        // The method is already static synchronized, so the inner block takes the same class
        // monitor again; the second null check ensures only one helper is ever built.
        if (Insatance == null) {
            synchronized (TalsaRenDBHelper.class) {
                if (Insatance == null) {
                    Insatance = new TalsaRenDBHelper(context);
                }
            }
        }
        return Insatance;
    }

    // 查询表是否存在，不存在时按表名创建相应的表
    public boolean tableIsExist(String tableName) {
        // Reflects whether the table existed before this call, so a table created further down
        // still yields false.
        boolean result = false;
        // A null name returns false at once without opening the database.
        if (tableName == null) {
            return false;
        }

        SQLiteDatabase db = null;
        Cursor cursor = null;
        try {
            String sql1 = null;
            // getReadableDatabase is enough here even though execSQL may run below; on first use
            // this call also triggers onCreate.
            db = this.getReadableDatabase();
            // sqlite_master lists every schema object; counting rows with type 'table' and the
            // given name yields 0 or 1.
            String sql = "SELECT COUNT(*) FROM sqlite_master where type='table' and name =?";
            cursor = db.rawQuery(sql, new String[]{tableName});
            // A COUNT(*) query always returns one row, so moveToNext only fails when the query
            // itself did not run.
            if (cursor.moveToNext()) {
                int count = cursor.getInt(0);
                if (count > 0) {
                    result = true;
                }
            }
            // Example: calling with "TABLE_NAME_ACCOUNT" on a database without that table gives
            // count 0, runs its CREATE statement and returns false; a second call then finds count
            // 1 and returns true.
            if (!result) {
                // Names are matched with equals, so they must match the table names exactly, case
                // included; the column definitions repeat those in onCreate and must be kept in
                // step with them.
                if (tableName.equals("TABLE_NAME_ACCOUNT_FAST_LOGIN")) {
                    sql1 = "Create table if not exists TABLE_NAME_ACCOUNT_FAST_LOGIN"
                            + "(_id integer primary key autoincrement,type text not null,fastlogin_id text not null)";
                } else if (tableName.equals("TABLE_NAME_ACCOUNT")) {
                    sql1 = "Create table if not exists TABLE_NAME_ACCOUNT"
                            + "(_id integer primary key autoincrement,type text not null,account text not null,pwd text not null)";
                } else if (tableName.equals("TABLE_NAME_LEMON_ACCOUNT")) {
                    sql1 = "Create table if not exists TABLE_NAME_LEMON_ACCOUNT"
                            + "(_id integer primary key autoincrement,type text not null,nick text not null,account text not null,pwd text not null,user_id text not null)";
                } else if (tableName.equals("TABLE_NAME_LEMON_ACCOUNTTWICE")) {
                    sql1 = "Create table if not exists TABLE_NAME_LEMON_ACCOUNTTWICE"
                            + "(_id integer primary key autoincrement,type text not null,nick text not null,account text not null,pwd text not null,user_id text not null)";
                } else if (tableName.equals("TABLE_NAME_UNIONCONFIG")) {
                    sql1 = "Create table if not exists TABLE_NAME_UNIONCONFIG"
                            + "(_id integer primary key autoincrement,segment text not null,channel text not null,"
                            + "number1 text ,number2 text ,number3 text )";
                } else if (tableName.equals("TABLE_NAME_LEMONJPUSHMSG")) {
                    sql1 = "Create table if not exists TABLE_NAME_LEMONJPUSHMSG"
                            + "(_id integer primary key autoincrement,jpushId text not null,jpushContent text not null,jpushMsgTime text not null,jpushShowFlag text not null )";
                } else if (tableName.equals("TABLE_NAME_GOOGLEPURCHASE")) {
                    //谷歌支付的信息存入数据库
                    sql1 = "Create table if not exists TABLE_NAME_GOOGLEPURCHASE"
                            + "(_id integer primary key autoincrement,orderId text not null,itemId text not null,serverId text ,payext text ,userId text ,userToken text ,productId text ,payCurrency text ,payAmount text ,unionId text ,childUnionId text )";
                }
                db.execSQL(sql1);
            }
        } catch (Exception e) {
            // Any exception from the query or CREATE is only printed, and the method returns
            // whatever result held at that point.
            e.printStackTrace();
        } finally {
            cursor.close();
        }
        return result;
    }

    //不根据已有的数据库和表创建新的表，只查询
    public boolean tableIsExistNotCreateTable(String tableName) {
        // Same sqlite_master count as tableIsExist, but the schema is never changed, so the answer
        // is the current state of the database.
        boolean result = false;
        if (tableName == null) {
            return false;
        }

        SQLiteDatabase db = null;
        Cursor cursor = null;
        try {
            db = this.getReadableDatabase();
            String sql = "SELECT COUNT(*) FROM sqlite_master where type='table' and name =?";
            cursor = db.rawQuery(sql, new String[]{tableName});
            if (cursor.moveToNext()) {
                int count = cursor.getInt(0);
                if (count > 0) {
                    result = true;
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            cursor.close();
        }
        return result;
    }


    /**
     * SQLiteOpenHelper calls this once, when the database file is first created; IF NOT EXISTS
     * lets onUpgrade run it again on a database that still holds some of these tables.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        // 在此处db.execSQL()初始化一些表
        String sql_account_fastlogin = "Create table if not exists TABLE_NAME_ACCOUNT_FAST_LOGIN"
                + "(_id integer primary key autoincrement,type text not null,fastlogin_id text not null)";
        // Rows here are keyed by the type column, which isHaveColumnFromAccount,
        // updateDataFromAccount and select_account_type all filter on.
        String sql_account = "Create table if not exists TABLE_NAME_ACCOUNT"
                + "(_id integer primary key autoincrement,type text not null,account text not null,pwd text not null)";
        String sql_lemon_account = "Create table if not exists TABLE_NAME_LEMON_ACCOUNT"
                + "(_id integer primary key autoincrement,type text not null,nick text not null,account text not null,pwd text not null,user_id text not null)";
        String sql_lemon_accounttwice = "Create table if not exists TABLE_NAME_LEMON_ACCOUNTTWICE"
                + "(_id integer primary key autoincrement,type text not null,nick text not null,account text not null,pwd text not null,user_id text not null)";
        // Only segment and channel are NOT NULL; number1 to number3 may hold null, so maps built
        // from this table can contain null values.
        String sql_unionConfig = "Create table if not exists TABLE_NAME_UNIONCONFIG"
                + "(_id integer primary key autoincrement,segment text not null,channel text not null,"
                + "number1 text ,number2 text ,number3 text )";
        // orderId and itemId must be non-null; the remaining purchase fields allow null.
        String sql_googlepurchase = "Create table if not exists TABLE_NAME_GOOGLEPURCHASE"
                + "(_id integer primary key autoincrement,orderId text not null,itemId text not null,serverId text ,payext text ,userId text ,userToken text ,productId text ,payCurrency text ,payAmount text ,unionId text ,childUnionId text )";
        String sql_jpushMessage = "Create table if not exists TABLE_NAME_LEMONJPUSHMSG"
                + "(_id integer primary key autoincrement,jpushId text not null,jpushContent text not null,jpushMsgTime text not null,jpushShowFlag text not null )";
        DLog.i(TAG, 111111);
        // Statements run in this order inside the transaction SQLiteOpenHelper opens around
        // onCreate, so one failing statement leaves none of the tables in place.
        db.execSQL(sql_account_fastlogin);
        db.execSQL(sql_account);
        db.execSQL(sql_lemon_account);
        db.execSQL(sql_lemon_accounttwice);
        db.execSQL(sql_unionConfig);
        db.execSQL(sql_googlepurchase);
        db.execSQL(sql_jpushMessage);
    }

    /**
     * Runs when the stored version is lower than the requested one. Only the account, user account
     * and union config tables are dropped, so rows in the fast-login, second account, purchase and
     * push tables survive, because onCreate's IF NOT EXISTS skips them.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // 此处考虑版本升级时使用。
        String sql_account = " DROP TABLE IF EXISTS TABLE_NAME_ACCOUNT";
        String sql_lemon_account = " DROP TABLE IF EXISTS TABLE_NAME_LEMON_ACCOUNT";
        String sql_unionconfig = " DROP TABLE IF EXISTS TABLE_NAME_UNIONCONFIG";
        db.execSQL(sql_account);
        db.execSQL(sql_lemon_account);
        db.execSQL(sql_unionconfig);
        // Recreates the three dropped tables empty; their rows are not carried over.
        onCreate(db);
    }

    // 插入支付的数据
    public void insert_googlepurchase_data(String orderId, String itemId, String serverId, String payext, String userId,
                                           String userToken, String productId, String payCurrency, String payAmount, String unionId,
                                           String childUnionId) {
        // Values bind by position, so the String array must follow the same order as the column
        // list; a null orderId or itemId breaks the NOT NULL rule and execSQL throws.
        SQLiteDatabase db = getWritableDatabase();
        db.execSQL("insert into TABLE_NAME_GOOGLEPURCHASE(orderId,itemId,serverId,payext,userId,userToken,productId,payCurrency,payAmount,unionId,childUnionId) values(?,?,?,?,?,?,?,?,?,?,?)",
                new String[]{orderId, itemId, serverId, payext, userId, userToken, productId, payCurrency, payAmount, unionId, childUnionId});
    }


    // 克查找到支付的信息
    public Cursor select_googlepurchase_data() {
        // Returns every purchase row in storage order; the caller must close the cursor.
        SQLiteDatabase db = getReadableDatabase();
        Cursor cursor = db.query("TABLE_NAME_GOOGLEPURCHASE", null, null, null, null,
                null, null);
        return cursor;
    }

    // 删除对应订单的支付数据
    public void delete_googlepurchase_data(String name) {
        // Deletes every row whose orderId equals the argument; if nothing matches, nothing changes
        // and no error is raised.
        SQLiteDatabase db = getWritableDatabase();
        String whereClause = "orderId=?";
        String[] whereArgs = {name};
        db.delete("TABLE_NAME_GOOGLEPURCHASE", whereClause, whereArgs);
    }


    //获取数据库中的账号用户名、密码
    public Cursor select_account_pwd() {
        // Same query as select_account_Cursor but without touching the shared static field; the
        // caller closes the cursor.
        SQLiteDatabase db = getReadableDatabase();
        Cursor cursor = db.query("TABLE_NAME_ACCOUNT", null, null, null, null,
                null, null);
        return cursor;
    }

    // 获取表中所有账号
    public Cursor select_account_Cursor() {
        SQLiteDatabase db = getReadableDatabase();
        // Stores the cursor in the static account_cursor as well as returning it, replacing
        // whatever the field held before.
        account_cursor = db.query("TABLE_NAME_ACCOUNT", null, null, null, null,
                null, null);
        return account_cursor;
    }

    // 删除账号
    public void delete_account_name(String name) {
        // Matches on the account column, so all rows with that account are removed whatever their
        // type.
        SQLiteDatabase db = getWritableDatabase();
        String whereClause = "account=?";
        String[] whereArgs = {name};
        db.delete("TABLE_NAME_ACCOUNT", whereClause, whereArgs);
    }

    //查询是否有相应的type存在，true代表无这列值，false有值
    public boolean isHaveColumnFromAccount(String type) {
        // Returns true when no row has this type and false otherwise, which is the reverse of what
        // the name suggests. Example: an empty table gives count 0 and so true.
        SQLiteDatabase db = getReadableDatabase();
        Cursor cursor = db.query("TABLE_NAME_ACCOUNT", new String[]{"account", "pwd"},
                "type=?", new String[]{type}, null, null, null);
        // The cursor is closed right after counting, so nothing leaks even though the rows are
        // never read.
        int count2 = cursor.getCount();
        cursor.close();
        DLog.i(TAG, "cursor数据：" + count2);
        if (count2 == 0) {
            DLog.i(TAG, "查询不到" + type + "对应的数据");
            return true;
        } else {
            DLog.i(TAG, "查询到" + type + "对应的数据");
            return false;
        }
    }

    //修改表中数据
    public boolean updateDataFromAccount(String type, String account, String pwd) {
        // Writes to every row whose type matches, but reports success only when exactly one row
        // changed.
        boolean returntrue = true;
        SQLiteDatabase db = getReadableDatabase();
        ContentValues values = new ContentValues();
        values.put("account", account);
        values.put("pwd", pwd);
        // Example: if insert_account_pwd was called twice with type "x", both rows get the new
        // values, num is 2 and the method returns false; a missing type gives 0 and also false.
        int num = db.update("TABLE_NAME_ACCOUNT", values, "type=?", new String[]{type});
        if (num == 1) {
            DLog.i(TAG, "修改" + type + "成功");
        } else {
            DLog.i(TAG, "修改" + type + "失败");
            returntrue = false;
        }
        return returntrue;
    }

    //返回type类型下对应的account和pwd
    public Cursor select_account_type(String type) {
        // Projects only account and pwd, so the type column cannot be read from this cursor; the
        // caller closes it.
        SQLiteDatabase db = getReadableDatabase();
        Cursor cursor = db.query("TABLE_NAME_ACCOUNT", new String[]{"account", "pwd"},
                "type=?", new String[]{type}, null, null, null);
        return cursor;
    }

    //返回type类型下的account和pwd的String的值
    public static HashMap select_account_valueBaseType(String type) {
        // Static, so it reads through the helper held in TalsaRen.db rather than through an
        // instance of its own.
        Cursor account_cursor = null;
        HashMap<String, String> map = new HashMap<>();//return的其中两个值
        try {
            account_cursor = TalsaRen.db.select_account_type(type);
            int count = account_cursor.getCount();
            // The inner while drains the cursor on the first pass of the for loop, so later passes
            // find moveToNext false and do nothing.
            for (int i = 0; i < count && account_cursor != null; i++) {
                while (account_cursor.moveToNext()) {
                    int nameColumnIndex_num1 = account_cursor.getColumnIndex("account");
                    int nameColumnIndex_num2 = account_cursor.getColumnIndex("pwd");
                    String db_num1 = account_cursor.getString(nameColumnIndex_num1);
                    String db_num2 = account_cursor.getString(nameColumnIndex_num2);
                    DLog.i("TalsaRenDBHelper", "db:" + db_num1);
                    // Each row overwrites the same two keys, so with several matching rows the map
                    // keeps the last row's account under "number1" and pwd under "number2"; no
                    // match leaves the map empty.
                    map.put("number1", db_num1);//存储相关数值到hashmap的对象中
                    map.put("number2", db_num2);//存储相关数值到hashmap的对象中
                }

            }
        } catch (Exception e) {
            // Failures go to TalsaRenExceptionUtil.handle and the map is returned with whatever
            // was stored before the error.
            TalsaRenExceptionUtil.handle(e);
        } finally {
            // The null check covers an exception thrown before the cursor was assigned.
            if (account_cursor != null) {
                account_cursor.close();
            }
        }
        return map;
    }

    //项表中加入数据 TABLE_NAME_ACCOUNT --普通账号table
    public void insert_account_pwd(String type, String account, String pwd) {
        // There is no uniqueness on type, so each call adds a row, and repeated types make
        // updateDataFromAccount report false.
        SQLiteDatabase db = getWritableDatabase();
        db.execSQL("insert into TABLE_NAME_ACCOUNT(type,account,pwd) values(?,?,?)",
                new String[]{type, account, pwd});
    }

    // 删除表中所有数据
    public void delete_account() {
        SQLiteDatabase db = getWritableDatabase();
        // A null where clause makes delete remove every row of the table.
        db.delete("TABLE_NAME_ACCOUNT", null, null);
    }

    //查询普通账号table中的数据
    public HashMap select_lemonaccountpwd() {

        HashMap<String, String> map = new HashMap<>();
        SQLiteDatabase db = getReadableDatabase();
        // This local cursor shadows the static account_cursor field, which therefore stays
        // unchanged.
        Cursor account_cursor = db.query("TABLE_NAME_ACCOUNT", null, null, null, null,
                null, null);
        int count = account_cursor.getCount();
        for (int i = 0; i < count && account_cursor != null; i++) {
            while (account_cursor.moveToNext()) {
                int typeColumnIndex = account_cursor.getColumnIndex("type");
                int nameColumnIndex = account_cursor.getColumnIndex("account");
                int pwdColumnIndex = account_cursor.getColumnIndex("pwd");
                String db_type = account_cursor.getString(typeColumnIndex);
                String db_name = account_cursor.getString(nameColumnIndex);
                String db_pwd = account_cursor.getString(pwdColumnIndex);
                Log.d(TAG, db_type);
                Log.d(TAG, db_name);

                // Keys are "type", "name" and "pwd"; as in the other map builders, the last row
                // read wins and an empty table yields an empty map.
                map.put("type", db_type);//存储相关数值到hashmap的对象中
                map.put("name", db_name);//存储相关数值到hashmap的对象中
                map.put("pwd", db_pwd);//存储相关数值到hashmap的对象中
            }

        }
        // Closed here because the cursor never leaves the method.
        account_cursor.close();
        return map;
    }

    /**
     * 插入快速登录的账号
     *
     * @param type         登录类型
     * @param fastlogin_id 快速登录的id
     */
    public void insert_lemonaccount_fastlogin(String type, String fastlogin_id) {
        DLog.i(TAG, "进入db进行insert");
        SQLiteDatabase db = getWritableDatabase();
        // Adds a new row on each call even for a type already present; isHaveLemonFastLogin can be
        // used to check first.
        db.execSQL("insert into TABLE_NAME_ACCOUNT_FAST_LOGIN(type,fastlogin_id) values(?,?)",
                new String[]{type, fastlogin_id});
        DLog.i(TAG, "进入db进行insert完成-fastlogin");
    }

    //根据type查询快速登录表中是否有对应的数据，true代表无这列值，false有值
    public boolean isHaveLemonFastLogin(String type) {
        SQLiteDatabase db = getReadableDatabase();
        // Result depends only on the row count; the loop below only logs the matching rows.
        Cursor cursor = db.query("TABLE_NAME_ACCOUNT_FAST_LOGIN", null, "type=?", new String[]{type}, null, null, null);
        int count = cursor.getCount();
        DLog.i(TAG, "cursor数据：" + count);
        for (int i = 0; i < cursor.getCount() && cursor != null; i++) {
            while (cursor.moveToNext()) {
                int typeColumnIndex = cursor.getColumnIndex("type");
                int useridColumnIndex = cursor.getColumnIndex("fastlogin_id");
                String db_type = cursor.getString(typeColumnIndex);
                String db_userid = cursor.getString(useridColumnIndex);
                Log.d(TAG, db_type);
                Log.d(TAG, db_userid);
            }
        }
        int count2 = cursor.getCount();
        cursor.close();
        DLog.i(TAG, "cursor数据：" + count2);
        // true means no fast-login row has this type, false means at least one does.
        if (count2 == 0) {
            DLog.i(TAG, "TABLE_NAME_ACCOUNT_FAST_LOGIN 查询lemonaccount不到对应的数据");
            return true;
        } else {
            DLog.i(TAG, "TABLE_NAME_ACCOUNT_FAST_LOGIN 查询lemonaccount到对应的数据");
            return false;
        }
    }

    // 获取快速登录表中所有数据
    public Cursor select_lemonaccount_Cursor_fast() {
        SQLiteDatabase db = getReadableDatabase();
        // Replaces the shared static account_cursor with a fast-login cursor, so code that later
        // reads that field gets these rows instead of account rows.
        account_cursor = db.query("TABLE_NAME_ACCOUNT_FAST_LOGIN", null, null, null, null,
                null, null);
        return account_cursor;
    }

    //项表中加入数据
    public void insert_lemonaccount_pwd(String type, String nick, String account, String pwd, String user_id) {
        DLog.i(TAG, "进入db进行insert");
        SQLiteDatabase db = getWritableDatabase();
        // Binds type, nick, account, pwd and user_id in this order; all five columns are NOT NULL.
        db.execSQL("insert into TABLE_NAME_LEMON_ACCOUNT(type,nick,account,pwd,user_id) values(?,?,?,?,?)",
                new String[]{type, nick, account, pwd, user_id});
        DLog.i(TAG, "进入db进行insert完成");
    }


    // 根据user_id删除账号
    public void delete_lemonaccount_name(String name) {
        // Same deletion as delete_lemonaccount(String), but it does not return the number of
        // removed rows.
        SQLiteDatabase db = getWritableDatabase();
        String whereClause = "user_id=?";
        String[] whereArgs = {name};
        db.delete("TABLE_NAME_LEMON_ACCOUNT", whereClause, whereArgs);
    }

    // 获取全部账号
    public Cursor select_lemonaccount() {
        SQLiteDatabase db = getReadableDatabase();
        // Not stored in the static field, unlike select_lemonaccount_Cursor; the caller closes it.
        Cursor cursor = db.query("TABLE_NAME_LEMON_ACCOUNT", null, null, null, null,
                null, null);
        return cursor;
    }

    // 删除表中所有数据
    public void delete_lemonaccount() {
        SQLiteDatabase db = getWritableDatabase();
        // A null where clause clears the whole table.
        db.delete("TABLE_NAME_LEMON_ACCOUNT", null, null);
    }

    // 获取表中所有lemon账号
    public Cursor select_lemonaccount_Cursor() {
        SQLiteDatabase db = getReadableDatabase();
        // Same rows as select_lemonaccount, but also kept in the shared account_cursor field.
        account_cursor = db.query("TABLE_NAME_LEMON_ACCOUNT", null, null, null, null,
                null, null);
        return account_cursor;
    }

    //根据user_id查询lemonaccount中是否有对应的数据，true代表无这列值，false有值
    public boolean isHaveLemonColumn(String user_id) {
        SQLiteDatabase db = getReadableDatabase();
        // Looks up by user_id; true means no row matches, false means one or more do.
        Cursor cursor = db.query("TABLE_NAME_LEMON_ACCOUNT", null, "user_id=?", new String[]{user_id}, null, null, null);
        int count = cursor.getCount();
        DLog.i(TAG, "cursor数据：" + count);
        for (int i = 0; i < cursor.getCount() && cursor != null; i++) {
            while (cursor.moveToNext()) {
                int typeColumnIndex = cursor.getColumnIndex("type");
                int nickColumnIndex = cursor.getColumnIndex("nick");
                int nameColumnIndex = cursor.getColumnIndex("account");
                int useridColumnIndex = cursor.getColumnIndex("user_id");
                String db_type = cursor.getString(typeColumnIndex);
                String db_nick = cursor.getString(nickColumnIndex);
                String db_name = cursor.getString(nameColumnIndex);
                String db_userid = cursor.getString(useridColumnIndex);
                Log.d(TAG, db_type);
                Log.d(TAG, db_nick);
                Log.d(TAG, db_name);
                Log.d(TAG, db_userid);
            }
        }
        int count2 = cursor.getCount();
        cursor.close();
        DLog.i(TAG, "cursor数据：" + count2);
        if (count2 == 0) {
            DLog.i(TAG, "查询lemonaccount不到对应的数据");
            return true;
        } else {
            DLog.i(TAG, "查询lemonaccount到对应的数据");
            return false;
        }
    }

    //根据account查询lemonaccount中是否有对应的数据，true代表无这列值，false有值
    public boolean isHaveLemonColumnName(String user_name) {
        SQLiteDatabase db = getReadableDatabase();
        // Same check as isHaveLemonColumn but matched on the account column.
        Cursor cursor = db.query("TABLE_NAME_LEMON_ACCOUNT", null, "account=?", new String[]{user_name}, null, null, null);
        int count = cursor.getCount();
        DLog.i(TAG, "cursor数据：" + count);
        for (int i = 0; i < cursor.getCount() && cursor != null; i++) {
            while (cursor.moveToNext()) {
                int typeColumnIndex = cursor.getColumnIndex("type");
                int nickColumnIndex = cursor.getColumnIndex("nick");
                int nameColumnIndex = cursor.getColumnIndex("account");
                int useridColumnIndex = cursor.getColumnIndex("user_id");
                String db_type = cursor.getString(typeColumnIndex);
                String db_nick = cursor.getString(nickColumnIndex);
                String db_name = cursor.getString(nameColumnIndex);
                String db_userid = cursor.getString(useridColumnIndex);
                Log.d(TAG, db_type);
                Log.d(TAG, db_nick);
                Log.d(TAG, db_name);
                Log.d(TAG, db_userid);
            }
        }
        int count2 = cursor.getCount();
        cursor.close();
        DLog.i(TAG, "cursor数据：" + count2);
        if (count2 == 0) {
            DLog.i(TAG, "查询lemonaccountname不到对应的数据");
            return true;
        } else {
            DLog.i(TAG, "查询lemonaccountname到对应的数据");
            return false;
        }
    }

    //根据type查询普通账号表中是否有对应的数据，true代表无这列值，false有值
    public boolean isHaveLemonColumnTypeGuest(String guest) {
        SQLiteDatabase db = getReadableDatabase();
        // Reads the credential table TABLE_NAME_ACCOUNT, not the user account table, matching on
        // its type column.
        Cursor guest_cursor = db.query("TABLE_NAME_ACCOUNT", null, "type=?", new String[]{guest}, null, null, null);
        int guest_count = guest_cursor.getCount();
        DLog.i(TAG, "guest_cursor数据：" + guest_count);
        for (int i = 0; i < guest_cursor.getCount() && guest_cursor != null; i++) {
            while (guest_cursor.moveToNext()) {
                int typeColumnIndex = guest_cursor.getColumnIndex("type");
                int nameColumnIndex = guest_cursor.getColumnIndex("account");
                String db_type = guest_cursor.getString(typeColumnIndex);
                String db_name = guest_cursor.getString(nameColumnIndex);
                Log.d(TAG, db_type);
                Log.d(TAG, db_name);
            }
        }
        int count = guest_cursor.getCount();
        guest_cursor.close();
        DLog.i(TAG, "cursor数据：" + count);
        if (count == 0) {
            DLog.i(TAG, "查询lemonaccountguest不到对应的数据");
            return true;
        } else {
            DLog.i(TAG, "查询lemonaccountguest到对应的数据");
            return false;
        }
    }

    // 删除相应的账号
    public int delete_lemonaccount(String user_id) {
        SQLiteDatabase db = getWritableDatabase();
        String whereClause = "user_id=?";
        String[] whereArgs = {user_id};
        // Returns the number of rows deleted, so 0 means no row had this user_id.
        int num = db.delete("TABLE_NAME_LEMON_ACCOUNT", whereClause, whereArgs);
        DLog.i(TAG, "删除对应数据：" + num);
        return num;
    }

    //修改表中数据
    public boolean updateLemonData(String type, String nick, String account, String pwd, String user_id) {
        boolean returntrue = true;
        DLog.i(TAG, "进入db进行update");
        // Writes all five columns, user_id included, to the rows matching user_id.
        SQLiteDatabase db = getReadableDatabase();
        ContentValues values = new ContentValues();
        values.put("type", type);
        values.put("nick", nick);
        values.put("account", account);
        values.put("pwd", pwd);
        values.put("user_id", user_id);
        int num = db.update("TABLE_NAME_LEMON_ACCOUNT", values, "user_id=?", new String[]{user_id});
        // true only when exactly one row changed; 0 or more than one changed row both give false.
        if (num == 1) {
            DLog.i(TAG, "修改" + nick + "成功");
        } else {
            DLog.i(TAG, "修改" + nick + "失败");
            returntrue = false;
        }
        return returntrue;
    }


    //游客登录下修改table
    public boolean updateLemonDataGuest(String type, String nick, String account, String pwd, String user_id) {
        boolean returntrue = true;
        DLog.i(TAG, "进入db进行update");
        // Matches rows whose type is the literal "guest", not the type argument, and then
        // overwrites type with the argument.
        SQLiteDatabase db = getReadableDatabase();
        ContentValues values = new ContentValues();
        values.put("type", type);
        values.put("nick", nick);
        values.put("account", account);
        values.put("pwd", pwd);
        values.put("user_id", user_id);
        // Example: called with type "normal" on a table holding one guest row, that row is changed
        // and true is returned; a second call finds no "guest" row, changes 0 rows and returns
        // false.
        int num = db.update("TABLE_NAME_LEMON_ACCOUNT", values, "type=?", new String[]{"guest"});
        if (num == 1) {
            DLog.i(TAG, "修改" + nick + "成功");
        } else {
            DLog.i(TAG, "修改" + nick + "失败");
            returntrue = false;
        }
        return returntrue;
    }

    // 插入lemon账号到TABLE_NAME_LEMON_ACCOUNTTWICE
    public void insert_lemonaccount_pwdTwice(String type, String nick, String account, String pwd, String user_id) {
        SQLiteDatabase db = getWritableDatabase();
        // Unlike updateLemonDataTwice, this always adds a row.
        db.execSQL("insert into TABLE_NAME_LEMON_ACCOUNTTWICE(type,nick,account,pwd,user_id) values(?,?,?,?,?)",
                new String[]{type, nick, account, pwd, user_id});
    }

    // 获取全部账号
    public Cursor select_lemonaccountTwice() {
        // Same query as select_lemonaccountTwice_Cursor; both leave closing to the caller.
        SQLiteDatabase db = getReadableDatabase();
        Cursor cursor = db.query("TABLE_NAME_LEMON_ACCOUNTTWICE", null, null, null, null,
                null, null);
        return cursor;
    }

    //修改table_name_lemon_accountTwice中数据
    public boolean updateLemonDataTwice(String type, String nick, String account, String pwd, String user_id) {
        boolean returntrue = true;
        DLog.i(TAG, "进入editText修改" + nick);
        SQLiteDatabase db = getReadableDatabase();
        ContentValues values = new ContentValues();
        values.put("type", type);
        values.put("nick", nick);
        values.put("account", account);
        values.put("pwd", pwd);
        values.put("user_id", user_id);
        // With no where clause, every row in the table gets these values; the result is true only
        // if the table held exactly one row, and on an empty table nothing is written and false is
        // returned.
        int num = db.update("TABLE_NAME_LEMON_ACCOUNTTWICE", values, null, null);
        if (num == 1) {
            DLog.i(TAG, "修改editText" + nick + "成功");
        } else {
            DLog.i(TAG, "修改editText" + nick + "失败");
            returntrue = false;
        }
        return returntrue;
    }

    //返回Cursor
    public Cursor select_lemonaccountTwice_Cursor() {
        SQLiteDatabase db = getReadableDatabase();
        Cursor accounttwice_cursor = db.query("TABLE_NAME_LEMON_ACCOUNTTWICE", null, null, null, null,
                null, null);
        return accounttwice_cursor;
    }


    //查询TABLE_NAME_LEMON_ACCOUNTTWICE中的账号数据
    public HashMap select_lemonaccountTwiceNick() {

        HashMap<String, String> map = new HashMap<>();
        SQLiteDatabase db = getReadableDatabase();
        // Local cursor, closed at the end of the method, so it never reaches callers.
        Cursor account_cursor = db.query("TABLE_NAME_LEMON_ACCOUNTTWICE", null, null, null, null,
                null, null);
        int count = account_cursor.getCount();
        for (int i = 0; i < count && account_cursor != null; i++) {
            while (account_cursor.moveToNext()) {
                int typeColumnIndex = account_cursor.getColumnIndex("type");
                int nickColumnIndex = account_cursor.getColumnIndex("nick");
                int nameColumnIndex = account_cursor.getColumnIndex("account");
                int pwdColumnIndex = account_cursor.getColumnIndex("pwd");
                int useridColumnIndex = account_cursor.getColumnIndex("user_id");
                String db_type = account_cursor.getString(typeColumnIndex);
                String db_nick = account_cursor.getString(nickColumnIndex);
                String db_name = account_cursor.getString(nameColumnIndex);
                String db_pwd = account_cursor.getString(pwdColumnIndex);
                String db_userid = account_cursor.getString(useridColumnIndex);
                Log.d(TAG, db_type);
                Log.d(TAG, db_nick);
                Log.d(TAG, db_name);
                Log.d(TAG, db_userid);

                // Keys are "type", "nick", "name", "pwd" and "userid"; with several rows the last
                // one read wins, and an empty table yields an empty map.
                map.put("type", db_type);
                map.put("nick", db_nick);
                map.put("name", db_name);
                map.put("pwd", db_pwd);
                map.put("userid", db_userid);
            }

        }
        account_cursor.close();
        return map;
    }


    // 删除表中所有数据
    public void delete_lemonaccountTwice() {
        // Clears the second account table entirely.
        SQLiteDatabase db = getWritableDatabase();
        db.delete("TABLE_NAME_LEMON_ACCOUNTTWICE", null, null);
    }


    // 删除相应的账号
    public int delete_lemonaccountTwice(String user_id) {
        SQLiteDatabase db = getWritableDatabase();
        String whereClause = "user_id=?";
        String[] whereArgs = {user_id};
        // Returns the count of deleted rows so callers can tell whether the user_id existed.
        int num = db.delete("TABLE_NAME_LEMON_ACCOUNTTWICE", whereClause, whereArgs);
        DLog.i(TAG, "删除对应数据：" + num);
        return num;
    }


    //获取unionconfig表中的所有数据
    public Cursor select_account_unionConfig() {
        // Every union config row, unfiltered; the caller closes the cursor.
        SQLiteDatabase db = getReadableDatabase();
        Cursor cursor = db.query("TABLE_NAME_UNIONCONFIG", null, null, null, null,
                null, null);
        return cursor;
    }


    // 根据channel获得unionconfig中的数值
    public Cursor select_defaultaccount_unionConfig(String segment, String channel) {
        SQLiteDatabase db = getReadableDatabase();
        // Projects number1 to number3 and matches rows on channel alone.
        Cursor cursor = db.query("TABLE_NAME_UNIONCONFIG", new String[]{"number1", "number2", "number3"},
                "channel=?", new String[]{channel}, null, null, null);
        return cursor;
    }

    //返回unionconfig下相对应的数值，并封装成具体的值
    public HashMap select_defaultunionConfig_allvalue(String segment, String channel) {

        Cursor unionconfig_cursor = null;

        HashMap<String, String> map = new HashMap<>();
        try {
            // Goes through TalsaRen.db rather than this instance to get the cursor.
            unionconfig_cursor = TalsaRen.db.select_defaultaccount_unionConfig(segment, channel);
            int count = unionconfig_cursor.getCount();
            for (int i = 0; i < count && unionconfig_cursor != null; i++) {
                while (unionconfig_cursor.moveToNext()) {
                    // The projection above has exactly three columns, so indexes 0 to 2 are always
                    // present here.
                    String[] testvalue = unionconfig_cursor.getColumnNames();
                    DLog.i("TalsaRenDBHelper", testvalue[0]);
                    DLog.i("TalsaRenDBHelper", testvalue[1]);
                    DLog.i("TalsaRenDBHelper", testvalue[2]);
                    int count_test = unionconfig_cursor.getCount();
                    DLog.i("TalsaRenDBHelper", count_test);


                    int nameColumnIndex_num1 = unionconfig_cursor.getColumnIndex("number1");
                    int nameColumnIndex_num2 = unionconfig_cursor.getColumnIndex("number2");
                    int nameColumnIndex_num3 = unionconfig_cursor.getColumnIndex("number3");
                    String db_num1 = unionconfig_cursor.getString(nameColumnIndex_num1);
                    String db_num2 = unionconfig_cursor.getString(nameColumnIndex_num2);
                    String db_num3 = unionconfig_cursor.getString(nameColumnIndex_num3);
                    DLog.i("TalsaRenDBHelper", "db:" + db_num1);
                    DLog.i("TalsaRenDBHelper", "db:" + db_num2);
                    DLog.i("TalsaRenDBHelper", "db:" + db_num3);
                    // Values may be null because these columns are nullable; with several rows for
                    // one channel, the last row read wins.
                    map.put("number1", db_num1);//存储相关数值到hashmap的对象中
                    map.put("number2", db_num2);//存储相关数值到hashmap的对象中
                    map.put("number3", db_num3);//存储相关数值到hashmap的对象中
                }

            }
        } catch (Exception e) {
            // Errors are handed to TalsaRenExceptionUtil.handle and the partly filled map is still
            // returned.
            TalsaRenExceptionUtil.handle(e);
        } finally {
            if (unionconfig_cursor != null) {
                unionconfig_cursor.close();
            }
        }
        return map;
    }


    //获取数据库中对应channel的数据并打印
    public static void getStringFromMap(String segment, String channel, String str1, String str2, String str3) {

        // Reads the channel's values through select_defaultunionConfig_allvalue and only writes
        // them to the log; an unknown channel yields an empty map, so each value read below is
        // null.
        HashMap getmap = TalsaRen.db.select_defaultunionConfig_allvalue(
                segment, channel);
        str1 = (String) getmap.get("number1");
        str2 = (String) getmap.get("number2");
        str3 = (String) getmap.get("number3");
        DLog.i(TAG, "从数据库取" + channel + "数据str1：" + str1);
        DLog.i(TAG, "从数据库取" + channel + "数据str2：" + str2);
        DLog.i(TAG, "从数据库取" + channel + "数据str3：" + str3);
    }


    //根据channel查询是否有对应的数据，true代表无这列值，false有值
    public boolean isHaveColumn(String segment, String channel) {
        SQLiteDatabase db = getReadableDatabase();
        // true means no row has this channel; in that case updateData for the same channel changes
        // 0 rows and returns false.
        Cursor cursor = db.query("TABLE_NAME_UNIONCONFIG", new String[]{"number1", "number2", "number3"}, "channel=?", new String[]{channel}, null, null, null);
        int count = cursor.getCount();
        cursor.close();
        DLog.i(TAG, "cursor数据：" + count);
        if (count == 0) {
            DLog.i(TAG, "查询不到对应的数据");
            return true;
        } else {
            DLog.i(TAG, "查询到对应的数据");
            return false;
        }
    }

    //修改表中数据
    public boolean updateData(String segment, String channel, String number1, String number2, String number3) {
        boolean returntrue = true;
        SQLiteDatabase db = getReadableDatabase();
        ContentValues values = new ContentValues();
        values.put("number1", number1);
        values.put("number2", number2);
        values.put("number3", number3);
        // Replaces number1 to number3 in rows matching channel; segment and channel themselves are
        // left unchanged.
        int num = db.update("TABLE_NAME_UNIONCONFIG", values, "channel=?", new String[]{channel});
        // Succeeds only with exactly one matching row, so duplicate channel rows from repeated
        // inserts make it return false.
        if (num == 1) {
            DLog.i(TAG, "修改" + channel + "成功");
        } else {
            DLog.i(TAG, "修改" + channel + "失败");
            returntrue = false;
        }
        return returntrue;
    }


    //项表unionconfig中加入数据--unionconfig相关的config存放的位置
    public void insert_account_unionConfig(String segment, String channel, String number1, String number2, String number3) {
        SQLiteDatabase db = getWritableDatabase();
        // Adds a row on every call, even for an existing channel; segment and channel must be
        // non-null, while the three numbers may be null.
        db.execSQL("insert into TABLE_NAME_UNIONCONFIG(segment,channel,number1,number2,number3) values(?,?,?,?,?)",
                new String[]{segment, channel, number1, number2, number3});
        DLog.i(TAG, "unionconfig_insert");
    }

    //向极光推送表中加入数据
    public void insert_lemon_jpushMsg(String jpushId, String jpushContent, String jpushTime, String jpushShowFlag) {
        SQLiteDatabase db = getWritableDatabase();
        // All four columns are NOT NULL, so a null argument makes execSQL throw.
        db.execSQL("insert into TABLE_NAME_LEMONJPUSHMSG(jpushId,jpushContent,jpushMsgTime,jpushShowFlag) values(?,?,?,?)",
                new String[]{jpushId, jpushContent, jpushTime, jpushShowFlag});
    }

    //返回jpush的Cursor
    public Cursor select_lemonjpush_Cursor() {
        SQLiteDatabase db = getReadableDatabase();
        Cursor jpush_cursor = db.query("TABLE_NAME_LEMONJPUSHMSG", null, null, null, null,
                null, "_id desc");
        return jpush_cursor;
    }

    //修改table_name_lemon_jpush中数据
    public boolean updateLemonJpushData(String jpushId, String jpushContent, String jpushMsgTime, String jpushMsgFlag) {
        boolean returntrue = true;
        DLog.i(TAG, "开始修改jpush的信息");
        SQLiteDatabase db = getReadableDatabase();
        ContentValues values = new ContentValues();
        values.put("jpushId", jpushId);
        values.put("jpushContent", jpushContent);
        values.put("jpushMsgTime", jpushMsgTime);
        values.put("jpushShowFlag", jpushMsgFlag);
        // Matches on jpushId and rewrites all four columns; true only when exactly one row has
        // that id.
        int num = db.update("TABLE_NAME_LEMONJPUSHMSG", values, "jpushId=?", new String[]{jpushId});
        if (num == 1) {
            DLog.i(TAG, "修改jpush" + jpushContent + "成功");
        } else {
            DLog.i(TAG, "修改jpush" + jpushContent + "失败");
            returntrue = false;
        }
        return returntrue;
    }
}
