/*
 * Abstract base for preferential list fragments. It declares the five callbacks through which a
 * loaded page is handed back, and it holds the AsyncTask that fetches one page. The task reads the
 * current location from BaseApplication.mapModel and calls PreferentialService off the main
 * thread. In onPostExecute it chooses exactly one callback from whether the result is null or
 * empty and whether the request was a load-more. Subclasses keep their own paging state and undo
 * it in LoadGengduoError.
 */
package com.evvitix.childmain.preferential.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.widget.AdapterView;

import com.evvitix.autocitytime.BaseApplication;
import com.evvitix.autocitytime.common.model.Preferential;
import com.evvitix.childmain.preferential.PreferentialDetailActivity;
import com.evvitix.childmain.preferential.service.PreferentialService;

import java.io.IOException;
import java.util.List;

import org.json.JSONException;
import org.xmlpull.v1.XmlPullParserException;

/**
 * 内容基类
 */
public abstract class PreFerentialBaseFragment extends Fragment implements
		AdapterView.OnItemClickListener {

	/**
	 * Sort codes that are sent as orderby to the service.
	 */
	protected static final int ORDERBY_RECOMMEND = 0;
	protected static final int ORDERBY_RECENTLY = 1;
	protected static final int ORDERBY_MOSTNEW = 2;

	private static final String TAG = "BrandBaseFragment";

	/**
	 * Builds the detail intent from mContext and only activity_id, then starts it from this
	 * fragment.
	 */
	public void startActivty(Context mContext, int activity_id, int position) {
		Intent intent = new Intent(mContext, PreferentialDetailActivity.class);
		intent.putExtra("activity_id", activity_id);
		startActivity(intent);
	}

	protected abstract void onStretchingUpData(List<Preferential> preferentials);

	protected abstract void onLoadMoreData(List<Preferential> preferentials);

	protected abstract void NoData();

	protected abstract void LoadGengduoNoData();

	/** 加载更多失败：这一页下次再取 */
	protected abstract void LoadGengduoError();

	/**
	 * An inner class, so its callbacks run on the fragment that created it. The paging values are
	 * copied in, so a later change to the fragment's pageIndex does not change a request already
	 * running.
	 */
	class GetPreferentiaData extends AsyncTask<Void, Void, List<Preferential>> {

		int pageIndex;
		int orderby;
		int typeid;
		int pageSize;
		private boolean isLoadGengduo;

		public GetPreferentiaData(int pageIndex, int orderby, int typeid,
				boolean isLoadGengduo) {
			this.pageIndex = pageIndex;
			this.orderby = orderby;
			this.typeid = typeid;
			this.isLoadGengduo = isLoadGengduo;
		}

		@Override
		protected List<Preferential> doInBackground(Void... params) {

			List<Preferential> preferentials = null;
			// Both coordinates stay 0 when no map model is available.
			double Longitude = 0;
			double Latitude = 0;
			// Every caught failure returns null. onPostExecute treats it as an empty first page, but
			// as a failed next page, not as the end of the list.
			try {
				if (BaseApplication.mapModel != null) {
					Longitude = BaseApplication.mapModel.getLongitude();
					Latitude = BaseApplication.mapModel.getLatitude();
				}
				preferentials = PreferentialService.getPreferentialListTabs(
						"get_preferential_list_tabs",
						PreferentialService.CHILD_URL_MARKET,
						pageIndex, typeid, orderby, Longitude, Latitude);
			} catch (JSONException e) {
				e.printStackTrace();
			} catch (IOException e) {
				Log.e(TAG, "PreferentialService.getPreferentialListTabs  连接超时");
				e.printStackTrace();
			} catch (XmlPullParserException e) {
				e.printStackTrace();
			}
			return preferentials;
		}

		@Override
		protected void onPostExecute(List<Preferential> result) {
			// 下拉刷新
			if ((result != null) && (result.size() != 0) && !isLoadGengduo) {
				onStretchingUpData(result);
			} else if ((result != null) && (result.size() != 0) && isLoadGengduo) {// 加载更多
				onLoadMoreData(result);
			} else if (isLoadGengduo && result == null) {// 加载更多失败
				LoadGengduoError();
			} else if (isLoadGengduo) {// 加载更多的
				LoadGengduoNoData();
			} else {
				// 列表没有数据 显示提示语
				NoData();
			}
		}
	}
}
