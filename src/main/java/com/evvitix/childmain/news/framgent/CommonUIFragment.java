/*
 * Shows a pull-to-refresh list of news for one news type, with a banner of advertisements as the
 * list header. onCreateView builds the views and reads TypeID from the arguments, and on the first
 * creation only it starts a fetch. Refresh resets page_index to 1 and fetches again; load-more
 * increments it and fetches the next page. GetNewsDataTask reads TypeID and page_index when it
 * runs, calls NewsService on a background thread, and then on the UI thread replaces or appends to
 * the news list and advertisements list that the adapter and banner share. Tapping a row or an ad
 * opens a detail activity.
 */
package com.evvitix.childmain.news.framgent;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.evvitix.autocitytime.common.model.AdvertModel;
import com.evvitix.autocitytime.common.util.SystemUtil;
import com.evvitix.childmain.brand.BrandDetailedActivity;
import com.evvitix.childmain.news.NewsDetailsNewActivity;
import com.evvitix.childmain.news.adapter.NewsHomeChannelListIntemAdapter;
import com.evvitix.childmain.news.mode.NewsInfor;
import com.evvitix.childmain.news.mode.NewsInforTwo;
import com.evvitix.childmain.news.service.NewsService;
import com.evvitix.childmain.preferential.PreferentialDetailActivity;
import com.evvitix.childmain.product.ProductDetailsActivity;
import com.evvitix.citytest.R;
import com.evvitix.common.view.CityNewsAdvertisementView;
import com.evvitix.common.view.CommonPullToRefreshListView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Description:获取精选详细
 */
