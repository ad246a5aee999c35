/*
 * A bound service that downloads the update package into one fixed file and resumes from the byte
 * count Dao holds for the same URL. The binder's start launches a worker thread. download runs
 * under the service's monitor, so two workers never write the file at the same time. The shared
 * isPause flag and the downloadThread reference let a pause broadcast, onDestroy or a newer start
 * stop an older loop. At each whole percent, progress is saved, shown in an ongoing notification
 * and broadcast. On completion the installer is opened; otherwise a final progress broadcast is
 * sent.
 */
package com.evvitix.autocitytime.common.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Binder;
import android.os.IBinder;
import android.util.Log;
import android.widget.RemoteViews;

import com.evvitix.autocitytime.BaseApplication;
import com.evvitix.autocitytime.common.model.AppInfo;
import com.evvitix.autocitytime.common.util.ConstData;
import com.evvitix.autocitytime.download.Dao;
import com.evvitix.autocitytime.download.DownLoadingMainActivity;
import com.evvitix.citytest.R;

import java.io.File;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 下载新版本的apk到 ConstData.SAVEPATH/ConstData.UPDATE_SAVENAME，支持暂停和断点续传，
 * 进度保存在Dao中，并广播 UPDATE_PRO_ACTION / UPDATE_SUCCESS_ACTION
 */
public class DownloadService extends Service {
	private static final String TAG = "DownloadService";
	/**
	 * A fixed ID makes each notify replace the same notification and lets cancel remove it.
	 */
	private static final int NOTIFICATION_ID = 9600;

	private AppInfo appInfo;
	/**
	 * isPause and downloadThread are volatile because the main thread writes them while the worker
	 * reads them.
	 */
	private volatile boolean isPause;
	private volatile Thread downloadThread;
	private DownloadBinder binder = new DownloadBinder();
	private NotificationManager manager;

