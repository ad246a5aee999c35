/*
 * Creates and manages one SQLite database file, named by NAME, that holds six tables: two
 * dining-order tables, Classify and SubClassify, MyCollection and CityShoppingCar.
 * SQLiteOpenHelper calls onCreate the first time the file is opened and onUpgrade when the stored
 * schema version is older than VERSION. onUpgrade drops all six tables and rebuilds them through
 * onCreate, so every local row is lost on each version bump. update and delete run raw SQL on the
 * writable database, and getConnection and closeConnection open and close that same helper.
 */
package com.evvitix.autocitytime.common.sqldata;

import android.content.Context;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.evvitix.autocitytime.common.util.ConstData;

public class DatabaseHelper extends SQLiteOpenHelper {
	

	private static final String TAG = "DatabaseHelper";
	
	/**
	 * This is copied once, when this class is initialized, so ConstData.SQL_DATA_VERSION must
	 * already hold the intended schema version before the first DatabaseHelper is built.
	 * SQLiteOpenHelper requires that version to be at least 1.
	 */
	private static final int VERSION = ConstData.SQL_DATA_VERSION;
	/**
	 * NAME is public and not final, so assigning it before construction changes which file both
	 * constructors open.
	 */
	public static String NAME = "base.db";
	public static final String TABLE_DINING_TABLE = "DiningTable";
	public static final String TABLE_DINING_ForAppId = "DiningTableforAppId";
	protected static final String TABLE_Classify = "Classify";
	protected static final String TABLE_SubClassify = "SubClassify";
	protected static final String TABLE_MyCollection = "MyCollection";
	protected static final String TABLE_CityShoppingCar = "CityShoppingCar";
	
	
	/**
	 * Both constructors point this back at the instance being built, and getConnection and
	 * closeConnection go through it.
	 */
	protected DatabaseHelper dbHelper = null;
	
	public DatabaseHelper(Context context) {
		super(context, NAME, null, VERSION);
		dbHelper = this;
	}