public class CommonUIFragment extends Fragment implements AdapterView.OnItemClickListener,
		CommonPullToRefreshListView.OnRefreshLoadingMoreListener,
		CityNewsAdvertisementView.AdvertisementOnclik {
	private static final String TAG = "CommonUIFragment";

	private ImageView ivDefaultImg;                                //默认的图片
	private CommonPullToRefreshListView pullToRefreshListView;    //下拉刷新
	private int TypeID = 0;                                        //子类型Id
	private int page_index = 1;                                    //第几页
	/**
	 * Starts at 1 and becomes 2 after the first fetch is started, so a later onCreateView on the
	 * same instance reuses the retained lists instead of fetching again.
	 */
	private int loadCount = 1;                                    //记录加载数

	private List<NewsInfor> news;                                //存放新闻列表
	private List<AdvertModel> advertisements;                    //存放广告的list
	private Context mContext;                                    // 上下文
	private CityNewsAdvertisementView advertisementView;        //存放广告的View
	private NewsHomeChannelListIntemAdapter adapter;


	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment_selection_common, container, false);
		if (mContext == null) {
			mContext = this.getActivity();
		}

		pullToRefreshListView = (CommonPullToRefreshListView) rootView.findViewById(R.id.pull_recommend_listView);
		ivDefaultImg = (ImageView) rootView.findViewById(R.id.ivDefaultImg);

		if (news == null) {
			news = new ArrayList<NewsInfor>();
		}
		if (advertisements == null) {
			advertisements = new ArrayList<AdvertModel>();
		}
		if (advertisementView == null) {
			advertisementView = new CityNewsAdvertisementView(mContext);
		}
		// The adapter wraps the same news list object, so the task's clear/addAll plus
		// notifyDataSetChanged is enough to update the rows.
		adapter = new NewsHomeChannelListIntemAdapter(mContext, news);
		advertisementView.setAdvertisements(advertisements);
		// On first creation the header is always added, even with no ads yet. On a recreated view
		// it is added back only if earlier ads were kept.
		if (loadCount >= 2) {
			ivDefaultImg.setVisibility(View.GONE);
			if (advertisements != null && advertisements.size() != 0) {
				advertisementView.setDefaultImgViewGONE();
				pullToRefreshListView.addHeaderView(advertisementView);
			}
		} else {
			pullToRefreshListView.addHeaderView(advertisementView);
		}
		pullToRefreshListView.setAdapter(adapter);
		if (loadCount >= 2) {
			pullToRefreshListView.onRefreshComplete();
		}
		pullToRefreshListView.setOnRefreshListener(this);
		pullToRefreshListView.setOnItemClickListener(this);
		Bundle bundle = getArguments();
		if (bundle != null) {
			// The argument is read as a long and cast, so values outside the int range are
			// truncated. It is set before the fetch below because the task reads this field when
			// it runs.
			TypeID = (int) bundle.getLong("TypeID");
		}
		if (loadCount == 1) {
			new GetNewsDataTask(false).execute();
			loadCount++;
		}
		return rootView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Destroying this fragment also finishes its host activity.
		this.getActivity().finish();
	}

	@Override
	public void setAdvertisement(View v) {

	}

	@Override
	public void onRefresh() {
		page_index = 1;
		new GetNewsDataTask(false).execute();
	}

	@Override
	public void onLoadMore() {
		// page_index is advanced before the fetch and is not changed back when the page comes back
		// empty.
		page_index++;
		new GetNewsDataTask(true).execute();
	}

	/**
	 * list展示子项点击后跳转到新闻详情
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if (news != null) {
			// The news id comes from the tapped row's hidden news_id text, not from position, so
			// header offsets in the list do not matter here.
			TextView content = (TextView) view.findViewById(R.id.news_id);
			Intent intent = new Intent(mContext,NewsDetailsNewActivity.class);
			intent.putExtra("newsInforId", content.getText().toString());
			intent.putExtra("flag", 4);
			startActivity(intent);
		}
	}

	/**
	 * 获取新闻数据
	 */
	class GetNewsDataTask extends AsyncTask<Void, Void, NewsInforTwo> {

		/**
		 * True for a load-more fetch that appends; false for a first load or refresh that replaces
		 * the list and the ads.
		 */
		boolean isLoadGengduo = false;

		public GetNewsDataTask(boolean isLoadGengduo) {
			this.isLoadGengduo = isLoadGengduo;
		}

		@Override
		protected NewsInforTwo doInBackground(Void... params) {
			NewsInforTwo newsList = null;
			try {
				newsList = NewsService.GetCityNewsListComposition(TypeID, page_index);
			} catch (IOException e) {
				e.printStackTrace();
			} catch (XmlPullParserException e) {
				e.printStackTrace();
			} catch (JSONException e) {
				e.printStackTrace();
			}
			return newsList;
		}

		@Override
		protected void onPostExecute(NewsInforTwo results) {
			// advertModel:广告model
			if (!isLoadGengduo) {
				// Ads are refreshed only on a non-null, non-load-more result; a failed refresh
				// keeps the current banner.
				if (results != null) {

					if (results.getAdvertModels() != null && results.getAdvertModels().size() != 0) {
						advertisements.clear();
						advertisements.addAll(results.getAdvertModels());
						advertisementView.setAdvertisementOnclik(new CityNewsAdvertisementView.AdvertisementOnclik() {

							@Override
							public void setAdvertisement(View v) {
								// Each ad view carries its AdvertModel as its tag. getModuleID
								// picks the target: 1 opens the preferential detail, 2 the
								// product, 3 the brand, and 4 the news detail with flag 4, as a
								// list row does. Other values do nothing.
								AdvertModel advertModel = (AdvertModel) v.getTag();

								if (advertModel != null) {
									switch (advertModel.getModuleID()) {
										case 1:
											startActivity(new Intent(mContext, PreferentialDetailActivity.class).putExtra("activity_id", advertModel.getImageid()));
											break;
										case 2:
											startActivity(new Intent(mContext, ProductDetailsActivity.class).putExtra("product_id", advertModel.getImageid()));
											break;
										case 3:
											startActivity(new Intent(mContext, BrandDetailedActivity.class).putExtra("brandId", advertModel.getImageid()));
											break;
										case 4:
											Intent intent = new Intent(mContext, NewsDetailsNewActivity.class);
											intent.putExtra("newsInforId", advertModel.getImageid());
											intent.putExtra("flag", 4);
											startActivity(intent);
											break;
									}
								}
							}
						});
						advertisementView.setOnPageChangeListener();
						advertisementView.notifyDataSetChanged(results.getAdvertModels());
						// The header is removed before being added so it never appears twice. The
						// adapter is set again afterwards so the list rebuilds around the new
						// header.
						pullToRefreshListView.removeHeaderView(advertisementView);
						pullToRefreshListView.addHeaderView(advertisementView);
						pullToRefreshListView.setAdapter(adapter);
					} else {
						advertisements.clear();
						pullToRefreshListView.removeHeaderView(advertisementView);
						adapter.notifyDataSetChanged();
					}
				}
			}

			// Three outcomes: a refresh with items replaces the list; a load-more with items
			// appends; anything else (null or no items) just ends the pending refresh or
			// load-more.
			if (results != null && results.getInfors().size() != 0 && !isLoadGengduo) {
				if (adapter != null && news != null && pullToRefreshListView != null) {
					news.clear();
					news.addAll(results.getInfors());
					adapter.notifyDataSetChanged();
					pullToRefreshListView.onRefreshComplete();
				}
			} else if (results != null && results.getInfors().size() != 0 && isLoadGengduo) {
				if (adapter != null && news != null && pullToRefreshListView != null) {
					news.addAll(results.getInfors());
					adapter.notifyDataSetChanged();
					if (results.getInfors().size() == 0) {
						pullToRefreshListView.onLoadMoreComplete(true);
					} else {
						pullToRefreshListView.onLoadMoreComplete(false);
					}
				}
			} else {
				if (isLoadGengduo) {
					// A load-more that brings no items ends with the flag true, unlike the
					// appending branch above, which passes false.
					pullToRefreshListView.onLoadMoreComplete(true);
				} else {
					// The toast appears only when there is no network connection. An empty answer
					// while online just ends the refresh quietly.
					if (!SystemUtil.isConnectInternet(mContext)) {
						SystemUtil.showToast(mContext, "暂无数据！");
					}
					pullToRefreshListView.onRefreshComplete();
				}
			}
			// The placeholder image is hidden after every result, including failures.
			ivDefaultImg.setVisibility(View.GONE);
		}
	}

}
