/*
 * Opens the SQLite database "news.db" at schema version 1 and defines its two tables: "types" and
 * "infor". The column-name constants are protected so that subclasses can build queries from them.
 * onCreate builds the schema on first open. onUpgrade drops both tables and rebuilds them through
 * onCreate. update and delete run raw SQL strings on the writable database, while getConnection
 * and closeConnection go through dbHelper, which each constructor points back at the same
 * instance.
 */
package com.evvitix.childmain.news.sqldata;

import android.content.Context;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.evvitix.autocitytime.common.util.SystemUtil;

public class DatabaseHelperOfNews extends SQLiteOpenHelper{
	private static final String TAG = "DatabaseHelper";
	/**
	 * Raising this value makes SQLiteOpenHelper call onUpgrade on the next open, and onUpgrade
	 * discards every stored row in both tables.
	 */
	private static final int VERSION = 1;
	private static final String NAME = "news.db";

	//type table
	protected static final String TABLE_TYPES = "types";
	protected static final String TYPES_TYPEID = "typeID";
	protected static final String TYPES_TYPENAME = "typeName";
	protected static final String TYPES_SORT = "sort";
	protected static final String TYPES_COUNT = "count";
	protected static final String TYPES_IMGURL = "imgUrl";
	protected static final String TYPES_PARENTID = "parentID";
	

	//infor table
	protected static final String TABLE_INFOR = "infor";
	/**
	 * The infor table's primary key is the pair (InforID, type), so the same InforID can be stored
	 * once for each distinct type value.
	 */
	protected static final String INFOR_INFORID = "InforID";
	protected static final String INFOR_PADCONTENT = "PadContent";	
	protected static final String INFOR_TITLE = "Title";
	protected static final String INFOR_LOGO = "Logo";
	protected static final String INFOR_SMALLLOGO = "SmallLogo";
	protected static final String INFOR_CONTENT = "Content";
	protected static final String INFOR_I_TYPEID = "I_TypeID";
	protected static final String INFOR_CREATETIME = "CreateTime";
	protected static final String INFOR_ISTOP = "IsTop";
	protected static final String INFOR_ISUSED = "IsUsed";
	protected static final String INFOR_UPDATETIME = "UpdateTime";
	protected static final String INFOR_I_UID = "I_UID";
	protected static final String INFOR_CLICKS = "Clicks";
	protected static final String INFOR_KEYS = "Keys";
	protected static final String INFOR_DESCRIPTION = "Description";
	protected static final String INFOR_SHOPID = "ShopID";
	protected static final String INFOR_SOURCE = "Source";
	protected static final String INFOR_CHANNEL = "Channel";
	protected static final String INFOR_PLACE = "Place";
	protected static final String INFOR_SORT = "Sort";
	protected static final String INFOR_CITYID = "CityID";
	protected static final String INFOR_PAYTYPE = "PayType";
	protected static final String INFOR_BRIEF = "Brief";
	protected static final String INFOR_JSON = "Json";
	protected static final String INFOR_BEGINSHOWTIME = "BeginShowTime";
	protected static final String INFOR_ENDSHOWTIME = "EndShowTime";
	protected static final String INFOR_TYPENAME = "TypeName";
	protected static final String INFOR_TYPE = "type";

	
	
	//DatabaseHelperOfNews
	protected DatabaseHelperOfNews dbHelper = null;	

	/**
	 * The name and version arguments are not passed on; the database always opens as NAME at
	 * VERSION.
	 */
	public DatabaseHelperOfNews(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
		super(context, NAME, factory, VERSION);
		// Both constructors set this field, so getConnection and closeConnection act on this same
		// helper.
		dbHelper = this;
	}
	public DatabaseHelperOfNews(Context context){
		super(context, NAME, null, VERSION);
		dbHelper = this;
	}

