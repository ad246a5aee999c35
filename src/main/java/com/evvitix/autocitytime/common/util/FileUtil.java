/*
 * Maps relative paths onto a static root directory used as a local file cache, and downloads
 * images into it. The root is set only by constructing a FileUtil, so one must be constructed
 * before isExists, deleteFile or downImgByFullPath is used. downImgByFullPath rewrites the
 * extension, streams an HTTP 200 body to disk and removes the partial file on any failure.
 */
package com.evvitix.autocitytime.common.util;

import android.net.Uri;
import android.os.Environment;

import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 本地文件缓存：相对路径都接在根目录（files 目录的上一级）后面。
 * 文件保存时扩展名换成 ".+"，如 "images/infor/a.jpg" 存为 "images/infor/a.+"。
 */
public class FileUtil {
	private static String rootPath;

	//头像拍照、裁剪的临时文件
	public static Uri HEAD_IMAGE_URI = Uri.fromFile(new File(getSDPath(), "temp.jpg"));

	public FileUtil(String rootPath) {
		FileUtil.rootPath = rootPath;
	}

	public static String getRootPath() {
		return rootPath;
	}

	public static String getSDPath() {
		return Environment.getExternalStorageDirectory().getPath();
	}

	//相册目录
	public static File getAlbumDir() {
		File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "CityTime");
		dir.mkdirs();
		return dir;
	}

	public static boolean isExists(String filePath) {
		return new File(rootPath + filePath).exists();
	}

	public static boolean deleteFile(String filePath) {
		return new File(rootPath + filePath).delete();
	}

	/**
	 * 下载图片到本地，文件名的扩展名换成 ".+"
	 */
	public static boolean downImgByFullPath(String url, String filePath) {
		if (filePath.contains(".")) {
			// Only the last dot counts, so "a.b.jpg" becomes "a.b.+", and a path with no dot keeps
			// its name unchanged.
			filePath = filePath.substring(0, filePath.lastIndexOf(".")) + ".+";
		}
		File file = new File(rootPath + filePath);
		// Parent directories are created first so the FileOutputStream can open the file.
		file.getParentFile().mkdirs();
		InputStream in = null;
		FileOutputStream out = null;
		try {
			HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(10000);
			conn.setReadTimeout(10000);
			// Any non-200 status, redirects included, returns false before the file is ever
			// created.
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				return false;
			}
			in = conn.getInputStream();
			out = new FileOutputStream(file);
			byte[] buffer = new byte[4096];
			int len;
			while ((len = in.read(buffer)) != -1) {
				out.write(buffer, 0, len);
			}
			out.close();
			in.close();
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			closeQuietly(out);
			closeQuietly(in);
			// Deleting the partial file keeps isExists from reporting a truncated download as
			// cached.
			file.delete();
			return false;
		}
	}

	private static void closeQuietly(Closeable c) {
		if (c == null) {
			return;
		}
		try {
			c.close();
		} catch (Exception ignored) {
		}
	}
}
