/*
 * Keeps the app-wide state that every screen reads: the signed-in user, the system settings, the
 * last known location and the title-bar colours, all in static fields. onCreate fills this state
 * in a fixed order. It first sets the singleton so that AutoInitData can read preferences through
 * it. Then it fills ConstData, restores the user and settings saved by BaseActivity.saveObject,
 * applies the push setting, and prepares the share listener and the location client. The location
 * listener writes mapModel and broadcasts the result. The download section binds DownloadService
 * on demand and exposes its binder once it connects.
 */
package com.evvitix.autocitytime;

import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.os.IBinder;

import com.baidu.cloudsdk.BaiduException;
import com.baidu.cloudsdk.IBaiduListener;
import com.baidu.cloudsdk.social.core.MediaType;
import com.baidu.cloudsdk.social.oauth.SocialConfig;
import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.mapapi.BMapManager;
import com.baidu.mapapi.MKGeneralListener;
import com.evvitix.autocitytime.autil.AutoInitData;
import com.evvitix.autocitytime.common.activity.BaseActivity;
import com.evvitix.autocitytime.common.model.AppInfo;
import com.evvitix.autocitytime.common.model.MapModel;
import com.evvitix.autocitytime.common.model.SettingSystem;
import com.evvitix.autocitytime.common.model.UserAccount;
import com.evvitix.autocitytime.common.service.DownloadService;
import com.evvitix.autocitytime.common.util.FileUtil;
import com.evvitix.autocitytime.common.util.SystemUtil;
import com.evvitix.childmain.receiver.MyNotificationReceiver;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 全局 Application：保存登录用户、系统设置、当前位置、标题栏颜色等全局数据，
 * 持有百度定位、地图管理器，以及应用更新的下载服务。
 */
public class BaseApplication extends Application {
	private static final String TAG = "BaseApplication";

	/**
	 * Set at the start of onCreate; getInstance returns null before the Application is created.
	 */
	private static BaseApplication instance;

	//登录用户，null 或 uId 为 0 表示未登录
	public static UserAccount userAccount;

	//当前位置
	public static MapModel mapModel;

	/**
	 * Starts as a default object so it is never null, even when nothing was saved; onCreate swaps
	 * in the saved copy only when one exists.
	 */
	public static SettingSystem settingSystem = new SettingSystem();

	//标题栏背景（六位十六进制颜色或图片地址）、文字颜色
	public static String headerColor;

	public static String headerFontColor;

	//百度分享
	public static String clientID;

	public static IBaiduListener mDefaultListener;

	private static int screenWidth;

	private static int screenHeight;

	public LocationClient mLocationClient;

	public BMapManager mBMapManager;

	//下载服务
	private Intent downloadIntent;

	/**
	 * Filled asynchronously by the connection callback, so it stays null between
	 * startDownloadService and onServiceConnected.
	 */
	private DownloadService.DownloadBinder binder;

	//1 表示正在下载
	private int download;

	/**
	 * One shared connection object, so stopDownloadService can unbind exactly what
	 * startDownloadService bound.
	 */
	private ServiceConnection connection = new ServiceConnection() {
		@Override
		public void onServiceConnected(ComponentName name, IBinder service) {
			binder = (DownloadService.DownloadBinder) service;
		}

		@Override
		public void onServiceDisconnected(ComponentName name) {
			binder = null;
		}
	};

	@Override
	public void onCreate() {
		super.onCreate();
		// Must come before new AutoInitData(), which reads its preferences through getInstance().
		instance = this;
		new AutoInitData();
		// 图片缓存根目录（与DynamicMainActivity相同），由其他入口直接打开的页面也能缓存图片
		new FileUtil(getFilesDir().getParent() + "/");

		// readObject returns null when no user was ever saved or when decoding fails, so
		// userAccount may be null here.
		userAccount = (UserAccount) BaseActivity.readObject(this, "userAccount");
		SettingSystem saved = (SettingSystem) BaseActivity.readObject(this, "settingSystem");
		if (saved != null) {
			settingSystem = saved;
		}
		// Applies the restored push choice by enabling or disabling the notification receiver
		// component.
		setMessagePush(this, settingSystem.isMessagePush());

		clientID = SocialConfig.getInstance(this).getClientId(MediaType.BAIDU);
		mDefaultListener = new DefaultShareListener();

		// The client is only created and given the listener here; nothing in this method sets
		// options or starts it.
		mLocationClient = new LocationClient(this);
		mLocationClient.registerLocationListener(new MyLocationListener());
	}

