/*
 * Loads bitmaps by URL through a process-wide memory cache of soft references, starting one
 * background download thread for each miss. On a hit, loadBitmap returns the bitmap at once. On a
 * miss it returns null and starts a thread that fetches and decodes the stream and caches any
 * non-null result. That thread then posts the bitmap, or null, through a Handler to the caller's
 * thread, where the ImageCallback runs.
 */
package com.evvitix.autocitytime.common.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Message;

import java.io.InputStream;
import java.lang.ref.SoftReference;
import java.net.URL;
import java.util.HashMap;

/**
 * 按 URL 异步加载图片：先查内存缓存，没有再从网络下载（不存本地文件）。
 */
public class AsyncNewImageLoader {
	//软引用缓存，内存不足时可被GC回收
	private static final HashMap<String, SoftReference<Bitmap>> imageCache = new HashMap<String, SoftReference<Bitmap>>();
	private Context mContext;

	public AsyncNewImageLoader(Context context) {
		mContext = context;
	}

	/**
	 * 内存中有则直接返回；否则返回 null，下载完成后在调用者线程回调（失败时回调 null）。
	 */
	public Bitmap loadBitmap(final String imageUrl, final ImageCallback imageCallback) {
		synchronized (imageCache) {
			SoftReference<Bitmap> softReference = imageCache.get(imageUrl);
			// The GC may have cleared a soft reference, so an entry that exists can still yield
			// null and fall through to a download.
			Bitmap cached = softReference == null ? null : softReference.get();
			if (cached != null) {
				return cached;
			}
		}
		// The no-arg Handler binds to the calling thread's Looper, so loadBitmap must be called
		// from a Looper thread such as the main thread.
		final Handler handler = new Handler() {
			public void handleMessage(Message message) {
				imageCallback.imageLoaded((Bitmap) message.obj, imageUrl);
			}
		};
		new Thread() {
			@Override
			public void run() {
				Bitmap bitmap = null;
				// When offline, bitmap stays null and the callback receives null without any
				// network attempt.
				if (SystemUtil.isConnectInternet(mContext)) {
					InputStream in = null;
					try {
						in = new URL(imageUrl).openStream();
						bitmap = BitmapFactory.decodeStream(in);
					} catch (Exception e) {
						e.printStackTrace();
					} catch (Error e) {
						e.printStackTrace();
					} finally {
						if (in != null) {
							try {
								in.close();
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					}
				}
				if (bitmap != null) {
					synchronized (imageCache) {
						imageCache.put(imageUrl, new SoftReference<Bitmap>(bitmap));
					}
				}
				handler.sendMessage(handler.obtainMessage(0, bitmap));
			}
		}.start();
		return null;
	}

	//图片加载完成后的回调
	public interface ImageCallback {
		public void imageLoaded(Bitmap bitmap, String imageUrl);
	}
}
