/*
 * Shows a paged, pull-to-refresh list of products that ProductService fetches ten at a time. The
 * list is filtered by the typeId and orderby arguments, and each request sends the stored map
 * position. Refresh and broadcast updates reset pageIndex to 1 and run MyLoadProductData(false),
 * which replaces the list. Load more raises pageIndex and runs MyLoadProductData(true), which
 * appends to it. An empty first page shows a tappable no-data panel that retries the load, and
 * tapping a row opens ProductDetailsActivity for that product.
 */
package com.evvitix.childmain.product.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.evvitix.autocitytime.BaseApplication;
import com.evvitix.autocitytime.common.model.Product;
import com.evvitix.autocitytime.common.util.ConstData;
import com.evvitix.autocitytime.common.util.SystemUtil;
import com.evvitix.childmain.product.ProductDetailsActivity;
import com.evvitix.childmain.product.adapter.PriceMostNewAdapter;
import com.evvitix.childmain.product.service.ProductService;
import com.evvitix.childmain.receiver.UpdateBroadcastReceiver;
import com.evvitix.citytest.R;
import com.evvitix.common.view.CommonPullToRefreshListView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.xmlpull.v1.XmlPullParserException;

/**
 * @Description 话题讨论和最新发布类型的fragement
 */
public class PriceAndMostNewFragment extends Fragment implements CommonPullToRefreshListView.OnRefreshLoadingMoreListener, AdapterView.OnItemClickListener {

	private static final String TAG = PriceAndMostNewFragment.class.getSimpleName();
	private List<Product> products;
	private PriceMostNewAdapter priceAdapter;
	private Context mContext;
	private CommonPullToRefreshListView pullToRefreshListView;
	private LinearLayout load_Layout;
	private FrameLayout tv_noData;
	/**
	 * Starts at 1 and is sent as the page number on every request.
	 */
	private int pageIndex = 1;// 向后台获取数据的页码
	private int typeId,orderby;
	private UpdateBroadcastReceiver.IUpdateData iUpdateData;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		mContext = getActivity();
		if(products == null) {
			products = new ArrayList<Product>();
		}
		//得到所需的分类ID
		Bundle bundle  = getArguments();
		if(bundle != null) {
			// If either key is present, both are read, and a missing key reads as 0 through
			// Bundle.getInt's default.
			if (bundle.containsKey("typeId") || bundle.containsKey("orderby")) {
				typeId = bundle.getInt("typeId");
				orderby = bundle.getInt("orderby");
			}
			SystemUtil.log(TAG,"类型ID==="+typeId);
		}
		View view = inflater.inflate(R.layout.product_topicdiscussion, container,false);
		
		pullToRefreshListView = (CommonPullToRefreshListView)view.findViewById(R.id.pull_recommend_listView);
		load_Layout = (LinearLayout)view.findViewById(R.id.linner_common_loading);
		tv_noData = (FrameLayout)view.findViewById(R.id.tv_preferential_recomm_noData);
	
		priceAdapter = new PriceMostNewAdapter(mContext, products);
		pullToRefreshListView.setAdapter(priceAdapter);
		pullToRefreshListView.setOnRefreshListener(this);
		pullToRefreshListView.setOnItemClickListener(this);
		return view;
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		if (SystemUtil.isConnectInternet(mContext)) {
			new MyLoadProductData(false).execute();
		} else {
			SystemUtil.showToast(mContext, this.getString(R.string.nowork_unusual));
		}
		// The update listener is registered only when ConstData holds a non-empty district type
		// array. onDestroyView removes it through the saved iUpdateData.
		if ((ConstData.DISTRICT_TYPEID != null) &&(ConstData.DISTRICT_TYPEID.length != 0)) {
			UpdateBroadcastReceiver.setIUpdateData(iUpdateData = new UpdateBroadcastReceiver.IUpdateData() {
				@Override
				public void updateData(int appId, String appName) {
					// A broadcast stores the new app id globally and reloads from page 1,
					// replacing the current list.
					ConstData.APP_ID = appId;
					pageIndex = 1;
					new MyLoadProductData(false).execute();
				}
			});
		 }
	}

	@Override
	public void onDestroyView() {
		UpdateBroadcastReceiver.removeIUpdateData(iUpdateData);
		super.onDestroyView();
	}

	/**
	 * @description 下拉刷新事件
	 */
	@Override
	public void onRefresh() {
		pageIndex = 1;
		new MyLoadProductData(false).execute();
		
	}

	/**
	 * @description 加载更多事件
	 */
	@Override
	public void onLoadMore() {
		pageIndex = pageIndex +1;
		new MyLoadProductData(true).execute();
		
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if (products != null) {
			Intent intent = new Intent(mContext,ProductDetailsActivity.class);
			// Subtracts one from the clicked position, so list position 1 maps to products index
			// 0.
			intent.putExtra("product_id", products.get(position-1).getAid());
			startActivity(intent);
		}
	}
	
	/**
	 * @descrption 获取活动信息数据
	 */
	class MyLoadProductData extends AsyncTask<Void, Void, List<Product>>{
		
		private boolean isLoadGengduo ;
		
		public MyLoadProductData(boolean isLoadGengduo) {
			this.isLoadGengduo = isLoadGengduo;
		}

		@Override
		protected List<Product> doInBackground(Void... params) {
			List<Product> products = null;
			double Longitude = 0.00;
			double Latitude = 0.00;
			try {
				// With no stored map model, the request sends longitude and latitude as 0.0.
				if(BaseApplication.mapModel != null) {
					Longitude = BaseApplication.mapModel.getLongitude();
					Latitude = BaseApplication.mapModel.getLatitude();
				}
				products = ProductService.getProductListTabs(pageIndex, 10, orderby,typeId, Longitude, Latitude);
			} catch (JSONException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			} catch (XmlPullParserException e) {
				e.printStackTrace();
			}
			return products;
		}

		@Override
		protected void onPostExecute(List<Product> result) {
			// Non-empty first-page results take the else branch and replace the list. Every other
			// case is sorted into three branches below.
			if (result == null || result.size() == 0 || isLoadGengduo) {//如果是加载更多就不用做清屏操作
				if(result != null && result.size() != 0 && isLoadGengduo) {
					products.addAll(result);
					priceAdapter.notifyDataSetChanged();
					pullToRefreshListView.onLoadMoreComplete(false);
				}else if(isLoadGengduo) {
					// An empty load-more page returns early, so onRefreshComplete and hiding the
					// loading layout below are skipped on this path.
					pullToRefreshListView.onLoadMoreComplete(true);
					return;
				}else {
					// 如果不是加载更多(那么就是选择事件爱你或者刷新数据)
					tv_noData.setVisibility(View.VISIBLE);
					tv_noData.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							load_Layout.setVisibility(View.VISIBLE);
							// The retry reloads with the current pageIndex as a first-page load,
							// replacing the list if it gets results.
							new MyLoadProductData(false).execute();
						}
					});
				}
			} else {
				products.clear();
				products.addAll(result);
				priceAdapter.notifyDataSetChanged();
				// A successful reload hides the no-data panel left from an earlier empty result.
				if (tv_noData != null && tv_noData.getVisibility() == View.VISIBLE) {
					tv_noData.setVisibility(View.GONE);
				}
			}
			pullToRefreshListView.onRefreshComplete();
			load_Layout.setVisibility(View.GONE);
		}
		
		
	}
}
