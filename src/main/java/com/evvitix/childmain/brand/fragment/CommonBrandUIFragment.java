/*
 * Shows one page of the brand grid, sorted by the "orderby" argument. Brands are loaded 20 at a
 * time on an AsyncTask and appended to brandList, the same list the grid adapter displays. When
 * the adapter signals the bottom of the grid through GridViewLoad, page_index is advanced and the
 * next page is fetched; an empty or failed result rolls the index back. Loading and no-data
 * overlays are toggled around each request, and tapping the no-data view retries. When district
 * ids exist, a district-change callback is registered that clears the list and reloads from page
 * 1, and it is removed again in onDestroyView.
 */
package com.evvitix.childmain.brand.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.GridView;

import com.evvitix.autocitytime.BaseApplication;
import com.evvitix.autocitytime.common.model.Brand;
import com.evvitix.autocitytime.common.util.ConstData;
import com.evvitix.autocitytime.common.util.SystemUtil;
import com.evvitix.childmain.brand.BrandDetailedActivity;
import com.evvitix.childmain.brand.adapter.BrandMainGridViewAdapter;
import com.evvitix.childmain.brand.service.BrandService;
import com.evvitix.childmain.receiver.UpdateBroadcastReceiver;
import com.evvitix.citytest.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 品牌列表
 */
public class CommonBrandUIFragment extends Fragment implements AdapterView.OnItemClickListener {
	
	private static final String TAG = "CommonBrandUIFragment";
	/** 上下文 */
	private Context mContext;
	/**加载中View*/
	private FrameLayout flLoadingView;
	/**网络连接异常View*/
	private FrameLayout flNoDataView;
	/**GridView*/
	private GridView mGridView;
	/**列表数据*/
	private List<Brand> brandList;
	
	/**适配器  */
	private BrandMainGridViewAdapter adapter = null;
	/**页面索引*/
	private int page_index =1;
	/**排序方式*/
	private int orderby = 0;
	private UpdateBroadcastReceiver.IUpdateData iUpdateData;
	
