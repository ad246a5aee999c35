/*
 * Sends a favour request for one share in the background, passing the given operate value. On the
 * UI thread it then updates the share's count and flag, the list adapter, a count label and an
 * optional callback. A logged-in user is needed: with no account or a uid of 0, it shows a login
 * toast and returns without running the callback. As an AsyncTask, it has to be started from the
 * UI thread.
 */
package com.evvitix.childmain.timeflow.service;

import android.content.Context;
import android.os.AsyncTask;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evvitix.autocitytime.BaseApplication;
import com.evvitix.autocitytime.common.model.ErrorInfo;
import com.evvitix.autocitytime.common.util.SystemUtil;
import com.evvitix.childmain.timeflow.mode.ShareListBean;

/**
 * 点赞
 *
 */
public class ZanService {
	
	/**
	 * adapter, tvZan and zanInterface may each be null, and any null one is skipped.
	 */
	public static void zanService(final Context mContext, final ShareListBean bean,final  int operate,
			final BaseAdapter adapter,final  TextView tvZan,final ZanInterface zanInterface){
		int uid = 0;
		if(BaseApplication.userAccount != null){
        	uid = BaseApplication.userAccount.getuId();
		}
		
		final  int  user_id = uid;
		if(user_id == 0){
			 SystemUtil.showToast(mContext, "请登录");
			 return ;
		}
		
		new AsyncTask<Void, Void, ErrorInfo>(){
			@Override
			protected ErrorInfo doInBackground(Void... params) {
				// Any exception leaves this null. onPostExecute then skips the updates, shows a
				// toast and still runs the callback.
				ErrorInfo errorInfo = null;
				try {
					errorInfo = TimeFlowService.doFavour(bean.getShare_id(), user_id, operate);
				 } catch (Exception e) {
					    e.printStackTrace();
				  }
				return errorInfo;
			}
			
			protected void onPostExecute(ErrorInfo result) {
				if (result != null) {
					  // A value that SystemUtil.isNumber accepts becomes the new count, and a
					  // count at or below zero is stored as 0. Any other value leaves the bean
					  // unchanged, but the views and callback still run.
					  if (SystemUtil.isNumber(result.getValue())) {
						  bean.setFavour_count(Integer.parseInt(result.getValue()));
						  bean.setIs_favour(result.IsTrue());
						  if(bean.getFavour_count() <= 0){
							  bean.setFavour_count(0);
						  }
					  }
					 if(adapter != null){
			           adapter.notifyDataSetChanged();
					 }
					
					if (tvZan != null) {
						// The count is shown after two leading spaces, so a count of 12 displays
						// as "  12".
						tvZan.setText("  "+ bean.getFavour_count());
					}

					if (zanInterface != null) {
						zanInterface.postExecute();
					}
				} else {
					SystemUtil.showToast(mContext, "操作失败");
					if (zanInterface != null) {
						zanInterface.postExecute();
					}
				}
			}
			
		}.execute();
		  
	}
	
	    /**
		 * 创建zanInterface接口,处理回调
		 *
		 */
	   public interface ZanInterface {
			/**
			 * 回调
			 */
			void postExecute();
	   }
}