	// 收到暂停下载的广播
	private BroadcastReceiver pauseReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			isPause = true;
		}
	};

	public class DownloadBinder extends Binder {
		/**
		 * 开始（或继续）下载
		 */
		public void start() {
			// Clearing isPause and replacing downloadThread makes any older worker leave its loop
			// at the next check. The new worker then waits on the monitor until the older one has
			// finished.
			isPause = false;
			downloadThread = new Thread() {
				@Override
				public void run() {
					synchronized (DownloadService.this) {
						download();
					}
				}
			};
			downloadThread.start();
		}
	}

	@Override
	public void onCreate() {
		super.onCreate();
		manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
		registerReceiver(pauseReceiver, new IntentFilter(ConstData.DOWNLOADING_ACTION));
	}

	@Override
	public IBinder onBind(Intent intent) {
		// appInfo is set only here, so start must follow binding; the worker reads appInfo when
		// download begins.
		appInfo = (AppInfo) intent.getSerializableExtra("appInfo");
		return binder;
	}

	@Override
	public void onDestroy() {
		isPause = true;
		unregisterReceiver(pauseReceiver);
		super.onDestroy();
	}

	private void download() {
		Dao dao = Dao.getInstance(this);
		String url = appInfo.getDownloadUrl();
		File file = new File(ConstData.SAVEPATH, ConstData.UPDATE_SAVENAME);
		Dao.DownloadInfo info = dao.getInfo(url);
		// 没有记录或文件已被清除时从头下载
		if (info == null || !file.exists()) {
			info = new Dao.DownloadInfo();
			info.url = url;
			info.name = appInfo.getAppName();
		}
		// fileSize 0 marks a new download or an unknown length. A record that is already complete
		// skips the network and goes straight to the install step.
		if (info.fileSize == 0 || info.compeleteSize < info.fileSize) {
			HttpURLConnection conn = null;
			RandomAccessFile raf = null;
			try {
				file.getParentFile().mkdirs();
				conn = (HttpURLConnection) new URL(url).openConnection();
				conn.setConnectTimeout(WebService.OUT_TIME);
				// Resumes from the saved byte count: with 1000 bytes on disk the header is
				// "bytes=1000-".
				conn.setRequestProperty("Range", "bytes=" + info.compeleteSize + "-");
				// 服务器不支持断点续传时从头下载
				if (conn.getResponseCode() != HttpURLConnection.HTTP_PARTIAL) {
					info.compeleteSize = 0;
				}
				int contentLength = conn.getContentLength();
				// A partial reply's length is only the remainder, so the total is the saved count
				// plus that remainder: 1000 + 9000 = 10000. An unknown length (-1) keeps fileSize
				// at 0.
				info.fileSize = contentLength < 0 ? 0 : info.compeleteSize + contentLength;
				InputStream is = conn.getInputStream();
				raf = new RandomAccessFile(file, "rw");
				// setLength cuts off any bytes past the resume point, or the whole file when
				// restarting, before writing begins.
				raf.setLength(info.compeleteSize);
				raf.seek(info.compeleteSize);
				byte[] buffer = new byte[4096];
				int len = 0;
				int rate = -1;
				// The pause and current-thread checks run before read, so a stopped loop reads
				// nothing more. len then keeps the last chunk's length instead of -1, which keeps
				// the unknown-length completion below from firing.
				while (!isPause && Thread.currentThread() == downloadThread && (len = is.read(buffer)) != -1) {
					raf.write(buffer, 0, len);
					info.compeleteSize += len;
					// 进度每变化1%保存并通知一次
					if (info.fileSize > 0 && info.compeleteSize * 100L / info.fileSize != rate) {
						rate = (int) (info.compeleteSize * 100L / info.fileSize);
						dao.saveInfo(info);
						showNotification(info.name, rate);
						sendBroadcast(new Intent(ConstData.UPDATE_PRO_ACTION));
					}
				}
				// 长度未知时，读到流末尾即下载完成
				if (len == -1 && info.fileSize == 0) {
					info.fileSize = info.compeleteSize;
				}
			} catch (Exception e) {
				Log.e(TAG, "下载失败");
				e.printStackTrace();
			} finally {
				try {
					if (raf != null) {
						raf.close();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				if (conn != null) {
					conn.disconnect();
				}
			}
		}
		// Saved on every exit path, including a failure, so the next start resumes from the bytes
		// actually written.
		dao.saveInfo(info);
		// The application-wide download value is reset to 0 whether the download finished, paused
		// or failed.
		BaseApplication.getInstance().setDownload(0);
		manager.cancel(NOTIFICATION_ID);
		// Requiring fileSize > 0 means an unknown length with no bytes received never counts as
		// complete.
		if (info.fileSize > 0 && info.compeleteSize >= info.fileSize) {
			sendBroadcast(new Intent(ConstData.UPDATE_SUCCESS_ACTION));
			// 下载完成，安装新版本
			Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(intent);
		} else {
			sendBroadcast(new Intent(ConstData.UPDATE_PRO_ACTION));
		}
	}

	private void showNotification(String name, int rate) {
		RemoteViews views = new RemoteViews(getPackageName(), R.layout.common_download_notification_layout);
		views.setImageViewResource(R.id.imageView, R.drawable.ic_launcher);
		views.setTextViewText(R.id.fileName, name);
		// The progress bar's maximum is 100, so rate is used directly as a percent.
		views.setProgressBar(R.id.progress, 100, rate, false);
		views.setTextViewText(R.id.rate, rate + "%");
		Intent intent = new Intent(this, DownLoadingMainActivity.class);
		intent.putExtra("isShowBack", true);
		Notification notification = new Notification(R.drawable.ic_launcher, getString(R.string.downloading),
				System.currentTimeMillis());
		notification.flags = Notification.FLAG_ONGOING_EVENT;
		notification.contentView = views;
		notification.contentIntent = PendingIntent.getActivity(this, 0, intent, 0);
		manager.notify(NOTIFICATION_ID, notification);
	}
}
