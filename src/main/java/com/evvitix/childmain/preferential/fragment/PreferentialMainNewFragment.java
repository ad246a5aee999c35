/*
 * Builds the preferential main page: a title bar, an auto-scrolling advertisement gallery and a
 * grid of preferential types. The gallery is first filled from JSON cached in the
 * "getPreferentialAdList" preferences, then replaced by the network list from MyImageData when
 * that list is not empty. MyPreferentialTypes loads the grid. Tapping a grid cell opens
 * PreferentialNewActivity, and tapping an ad opens PreferentialDetailActivity. When district type
 * ids are configured, a district-change listener clears the cache and rebuilds the gallery.
 * Auto-scrolling starts and stops across the lifecycle, guarded by the isStartAutoAds and
 * isLoadFinish flags.
 */
package com.evvitix.childmain.preferential.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import com.evvitix.autocitytime.common.activity.BaseActivity;
import com.evvitix.autocitytime.common.model.AdvertModel;
import com.evvitix.autocitytime.common.util.ConstData;
import com.evvitix.autocitytime.common.util.SystemUtil;
import com.evvitix.childmain.preferential.PreferentialDetailActivity;
import com.evvitix.childmain.preferential.PreferentialNewActivity;
import com.evvitix.childmain.preferential.adapter.DynamicAdvertDesignOrderAdapter;
import com.evvitix.childmain.preferential.mode.PreferentialType;
import com.evvitix.childmain.preferential.service.PreferentialService;
import com.evvitix.childmain.receiver.UpdateBroadcastReceiver;
import com.evvitix.citytest.R;
import com.evvitix.common.view.CommMeasureGridView;
import com.evvitix.common.view.CommonGalleryAdvertisementView;
import com.evvitix.common.view.ScrollViewExtend;
import com.evvitix.header.view.ScanCodeTitleBar;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParserException;

/**
 * 优惠活动主页
 */
