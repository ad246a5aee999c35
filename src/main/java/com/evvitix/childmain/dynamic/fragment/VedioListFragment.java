/*
 * Shows a paged, pull-to-refresh list of video entries and opens a detail screen for the tapped
 * entry. onCreateView finds the views, sets up the title bar and adapter, then triggers the first
 * fetch. Pull-down resets pageIndex to 1 and sets flag to 1, and pull-up advances pageIndex and
 * sets flag to 2. loadData fetches that page of ten in the background and merges it into
 * imageBeans, which the adapter displays directly. Static ConstData fields decide the back
 * button's visibility and may override the title.
 */
package com.evvitix.childmain.dynamic.fragment;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evvitix.autocitytime.common.activity.BaseActivity;
import com.evvitix.autocitytime.common.util.ConstData;
import com.evvitix.childmain.dynamic.activity.VedioDetaileActivity;
import com.evvitix.childmain.dynamic.adapter.ImageListAdapter;
import com.evvitix.childmain.dynamic.bean.ImageBean;
import com.evvitix.childmain.dynamic.service.SoEasyEssenceService;
import com.evvitix.citytest.R;
import com.evvitix.common.view.CommonPullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

/**
 * describe：视频列表fragment
 */
public class VedioListFragment extends Fragment implements
        CommonPullToRefreshListView.OnRefreshLoadingMoreListener,
        AdapterView.OnItemClickListener {
    private CommonPullToRefreshListView mListView;
    // 当前页码
    private int pageIndex = 1;
    // flag主要用来做上拉刷新和下啦加载
    private int flag = 1;
    /**
     * Shown while the first page loads and hidden once any result, even an empty one, is handled.
     */
    private FrameLayout loadView;
    private BaseActivity baseActivity;
    private RelativeLayout headBgLayout;
    //ListView的数据集
    private List<ImageBean> imageBeans = new ArrayList<ImageBean>();
    private ImageListAdapter adapter;
    private String titleName;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.image_list, container, false);
        baseActivity = (BaseActivity) getActivity();
        Bundle bundle = getArguments();
        // Views are wired and data loaded only with no arguments or with a "titleName" argument;
        // other arguments leave the view unwired.
        if (bundle != null) {
            if (bundle.containsKey("titleName")) {
                titleName = bundle.getString("titleName");
                // findView must run first because loadTitleBar needs headBgLayout, and init must
                // run before loadData because the result handler uses the adapter and mListView.
                findView(view);
                loadTitleBar(view);
                init();
                loadData();
            }
        } else {
            titleName = "视频";
            findView(view);
            loadTitleBar(view);
            init();
            loadData();
        }
        return view;
    }

    /**
     * 初始化头部
     */
    protected void loadTitleBar(View view) {
        TextView titleBarText = (TextView) view.findViewById(R.id.title_bar_text);
        Button titleBarBtnBack = (Button) view.findViewById(R.id.title_bar_btn_back);
        ImageButton titleBtnShare = (ImageButton) view.findViewById(R.id.title_btn_share);
        if (titleName != null) {
            titleBarText.setText(titleName);
        }
        titleBarBtnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                baseActivity.finish();
            }
        });
        titleBtnShare.setVisibility(View.GONE);
        // When the flag is false, the back button is hidden this time and the flag is set to true,
        // so the next creation shows it.
        if (ConstData.isShowBackVedioList) {
            titleBarBtnBack.setVisibility(View.VISIBLE);
        } else {
            titleBarBtnBack.setVisibility(View.GONE);
            ConstData.isShowBackVedioList = true;
        }
        // A non-null global video title replaces whatever title was set from the argument or the
        // default.
        if (ConstData.Title_VedioList != null) {
            titleBarText.setText(ConstData.Title_VedioList);
        }
        baseActivity.setHeaderBackGroud(titleBarText, headBgLayout);
    }

    /**
     * 初始化数据
     */
    private void init() {
        adapter = new ImageListAdapter(baseActivity, imageBeans);
        mListView.setAdapter(adapter);
        mListView.setOnItemClickListener(this);
        mListView.setOnRefreshListener(this);
    }

    /**
     * 关联layout中的内容
     */
    private void findView(View view) {
        loadView = (FrameLayout) view.findViewById(R.id.fl_load_view);
        loadView.setVisibility(View.VISIBLE);
        mListView = (CommonPullToRefreshListView) view.findViewById(R.id.lv_image_list);
        headBgLayout = (RelativeLayout) view.findViewById(R.id.head_bg);
    }

    /**
     * 获取视频的list数据集
     */
    private void loadData() {
        new AsyncTask<Void, Void, List<ImageBean>>() {
            // 记录发起请求时的模式
            private final int mode = flag;

            @Override
            protected List<ImageBean> doInBackground(Void... params) {
                // Uses the current pageIndex with a page size of 10.
                return SoEasyEssenceService.getVideoList(pageIndex, 10);
            }

            @Override
            protected void onPostExecute(List<ImageBean> result) {
                //如果返回的结果数据是空或者集合个数为零则不添加进集合
                if (result != null && result.size() != 0) {
                    if (mode == 1) {
                        imageBeans.clear();
                    }
                    imageBeans.addAll(result);
                }
                adapter.notifyDataSetChanged();
                if (mode == 1) {
                    mListView.onRefreshComplete();
                } else if (mode == 2) {
                    // Load-more completion gets false when items arrived and true when none did.
                    if (result != null && result.size() != 0) {
                        mListView.onLoadMoreComplete(false);
                    } else {
                        mListView.onLoadMoreComplete(true);
                    }
                }
                if (loadView != null) {
                    loadView.setVisibility(View.GONE);
                }
            }
        }.execute();
    }

    @Override
    public void onRefresh() {
        pageIndex = 1;
        flag = 1;
        loadData();
    }

    @Override
    public void onLoadMore() {
        // Increments regardless of earlier results, so repeated pulls after an empty page keep
        // requesting higher pages.
        pageIndex += 1;
        flag = 2;
        loadData();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        Intent intent = new Intent(baseActivity, VedioDetaileActivity.class);
        // Position 1 maps to imageBeans index 0 because of the minus one; position 0 would give
        // index -1.
        intent.putExtra("id", imageBeans.get(position - 1).getMediaID());
        startActivity(intent);
    }
}
