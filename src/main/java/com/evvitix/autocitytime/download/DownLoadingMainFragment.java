/*
 * Lists every saved download from Dao, showing each one's name, a percentage bar and a pause or
 * continue button. A receiver registered in onCreateView for the progress and success actions
 * reloads the list from the database on each broadcast, and onDestroyView unregisters it. Pause
 * sends DOWNLOADING_ACTION. Continue starts the service binder when one exists and otherwise runs
 * CommonSetviceUpdateTask.
 */
package com.evvitix.autocitytime.download;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.evvitix.autocitytime.BaseApplication;
import com.evvitix.autocitytime.common.activity.BaseActivity;
import com.evvitix.autocitytime.common.service.DownloadService;
import com.evvitix.autocitytime.common.util.CommonSetviceUpdateTask;
import com.evvitix.autocitytime.common.util.ConstData;
import com.evvitix.citytest.R;
import com.evvitix.header.view.CommonTitleBar;

import java.util.ArrayList;
import java.util.List;

/**
 * 下载管理：列出下载任务的进度，可暂停、继续
 * 参数 titleName 标题，isShowBack 是否显示返回键
 */
public class DownLoadingMainFragment extends Fragment {

	private Context mContext;
	/**
	 * The adapter reads this list; loadData refills it in place so the adapter keeps the same
	 * reference.
	 */
	private List<Dao.DownloadInfo> infos = new ArrayList<Dao.DownloadInfo>();
	private DownloadAdapter adapter;

	// 下载进度变化、下载完成时刷新列表
	private BroadcastReceiver receiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Registered without a Handler, so this runs on the main thread and may touch the
			// adapter directly.
			loadData();
		}
	};

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.dwnload_main, container, false);
		mContext = getActivity();
		loadTitleBar(rootView);
		ListView listView = (ListView) rootView.findViewById(R.id.lv_appDownloadMain);
		adapter = new DownloadAdapter();
		listView.setAdapter(adapter);
		IntentFilter filter = new IntentFilter(ConstData.UPDATE_PRO_ACTION);
		filter.addAction(ConstData.UPDATE_SUCCESS_ACTION);
		// The adapter is created before registration because any broadcast calls loadData, which
		// notifies it.
		mContext.registerReceiver(receiver, filter);
		loadData();
		return rootView;
	}

	@Override
	public void onDestroyView() {
		// Pairs with registerReceiver in onCreateView; unregistering a receiver that is not
		// registered throws.
		mContext.unregisterReceiver(receiver);
		super.onDestroyView();
	}

	private void loadTitleBar(View rootView) {
		CommonTitleBar titleBar = (CommonTitleBar) rootView.findViewById(R.id.view_titleber);
		// The buttons start hidden and the title fixed; the arguments can then replace the title
		// and show a back button.
		titleBar.hideImageButton();
		titleBar.setTitleText("下载管理");
		titleBar.hideBackButton();
		Bundle bundle = getArguments();
		if (bundle != null) {
			if (bundle.getString("titleName") != null) {
				titleBar.setTitleText(bundle.getString("titleName"));
			}
			if (bundle.getBoolean("isShowBack")) {
				titleBar.showBackButton();
				titleBar.setBackButtonClick(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						getActivity().finish();
					}
				});
			}
		}
		((BaseActivity) getActivity()).setHeaderBackGroud(titleBar.getTitleView(), rootView.findViewById(R.id.head_bg));
	}

	private void loadData() {
		// Queries the database on the calling thread, here the main thread.
		infos.clear();
		infos.addAll(Dao.getInstance(mContext).getInfos());
		adapter.notifyDataSetChanged();
	}

	class DownloadAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return infos.size();
		}

		@Override
		public Object getItem(int position) {
			return infos.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = LayoutInflater.from(mContext).inflate(R.layout.openapp_item, null);
			}
			Dao.DownloadInfo info = infos.get(position);
			// Multiplying as long avoids int overflow, since 30000000 × 100 exceeds the int range.
			// 512 of 2048 bytes gives 25%, and an unknown size of 0 shows 0%.
			int rate = info.fileSize > 0 ? (int) (info.compeleteSize * 100L / info.fileSize) : 0;
			((TextView) convertView.findViewById(R.id.toptitle)).setText(info.name);
			((ProgressBar) convertView.findViewById(R.id.title_progressbar)).setProgress(rate);
			TextView txtRate = (TextView) convertView.findViewById(R.id.tvAppinfo);
			Button btnPause = (Button) convertView.findViewById(R.id.btn_pause_download);
			// Finished rows return early with the button hidden; a size of 0 never counts as
			// finished.
			if (info.fileSize > 0 && info.compeleteSize >= info.fileSize) {
				txtRate.setText("下载完成");
				btnPause.setVisibility(View.GONE);
				return convertView;
			}
			txtRate.setText(rate + "%");
			btnPause.setVisibility(View.VISIBLE);
			// The flag is read once when the row binds and captured by the listener, so a click
			// acts on the state the button showed.
			final boolean isDownloading = BaseApplication.getInstance().isDownload() == 1;
			btnPause.setText(isDownloading ? "暂停" : "继续");
			btnPause.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (isDownloading) {
						// Pausing only broadcasts and returns, leaving the list as it is.
						mContext.sendBroadcast(new Intent(ConstData.DOWNLOADING_ACTION));
						return;
					}
					DownloadService.DownloadBinder binder = BaseApplication.getInstance().getBinder();
					if (binder != null) {
						// Setting the flag to 1 before loadData makes the rebound rows label the
						// button Pause.
						BaseApplication.getInstance().setDownload(1);
						binder.start();
						loadData();
					} else {
						// 下载服务未开启时重新检查更新，下载从已保存的进度继续
						new CommonSetviceUpdateTask(mContext, true).execute();
					}
				}
			});
			return convertView;
		}
	}
}