	/**
	 * 构造方法
	 */
	public CommonBrandUIFragment() {
		// The list is created once here and handed to the adapter, so every later add or clear is
		// seen by the grid after notifyDataSetChanged.
		brandList = new ArrayList<Brand>();
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
		android.util.Log.i(TAG, "NearbyFragment  onCreateView");
		
		// The application context is used for the adapter, the detail intent and the toast.
		mContext = getActivity().getApplicationContext();
		
			
		Bundle bundle =getArguments();
		if (bundle != null ) {
			// Without the key, orderby keeps its default of 0.
			if (bundle.containsKey("orderby")) {
				orderby = bundle.getInt("orderby");
			}
		}
		View view = inflater.inflate(R.layout.brand_main_nearby, container, false);
		
		
		flLoadingView = (FrameLayout) view.findViewById(R.id.fl_load_view);
		flNoDataView = (FrameLayout) view.findViewById(R.id.fl_no_data_view_2);
		
		mGridView = (GridView) view.findViewById(R.id.gv_brand_main_nearby);
		// A retry reloads the current page_index and does not reset it.
		flNoDataView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				hideNoDataView(mGridView);
				showLoadView();
				new BrandLoadData().execute();
			}
		});
		
		// GridViewLoad is the adapter's hook for requesting the next page.
		adapter = new BrandMainGridViewAdapter(mContext, brandList, mGridView,
				getActivity().getWindowManager().getDefaultDisplay(),new GridViewLoad());
		
		if (mGridView != null) {
			mGridView.setAdapter(adapter);
		}
		
		mGridView.setOnItemClickListener(this);
				
		new BrandLoadData().execute();
		
		// The callback is registered only when ConstData.DISTRICT_TYPEID is non-empty; otherwise
		// iUpdateData stays null, and that null is what onDestroyView hands to removeIUpdateData.
		if (ConstData.DISTRICT_TYPEID == null || ConstData.DISTRICT_TYPEID.length == 0) {
		}else{
			//更换区域
			UpdateBroadcastReceiver.setIUpdateData(iUpdateData = new UpdateBroadcastReceiver.IUpdateData() {
				
				@Override
				public void updateData(int id, String cityName) {
					// The new id is stored in the shared ConstData.APP_ID before the reload
					// starts.
					ConstData.APP_ID = id;
					
					// Resetting to page 1 and emptying the grid first makes the reload replace the
					// old district's brands instead of appending to them.
					page_index = 1;
					brandList.clear();
					adapter.notifyDataSetChanged();
					
					Log.i(TAG, "更换区了，更新数据了亲");
					new BrandLoadData().execute();
				}
			});
		}
		return view;
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public void onDestroyView() {
		// Unregistering first stops district changes from reaching this fragment after its views
		// are gone.
		UpdateBroadcastReceiver.removeIUpdateData(iUpdateData);
		super.onDestroyView();
	}
	
	
	
	/**
	 * 列表数据加载中
	 */
	private void hideNoDataView(GridView mGridView){
		// Each view's visibility is switched only if it is in the opposite state.
		if (flNoDataView != null && flNoDataView.getVisibility() == View.VISIBLE) {
            flNoDataView.setVisibility(View.GONE);
        }
        if (mGridView != null && mGridView.getVisibility() == View.GONE) {
            mGridView.setVisibility(View.VISIBLE);
        }
	}
	
	/**
	 * 设置加载中界面可见
	 */
	protected void showLoadView() {
		if (flLoadingView != null) {
            flLoadingView.setVisibility(View.VISIBLE);
        }
	}
	
	/**
	 * 设置当列表数据为0是界面可见
	 */
	private void  showNoDataView(GridView mGridView){
		// The grid is hidden only when the no-data view exists to take its place.
		if (flNoDataView != null) {
            flNoDataView.setVisibility(View.VISIBLE);
            mGridView.setVisibility(View.GONE);
        }
	}
	
	
	/**
	 * 子条目点击事件
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The grid position indexes brandList directly, because the adapter shows that same list.
		if (brandList != null) {
			Intent intent = new Intent(mContext,BrandDetailedActivity.class);
			intent.putExtra("brandId", brandList.get(position).getgId());
			intent.putExtra("juli", brandList.get(position).getDistanceString());
			
			startActivity(intent);
		}
	}
	
	/**
	 * 异步加载品牌列表
	 *
	 */
	class BrandLoadData extends AsyncTask<Void, Void, List<Brand>> {

		@Override
		protected List<Brand> doInBackground(Void... params) {
			List<Brand> bList = null;
			
			// Without a map model, the request is sent with longitude and latitude 0, 0.
			double Longitude = 0;//经度
			double Latitude = 0;//纬度
			try {
				if (BaseApplication.mapModel != null) {
					Longitude = BaseApplication.mapModel.getLongitude();
					Latitude = BaseApplication.mapModel.getLatitude();
				}
				// Requests page page_index with a page size of 20 and sort mode orderby.
				bList = BrandService.getBrandListTab(page_index, 20, Longitude,
						Latitude, orderby,
						0);
			} catch (Exception e) {
				// Any exception leaves bList null, which onPostExecute handles the same way as an
				// empty page.
				e.printStackTrace();
			}
			return bList;
		}

		@Override
		protected void onPostExecute(List<Brand> result) {
			super.onPostExecute(result);
			// A non-empty page is appended to the shared list, and the grid is refreshed.
			if (result != null && result.size()!=0) {
					brandList.addAll(result);
					adapter.notifyDataSetChanged();
			} else {
				// Undoes the increment made by GridViewLoad. For example, if page 3 comes back
				// empty, page_index returns to 2, so the next scroll to the bottom asks for page 3
				// again.
				if (page_index > 1) {
					page_index--;
				}
				// An empty list shows the no-data view. The "last page" toast appears only when
				// more than 20 brands are already loaded, so with exactly 20 nothing is shown.
				if (brandList.size() == 0) {
					showNoDataView(mGridView);
				} else if (brandList.size() > 20) {
					SystemUtil.showToast(mContext, "已经是最后一页");
				}
			}
			// The loading overlay is hidden after every result, whether success, empty or failure.
			flLoadingView.setVisibility(View.GONE);
		}
	}
	
	/**
	 * 滚动到底部监听func
	 */
	class GridViewLoad implements BrandMainGridViewAdapter.IGridViewLoadData {

		@Override
		public void gridViewLoadData() {
			// The page is advanced before the request and is rolled back when the page comes back
			// empty or fails.
			page_index++;
			new BrandLoadData().execute();
		}
	}
}
