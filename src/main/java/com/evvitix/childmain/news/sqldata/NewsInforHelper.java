/*
 * Stores and reads news categories and news items in the database that DatabaseHelperOfNews
 * defines. Every public method is synchronized on the instance and follows the same pattern: open
 * the database, work inside a transaction or cursor, then close both in finally. Because of this,
 * each call reopens the connection. Category rows are written by insert_type and read back by
 * getTypes. Item rows are written by the insertInfor overloads, which delete a matching row before
 * inserting, and read by getInfor and getInfors, which filter on the type column. deleteAll clears
 * only the category table.
 */
package com.evvitix.childmain.news.sqldata;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.evvitix.childmain.news.mode.NewsInfor;
import com.evvitix.childmain.news.mode.NewsTypes;

import java.util.ArrayList;
import java.util.List;

public class NewsInforHelper extends DatabaseHelperOfNews {
	private static final String TAG = "InforHelper";
	public NewsInforHelper(Context context){
		super(context);
		Log.v(TAG, "create");
		// Opening the database here makes onCreate or onUpgrade run at construction time rather
		// than on the first query. The handle stays open until the first method call closes it.
		getWritableDatabase();
	}


	/**
	 * 插入一类信息
	 */	
	public synchronized boolean insert_type(List<NewsTypes> types){
		// A null list returns false without touching the database. An empty list opens it, commits
		// an empty transaction and returns true.
		if (types==null) {
			return false;
		}else{
			boolean isSuccess=false;
			SQLiteDatabase db = this.getWritableDatabase();
			try{
				db.beginTransaction();
				for (int i = 0; i < types.size(); i++) {//批量插入表信息
					NewsTypes type = types.get(i);
					if (type!=null) {
						// The types table has no key, so inserting the same typeID twice stores
						// two rows. Null entries in the list are skipped rather than failing the
						// batch.
						db.insert(TABLE_TYPES, null,GetTypeContentValues(type));
					}
				}
				isSuccess = true;
				db.setTransactionSuccessful();			
			}catch(Exception e){
				e.printStackTrace();
			}finally{
				db.endTransaction();
				// Closing here means the next call on this helper reopens the database. The
				// synchronized modifier keeps one call from closing a handle that another call on
				// the same instance is still using.
				db.close();
			}
			return isSuccess;
		}
	}
	/**
	 * 转换一个Type对象
	 * @param types
	 * @return ContentValues对象
	 */
	private ContentValues GetTypeContentValues(NewsTypes types){

		ContentValues cv = new ContentValues();
		cv.put(TYPES_TYPEID, types.getTypeID());
		cv.put(TYPES_TYPENAME, types.getTypeName());

		return cv;
	}
	/**
	 * 将数据库中的类别以列表的形式返回
	 * @return 类别列表
	 */
	public synchronized List<NewsTypes> getTypes() {
		List<NewsTypes> types = new ArrayList<NewsTypes>();
		SQLiteDatabase db = this.getReadableDatabase();
		Cursor cs = null;
		try {
			// Passing null for every clause returns all rows and all columns, with no ORDER BY, so
			// the list follows SQLite's scan order.
			cs = db.query(TABLE_TYPES, null, null, null, null, null, null);
			while (cs.moveToNext()) {
				types.add(getTypesCursor(cs));
			}
		} catch (Exception e) {
		} finally {
			if (cs != null) cs.close();
			if (db != null) db.close();
		}
		return types;
	}
	/**
	 * 游标类转成Type类
	 * @param cs
	 */
	private NewsTypes getTypesCursor(Cursor cs){
		NewsTypes types = new NewsTypes();

		// typeID is read back with getLong, so it comes out as a long whatever integer type was
		// put in.
		types.setTypeID(cs.getLong(cs.getColumnIndex(TYPES_TYPEID)));
		types.setTypeName(cs.getString(cs.getColumnIndex(TYPES_TYPENAME)));

		return types;		
	}