	public DatabaseHelper(Context context, String name,
			SQLiteDatabase.CursorFactory factory, int version) {
		super(context, NAME, factory, VERSION);
		dbHelper = this;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		Log.i(TAG, "DiningTableHelper onCreate() 方法调用");
		// DiningTable, CityShoppingCar and DiningTableforAppId share this column layout. price
		// gets NUMERIC affinity, and SQLite does not enforce the (5,2) precision. createTime is
		// filled at insert with SQLite's current UTC datetime, as text of the form YYYY-MM-DD
		// HH:MM:SS.
		String createDiningTableSql = "CREATE TABLE " + TABLE_DINING_TABLE + "(" 
				+ "id integer primary key autoincrement,"
				+ "aid INT,"
				+ "name VARCHAR(80), "
				+ "number INT, "
				+ "price NUMERIC( 5, 2 ), "
				+ "status INT,"
				+ "imgUrl VARCHAR(250), "
				+ "createTime datetime default (datetime()) " //添加时间
				+ ")";	
		
		String createClassifySql = "CREATE TABLE Classify (id integer ,typeName VARCHAR(80), imgUrl VARCHAR(350), remark VARCHAR(150))";
		String createSubClassifySql = "CREATE TABLE SubClassify (id integer ,typeName VARCHAR(80), imgUrl VARCHAR(350), classify_id integer NOT NULL CONSTRAINT fk_subclass_id REFERENCES Classify(id))";
		//我的收藏
		String createMyCollectionSql = "CREATE TABLE MyCollection(InforID INT,Title VARCHAR(100), Logo VARCHAR(250), SmallLogo VARCHAR(250), I_TypeID INT," +
				"CreateTime VARCHAR(80), Description VARCHAR(250),TypeName VARCHAR(80),flag INT)";
		
		//购物车
		String createCityShoppingCarSql  = "CREATE TABLE CityShoppingCar(id integer primary key autoincrement,"
				+ "aid INT,"
				+ "name VARCHAR(80), "
				+ "number INT, "
				+ "price NUMERIC( 5, 2 ), "
				+ "status INT,"
				+ "imgUrl VARCHAR(250), "
				+ "createTime datetime default (datetime()), "//添加时间
				+ "store_id INT, "
				+ "store_logo VARCHAR(250), "
				+ "store_name VARCHAR(80) " //店铺名称
				+ ",isSelect INT" 
				+ ")";	
		
		
		String createDiningTableforAppId = "CREATE TABLE " + TABLE_DINING_ForAppId + "(" 
				+ "id integer primary key autoincrement,"
				+ "aid INT,"
				+ "name VARCHAR(80), "
				+ "number INT, "
				+ "price NUMERIC( 5, 2 ), "
				+ "status INT,"
				+ "imgUrl VARCHAR(250), "
				+ "createTime datetime default (datetime()), " //添加时间
				+ "appId INT" 
				+ ")";	

		// All six CREATE statements run in one transaction. If any of them throws SQLException,
		// setTransactionSuccessful is skipped and endTransaction rolls back every table made so
		// far. The exception is logged and not rethrown.
		try {
			db.beginTransaction();			
			db.execSQL(createDiningTableSql);
			db.execSQL(createClassifySql);
			db.execSQL(createSubClassifySql);
			db.execSQL(createMyCollectionSql);
			db.execSQL(createCityShoppingCarSql);
			db.execSQL(createDiningTableforAppId);
			db.setTransactionSuccessful();
			Log.v(TAG, "创建数据库 " + NAME + " 成功");
			Log.v(TAG, "创建表  "+TABLE_DINING_TABLE+" 成功");
			Log.v(TAG, "创建表  "+TABLE_Classify+" 成功");
			Log.v(TAG, "创建表  "+TABLE_SubClassify+" 成功");
			Log.v(TAG, "创建表  "+TABLE_MyCollection+" 成功");
			Log.v(TAG, "创建表  "+TABLE_CityShoppingCar+" 成功");
			Log.v(TAG, "创建表  "+TABLE_DINING_ForAppId+" 成功");
		} catch (SQLException e) {
			Log.v(TAG, "创建数据库 " + NAME + " 失败");
			e.printStackTrace();
		} finally {
			db.endTransaction();
		}
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// The drops share one transaction, and IF EXISTS lets a schema with some tables already
		// missing pass without error.
		try {
			db.beginTransaction();
			db.execSQL("DROP TABLE IF EXISTS " + TABLE_DINING_TABLE + ";");	
			db.execSQL("DROP TABLE IF EXISTS " + TABLE_Classify + ";");	
			db.execSQL("DROP TABLE IF EXISTS " + TABLE_SubClassify + ";");	
			db.execSQL("DROP TABLE IF EXISTS " + TABLE_MyCollection + ";");
			db.execSQL("DROP TABLE IF EXISTS " + TABLE_CityShoppingCar + ";");
			db.execSQL("DROP TABLE IF EXISTS " + TABLE_DINING_ForAppId + ";");
			Log.v(TAG, "drop Table "+TABLE_DINING_TABLE+" ok");
			Log.v(TAG, "drop Table "+TABLE_Classify+" ok");
			Log.v(TAG, "drop Table "+TABLE_SubClassify+" ok");
			Log.v(TAG, "drop Table "+TABLE_MyCollection+" ok");
			Log.v(TAG, "drop Table "+TABLE_CityShoppingCar+" ok");
			db.setTransactionSuccessful();
		} catch (SQLException e) {
			e.printStackTrace();
		} finally {
			db.endTransaction();
		}
		// This runs even when the drops failed and were rolled back. In that case the CREATE
		// statements hit existing tables, and the error is caught inside onCreate.
		onCreate(db);
	}

	/**
	 * 修改操作
	 */
	public void update(String sql) {
		// Runs a single statement that returns no rows, exactly as given, so callers must build
		// and escape the SQL themselves. SQLException propagates to the caller.
		SQLiteDatabase db = this.getWritableDatabase();
		db.execSQL(sql);
		Log.v(TAG, sql);
	}

	/**
	 * 删除操作
	 */
	public void delete(String sql) {
		// The body is identical to update; both simply execute the statement they receive.
		SQLiteDatabase db = this.getWritableDatabase();
		db.execSQL(sql);
		Log.v(TAG, sql);
	}

	/**
	 * 获取数据连接
	 */
	public SQLiteDatabase getConnection(){
		// getWritableDatabase opens or creates the file on its first call, which may run onCreate
		// or onUpgrade. Later calls return the already open database.
		return dbHelper.getWritableDatabase();
	}
	
	/**
	 * 关闭数据库连接
	 */
	public void closeConnection(){
		// Closes the open database, and a later getConnection reopens it.
		dbHelper.close();
	}
}
