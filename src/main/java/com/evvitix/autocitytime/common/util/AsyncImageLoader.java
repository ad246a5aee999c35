/*
 * Loads a Drawable for an image URL from one of three sources in turn: a process-wide
 * soft-reference cache, then a local file, then a download. The result is delivered to an
 * ImageCallback through a Handler. A cache hit returns the drawable at once and also posts it to
 * the callback. A miss returns null and does the file or network work on a new thread. The
 * optional LinearLayout is shown while that work runs and hidden when the result message is
 * handled.
 */
package com.evvitix.autocitytime.common.util;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.widget.LinearLayout;

import java.lang.ref.SoftReference;
import java.util.HashMap;

public class AsyncImageLoader {
	//软引用缓存，内存不足时可被GC回收
	private static final HashMap<String, SoftReference<Drawable>> imageCache = new HashMap<String, SoftReference<Drawable>>();
	private Context mContext;
	private static final String TAG = "AsyncImageLoader";
	public AsyncImageLoader(Context pContext)
	{
		mContext = pContext;
	}
	
	
	public  Drawable loadDrawable(final String imageUrl,final String filePath, final ImageCallback imageCallback,final LinearLayout linearlayoutlonging) {
		// The no-argument Handler binds to the calling thread's Looper, so loadDrawable must be
		// called on a thread that has one, and the callback runs on that thread.
		final Handler handler = new Handler() {
			public void handleMessage(Message message) {
				if(linearlayoutlonging != null){
					linearlayoutlonging.setVisibility(LinearLayout.GONE);
				}
				// A null drawable, from a failed file read or download, hides the layout but does
				// not call the callback.
				if(message.obj != null) imageCallback.imageLoaded((Drawable) message.obj, imageUrl);
			}
		};
		//先从内存缓存中读取Image
		SoftReference<Drawable> softReference;
		synchronized (imageCache) {
			softReference = imageCache.get(imageUrl);
		}
		if (softReference != null) {
			Drawable drawable = softReference.get();		
			if (drawable != null) {			
				//回调Handler去执行imageLoaded方法
				Message message = handler.obtainMessage(0, drawable);
				handler.sendMessage(message);
				return drawable;
			}
		}
		//启动线程专门加载Image
		if(linearlayoutlonging != null){
			linearlayoutlonging.setVisibility(LinearLayout.VISIBLE);
		}
		new Thread(){
			@Override
			public void run() {								
				try {
					Drawable drawable = null; 
						
					String iamgefilename = filePath;
					//如果Image已经存在文件中，先从本地获取数据
					if (filePath.contains(".")) {
						String prefix = filePath.substring(0, filePath.lastIndexOf("."));
						iamgefilename = prefix + ".+";
					}
					
					if(FileUtil.isExists(iamgefilename)){
						drawable = Drawable.createFromPath(FileUtil.getRootPath() + iamgefilename);
						synchronized (imageCache) {
							imageCache.put(imageUrl, new SoftReference<Drawable>(drawable));
						}
					}else{
						// With no connection, drawable stays null, so the callback is skipped.
						if(SystemUtil.isConnectInternet(mContext)){
							if(FileUtil.downImgByFullPath(imageUrl, filePath)){//执行图片下载
								drawable = Drawable.createFromPath(FileUtil.getRootPath() + iamgefilename);
								synchronized (imageCache) {
									imageCache.put(imageUrl, new SoftReference<Drawable>(drawable));
								}
							}
						}
					}
					Message message = handler.obtainMessage(0, drawable);//回调Handler去执行imageLoaded方法
					handler.sendMessage(message);										
				} catch (Exception e) {
					e.printStackTrace();
				}catch (Error e) {
					e.printStackTrace();
				}
			}
		}.start();
		// On a cache miss the caller gets null, and the result arrives only through the callback.
		return null;
	}

	//图片加载完成后的回调
	public interface ImageCallback {
		public void imageLoaded(Drawable imageDrawable, String imageUrl);
	}
}