	/**
	 * 插入一条表信息
	 */	
	public synchronized boolean insertInfor(NewsInfor infor) {
		if (infor != null) {
			boolean isSuccess = false;
			SQLiteDatabase db = this.getWritableDatabase();

			db.beginTransaction();
			try {
				String  sql="delete from " + TABLE_INFOR + " where "+INFOR_INFORID+"=? and "+INFOR_TYPE+"=?" ;
				db.execSQL(sql,new String[]{String.valueOf(infor.getInforID()),String.valueOf(infor.getInforID())});

				// SQLiteDatabase.insert returns -1 instead of throwing when the row cannot be
				// stored; only a positive row id counts as success. The transaction is still
				// marked successful, so the delete above commits even when the insert fails.
				if (db.insert(TABLE_INFOR, null, getNewsInforValues(infor)) > 0) {
					isSuccess = true;
				} else {
					isSuccess = false;
				}
				db.setTransactionSuccessful();// 标记数据库操作成功
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				db.endTransaction();
				db.close();
			}
			return isSuccess;
		} else {
			Log.v(TAG, "Cannot insert infor, because of null value!");
			return false;
		}
	}
	/**
	 * 批量插入信息
	 */
	public synchronized boolean insertInfor(List<NewsInfor> infors) {
		// A null or empty list logs and returns false without opening the database.
		if (infors != null && infors.size() > 0) {
			boolean isSuccess = false;
			SQLiteDatabase db = this.getWritableDatabase();

			db.beginTransaction();
			try {
				for (int i = 0, size = infors.size(); i < size; i++) {//批量插入表信息
					NewsInfor infor = infors.get(i);
					if (infor != null) {
						// This delete matches on InforID alone, so every stored row with that id
						// is removed whatever its type. For a list holding id 7 twice, the second
						// pass deletes the first insert, and only the last copy remains.
						String  sql="delete from " + TABLE_INFOR + " where "+INFOR_INFORID+"=?" ;
						db.execSQL(sql,new String[]{String.valueOf(infor.getInforID())});
						// The insert's return value is ignored, so the method reports true
						// whenever no exception is thrown, even if some rows were not stored.
						db.insert(TABLE_INFOR, null, getNewsInforValues(infor));
					}
				}
				db.setTransactionSuccessful();
				isSuccess = true;
			} catch (Exception e) {
				e.printStackTrace();
				isSuccess = false;
			} finally {
				db.endTransaction();
				db.close();
			}
			return isSuccess;
		} else {
			Log.v(TAG, "Cannot insert infor, because of null value!");
			return false;
		}
	}
	/**
	 * 通过类别获取第一条信息对象
	 */	
	public synchronized NewsInfor getInfor(long ShopID,int type){
		// Returns null when no row has the given type or when the query throws. With no ORDER BY,
		// the first matching row is whichever SQLite scans first. ShopID does not take part in the
		// query.
		NewsInfor infor = null;
		SQLiteDatabase db = getReadableDatabase();
		Cursor cs = null;
		try {			
			String sql = "select * from "+ TABLE_INFOR +" where "+INFOR_TYPE+"=?";
			cs = db.rawQuery(sql, new String[] { String.valueOf(type)});
			if (cs.moveToNext()) {
				infor = getNewsInforByCursor(cs);
			}
		} catch (Exception e) {
		} finally {
			if (cs != null) cs.close();
			if (db != null) db.close();
		}
		return infor;
	}
	/**
	 *获取数据库中类别ID=*的所有信息
	 * @param type
	 * @return 列表list
	 */
	public synchronized List<NewsInfor> getInfors(int type){
		List<NewsInfor> infors = new ArrayList<NewsInfor>();
		SQLiteDatabase db = this.getReadableDatabase();
		Cursor cs = null;
		try {
			String sql = "select * from "+ TABLE_INFOR +" where "+INFOR_TYPE+"=?";
			cs = db.rawQuery(sql, new String[] {String.valueOf(type)});
			while(cs.moveToNext()){			
				infors.add(getNewsInforByCursor(cs));
			}
		}catch(Exception ex){
		}finally{
			if(cs!=null)cs.close();
			if(db!=null)db.close();
		}
		return infors;
	}

	/**
	 *删除类别表中所有的信息
	 * @return true or false
	 */
	public synchronized boolean deleteAll(){
		// Clears only the types table; infor rows are kept. The transaction commits only if at
		// least one row was deleted, so on an empty table it returns false. The finally block
		// still ends the transaction and closes the database after either return.
		SQLiteDatabase db = this.getReadableDatabase();
		db.beginTransaction();
		try{
			int count = db.delete(TABLE_TYPES, null, null);
			if(count>0){
				db.setTransactionSuccessful();
				return true;
			}
			return false;
		}catch (Exception ex){
			ex.printStackTrace();
			return false;
		}finally{
			db.endTransaction();
			db.close();
		}
	}
	/**
	 * 从游标获取一条Infor数据对象
	 * @param cs
	 * @return Infor对象
	 */
	private NewsInfor getNewsInforByCursor(Cursor cs){
		NewsInfor infor=new NewsInfor();		

		return infor;
	}
	/** 
	 * 获取信息中的键值
	 */
	private ContentValues getNewsInforValues(NewsInfor infor) {
		
		ContentValues cv = new ContentValues();

		return cv;
	}	
}
