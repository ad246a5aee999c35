/*
 * Shows a pull-to-refresh list of products, grouped in rows of three, under an ad carousel header
 * that is removed in classify mode. Two AsyncTasks fetch ads and product pages in the background,
 * then update the views and the shared products list on the main thread. pageIndex is shared by
 * refresh (reset to 1), load-more (incremented) and the district-update listeners. A no-data panel
 * with a retry handler appears only after both the list load and the ad load have come back empty
 * or failed. isStartAutoAds keeps ad auto-rotation from being started twice when both the
 * lifecycle callbacks and the parent fragment call in.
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
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.evvitix.autocitytime.BaseApplication;
import com.evvitix.autocitytime.common.model.AdvertModel;
import com.evvitix.autocitytime.common.model.Product;
import com.evvitix.autocitytime.common.util.ConstData;
import com.evvitix.autocitytime.common.util.SystemUtil;
import com.evvitix.childmain.product.ProductDetailsActivity;
import com.evvitix.childmain.product.adapter.TopicDiscussionAdapter;
import com.evvitix.childmain.product.service.ProductService;
import com.evvitix.childmain.product.view.ProductUserDefinedAdsView;
import com.evvitix.childmain.receiver.UpdateBroadcastReceiver;
import com.evvitix.citytest.R;
import com.evvitix.common.view.CommonPullToRefreshListView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.xmlpull.v1.XmlPullParserException;

public class TopicDiscussionFragment extends Fragment implements CommonPullToRefreshListView.OnRefreshLoadingMoreListener, ProductUserDefinedAdsView.AdvertisementOnclik
{
	private TopicDiscussionAdapter discussionAdapter;
	private CommonPullToRefreshListView refreshListView;
	/**
	 * Each inner list is one row of up to three products. The same list object is handed to the
	 * adapter, so loads change it in place and never reassign it.
	 */
	private List<List<Product>> products;
	private int pageIndex = 1;
	private boolean iscLassify;
	/**
	 * Set when rotation starts and cleared by stopAds and pauseAds, so startAds starts the
	 * executor only once.
	 */
	private boolean isStartAutoAds;
	private ProductUserDefinedAdsView advertisementView;
	private LinearLayout linner_Load;
	private Context mContext;
	private int typeId;
	/**
	 * Counts successful ad loads. The carousel's page-change listener is attached only on the
	 * first one.
	 */
	private int count = 0;// 广告初始加载
	private FrameLayout tv_noData;
	/**
	 * isListLoaded and isAdsLoaded are set to true only on an empty or failed load, and nothing in
	 * this class sets them back to false.
	 */
	private boolean isListLoaded;
	private boolean isAdsLoaded;
	// The district listeners registered in onCreateView and in onActivityCreated.
	private UpdateBroadcastReceiver.IUpdateData viewUpdateData;
	private UpdateBroadcastReceiver.IUpdateData activityUpdateData;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		super.onCreateView(inflater, container, savedInstanceState);

		if (products == null)
		{
			products = new ArrayList<List<Product>>();
		}

		if (mContext == null)
		{
			mContext = getActivity();
		}

		Bundle bundle = getArguments();
		if (bundle != null)
		{
			// Missing keys default to 0 and false, which means no type filter and the ad header
			// shown.
			if (bundle.containsKey("typeId") || bundle.containsKey("iscLassify"))
			{
				typeId = bundle.getInt("typeId");
				iscLassify = bundle.getBoolean("iscLassify");
			}
		}

		View view = inflater.inflate(R.layout.product_topicdiscussion, container, false);
		linner_Load = (LinearLayout) view.findViewById(R.id.linner_common_loading);
		refreshListView = (CommonPullToRefreshListView) view.findViewById(R.id.pull_recommend_listView);
		tv_noData = (FrameLayout) view.findViewById(R.id.tv_preferential_recomm_noData);

		discussionAdapter = new TopicDiscussionAdapter(mContext, products);
		refreshListView.setOnRefreshListener(this);
		advertisementView = new ProductUserDefinedAdsView(mContext);
		advertisementView.setImgs(R.drawable.page_select_h, R.drawable.page_def_n);
		refreshListView.addHeaderView(advertisementView);
		refreshListView.setAdapter(discussionAdapter);

		// Listens only when district type ids exist. An update sets the app id, restarts at page 1
		// and reloads the list, and it reloads the ads too when typeId is 0.
		if (ConstData.DISTRICT_TYPEID != null && ConstData.DISTRICT_TYPEID.length != 0)
		{
			// The reference is kept so that onDestroyView can unregister it.
			UpdateBroadcastReceiver.setIUpdateData(viewUpdateData = new UpdateBroadcastReceiver.IUpdateData()
			{
				@Override
				public void updateData(int app_id, String app_name)
				{
					ConstData.APP_ID = app_id;
					pageIndex = 1;
					new MyLoadProductData(false).execute();
					if (typeId == 0)
					{
						new MyLoadImagData().execute();
					}
				}
			});
		}

		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState)
	{
		super.onActivityCreated(savedInstanceState);
		// Runs the first page load. With no connection, only a toast is shown and the list stays
		// empty.
		if (SystemUtil.isConnectInternet(mContext))
		{
			new MyLoadProductData(false).execute();
		}
		else
		{
			SystemUtil.showToast(mContext, getString(R.string.nowork_unusual));
		}

		// Classify mode drops the ad header and never fetches ads.
		if (iscLassify)
		{
			refreshListView.removeHeaderView(advertisementView);
		}
		else
		{
			if (SystemUtil.isConnectInternet(mContext))
			{
				new MyLoadImagData().execute();
			}
			else
			{
				SystemUtil.showToast(mContext, getString(R.string.nowork_unusual));
			}
		}

		if (ConstData.DISTRICT_TYPEID != null && ConstData.DISTRICT_TYPEID.length != 0)
		{
			UpdateBroadcastReceiver.setIUpdateData(activityUpdateData = new UpdateBroadcastReceiver.IUpdateData()
			{
				@Override
				public void updateData(int app_id, String app_name)
				{
					ConstData.APP_ID = app_id;
					pageIndex = 1;
					new MyLoadProductData(false).execute();
					if (typeId == 0)
					{
						new MyLoadImagData().execute();
					}
				}
			});
		}
	}

	class MyLoadImagData extends AsyncTask<Void, Void, List<AdvertModel>>
	{
		@Override
		protected List<AdvertModel> doInBackground(Void... params)
		{
			List<AdvertModel> advertModels = null;
			try
			{
				// Exceptions are only printed, so a failed fetch reaches onPostExecute as null and
				// takes the empty branch.
				advertModels = ProductService.getProductHomeAds("get_product_home_ads", ProductService.CHILD_URL_MARKET);
			}
			catch (JSONException e)
			{
				e.printStackTrace();
			}
			catch (IOException e)
			{
				e.printStackTrace();
			}
			catch (XmlPullParserException e)
			{
				e.printStackTrace();
			}
			return advertModels;
		}

		@Override
		protected void onPostExecute(List<AdvertModel> img_urls)
		{
			if (img_urls != null && img_urls.size() != 0)
			{
				if (count == 0)
				{
					advertisementView.setOnPageChangeListener();
				}
				advertisementView.getChildAt(0).setVisibility(View.VISIBLE);
				advertisementView.setAdvertisementOnclik(TopicDiscussionFragment.this);
				advertisementView.notifyDataSetChanged(img_urls);
				// Rotation starts here only when the carousel reports no executor yet, so repeated
				// successful loads do not start a second one.
				if (advertisementView.getScheduledExecutorService() == null)
				{
					isStartAutoAds = true;
					advertisementView.ExecutorServiceStart();
				}
				count++;
				refreshListView.invalidate();
			}
			else
			{
				// An empty or failed ad load hides the carousel. The no-data panel appears only if
				// the product list has also come back empty, and its click handler shows the
				// loader and reruns both loads.
				isAdsLoaded = true;
				advertisementView.getChildAt(0).setVisibility(View.GONE);
				if (isListLoaded && isAdsLoaded)
				{
					tv_noData.setVisibility(View.VISIBLE);
					tv_noData.setOnClickListener(new View.OnClickListener()
					{
						@Override
						public void onClick(View v)
						{
							linner_Load.setVisibility(View.VISIBLE);
							new MyLoadProductData(false).execute();
							new MyLoadImagData().execute();
						}
					});
				}
			}
		}
	}

	@Override
	public void setAdvertisement(View view)
	{
		// The carousel must tag each clicked ad view with an Integer product id, or this unboxing
		// fails.
		int product_id = (Integer) view.getTag();
		Intent intent = new Intent(mContext, ProductDetailsActivity.class);
		intent.putExtra("product_id", product_id);
		startActivity(intent);
	}

	class MyLoadProductData extends AsyncTask<Void, Void, List<Product>>
	{
		private boolean isLoadGengduo;

		public MyLoadProductData(boolean isLoadGengduo)
		{
			this.isLoadGengduo = isLoadGengduo;
		}

		@Override
		protected List<Product> doInBackground(Void... params)
		{
			List<Product> products = null;
			// If no map model exists, the coordinates stay 0.0.
			double Longitude = 0.0, Latitude = 0.0;
			try
			{
				if (BaseApplication.mapModel != null)
				{
					Longitude = BaseApplication.mapModel.getLongitude();
					Latitude = BaseApplication.mapModel.getLatitude();
				}
				// Requests pages of 10 items. pageIndex is read when the task runs, after
				// onRefresh or onLoadMore has already changed it.
				products = ProductService.getProductListTabs(pageIndex, 10, 0, typeId, Longitude, Latitude);
			}
			catch (JSONException e)
			{
				e.printStackTrace();
			}
			catch (IOException e)
			{
				e.printStackTrace();
			}
			catch (XmlPullParserException e)
			{
				e.printStackTrace();
			}
			return products;
		}

		@Override
		protected void onPostExecute(List<Product> result)
		{
			List<List<Product>> lists = new ArrayList<List<Product>>();
			// The products are grouped into rows of three. For 7 products, i=3 closes row [0,1,2],
			// i=6 closes row [3,4,5], and the trailing [6] is added after the loop, giving three
			// rows. A refresh replaces all the rows.
			if (result != null && result.size() != 0 && !isLoadGengduo)
			{
				List<Product> temp = new ArrayList<Product>();
				int i = 0;
				for (i = 0; i < result.size(); i++)
				{
					Product product = result.get(i);
					if (i % 3 == 0 && i != 0)
					{
						lists.add(temp);
						temp = new ArrayList<Product>();
						temp.add(product);
					}
					else
					{
						temp.add(product);
					}
				}

				if (i == result.size())
					lists.add(temp);

				// Hides the no-data panel once real data arrives.
				products.clear();
				products.addAll(lists);
				discussionAdapter.notifyDataSetChanged();
				if (tv_noData != null && tv_noData.getVisibility() == View.VISIBLE)
				{
					tv_noData.setVisibility(View.GONE);
				}
			}
			else if (result != null && result.size() != 0 && isLoadGengduo)
			{
				// Load-more appends new rows without merging into the last row. A page of 10 gives
				// rows of 3, 3, 3 and 1, and the next page starts a fresh row.
				List<Product> temp = new ArrayList<Product>();
				int i = 0;
				for (i = 0; i < result.size(); i++)
				{
					Product product = result.get(i);
					if (i % 3 == 0 && i != 0)
					{
						lists.add(temp);
						temp = new ArrayList<Product>();
						temp.add(product);
					}
					else
					{
						temp.add(product);
					}
				}

				if (i == result.size())
				{
					lists.add(temp);
				}

				products.addAll(lists);
				discussionAdapter.notifyDataSetChanged();
				refreshListView.onLoadMoreComplete(false);
			}
			else
			{
				// An empty load-more tells the list there is nothing more and returns early,
				// skipping the refresh-complete call and the loader hiding below.
				if (isLoadGengduo)
				{
					refreshListView.onLoadMoreComplete(true);
					return;
				}
				isListLoaded = true;
				if (isListLoaded && isAdsLoaded)
				{
					tv_noData.setVisibility(View.VISIBLE);
					tv_noData.setOnClickListener(new View.OnClickListener()
					{
						@Override
						public void onClick(View v)
						{
							linner_Load.setVisibility(View.VISIBLE);
							new MyLoadProductData(false).execute();
							new MyLoadImagData().execute();
						}
					});
				}
			}
			// Ends the pull-to-refresh state and hides the loading panel, for both full loads and
			// successful load-more.
			refreshListView.onRefreshComplete();
			linner_Load.setVisibility(View.GONE);
		}
	}

	@Override
	public void onRefresh()
	{
		pageIndex = 1;
		if (SystemUtil.isConnectInternet(mContext))
		{
			new MyLoadProductData(false).execute();
		}
		else
		{
			SystemUtil.showToast(mContext, getString(R.string.nowork_unusual));
		}
	}

	@Override
	public void onLoadMore()
	{
		// The counter is raised before the task starts, so the task fetches the next page.
		pageIndex++;
		if (SystemUtil.isConnectInternet(mContext))
		{
			new MyLoadProductData(true).execute();
		}
		else
		{
			SystemUtil.showToast(mContext, getString(R.string.nowork_unusual));
		}
	}

	/**
	 * Clears the flag before stopping, so a later startAds can restart the rotation.
	 */
	public void stopAds()
	{
		if (advertisementView != null)
		{
			isStartAutoAds = false;
			advertisementView.ExecutorServiceStop();
		}
	}

	public void startAds()
	{
		// Starts rotation only when at least one ad page exists and rotation is not already
		// running.
		if (null != advertisementView && advertisementView.getImg_pageViewsSize() != 0 && !isStartAutoAds)
		{
			isStartAutoAds = true;
			advertisementView.ExecutorServiceStart();
		}
	}

	public void pauseAds()
	{
		if (advertisementView != null)
		{
			isStartAutoAds = false;
			advertisementView.ExecutorServiceStop();
		}
	}

	@Override
	public void onResume()
	{
		startAds();
		super.onResume();
	}

	@Override
	public void onStop()
	{
		stopAds();
		super.onStop();
	}

	@Override
	public void onPause()
	{
		pauseAds();
		super.onPause();
	}

	@Override
	public void onDestroyView()
	{
		// Unregisters both district listeners, so updates after the view is gone do not start
		// loads against dead views.
		UpdateBroadcastReceiver.removeIUpdateData(viewUpdateData);
		UpdateBroadcastReceiver.removeIUpdateData(activityUpdateData);
		super.onDestroyView();
	}
}
