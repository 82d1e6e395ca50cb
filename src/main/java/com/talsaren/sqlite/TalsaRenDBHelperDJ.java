/*
 * Keeps an app's local records in one SQLite database: saved account credentials, lemon account
 * rows and a second copy table, fast-login ids, per-channel union config values, purchase records
 * and push messages. onCreate builds all seven tables, and tableIsExist can also create a single
 * missing table by name. Most methods fetch the database from the helper on each call and then
 * either run one statement or return a Cursor that the caller must close. The three *_Cursor
 * methods also store their cursor in the shared static account_cursor, replacing the previous one.
 * The isHave... checks return true when no matching row exists. Two lookups reach the helper
 * through TalsaRenDJ.db instead of this.
 */
package com.talsaren.sqlite;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.talsaren.android.TalsaRenDJ;
import com.talsaren.android.utils.DLogDJ;
import com.talsaren.android.utils.TalsaRenExceptionUtilDJ;

import java.util.HashMap;

/**
 * Extends SQLiteOpenHelper, so the database file is opened lazily on the first getReadableDatabase
 * or getWritableDatabase call, and onCreate or onUpgrade run at that point when the file is new or
 * its stored version differs.
 */
public class TalsaRenDBHelperDJ extends SQLiteOpenHelper {

	private static  final String TAG = "TalsaRenDBHelperDJ";
	/**
	 * Raising this number makes the framework call onUpgrade on existing installs the next time
	 * the database is opened.
	 */
	private static final int DATABASE_VERSION = 1;
	public  static final String DATABASE_NAME = "account_db_dj";
	/**
	 * Shared by every instance and overwritten by select_account_Cursor,
	 * select_lemonaccount_Cursor_fast and select_lemonaccount_Cursor; whoever uses it must close
	 * it, because a later call replaces the reference without closing the old cursor.
	 */
	public  static Cursor account_cursor;
	
	// 设计为单例模式
	public static volatile TalsaRenDBHelperDJ Insatance = null;

	/**
	 * Opens the default file account_db_dj at DATABASE_VERSION; this is the only constructor the
	 * singleton accessor uses.
	 */
	public TalsaRenDBHelperDJ(Context cxt) {
		super(cxt, DATABASE_NAME, null, DATABASE_VERSION);
	}
	
	/**
	 * Same schema and version, but under a caller-chosen file name, so its data is separate from
	 * the singleton's file.
	 */
	public TalsaRenDBHelperDJ(Context cxt,String name){
		super(cxt, name,null,DATABASE_VERSION);
	}
	
	/**
	 * Lets the caller pick the version; a value above the file's stored version triggers
	 * onUpgrade, which drops three tables.
	 */
	public TalsaRenDBHelperDJ(Context cxt, String name, int version) {
		super(cxt, name, null, version);		
	}
	