public class PreferentialMainNewFragment extends Fragment implements
		CommonGalleryAdvertisementView.GalleryItemOnclik {

	private BaseActivity baseActivity;
	private CommonGalleryAdvertisementView galleryAdvertisementView;
	private LinearLayout adlayout;
	private ScanCodeTitleBar titleBar;
	private List<AdvertModel> activities = null;
	/**
	 * True while the gallery's scheduled scroller has been started by this fragment. Every stop
	 * path sets it back to false.
	 */
	private boolean isStartAutoAds;// 是否开始滚动
	/**
	 * Becomes true only once the network ad list has started the scroller, so startAds does
	 * nothing before then.
	 */
	private boolean isLoadFinish;
	private List<PreferentialType> advertlist;
	private DynamicAdvertDesignOrderAdapter adapter;
	private CommMeasureGridView gridView;
	private int widthPixels;
	private ScrollViewExtend scrollViewExtend;
	/**
	 * Kept so onDestroyView can unregister the same listener instance it registered.
	 */
	private UpdateBroadcastReceiver.IUpdateData iUpdateData;

	@Override
	public View onCreateView(final LayoutInflater inflater, final ViewGroup container,
			final Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);

		View view = inflater.inflate(R.layout.preferential_main, container, false);

		baseActivity = (BaseActivity) getActivity();

		// 拿出屏幕宽度
		DisplayMetrics dm = new DisplayMetrics();
		baseActivity.getWindowManager().getDefaultDisplay().getMetrics(dm);
		// Passed on to PreferentialNewActivity with each grid click.
		widthPixels = dm.widthPixels;
		adlayout = (LinearLayout) view.findViewById(R.id.linner_brandmain_main);

		titleBar = (ScanCodeTitleBar) view.findViewById(R.id.common_titlebar);
		scrollViewExtend=(ScrollViewExtend)view.findViewById(R.id.scrollView_Extend);
		titleBar.hideImageButton();// 隐藏扫一扫按钮
		titleBar.setBackButtonClick(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				baseActivity.finish();
			}
		});
		// A static one-shot flag. The first creation hides the back button and flips it, and later
		// creations keep the back button.
		if(!ConstData.isShowBackPreferentialMain){
			titleBar.hideBackButton();
			ConstData.isShowBackPreferentialMain=true;
		}
		
		if(ConstData.Title_PreferentialMain!=null){
			titleBar.setTitleText(ConstData.Title_PreferentialMain);// 设置标题
		}
		// 设置titleBack背景图片
		View bgLayout = view.findViewById(R.id.head_bg);
		baseActivity.setHeaderBackGroud(titleBar.getTitleView(), bgLayout);
		AddAdvertisement(false);

		
		advertlist = new ArrayList<PreferentialType>();
		adapter = new DynamicAdvertDesignOrderAdapter(baseActivity, advertlist);
		gridView = (CommMeasureGridView) view.findViewById(R.id.gv_main_GridView);
		gridView.setAdapter(adapter);
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(final AdapterView<?> parent, final View view, final int position,final long id) {
				// The bounds check stops a click on a position the list no longer has from
				// throwing.
				if ((advertlist != null)
						&& ((position < advertlist.size()))) {
					PreferentialType advertModel = advertlist.get(position);
					if (advertModel != null) {
						Intent intent = new Intent(baseActivity,
								PreferentialNewActivity.class);
						intent.putExtra("typeId", advertModel.getTypeID());
						intent.putExtra("title", advertModel.getTypeName());
						intent.putExtra("widthPixels", widthPixels);
						startActivity(intent);
					}
				}
			}
		});
		int[] typeids = ConstData.DISTRICT_TYPEID;
		// The district listener is registered only when district type ids exist.
		if (typeids != null && typeids.length != 0) {
			UpdateBroadcastReceiver
					.setIUpdateData(iUpdateData = new UpdateBroadcastReceiver.IUpdateData() {

						@Override
						public void updateData(int typeid, String districtName) {
							// 更新区域
							isStartAutoAds = false;
							isLoadFinish = false;
							ConstData.APP_ID = typeid;
							SharedPreferences preferences = baseActivity
									.getSharedPreferences(
											"getPreferentialAdList",
											Context.MODE_PRIVATE);
							SharedPreferences.Editor editor = preferences.edit();
							// Emptying the cached JSON matters because AddAdvertisement skips the
							// cache when it is empty. This keeps the old district's ads from being
							// loaded again.
							editor.putString("strjson", "");
							editor.putInt("APP_ID", typeid);
							editor.putString("app_name", districtName);
							editor.commit();
							// Stops the old gallery's scroller before its view is removed, so no
							// timer keeps scrolling a view that is gone. A new gallery is then
							// built on the same activities list.
							galleryAdvertisementView.ExecutorServiceStop();
							adlayout.removeView(galleryAdvertisementView);
							AddAdvertisement(true);
							titleBar.set_widgetButtonText(districtName);
						}
					});

		}

		MyPreferentialTypes preferentialTypes = new MyPreferentialTypes();
		preferentialTypes.execute();
		return view;
	}

	// 加载广告页面
	private void AddAdvertisement(boolean isSelectdistrict) {
		if (activities == null) {
			activities = new ArrayList<AdvertModel>();
		}
		galleryAdvertisementView = new CommonGalleryAdvertisementView(
				baseActivity, activities, this);
		adlayout.addView(galleryAdvertisementView);
		SharedPreferences preferences = baseActivity.getSharedPreferences(
				"getPreferentialAdList", Context.MODE_PRIVATE);
		String json = preferences.getString("strjson", "");
		int[] typeids = ConstData.DISTRICT_TYPEID;
		if (typeids != null && typeids.length != 0) {
			if (json != null && !json.equals("")) {
				getLocaladsData(json);
			}
		} else {
			getLocaladsData(json);
		}
		

		// Fetches fresh ads only when a connection exists. Otherwise a toast is shown and any
		// cached ads stay.
		if (SystemUtil.isConnectInternet(baseActivity)) {
			// 获取广告信息
			MyImageData data = new MyImageData(isSelectdistrict);
			data.execute();
		} else {
			SystemUtil.showToast(baseActivity,
					getString(R.string.nowork_unusual));
		}
	}

	// 获取本地缓存的广告
	private void getLocaladsData(String strjson) {
		try {
			JSONObject jo_object = new JSONObject(strjson);
			JSONArray jArray_temp = jo_object.getJSONArray("content");
			for (int i = 0; i < jArray_temp.length(); i++) {
				JSONObject jObject = jArray_temp.getJSONObject(i);

				AdvertModel advertModel = new AdvertModel();
				advertModel.setImageid(jObject.getInt("AID"));
				advertModel.setTitle(jObject.getString("Name"));
				advertModel.setDescribes(jObject.getString("ImgUrl"));

				activities.add(advertModel);
			}
			galleryAdvertisementView.setPageView(false);
			galleryAdvertisementView.notifyDataSetChanged();
			galleryAdvertisementView.hideloadImageView();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void setOnItemClickListener(View layout, int Index) {
		if (activities != null) {
			int activity_id = Index;
			Intent intent = new Intent(baseActivity, PreferentialDetailActivity.class);
			intent.putExtra("activity_id", activity_id);
			startActivity(intent);
		}
	}
	
	public void stopAds() {
		if (galleryAdvertisementView != null) {
			isStartAutoAds = false;
			galleryAdvertisementView.ExecutorServiceStop();
		}
	}

	/**
	 * Starts scrolling only when the gallery has pages, is not already scrolling, and the network
	 * ads have loaded. For example, an onResume before MyImageData finishes does nothing.
	 */
	public void startAds() {
		if ((galleryAdvertisementView != null)
				&& galleryAdvertisementView.getImg_pageViewsSize() != 0
				&& !isStartAutoAds && isLoadFinish) {
			isStartAutoAds = true;
			galleryAdvertisementView.ExecutorServiceStart();
		}
	}

	public void pauseAds() {
		if (galleryAdvertisementView != null) {
			isStartAutoAds = false;
			galleryAdvertisementView.ExecutorServiceStop();
		}
	}

	@Override
	public void onResume() {
		startAds();
		super.onResume();
	}

	@Override
	public void onStop() {
		stopAds();
		super.onStop();
	}

	@Override
	public void onPause() {
		pauseAds();
		super.onPause();
	}

	@Override
	public void onDestroyView() {
		// Unregistering stops district updates from reaching views that no longer exist.
		UpdateBroadcastReceiver.removeIUpdateData(iUpdateData);
		super.onDestroyView();
	}

	/**
	 * 优惠类型信息AsyncTask
	 */
	class MyPreferentialTypes extends
			AsyncTask<Void, Void, List<PreferentialType>> {

		@Override
		protected List<PreferentialType> doInBackground(Void... params) {

			List<PreferentialType> preferentialTypes = null;
			try {
				preferentialTypes = PreferentialService.getPreferentialTypes();
			} catch (JSONException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			} catch (XmlPullParserException e) {
				e.printStackTrace();
			}
			return preferentialTypes;
		}

		@Override
		protected void onPostExecute(List<PreferentialType> result) {
			// A null result, the case for every caught failure, leaves the grid unchanged.
			if (result != null) {
				advertlist.clear();
				advertlist.addAll(result);
				adapter.notifyDataSetChanged();
				// Posted rather than called directly, so the scroll runs after the data change
				// already queued on the main thread.
				scrollViewExtend.post(new Runnable() {
					
					@Override
					public void run() {
						scrollViewExtend.scrollTo(0, 0);
					}
				});
			}
		}
	}
	
	/**
	 * 优惠活动中图片信息AsyncTask
	 */
	class MyImageData extends AsyncTask<Void, Void, List<AdvertModel>> {

		/**
		 * Forwarded to setPageView. It is true only when the gallery was rebuilt after a district
		 * change.
		 */
		private boolean isSelectdistrict;

		public MyImageData(boolean isSelectdistrict) {
			this.isSelectdistrict = isSelectdistrict;
		}

		@Override
		protected List<AdvertModel> doInBackground(Void... params) {

			List<AdvertModel> preferentialAds = null;
			try {
				preferentialAds = PreferentialService.getPreferentialAdList(
						baseActivity, "get_home_ads",
						PreferentialService.CHILD_URL_MARKET);

			} catch (JSONException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			} catch (XmlPullParserException e) {
				e.printStackTrace();
			}
			return preferentialAds;
		}

		@Override
		protected void onPostExecute(List<AdvertModel> result) {
			// A null or empty list keeps the cached ads on screen.
			if (result != null && result.size() != 0) {
				activities.clear();
				activities.addAll(result);
				galleryAdvertisementView.setPageView(isSelectdistrict);
				galleryAdvertisementView.notifyDataSetChanged();
				galleryAdvertisementView.hideloadImageView();
				// The scroller is started only if the gallery has none yet. This path is the only
				// place that sets isLoadFinish, which startAds requires.
				if (galleryAdvertisementView.getScheduledExecutorService() == null) {
					isStartAutoAds = true;
					isLoadFinish = true;
					galleryAdvertisementView.ExecutorServiceStart();
				}
			}
		}
	}
}