	/**
	 * Runs only when news.db does not exist yet; onUpgrade also calls it after dropping the
	 * tables.
	 */
	@Override
	public void onCreate(SQLiteDatabase db) {
		// types table
		db.execSQL("CREATE TABLE " + TABLE_TYPES+"("
				+ TYPES_TYPEID+" INT," + TYPES_TYPENAME+" NVARCHAR(20)"+")");

		// infor table
		db.execSQL("CREATE TABLE " + TABLE_INFOR+"("
				+ INFOR_INFORID+" real,"	+INFOR_PADCONTENT+" text," + INFOR_TITLE+" NVARCHAR(500),"
				+ INFOR_LOGO+" NVARCHAR(300)," + INFOR_SMALLLOGO+" NVARCHAR(300)," + INFOR_CONTENT+" text,"
				+INFOR_I_TYPEID+" real,"
				+ INFOR_CREATETIME+" NVARCHAR(50)," + INFOR_ISTOP+" boolean,"
				+INFOR_ISUSED+" boolean," +INFOR_UPDATETIME+" NVARCHAR(50),"
				+ INFOR_I_UID+" NVARCHAR(50)," + INFOR_CLICKS+" integer," +INFOR_KEYS+" NVARCHAR(100)," +INFOR_DESCRIPTION+" text,"
				+INFOR_SHOPID +" real,"
				+INFOR_SOURCE+" NVARCHAR(200)," +INFOR_CHANNEL+" integer,"
				+INFOR_PLACE+" NVARCHAR(200),"
				+INFOR_SORT+" integer,"
				+INFOR_CITYID+" real,"
				+ INFOR_PAYTYPE+" int,"
				+INFOR_BRIEF+" NVARCHAR(300),"
				+ INFOR_JSON+" NVARCHAR(300)," + INFOR_BEGINSHOWTIME+" NVARCHAR(50)," + INFOR_ENDSHOWTIME+" NVARCHAR(50),"
				+INFOR_TYPE+" integer,"
				+INFOR_TYPENAME+" NVARCHAR(50),"
				+"primary key("+INFOR_INFORID+","+INFOR_TYPE+")"
		+")");

		SystemUtil.log(TAG, "创建表成功！！");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		Log.w(TAG, "Upgrading database from version " + oldVersion + " to " + newVersion + ", which will destroy all old data");
		try{
			// Both DROP statements share one transaction, so they commit together only if
			// setTransactionSuccessful is reached. If a SQLException is thrown, endTransaction
			// rolls back both drops.
			db.beginTransaction();  
			db.execSQL("DROP TABLE IF EXISTS " + TABLE_INFOR+";");  
			Log.v(TAG, "drop Table infor ok");  

			db.execSQL("DROP TABLE IF EXISTS " + TABLE_TYPES+";");  
			Log.v(TAG, "drop Table types ok");  

			db.setTransactionSuccessful();  
		}catch (SQLException e) {  
			e.printStackTrace();  
		}finally  
		{   
			db.endTransaction();
		}
		// Recreates both tables after the transaction has ended, so an upgrade from any old
		// version leaves the same empty schema that a fresh install gets.
		onCreate(db);
	}

	/**
	 * 执行一条更新Sql
	 */
	public void update(String sql) {
		// Runs the given statement string unchanged. The log line runs only if execSQL did not
		// throw, so a logged statement is one that executed.
		this.getWritableDatabase().execSQL(sql);
		Log.v(TAG,  sql);
	}

	/**
	 * 执行一条删除Sql
	 */
	public void delete(String sql) {
		// Does the same thing as update: execSQL on the writable database followed by a log, so
		// any statement kind is accepted here.
		this.getWritableDatabase().execSQL(sql);
		Log.v(TAG,  sql);
	}

	/**
	 * 获取一个长连接
	 */
	public SQLiteDatabase getConnection(){
		// dbHelper is always this instance, so this returns the same object as
		// getWritableDatabase().
		return dbHelper.getWritableDatabase();
	}

	public void closeConnection(){
		// Closes the open database held by this helper; a later getWritableDatabase or
		// getReadableDatabase call opens it again.
		dbHelper.close();
	}
}