	/**
	 * The method is already synchronized on the class, and the inner block locks the same class
	 * monitor, so only one thread ever constructs the helper. The Context passed on the first call
	 * is kept by that instance; contexts passed on later calls are ignored.
	 */
	public synchronized static TalsaRenDBHelperDJ getInsatnce(Context cxt) {
		
		if(Insatance == null) {
			synchronized (TalsaRenDBHelperDJ.class) {
				if (Insatance == null) {
					Insatance = new TalsaRenDBHelperDJ(cxt);
				}
			}
		}
		return Insatance;
	}
	/**
	 * 表名
	 */
	public boolean tableIsExist(String tablename){
		// The method returns whether the table existed before this call. If the table was missing
		// it may be created, but the result stays false, so a caller that gets false can still use
		// the table afterwards.
		boolean returnValue = true;
		
		if(tablename == null)
			return false;
	
		SQLiteDatabase db = null;
		Cursor c = null;
		boolean result = false;
		
		try {
			// These CREATE statements duplicate the ones in onCreate and must stay identical, or a
			// table created lazily here would get a different schema from one created at install
			// time.
			String sql_account_fastlogin = "Create table if not exists TABLE_NAME_ACCOUNT_FAST_LOGIN_DJ(_id integer primary key autoincrement,type text not null,fastlogin_id text not null)";
			String sql_account = "Create table if not exists TABLE_NAME_ACCOUNT_DJ(_id integer primary key autoincrement,type text not null,account text not null,pwd text not null)";
			String sql_lemon_account = "Create table if not exists TABLE_NAME_LEMON_ACCOUNT_DJ(_id integer primary key autoincrement,type text not null,nick text not null,account text not null,pwd text not null,user_id text not null)";
			String sql_lemon_accounttwice = "Create table if not exists TABLE_NAME_LEMON_ACCOUNTTWICE_DJ(_id integer primary key autoincrement,type text not null,nick text not null,account text not null,pwd text not null,user_id text not null)";
			String sql_unionConfig = "Create table if not exists TABLE_NAME_UNIONCONFIG_DJ("
					+ "_id integer primary key autoincrement,"
					+ "segment text not null,"
					+ "channel text not null,"
					+ "number1 text ,"
					+ "number2 text ,"
					+ "number3 text "
					+ ")";
			String sql_googlepurchase = "Create table if not exists TABLE_NAME_GOOGLEPURCHASE_DJ("
					+ "_id integer primary key autoincrement,"
					+ "orderId text not null,"
					+ "itemId text not null,"
					+ "serverId text ,"
					+ "payext text ,"
					+ "userId text ,"
					+ "userToken text ,"
					+ "productId text ,"
					+ "payCurrency text ,"
					+ "payAmount text ,"
					+ "unionId text ,"
					+ "childUnionId text "
					+ ")";
			String sql_jpushMessage = "Create table if not exists TABLE_NAME_LEMONJPUSHMSG_DJ("
					+ "_id integer primary key autoincrement,"
					+ "jpushId text not null,"
					+ "jpushContent text not null,"
					+ "jpushMsgTime text not null,"
					+ "jpushShowFlag text not null )";
			
			if(tablename != null){
				// sqlite_master lists every schema object; filtering on type='table' and the bound
				// name makes COUNT(*) either 0 or 1 for a given table name.
				String sql1 = "SELECT COUNT(*) FROM sqlite_master where type='table' and name =?";
				db = this.getReadableDatabase();
				c = db.rawQuery(sql1, new String[]{tablename});
	
				if(c.moveToNext()){
					int count = c.getInt(0);
					if(count>0){
					    result=true;
					}
				}
	
				// Only a missing table leads to creation, and IF NOT EXISTS in each statement
				// makes a repeated create harmless.
				if(!result){
					String sql = null;
					// The name must match one of the seven table names exactly, including case;
					// with any other name sql stays null, execSQL throws, the catch prints the
					// trace and false is returned.
					if(tablename.equals("TABLE_NAME_ACCOUNT_FAST_LOGIN_DJ")){
						sql = sql_account_fastlogin;
					}else if(tablename.equals("TABLE_NAME_ACCOUNT_DJ")){
						sql = sql_account;
					}else if(tablename.equals("TABLE_NAME_LEMON_ACCOUNT_DJ")){
						sql = sql_lemon_account;
					}else if(tablename.equals("TABLE_NAME_LEMON_ACCOUNTTWICE_DJ")){
						sql = sql_lemon_accounttwice;
					}else if(tablename.equals("TABLE_NAME_UNIONCONFIG_DJ")){
						sql = sql_unionConfig;
					}else if(tablename.equals("TABLE_NAME_LEMONJPUSHMSG_DJ")){
						sql = sql_jpushMessage;
					}else if(tablename.equals("TABLE_NAME_GOOGLEPURCHASE_DJ")){
						sql = sql_googlepurchase;
					}
					db.execSQL(sql); 
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}finally{
			// The cursor is closed here on the normal and the caught-exception paths, because it
			// is not handed back to the caller.
			c.close();
		}
		returnValue = result;
		return returnValue;
	}

	/**
	 * Runs the same sqlite_master count as tableIsExist but never creates anything, so true means
	 * exactly that the table is present now.
	 */
	public boolean tableIsExistNotCreateTable(String tablename){
		boolean returnValue = true;
	
		if(tablename == null)
			return false;
	
		SQLiteDatabase db = null;
		Cursor c = null;
		boolean result = false;
		
		try {

			String sql1 = "SELECT COUNT(*) FROM sqlite_master where type='table' and name =?";
			db = this.getReadableDatabase();
			c = db.rawQuery(sql1, new String[]{tablename});

			if(c.moveToNext()){
				int count = c.getInt(0);
				if(count>0){
				    result=true;
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
		}finally{
			c.close();
		}
		returnValue = result;
		return returnValue;
	}
	@Override
	public void onCreate(SQLiteDatabase db) {
        // Called by the framework only once, when the database file is first created; each
        // statement uses IF NOT EXISTS, so onUpgrade can safely call this again.
        String sql_account_fastlogin = "Create table if not exists TABLE_NAME_ACCOUNT_FAST_LOGIN_DJ(_id integer primary key autoincrement,type text not null,fastlogin_id text not null)";
		String sql_account = "Create table if not exists TABLE_NAME_ACCOUNT_DJ(_id integer primary key autoincrement,type text not null,account text not null,pwd text not null)";
		String sql_lemon_account = "Create table if not exists TABLE_NAME_LEMON_ACCOUNT_DJ(_id integer primary key autoincrement,type text not null,nick text not null,account text not null,pwd text not null,user_id text not null)";
		String sql_lemon_accounttwice = "Create table if not exists TABLE_NAME_LEMON_ACCOUNTTWICE_DJ(_id integer primary key autoincrement,type text not null,nick text not null,account text not null,pwd text not null,user_id text not null)";
		String sql_unionConfig = "Create table if not exists TABLE_NAME_UNIONCONFIG_DJ("
				+ "_id integer primary key autoincrement,"
				+ "segment text not null,"
				+ "channel text not null,"
				+ "number1 text ,"
				+ "number2 text ,"
				+ "number3 text "
				+ ")";
		
		String sql_googlepurchase = "Create table if not exists TABLE_NAME_GOOGLEPURCHASE_DJ("
				+ "_id integer primary key autoincrement,"
				+ "orderId text not null,"
				+ "itemId text not null,"
				+ "serverId text ,"
				+ "payext text ,"
				+ "userId text ,"
				+ "userToken text ,"
				+ "productId text ,"
				+ "payCurrency text ,"
				+ "payAmount text ,"
				+ "unionId text ,"
				+ "childUnionId text "
				+ ")";
		
		String sql_jpushMessage = "Create table if not exists TABLE_NAME_LEMONJPUSHMSG_DJ("
				+ "_id integer primary key autoincrement,"
				+ "jpushId text not null,"
				+ "jpushContent text not null,"
				+ "jpushMsgTime text not null,"
				+ "jpushShowFlag text not null )";
			  		
		DLogDJ.i(TAG, 111111);
		// All seven tables are created inside the framework's open transaction, so if one
		// statement throws, none of the tables are kept.
		db.execSQL(sql_account_fastlogin); 
		db.execSQL(sql_account); 
		db.execSQL(sql_lemon_account); 
		db.execSQL(sql_lemon_accounttwice); 
		db.execSQL(sql_unionConfig); 
		db.execSQL(sql_googlepurchase); 
		db.execSQL(sql_jpushMessage); 
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Only the account, lemon account and union config tables are dropped; their rows are lost
        // on upgrade, while the other four tables keep their data because the following onCreate
        // skips tables that already exist.
        String sql_account = " DROP TABLE IF EXISTS TABLE_NAME_ACCOUNT_DJ";
		String sql_lemon_account = " DROP TABLE IF EXISTS TABLE_NAME_LEMON_ACCOUNT_DJ";
		String sql_unionconfig = " DROP TABLE IF EXISTS TABLE_NAME_UNIONCONFIG_DJ";
		
		db.execSQL(sql_account); 
		db.execSQL(sql_lemon_account); 
		db.execSQL(sql_unionconfig); 
		// Recreates the three dropped tables with the current schema.
		onCreate(db);	
	}


	
	public void insert_googlepurchase_data(String orderId, String itemId,
			String serverId, String payext, String userId, String userToken,
			String productId, String payCurrency, String payAmount,
			String unionId, String childUnionId){
        // Values are passed as bind arguments in column order, so quotes inside them need no
        // escaping; orderId and itemId are NOT NULL in the schema, so a null for either makes
        // execSQL throw.
        SQLiteDatabase db = this.getWritableDatabase();
		String sql = "insert into TABLE_NAME_GOOGLEPURCHASE_DJ(orderId,itemId,serverId,payext,userId,userToken,productId,payCurrency,payAmount,unionId,childUnionId) values(?,?,?,?,?,?,?,?,?,?,?)";
		db.execSQL(sql,new String[]{orderId, itemId,serverId,payext,userId,userToken,productId,payCurrency,payAmount,unionId,childUnionId});			
	}
	public Cursor select_googlepurchase_data() {   // 通过Cursor对象查询数据 
    
		// Returns every purchase row with all columns; the caller must close the cursor.
		SQLiteDatabase db = this.getReadableDatabase();
		Cursor cursor = db.query("TABLE_NAME_GOOGLEPURCHASE_DJ", null, null, null, null, null, null);
		return cursor;
	}
	public void delete_googlepurchase_data(String name){
		
		// Removes every purchase row whose orderId equals the argument; nothing prevents duplicate
		// orderIds, so several rows can go at once.
		SQLiteDatabase db = this.getWritableDatabase();
		String whereClause = "orderId=?";		
        String[] whereArgs={name};
		db.delete("TABLE_NAME_GOOGLEPURCHASE_DJ", whereClause, whereArgs); 
	}
	public Cursor select_account_pwd() {   // 通过Cursor对象查询数据 
		
    	// Returns all saved account rows; the caller must close the cursor.
    	SQLiteDatabase db = this.getReadableDatabase();
		Cursor cursor = db.query("TABLE_NAME_ACCOUNT_DJ", null, null, null, null, null, null);
		return cursor;
	}
	public Cursor select_account_Cursor(){
		
		// Same query as select_account_pwd, but the cursor is also kept in the static
		// account_cursor.
		SQLiteDatabase db = this.getReadableDatabase();
		account_cursor = db.query("TABLE_NAME_ACCOUNT_DJ", null, null, null, null, null, null);
		return account_cursor;
	}
  	public void delete_account_name(String name){

  		// Deletes every row whose account column equals name, whatever its type.
  		SQLiteDatabase db = this.getWritableDatabase();  
		String whereClause = "account=?";		
        String[] whereArgs={name};
        db.delete("TABLE_NAME_ACCOUNT_DJ", whereClause, whereArgs);  
	}    	
  	
	public boolean isHaveColumnFromAccount(String type) {
		// The method returns true when no row has this type and false when one or more rows exist;
		// the cursor is only used for its count and is closed right away.
		SQLiteDatabase db = this.getReadableDatabase();
		Cursor cursor =  db.query("TABLE_NAME_ACCOUNT_DJ", new String[]{"account","pwd"}, "type=?", new String[] {type},null,null,null);
		int num = cursor.getCount();
		cursor.close();
		DLogDJ.i(TAG, "cursor数据：" + num);
		if(num == 0){
			DLogDJ.i(TAG, "查询不到" + type + "对应的数据");
			return true;
		}else{
			DLogDJ.i(TAG, "查询到" + type + "对应的数据");
			return false;
		}
	}
	public boolean updateDataFromAccount(String type,String account,String pwd) {
		SQLiteDatabase db = this.getReadableDatabase();

		// Sets only account and pwd; type stays as the key of the row.
		ContentValues cValues = new ContentValues();
		cValues.put("account", account);
		cValues.put("pwd", pwd);
		// Every row with this type is updated; the method reports true only when exactly one row
		// changed. With zero rows, or with two rows of the same type (both are rewritten), it
		// returns false.
		int returnValue = db.update("TABLE_NAME_ACCOUNT_DJ", cValues, "type=?", new String[] {type});

		if(returnValue == 1){
			DLogDJ.i(TAG, "修改" + type + "成功");
			return true;
		}else{
			DLogDJ.i(TAG, "修改" + type + "失败");
			return false;
		}
	}	
  	
	public Cursor select_account_type(String type) {   // 通过Cursor对象查询数据     	
     	// Returns only the account and pwd columns of rows matching type; the caller must close
     	// the cursor.
     	SQLiteDatabase db = this.getReadableDatabase();
		Cursor cursor =  db.query("TABLE_NAME_ACCOUNT_DJ", new String[]{"account","pwd"}, "type=?", new String[] {type},null,null,null);
		return cursor;
	}
	/**
	 * Static, so it reads through the helper in TalsaRenDJ.db. The map uses the keys number1 for
	 * account and number2 for pwd, and it is empty when no row matches or when an exception is
	 * handled.
	 */
	public static HashMap select_account_valueBaseType(String type) {
		Cursor cursor_a = null;
		HashMap myMaps = new HashMap();

		try {
			cursor_a = TalsaRenDJ.db.select_account_type(type);
			// The inner while walks every row on the first outer pass, so later passes find the
			// cursor exhausted; with several matching rows the map ends up holding the last row's
			// values.
			for (int i = 0; i < cursor_a.getCount() && cursor_a != null; i++) {
				while (cursor_a.moveToNext()) {

					int nameColumnIndex_num1 = cursor_a.getColumnIndex("account");// 获取account在数据库中的列
					int nameColumnIndex_num2 = cursor_a.getColumnIndex("pwd");// 获取pwd在数据库中的列

					String db_num1 = cursor_a.getString(nameColumnIndex_num1);// 按列获取对应字段值
					String db_num2 = cursor_a.getString(nameColumnIndex_num2);

					DLogDJ.i(TAG, "db:" + db_num1);
					
					myMaps.put("number1", db_num1);
					myMaps.put("number2", db_num2);
				}
			}
		} catch (Exception e) {
			TalsaRenExceptionUtilDJ.handle(e);
		} finally {
			if (cursor_a != null) {
				cursor_a.close();// 防止在finish时cursor没有显示调用close方法关闭，而一直占有空间
			}
		}
		return myMaps;
	}
	public void insert_account_pwd(String type,String account,String pwd) {
		// Adds a row without checking for an existing row of the same type; callers that want one
		// row per type can check with isHaveColumnFromAccount first.
		SQLiteDatabase db = this.getWritableDatabase();
		String sql = "insert into TABLE_NAME_ACCOUNT_DJ(type,account,pwd) values(?,?,?)";
		db.execSQL(sql,new String[]{type,account,pwd});			
	}
	public void delete_account() {

		// A null where clause deletes every row in the account table.
		SQLiteDatabase db = this.getWritableDatabase();
		db.delete("TABLE_NAME_ACCOUNT_DJ", null, null); 	
	}	
	//数据库查询
	public HashMap select_lemonaccountpwd() {
		Cursor cursor = null;
		HashMap myMaps = new HashMap();
		
		// Reads the whole account table, not the lemon account table; the returned map holds type,
		// name and pwd from the last row read, or stays empty when the table is empty.
		SQLiteDatabase db = this.getReadableDatabase();
		cursor = db.query("TABLE_NAME_ACCOUNT_DJ", null, null, null, null, null, null);
		
		for (int i = 0; i < cursor.getCount() && cursor != null; i++) {
			while (cursor.moveToNext()) {
				
				int nameColumnIndex_type = cursor.getColumnIndex("type");// 获取type在数据库中的列
				int nameColumnIndex_name = cursor.getColumnIndex("account");// 获取account在数据库中的列
				int nameColumnIndex_pwd = cursor.getColumnIndex("pwd");
				String db_type = cursor.getString(nameColumnIndex_type);// 按列获取对应字段值
				String db_name = cursor.getString(nameColumnIndex_name);
				String db_pwd = cursor.getString(nameColumnIndex_pwd);
				
				// Log.d throws on a null message, which can only happen if the column were null;
				// the schema marks type and account NOT NULL.
				Log.d(TAG, db_type);
				Log.d(TAG, db_name);
				
				myMaps.put("type", db_type);
				myMaps.put("name", db_name);
				myMaps.put("pwd", db_pwd);				
			}
		}
		cursor.close();
		return myMaps;
	}
	//插入数据库
	public void insert_lemonaccount_fastlogin(String type,String fastlogin_id) {
		// No duplicate check is made; isHaveLemonFastLogin can be used first to see whether a row
		// of this type exists.
		DLogDJ.i(TAG, "进入db进行insert");
		SQLiteDatabase db = this.getWritableDatabase();
		String sql = "insert into TABLE_NAME_ACCOUNT_FAST_LOGIN_DJ(type,fastlogin_id) values(?,?)";
		db.execSQL(sql,new String[]{type,fastlogin_id});
		DLogDJ.i(TAG, "进入db进行insert完成-fastlogin");
	}
	public boolean isHaveLemonFastLogin(String type) {
		int num;
		Cursor cursor = null;

		SQLiteDatabase db = this.getReadableDatabase();
		// All columns of the fast-login rows with this type are fetched, but only the count
		// decides the result.
		cursor =  db.query("TABLE_NAME_ACCOUNT_FAST_LOGIN_DJ", null, "type=?", new String[] {type},null,null,null);
		
		num = cursor.getCount();
		DLogDJ.i(TAG, "cursor数据：" + num);
		
		String db_type = null,db_userid = null;

		// The values read here are only logged; after the loop the cursor is exhausted, and
		// getCount still returns the full row count used below.
		for (int i = 0; i < cursor.getCount() && cursor != null; i++) {
			while (cursor.moveToNext()) {
				
				int nameColumnIndex_type = cursor.getColumnIndex("type");// 获取type在数据库中的列
				int nameColumnIndex_userid = cursor.getColumnIndex("fastlogin_id");// 获取fastlogin_id在数据库中的列

				db_type = cursor.getString(nameColumnIndex_type);// 按列获取对应字段值
				db_userid = cursor.getString(nameColumnIndex_userid);
				
				Log.d(TAG, db_type);
				Log.d(TAG, db_userid);
				
			}	
		}	
		
		num = cursor.getCount();
		cursor.close();
		DLogDJ.i(TAG, "cursor数据：" + num);
		// True means no fast-login row has this type; false means at least one does.
		if(num == 0){
			DLogDJ.i(TAG, "查询lemonaccount不到对应的数据");
			return true;
		}else{
			DLogDJ.i(TAG, "查询lemonaccount到对应的数据");
			return false;
		}	
	}	

	public Cursor select_lemonaccount_Cursor_fast(){
		
		// Every fast-login row; the cursor is also stored in the static account_cursor, and the
		// caller must close it.
		SQLiteDatabase db = this.getReadableDatabase();
		account_cursor = db.query("TABLE_NAME_ACCOUNT_FAST_LOGIN_DJ", null, null, null, null, null, null);
		return account_cursor;
	}
	//插入数据库
	public void insert_lemonaccount_pwd(String type,String nick,String account,String pwd,String user_id) {
		// Values are bound in order type, nick, account, pwd, user_id; every column is NOT NULL,
		// so a null argument makes execSQL throw.
		DLogDJ.i(TAG, "进入db进行insert");
		SQLiteDatabase db = this.getWritableDatabase();
		String sql = "insert into TABLE_NAME_LEMON_ACCOUNT_DJ(type,nick,account,pwd,user_id) values(?,?,?,?,?)";
		db.execSQL(sql,new String[]{type,nick,account,pwd,user_id});
		DLogDJ.i(TAG, "进入db进行insert完成");
	}
	// 删除数据库 name为user_id
	public void delete_lemonaccount_name(String name) {
		// The argument is matched against user_id, not against account.
		SQLiteDatabase db = this.getWritableDatabase();
		String whereClause = "user_id=?";
		String[] whereArgs = { name };
		db.delete("TABLE_NAME_LEMON_ACCOUNT_DJ", whereClause, whereArgs);
	}
	public Cursor select_lemonaccount() {   // 通过Cursor对象查询数据      	
     	// Every lemon account row with all columns; the caller must close the cursor.
     	SQLiteDatabase db = this.getReadableDatabase();
		Cursor cursor = db.query("TABLE_NAME_LEMON_ACCOUNT_DJ", null, null, null, null, null, null);
		return cursor;
	}
	public void delete_lemonaccount() {
		// A null where clause empties the lemon account table.
		SQLiteDatabase db = this.getWritableDatabase();
		db.delete("TABLE_NAME_LEMON_ACCOUNT_DJ", null, null); 
	}
	public Cursor select_lemonaccount_Cursor(){
		// Same rows as select_lemonaccount, also kept in the static account_cursor.
		SQLiteDatabase db = this.getReadableDatabase();
		account_cursor = db.query("TABLE_NAME_LEMON_ACCOUNT_DJ", null, null, null, null, null, null);
		return account_cursor;
	}
	public boolean isHaveLemonColumn(String user_id) {

		SQLiteDatabase db = this.getReadableDatabase();
		// The row values read below are only logged; the result depends only on whether any row
		// has this user_id.
		Cursor cursor =  db.query("TABLE_NAME_LEMON_ACCOUNT_DJ", null, "user_id=?", new String[] { user_id },null,null,null);
		int num = cursor.getCount();
		DLogDJ.i(TAG, "cursor数据：" + num);
		
		String db_type = null,db_nick = null,db_name = null,db_userid = null;

		for (int i = 0; i < cursor.getCount() && cursor != null; i++) {
			while (cursor.moveToNext()) {
				
				int nameColumnIndex_type = cursor.getColumnIndex("type");// 获取type在数据库中的列
				int nameColumnIndex_nick = cursor.getColumnIndex("nick");// 获取昵称在数据库中列
				int nameColumnIndex_name = cursor.getColumnIndex("account");// 获取account在数据库中的列
				int nameColumnIndex_userid = cursor.getColumnIndex("user_id");// 获取user_id在数据库中列  

				db_type = cursor.getString(nameColumnIndex_type);// 按列获取对应字段值
				db_nick = cursor.getString(nameColumnIndex_nick);
				db_name = cursor.getString(nameColumnIndex_name);
				db_userid = cursor.getString(nameColumnIndex_userid);
				
				Log.d(TAG, db_type);
				Log.d(TAG, db_nick);
				Log.d(TAG, db_name);
				Log.d(TAG, db_userid);
				
			}	
		}		
		
		num = cursor.getCount();
		cursor.close();
		DLogDJ.i(TAG, "cursor数据：" + num);
		// 用户id不重复，且不为空 则插入
		if(num == 0){
			DLogDJ.i(TAG, "查询lemonaccount不到对应的数据");
			return true;
		}else{
			DLogDJ.i(TAG, "查询lemonaccount到对应的数据");
			return false;
		}	
	}

	public boolean isHaveLemonColumnName(String user_name) {

		SQLiteDatabase db = this.getReadableDatabase();
		// Same check as isHaveLemonColumn, but keyed on the account column: true when no lemon
		// account row has this account value.
		Cursor cursor =  db.query("TABLE_NAME_LEMON_ACCOUNT_DJ", null, "account=?", new String[] { user_name },null,null,null);
		int num = cursor.getCount();
		DLogDJ.i(TAG, "cursor数据：" + num);
		
		String db_type = null,db_nick = null,db_name = null,db_userid = null;

		for (int i = 0; i < cursor.getCount() && cursor != null; i++) {
			while (cursor.moveToNext()) {
				
				int nameColumnIndex_type = cursor.getColumnIndex("type");// 获取type在数据库中的列
				int nameColumnIndex_nick = cursor.getColumnIndex("nick");// 获取昵称在数据库中列
				int nameColumnIndex_name = cursor.getColumnIndex("account");// 获取account在数据库中的列
				int nameColumnIndex_userid = cursor.getColumnIndex("user_id");// 获取user_id在数据库中列  

				db_type = cursor.getString(nameColumnIndex_type);// 按列获取对应字段值
				db_nick = cursor.getString(nameColumnIndex_nick);
				db_name = cursor.getString(nameColumnIndex_name);
				db_userid = cursor.getString(nameColumnIndex_userid);
				
				Log.d(TAG, db_type);
				Log.d(TAG, db_nick);
				Log.d(TAG, db_name);
				Log.d(TAG, db_userid);
				
			}	
		}		
		
		num = cursor.getCount();
		cursor.close();
		DLogDJ.i(TAG, "cursor数据：" + num);
		if(num == 0){
			DLogDJ.i(TAG, "查询lemonaccountname不到对应的数据");
			return true;
		}else{
			DLogDJ.i(TAG, "查询lemonaccountname到对应的数据");
			return false;
		}	
	}
	public boolean isHaveLemonColumnTypeGuest(String guest) {

		SQLiteDatabase db = this.getReadableDatabase();
		// This queries the plain account table, not the lemon account table, for rows whose type
		// equals the argument; true means no such row exists.
		Cursor guest_cursor =  db.query("TABLE_NAME_ACCOUNT_DJ", null, "type=?", new String[] { guest },null,null,null);
				
		int num = guest_cursor.getCount();
		DLogDJ.i(TAG, "guest_cursor数据：" + num);
		
		String db_type_gust = null,db_name_guest = null;

		for (int i = 0; i < guest_cursor.getCount() && guest_cursor != null; i++) {
			while (guest_cursor.moveToNext()) {
				
				int nameColumnIndex_type_guest = guest_cursor.getColumnIndex("type");// 获取type在数据库中的列
				int nameColumnIndex_name_guest = guest_cursor.getColumnIndex("account");// 获取account在数据库中的列

				db_type_gust = guest_cursor.getString(nameColumnIndex_type_guest);// 按列获取对应字段值
				db_name_guest = guest_cursor.getString(nameColumnIndex_name_guest);
				
				Log.d(TAG, db_type_gust);
				Log.d(TAG, db_name_guest);
				
			}	
		}		
		
		num = guest_cursor.getCount();
		guest_cursor.close();
		DLogDJ.i(TAG, "cursor数据：" + num);
		if(num == 0){
			DLogDJ.i(TAG, "查询lemonaccountguest不到对应的数据");
			return true;
		}else{
			DLogDJ.i(TAG, "查询lemonaccountguest到对应的数据");
			return false;
		}	
	}
	public int delete_lemonaccount(String user_id) {
		
		// Returns how many rows were deleted, 0 when no row has this user_id; it is an overload of
		// the no-argument delete_lemonaccount, which empties the whole table.
		SQLiteDatabase db = this.getWritableDatabase();         
           String whereClause = "user_id=?";
           String[] whereArgs = {user_id};
           int num = db.delete("TABLE_NAME_LEMON_ACCOUNT_DJ", whereClause, whereArgs);        // 删除的行数 
		 DLogDJ.i(TAG, "删除对应数据：" + num);
           return num;
	}
	
	public boolean updateLemonData(String type,String nick,String account,String pwd,String user_id){
		DLogDJ.i(TAG, "进入db进行update");
		SQLiteDatabase db = this.getReadableDatabase();

		ContentValues cValues = new ContentValues();
		cValues.put("type", type);
		cValues.put("nick", nick);
		cValues.put("account", account);
		cValues.put("pwd", pwd);
		cValues.put("user_id", user_id);
		// The row is located by user_id and all five columns are rewritten; the result is true
		// only when exactly one row matched.
		int returnValue = db.update("TABLE_NAME_LEMON_ACCOUNT_DJ", cValues, "user_id=?", new String[] { user_id });

		if(returnValue == 1){
			DLogDJ.i(TAG, "修改" + nick + "成功");
			return true;
		}else{
			DLogDJ.i(TAG, "修改" + nick + "失败");
			return false;
		}
	}
	public boolean updateLemonDataGuest(String type,String nick,String account,String pwd,String user_id){
		DLogDJ.i(TAG, "进入db进行update");
		SQLiteDatabase db = this.getReadableDatabase();

		ContentValues cValues = new ContentValues();
		cValues.put("type", type);
		cValues.put("nick", nick);
		cValues.put("account", account);
		cValues.put("pwd", pwd);
		cValues.put("user_id", user_id);
		// Rows are selected by the literal type "guest", not by the type argument, which becomes
		// the new type value; a guest row can thus be turned into another type, after which a
		// second call finds no row and returns false.
		int returnValue = db.update("TABLE_NAME_LEMON_ACCOUNT_DJ", cValues, "type=?", new String[] {"guest"});

		if(returnValue == 1){
			DLogDJ.i(TAG, "修改" + nick + "成功");
			return true;
		}else{
			DLogDJ.i(TAG, "修改" + nick + "失败");
			return false;
		}		
	}	
	
	
	/**
	 * Inserts into the second copy table; like the other lemon inserts it does no duplicate check,
	 * and every column is NOT NULL.
	 */
	public void insert_lemonaccount_pwdTwice(String type,String nick,String account,String pwd,String user_id) {
		SQLiteDatabase db = this.getWritableDatabase();
		String sql = "insert into TABLE_NAME_LEMON_ACCOUNTTWICE_DJ(type,nick,account,pwd,user_id) values(?,?,?,?,?)";
		db.execSQL(sql,new String[]{type,nick,account,pwd,user_id});
	}
	public Cursor select_lemonaccountTwice() {
		// Every row of the second copy table; the caller must close the cursor.
		SQLiteDatabase db = this.getReadableDatabase();
		Cursor cursor = db.query("TABLE_NAME_LEMON_ACCOUNTTWICE_DJ", null, null, null, null, null, null);
		return cursor;
	}
	
	
	public boolean updateLemonDataTwice(String type,String nick,String account,String pwd,String user_id){
		DLogDJ.i(TAG, "进入editText修改" + nick);
		SQLiteDatabase db = this.getReadableDatabase();

		ContentValues cValues = new ContentValues();
		cValues.put("type", type);
		cValues.put("nick", nick);
		cValues.put("account", account);
		cValues.put("pwd", pwd);
		cValues.put("user_id", user_id);
		// A null where clause rewrites every row in the second copy table with the same values;
		// the result is true only when the table held exactly one row.
		int returnValue = db.update("TABLE_NAME_LEMON_ACCOUNTTWICE_DJ", cValues, null, null);

		if(returnValue == 1){
			DLogDJ.i(TAG, "修改editText" + nick + "成功");
			return true;
		}else{
			DLogDJ.i(TAG, "修改editText" + nick + "失败");
			return false;
		}
	}
	public Cursor select_lemonaccountTwice_Cursor(){
		SQLiteDatabase db = this.getReadableDatabase();
		// Same query as select_lemonaccountTwice but, unlike the other *_Cursor methods, it does
		// not touch the static account_cursor.
		Cursor accounttwice_cursor = db.query("TABLE_NAME_LEMON_ACCOUNTTWICE_DJ", null, null, null, null, null, null);
		return accounttwice_cursor;
	}
	/**
	 * The returned map uses the keys type, nick, name (account), pwd and userid, filled from the
	 * last row read; it stays empty when the table is empty.
	 */
	public HashMap select_lemonaccountTwiceNick() {
		Cursor cursor = null;
		HashMap myMaps = new HashMap();
		
		SQLiteDatabase db = this.getReadableDatabase();
		cursor = db.query("TABLE_NAME_LEMON_ACCOUNTTWICE_DJ", null, null, null, null, null, null);
		
		for (int i = 0; i < cursor.getCount() && cursor != null; i++) {
			while (cursor.moveToNext()) {
				
				int nameColumnIndex_type = cursor.getColumnIndex("type");// 获取type在数据库中的列
				int nameColumnIndex_nick = cursor.getColumnIndex("nick");// 获取昵称在数据库中列
				int nameColumnIndex_name = cursor.getColumnIndex("account");// 获取account在数据库中的列
				int nameColumnIndex_pwd = cursor.getColumnIndex("pwd");
				int nameColumnIndex_userid = cursor.getColumnIndex("user_id");// 获取user_id在数据库中列  
				   
				String db_type = cursor.getString(nameColumnIndex_type);// 按列获取对应字段值
				String db_nick = cursor.getString(nameColumnIndex_nick);
				String db_name = cursor.getString(nameColumnIndex_name);
				String db_pwd = cursor.getString(nameColumnIndex_pwd);
				String db_userid = cursor.getString(nameColumnIndex_userid);
				
				Log.d(TAG, db_type);
				Log.d(TAG, db_nick);
				Log.d(TAG, db_name);
				Log.d(TAG, db_userid);
				myMaps.put("type", db_type);
				myMaps.put("nick", db_nick);
				myMaps.put("name", db_name);
				myMaps.put("pwd", db_pwd);
				myMaps.put("userid", db_userid);
			}
		}
		cursor.close();
		return myMaps;
	}
    
	
	public void delete_lemonaccountTwice() {
		// A null where clause empties the second copy table.
		SQLiteDatabase db = this.getWritableDatabase();
		db.delete("TABLE_NAME_LEMON_ACCOUNTTWICE_DJ", null, null); 
	}

	public int delete_lemonaccountTwice(String user_id) {
		
		// Returns the number of rows removed whose user_id matches; 0 when none.
		SQLiteDatabase db = this.getWritableDatabase();         
           String whereClause = "user_id=?";
           String[] whereArgs = {user_id};
           int num = db.delete("TABLE_NAME_LEMON_ACCOUNTTWICE_DJ", whereClause, whereArgs);        // 删除的行数 
		 DLogDJ.i(TAG, "删除对应数据：" + num);
           return num;
	}
	
	public Cursor select_account_unionConfig() {   // 通过Cursor对象查询数据      	
     	// Every union config row; the caller must close the cursor.
     	SQLiteDatabase db = this.getReadableDatabase();
		Cursor cursor = db.query("TABLE_NAME_UNIONCONFIG_DJ", null, null, null, null, null, null);
		return cursor;
	}
	public Cursor select_defaultaccount_unionConfig(String segment,String channel) {   // 通过Cursor对象查询数据     	
     	SQLiteDatabase db = this.getReadableDatabase();
		// Rows are matched on channel alone, and only the number1, number2 and number3 columns
		// come back.
		Cursor cursor =  db.query("TABLE_NAME_UNIONCONFIG_DJ", new String[]{"number1","number2","number3"}, "channel=?", new String[] {channel},null,null,null);
		return cursor;
	}
	/**
	 * The lookup goes through TalsaRenDJ.db, and every matching row overwrites the same three
	 * keys, so several rows for one channel leave the last one's values. An exception goes to
	 * TalsaRenExceptionUtilDJ.handle and the partly filled map is still returned.
	 */
	public HashMap select_defaultunionConfig_allvalue(String segment,String channel) {
		Cursor cursor = null;
		HashMap myMaps = new HashMap();

		try {
			cursor = TalsaRenDJ.db.select_defaultaccount_unionConfig(segment,channel);
			for (int i = 0; i < cursor.getCount() && cursor != null; i++) {
				while (cursor.moveToNext()) {
					// The projection in select_defaultaccount_unionConfig always yields exactly
					// three columns, so indexes 0 to 2 are in range.
					String[] Columns = cursor.getColumnNames();  
					DLogDJ.i(TAG, Columns[0]);
					DLogDJ.i(TAG, Columns[1]);
					DLogDJ.i(TAG, Columns[2]);
					DLogDJ.i(TAG, cursor.getCount());
					int nameColumnIndex_num1 = cursor.getColumnIndex("number1");// 获取number1在数据库中的列
					int nameColumnIndex_num2 = cursor.getColumnIndex("number2");// 获取number2在数据库中的列
					int nameColumnIndex_num3 = cursor.getColumnIndex("number3");

					String db_num1 = cursor.getString(nameColumnIndex_num1);// 按列获取对应字段值
					String db_num2 = cursor.getString(nameColumnIndex_num2);
					String db_num3 = cursor.getString(nameColumnIndex_num3);
					
					DLogDJ.i(TAG, "db:" + db_num1);
					DLogDJ.i(TAG, "db:" + db_num2);
					DLogDJ.i(TAG, "db:" + db_num3);
					
					myMaps.put("number1", db_num1);
					myMaps.put("number2", db_num2);
					myMaps.put("number3", db_num3);	
				}
			}
		} catch (Exception e) {
			TalsaRenExceptionUtilDJ.handle(e);
		} finally {
			if (cursor != null) {
				cursor.close();// 防止在finish时cursor没有显示调用close方法关闭，而一直占有空间
			}
		}
		return myMaps;
	}
	/**
	 * Loads the channel's values through the shared helper and writes number1 to number3 to the
	 * log; it returns nothing.
	 */
	public static void getStringFromMap(String segment,String channel,String str1,String str2,String str3){
		HashMap myMaps = TalsaRenDJ.db.select_defaultunionConfig_allvalue(segment,channel);
		//提取HashMap里的key-value
		myMaps.get("number1");
		myMaps.get("number2");
		myMaps.get("number3");
		DLogDJ.i(TAG, "从数据库取" + channel + "数据str1：" + myMaps.get("number1"));
		DLogDJ.i(TAG, "从数据库取" + channel + "数据str2：" + myMaps.get("number2"));
		DLogDJ.i(TAG, "从数据库取" + channel + "数据str3：" + myMaps.get("number3"));
	}
	public boolean isHaveColumn(String segment,String channel) {

		SQLiteDatabase db = this.getReadableDatabase();
		// Counts union config rows for the channel; true means none exists yet, false means one or
		// more do.
		Cursor cursor =  db.query("TABLE_NAME_UNIONCONFIG_DJ", new String[]{"number1","number2","number3"}, "channel=?", new String[] {channel},null,null,null);
		int num = cursor.getCount();
		cursor.close();
		DLogDJ.i(TAG, "cursor数据：" + num);
		if(num == 0){
			DLogDJ.i(TAG, "查询不到对应的数据");
			return true;
		}else{
			DLogDJ.i(TAG, "查询到对应的数据");
			return false;
		}
	}
	public boolean updateData(String segment,String channel,String number1,String number2,String number3){
		SQLiteDatabase db = this.getReadableDatabase();

		ContentValues cValues = new ContentValues();
		cValues.put("number1", number1);
		cValues.put("number2", number2);
		cValues.put("number3", number3);
		// Updates number1 to number3 for every row with this channel; segment is left as it is,
		// and true is returned only when exactly one row changed.
		int returnValue = db.update("TABLE_NAME_UNIONCONFIG_DJ", cValues, "channel=?", new String[] { channel });

		if(returnValue == 1){
			DLogDJ.i(TAG, "修改" + channel + "成功");
			return true;
		}else{
			DLogDJ.i(TAG, "修改" + channel + "失败");
			return false;
		}
	}
	public void insert_account_unionConfig(String segment,String channel,String number1,String number2,String number3) {
		SQLiteDatabase db = this.getWritableDatabase();
		// Segment and channel are NOT NULL in the schema, while the three number values may be
		// null.
		String sql = "insert into TABLE_NAME_UNIONCONFIG_DJ(segment,channel,number1,number2,number3) values(?,?,?,?,?)";
		db.execSQL(sql,new String[]{segment,channel,number1,number2,number3});
		DLogDJ.i(TAG, "unionconfig_insert");
		
	}
	
	public void insert_lemon_jpushMsg(String jpushId, String jpushContent,
			String jpushTime, String jpushShowFlag) {
		// The argument jpushTime is stored in the column jpushMsgTime; all four columns are NOT
		// NULL.
		SQLiteDatabase db = this.getWritableDatabase();
		String sql = "insert into TABLE_NAME_LEMONJPUSHMSG_DJ(jpushId,jpushContent,jpushMsgTime,jpushShowFlag) values(?,?,?,?)";
		db.execSQL(sql,new String[]{jpushId,jpushContent,jpushTime,jpushShowFlag});
	}
	
	public Cursor select_lemonjpush_Cursor(){
		SQLiteDatabase db = this.getReadableDatabase();
		// Ordered by _id descending, so rows inserted last come first, because autoincrement ids
		// only grow.
		Cursor jpush_cursor = db.query("TABLE_NAME_LEMONJPUSHMSG_DJ", null, null, null, null, null, "_id desc");
		return jpush_cursor;
	}
	
	public boolean updateLemonJpushData(String jpushId, String jpushContent,
			String jpushMsgTime, String jpushMsgFlag){
		DLogDJ.i(TAG, "开始修改jpush的信息");
		SQLiteDatabase db = this.getReadableDatabase();

		ContentValues cValues = new ContentValues();
		cValues.put("jpushId", jpushId);
		cValues.put("jpushContent", jpushContent);
		cValues.put("jpushMsgTime", jpushMsgTime);
		cValues.put("jpushShowFlag", jpushMsgFlag);
		// Rows are located by jpushId, so that value is written back unchanged; true only when
		// exactly one message row matched.
		int returnValue = db.update("TABLE_NAME_LEMONJPUSHMSG_DJ", cValues, "jpushId=?", new String[] { jpushId });

		if(returnValue == 1){
			DLogDJ.i(TAG, "修改jpush" + jpushContent + "成功");
			return true;
		}else{
			DLogDJ.i(TAG, "修改jpush" + jpushContent + "失败");
			return false;
		}
		
	}
}
