/*
 * Keeps one SQLite row per download URL, with its name, bytes done and total size, through one
 * shared helper from getInstance. saveInfo inserts or overwrites by URL, getInfos reads all rows,
 * getInfo scans them for one URL, and deleteAll empties the table. The public data methods are
 * synchronized on the instance, so concurrent callers do not interleave.
 */
package com.evvitix.autocitytime.download;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 下载进度的数据库：每个下载地址一条，记录已下载和总长度，用于断点续传和下载列表
 */
public class Dao extends SQLiteOpenHelper {

	private static Dao dao;

	/**
	 * 一个下载任务
	 */
	public static class DownloadInfo {
		public String url;
		public String name;
		public int compeleteSize;
		public int fileSize;
	}

	private Dao(Context context) {
		super(context, "download.db", null, 1);
	}

	public static synchronized Dao getInstance(Context context) {
		if (dao == null) {
			// The application context keeps the static singleton from holding on to an Activity.
			dao = new Dao(context.getApplicationContext());
		}
		return dao;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// url is the primary key, which is what lets replace overwrite the row for the same
		// download.
		db.execSQL("CREATE TABLE download_info(url VARCHAR(250) primary key, name VARCHAR(80), compelete_size INT, file_size INT)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	/**
	 * 全部下载任务
	 */
	public synchronized List<DownloadInfo> getInfos() {
		List<DownloadInfo> infos = new ArrayList<DownloadInfo>();
		Cursor cs = getWritableDatabase().rawQuery("select url, name, compelete_size, file_size from download_info", null);
		while (cs.moveToNext()) {
			DownloadInfo info = new DownloadInfo();
			info.url = cs.getString(0);
			info.name = cs.getString(1);
			info.compeleteSize = cs.getInt(2);
			info.fileSize = cs.getInt(3);
			infos.add(info);
		}
		cs.close();
		return infos;
	}

	/**
	 * 某地址的下载任务，没有时为null
	 */
	public synchronized DownloadInfo getInfo(String url) {
		// Scans every row in Java; a null url matches nothing and returns null.
		for (DownloadInfo info : getInfos()) {
			if (info.url.equals(url)) {
				return info;
			}
		}
		return null;
	}

	/**
	 * 保存下载进度
	 */
	public synchronized void saveInfo(DownloadInfo info) {
		ContentValues cv = new ContentValues();
		cv.put("url", info.url);
		cv.put("name", info.name);
		cv.put("compelete_size", info.compeleteSize);
		cv.put("file_size", info.fileSize);
		// replace is INSERT OR REPLACE, so saving progress for a URL twice leaves a single row
		// with the newer values.
		getWritableDatabase().replace("download_info", null, cv);
	}

	/**
	 * 清除全部下载记录
	 */
	public synchronized void deleteAll() {
		getWritableDatabase().delete("download_info", null, null);
	}
}