	public static BaseApplication getInstance() {
		return instance;
	}

	//推送：按系统设置接收或停收推送消息
	public static void setMessagePush(Context context, boolean messagePush) {
		// COMPONENT_ENABLED_STATE_DEFAULT restores the manifest state instead of forcing it on.
		// DONT_KILL_APP keeps the running process alive while the setting changes.
		context.getPackageManager().setComponentEnabledSetting(new ComponentName(context, MyNotificationReceiver.class),
				messagePush ? PackageManager.COMPONENT_ENABLED_STATE_DEFAULT
						: PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);
	}

	public MapModel getMapModel() {
		return mapModel;
	}

	public static int getScreenWidth() {
		return screenWidth;
	}

	public static void setScreenWidth(int width) {
		screenWidth = width;
	}

	public static int getScreenHeight() {
		return screenHeight;
	}

	public static void setScreenHeight(int height) {
		screenHeight = height;
	}

	/******************************** 下载服务 ********************************/

	//服务未开启时为 null
	public Intent getDownloadintent() {
		return downloadIntent;
	}

	/**
	 * Each call builds a new intent carrying the AppInfo and binds with BIND_AUTO_CREATE, which
	 * creates the service if needed; getBinder stays null until the connection arrives.
	 */
	public void startDownloadService(AppInfo appInfo) {
		downloadIntent = new Intent(this, DownloadService.class);
		downloadIntent.putExtra("appInfo", appInfo);
		bindService(downloadIntent, connection, Context.BIND_AUTO_CREATE);
	}

	public DownloadService.DownloadBinder getBinder() {
		return binder;
	}

	public void stopDownloadService() {
		// Unbinding only when downloadIntent is set avoids unbinding a connection that was never
		// bound, which Android rejects with an exception. The binder is cleared by hand because
		// onServiceDisconnected is not called on an explicit unbind.
		if (downloadIntent != null) {
			unbindService(connection);
			downloadIntent = null;
			binder = null;
		}
	}

	public int isDownload() {
		return download;
	}

	public void setDownload(int download) {
		this.download = download;
	}

	/******************************** 监听 ********************************/

	/**
	 * 定位结果：保存位置并通知切换城市页面
	 */
	class MyLocationListener implements BDLocationListener {
		@Override
		public void onReceiveLocation(BDLocation location) {
			// A result with no city counts as a failure even if coordinates exist; mapModel then
			// keeps its previous value.
			boolean isDingWeiOK = location != null && location.getCity() != null;
			if (isDingWeiOK) {
				MapModel model = new MapModel();
				model.setLatitude(location.getLatitude());
				model.setLongitude(location.getLongitude());
				model.setCity(location.getCity());
				model.setAddress(location.getAddrStr());
				mapModel = model;
			}
			SystemUtil.log(TAG, "定位：" + (isDingWeiOK ? location.getCity() : "失败"));
			// The broadcast goes out on success and on failure alike, with isDingWeiOK telling
			// receivers which case occurred.
			Intent intent = new Intent("com.evvitix.autocitytime.common.activity.ChangeCityActivity.ChangeCityLocation");
			intent.putExtra("isDingWeiOK", isDingWeiOK);
			sendBroadcast(intent);
		}

		@Override
		public void onReceivePoi(BDLocation poiLocation) {
		}
	}

	//地图引擎的网络、授权错误
	public static class MyGeneralListener implements MKGeneralListener {
		@Override
		public void onGetNetworkState(int error) {
			SystemUtil.log(TAG, "地图网络错误：" + error);
		}

		@Override
		public void onGetPermissionState(int error) {
			SystemUtil.log(TAG, "地图授权错误：" + error);
		}
	}

	//分享结果提示
	class DefaultShareListener implements IBaiduListener {
		@Override
		public void onComplete() {
			SystemUtil.showToast(BaseApplication.this, "分享成功");
		}

		@Override
		public void onComplete(JSONObject data) {
			// Both data-carrying completions delegate to onComplete(), so every successful share
			// shows the same toast; a cancel shows nothing.
			onComplete();
		}

		@Override
		public void onComplete(JSONArray data) {
			onComplete();
		}

		@Override
		public void onCancel() {
		}

		@Override
		public void onError(BaiduException ex) {
			SystemUtil.showToast(BaseApplication.this, "分享失败");
		}
	}
}
