/*
 * Asks the market service in the background whether a newer app build exists and, if so, shows an
 * update dialog whose buttons start or cancel the download service. doInBackground fetches AppInfo
 * and either deletes the splash image or downloads a fresh one under FILE_PATH_INDEX, depending on
 * whether it is expired. It then starts the download service if none is running and compares the
 * remote version number with the installed versionCode. onPostExecute runs on the UI thread and
 * either shows the dialog or stops the service, toasting first when showToast is set. The binder
 * fetched in the background is reused by the dialog callbacks.
 */
package com.evvitix.autocitytime.common.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.util.Log;

import com.evvitix.autocitytime.BaseApplication;
import com.evvitix.autocitytime.common.model.AppInfo;
import com.evvitix.autocitytime.common.service.DownloadService;
import com.evvitix.autocitytime.common.service.MarketService;
import com.evvitix.citytest.R;
import com.evvitix.common.view.CommonUpdateDialog;

public class CommonSetviceUpdateTask extends AsyncTask<Void, Integer, Boolean>{
	
	private static final String TAG = "CommonSetviceUpdateTask";
	private Context mContext;
	private CommonUpdateDialog mUpdateDialog;
	private DownloadService.DownloadBinder binder;
	private boolean showToast;
	private AppInfo newInfo;
	public int newVerCode = 0;
	public String newVerName = "";
	public String content = "";
	private String newVerNumber;
	private String appName;
	private BaseApplication baseApplication;
	
	/**
	 * getApplicationContext must return a BaseApplication, or the cast throws ClassCastException.
	 */
	public CommonSetviceUpdateTask(Context context, boolean showToast) {
		Log.v(TAG, "onCreate");
		this.mContext = context;
		this.showToast = showToast;
		this.baseApplication = (BaseApplication) mContext.getApplicationContext();
	}
	
	@Override
	protected Boolean doInBackground(Void... params) {
		boolean result = false;
		try {
			newInfo = MarketService.getAppInfo(mContext, 1);
			
			// A null AppInfo leaves result false. The splash-image work below runs before the
			// version check, so it happens even when no update exists.
			if(newInfo != null){
				
				//搜索本地开机图，是否需要删除	
				if(newInfo.isImgExpired()){
										
					String strFileName = ConstData.FILE_PATH_INDEX+"index.+";									
					if(FileUtil.isExists(strFileName)){
						boolean b = FileUtil.deleteFile(strFileName);
						if(b){
							Log.e(TAG,"删除开机图成功 ");
						}else{
							Log.e(TAG,"删除开机图失败 ");
						}
					}else{
						Log.e(TAG,"没有开机图 ");
					}
					
				}else{
					//下载开机图										
					String indexImageUrl = newInfo.getEnterUrl();					
					String strFileName = ConstData.FILE_PATH_INDEX+"index.+";					
					boolean b = FileUtil.downImgByFullPath(indexImageUrl, strFileName);
					if(b){
						Log.e(TAG,"下载开机图成功 ");
					}else{
						Log.e(TAG,"下载开机图失败 ");
					}
				}		
					
				//开启下载服务
				if(baseApplication.getDownloadintent() == null){		
					// The service is started before the version check so that a binder is ready
					// for the dialog. If no update is found, onPostExecute stops it again.
					baseApplication.startDownloadService(newInfo);
				}				
				
				binder = baseApplication.getBinder();
				
				Log.v(TAG, "最新版本号是 ： " + newInfo.getVersionNum() + "  Version = " + newInfo.getVersion());
				// For example, remote 12 against installed 12 returns false, and 13 against 12
				// continues. When getVerCode fails it returns -1, so any remote number above -1
				// counts as newer.
				if(newInfo.getVersionNum() <= getVerCode()) return false;
				result = true;
				appName = newInfo.getAppName();
				newVerNumber = newInfo.getVersion();
				content = newInfo.getUpdateTip();				
			}
		} catch (Exception e) {
			e.printStackTrace();
			// Any exception is reported as "no update", which stops the service in onPostExecute.
			return false;
		}
		
		return result;
	}
	@Override
	protected void onPostExecute(Boolean result) {
		if(result){
			showNoticeDialog();
		}else{
			if(showToast){
				SystemUtil.showToast(mContext, "已经是最新版本了！");
			}
			if(baseApplication != null){
				baseApplication.stopDownloadService();
			}
		}
		super.onPostExecute(result);
	}
	
	/**
	 * download fetches the binder again if none was available during doInBackground, and does
	 * nothing if it is still null. The application's download flag, set to 1, makes a second tap
	 * show a "downloading" toast instead of starting the binder twice.
	 */
	private CommonUpdateDialog.UpdateDialogInterface myUpdateInterface = new CommonUpdateDialog.UpdateDialogInterface() {
		
		@Override
		public void download() {
			mUpdateDialog.dismiss();
			if(binder == null){				
				binder = baseApplication.getBinder();
			}
			
			if (binder != null){
				if(baseApplication.isDownload() == 1){
					SystemUtil.showToast(mContext, mContext.getString(R.string.downloading));
					mUpdateDialog.dismiss();
				}else{
					baseApplication.setDownload(1);
					binder.start();
				}
			}
		}
		
		@Override
		public void cancle() {
			// Declining stops the service that doInBackground started.
			mUpdateDialog.dismiss();
			baseApplication.stopDownloadService();
		}
	};
	
	private void showNoticeDialog(){
		// The dialog is built once, from the content, name and version of the last doInBackground,
		// and later calls reuse it.
		if(mUpdateDialog == null){
			StringBuffer sb = new StringBuffer();
			sb.append("更新内容:<br/>" + content);					
			mUpdateDialog = new CommonUpdateDialog(mContext, myUpdateInterface, sb.toString(),appName,newVerNumber);
		}		
		mUpdateDialog.show();
	}	
	
	/**
	 * Reads the versionCode of the package named by ConstData.SERVER_ROOT and returns -1 when that
	 * package is not found. A versionCode of -1 read from the package is turned into 1.
	 */
	public int getVerCode() {
		int verCode = -1;
		try {
			verCode = mContext.getPackageManager().getPackageInfo(ConstData.SERVER_ROOT, 0).versionCode;
			if(verCode == -1){
				verCode = 1;
				Log.v(TAG, "获取verCode == -1  ，改变verCode = 1");
			}
			Log.v(TAG, "获取当前 AndroidManifest.xml 版本号：" + verCode);
		} catch (PackageManager.NameNotFoundException e) {
			Log.e(TAG, "获取版本号失败 ，包名错误：" + e.getMessage());
		}
		return verCode;
	}
	@SuppressWarnings("unused")
	private String getVersionName() {
		String versionName = "";
		try {
			versionName = mContext.getPackageManager().getPackageInfo(ConstData.SERVER_ROOT, 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			Log.e(TAG, e.getMessage());
		}
		return versionName;
	}
	

}
