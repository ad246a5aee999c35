/*
 * Shows a pull-to-refresh list of Preferential items for the type id and sort order stored in the
 * fragment's arguments. The first page is requested once, from onActivityCreated. A pull-down
 * refresh asks for page 1 again, and load-more asks for the next page. Each request runs through
 * the base class's GetPreferentiaData task, whose result reaches one callback here. That callback
 * replaces or appends to the preferentials list behind the adapter, then ends the list's refresh
 * or load-more state. Tapping a row opens PreferentialDetailActivity with that item's aid.
 */
package com.evvitix.childmain.preferential.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.evvitix.autocitytime.common.activity.BaseActivity;
import com.evvitix.autocitytime.common.model.Preferential;
import com.evvitix.autocitytime.common.util.SystemUtil;
import com.evvitix.childmain.preferential.PreferentialDetailActivity;
import com.evvitix.childmain.preferential.adapter.PreferentialAdapter;
import com.evvitix.citytest.R;
import com.evvitix.common.view.CommonPullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 排序方式Fragment
 */
public class CommomPreFerentialFrament extends PreFerentialBaseFragment implements
		AdapterView.OnItemClickListener, CommonPullToRefreshListView.OnRefreshLoadingMoreListener {

	private static final String TAG = "RecentlyFrament";

	/**
	 * 1-based number of the page last asked for. Refresh resets it to 1, onLoadMore raises it
	 * before the request, and LoadGengduoError lowers it again.
	 */
	private int pageIndex = 1;
	private LinearLayout linner_Load;//loading
	
	private FrameLayout tv_noData;

	private CommonPullToRefreshListView pullToRefreshListView;
	private PreferentialAdapter preferentialAdapter;
	private List<Preferential> preferentials;
	private BaseActivity baseActivity;
	private int typeid;// 类型ID
	private int orderby = 0;// 排序类型
	/**
	 * Starts at 1 and becomes 2 once the first request is sent. If the view is rebuilt on this
	 * same instance, the first page is not fetched again and the loading panel is hidden.
	 */
	private int loadCount = 1;

	@Override
	public void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle bundle = getArguments();
		if (bundle != null) {
			// The keys match those written by newInstance. A missing key reads as 0, which is also
			// ORDERBY_RECOMMEND for orderby.
			typeid = bundle.getInt("TypeID");
			orderby = bundle.getInt("orderby");
		}
		if (baseActivity == null) {
			baseActivity = (BaseActivity) getActivity();
		}
	}

	@Override
	public View onCreateView(final LayoutInflater inflater, final ViewGroup container,
			final Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);

		View view = inflater.inflate(R.layout.preferential_most_new, container,
				false);
		linner_Load=(LinearLayout)view.findViewById(R.id.linner_common_loading);
		// Created only once and kept when the view is rebuilt, so the new adapter shows items that
		// were already loaded.
		if (preferentials == null) {
			preferentials = new ArrayList<Preferential>();
		}
		pullToRefreshListView = (CommonPullToRefreshListView) view
				.findViewById(R.id.pull_most_new_listView);
		tv_noData=(FrameLayout)view.findViewById(R.id.tv_preferential_recomm_noData);
		
		preferentialAdapter = new PreferentialAdapter(baseActivity,
				preferentials);
		// By this point the first request has been sent and onActivityCreated will not send
		// another, so the spinner would otherwise never be hidden.
		if(loadCount>=2){
			linner_Load.setVisibility(View.GONE);
		}
		pullToRefreshListView.setAdapter(preferentialAdapter);
		pullToRefreshListView.setOnRefreshListener(this);
		pullToRefreshListView.setOnItemClickListener(this);

		return view;
	}

	@Override
	public void onActivityCreated(final Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		if (loadCount == 1) {
			new GetPreferentiaData(pageIndex, orderby, typeid, false)
					.execute();
			loadCount++;
		}
	}

	/**
	 * 下拉刷新
	 */
	@Override
	public void onRefresh() {
		// Page 1 replaces the whole list in onStretchingUpData, and later load-mores continue from
		// page 2.
		pageIndex = 1;
		new GetPreferentiaData(pageIndex, orderby, typeid, false).execute();
	}
	
	@Override
	public void onLoadMore() {
		// The increment comes first so the task asks for the new page. For example, from page 3
		// this requests page 4.
		pageIndex++;
		new GetPreferentiaData(pageIndex, orderby, typeid, true).execute();
	}

	/**
	 * 具体优惠活动
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		if (preferentials != null) {
			// List positions run one ahead of the data list, so row position 1 reads preferentials
			// index 0.
			int activity_id = preferentials.get(position - 1).getAid();
			Intent intent = new Intent(baseActivity, PreferentialDetailActivity.class);
			intent.putExtra("activity_id", activity_id);
			startActivity(intent);
		}
	}
	
	/**
	 * Passes false to onLoadMoreComplete, where LoadGengduoNoData passes true for an empty next
	 * page.
	 */
	protected void onLoadMoreData(List<Preferential> preferentials) {
		this.preferentials.addAll(preferentials);
		preferentialAdapter.notifyDataSetChanged();
		pullToRefreshListView.onLoadMoreComplete(false);
	}
	
	/**
	 * Clears the list before adding the new items so a refresh never shows stale rows. It also
	 * hides the empty panel and the spinner left over from an earlier NoData retry.
	 */
	protected void onStretchingUpData(List<Preferential> preferentials) {
		this.preferentials.clear();
		this.preferentials.addAll(preferentials);
		tv_noData.setVisibility(View.GONE);
		preferentialAdapter.notifyDataSetChanged();
		pullToRefreshListView.onRefreshComplete();
		if(linner_Load.getVisibility()==View.VISIBLE){
			linner_Load.setVisibility(View.GONE);
		}
	}

	@Override
	protected void NoData() {
		pullToRefreshListView.onRefreshComplete();
		linner_Load.setVisibility(View.GONE);
		tv_noData.setVisibility(View.VISIBLE);
		tv_noData.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				linner_Load.setVisibility(View.VISIBLE);
				new GetPreferentiaData(pageIndex, orderby, typeid, false)
				.execute();
				SystemUtil.log(TAG, "MostNewFrament  列表没有数据");
			}
		});
	}
	
	@Override
	protected void LoadGengduoNoData() {
		pullToRefreshListView.onLoadMoreComplete(true);
	}

	@Override
	protected void LoadGengduoError() {
		// The page index was advanced for the failed page, so the next load-more asks for it again.
		pageIndex--;
		pullToRefreshListView.onLoadMoreComplete(false);
	}
	

	/**
	 * The two values are stored under the keys that onCreate reads back.
	 */
	public final static Fragment newInstance(int typeId,int orderby) {
		Fragment fragment = new CommomPreFerentialFrament();
		Bundle bundle = new Bundle();
		bundle.putInt("TypeID", typeId);
		bundle.putInt("orderby", orderby);
		fragment.setArguments(bundle);
		return fragment;
	}
}
