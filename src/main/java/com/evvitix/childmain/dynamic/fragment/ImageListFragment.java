/*
 * Shows a paged, pull-to-refresh list of album entries and opens a grid screen for the tapped
 * entry. onCreateView wires the views, title bar and adapter, then starts the first load.
 * onRefresh and onLoadMore reset or advance pageIndex and set flag before calling loadData, whose
 * AsyncTask fetches ten items per page and then replaces or appends to imageBeans, the list the
 * adapter is built on. The title bar reads and updates static ConstData settings, so one creation
 * of this fragment changes how the next one shows its back button.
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
import com.evvitix.childmain.dynamic.activity.ImageGridViewActivity;
import com.evvitix.childmain.dynamic.adapter.ImageListAdapter;
import com.evvitix.childmain.dynamic.bean.ImageBean;
import com.evvitix.childmain.dynamic.service.SoEasyEssenceService;
import com.evvitix.citytest.R;
import com.evvitix.common.view.CommonPullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

/**
 * describe：图片列表fragment
 */
public class ImageListFragment extends Fragment implements
        CommonPullToRefreshListView.OnRefreshLoadingMoreListener,
        AdapterView.OnItemClickListener {
    private CommonPullToRefreshListView mListView;
    // 当前页码
    private int pageIndex = 1;
    // flag主要用来做上拉刷新和下啦加载
    private int flag = 1;
    /**
     * Loading overlay. It is made visible in findView and hidden after the first load finishes,
     * whatever that load returned.
     */
    private FrameLayout loadView;
    private BaseActivity baseActivity;
    private RelativeLayout headBgLayout;
    //ListView的数据集
    private List<ImageBean> imageBeans = new ArrayList<ImageBean>();
    /**
     * Built over imageBeans itself, so rows update by changing that list and calling
     * notifyDataSetChanged.
     */
    private ImageListAdapter adapter;
    private String titleName;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.image_list, container, false);
        baseActivity = (BaseActivity) getActivity();
        Bundle bundle = getArguments();
        // Setup runs only when there are no arguments or the arguments hold "titleName"; in any
        // other case the bare inflated view is returned.
        if (bundle != null) {
            if (bundle.containsKey("titleName")) {
                titleName = bundle.getString("titleName");
                // Order matters: findView fills headBgLayout, which loadTitleBar passes on, and
                // mListView and the adapter from init must exist before loadData delivers its
                // result.
                findView(view);
                loadTitleBar(view);
                init();
                loadData();
            }
        } else {
            titleName = "图片";
            findView(view);
            loadTitleBar(view);
            init();
            loadData();
        }
        return view;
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
        // A false flag hides the back button for this creation only, then sets the flag so later
        // creations show it.
        if (ConstData.isShowBackImageList) {
            titleBarBtnBack.setVisibility(View.VISIBLE);
        } else {
            titleBarBtnBack.setVisibility(View.GONE);
            ConstData.isShowBackImageList = true;
        }
        // A non-null global title overrides the argument or default title set above.
        if (ConstData.Title_ImageList != null) {
            titleBarText.setText(ConstData.Title_ImageList);
        }
        baseActivity.setHeaderBackGroud(titleBarText, headBgLayout);
    }

    /**
     * 获取图片的list数据集
     */
    private void loadData() {
        new AsyncTask<Void, Void, List<ImageBean>>() {
            // 记录发起请求时的模式
            private final int mode = flag;

            @Override
            protected List<ImageBean> doInBackground(Void... params) {
                // pageIndex is read when the background work runs, and each page holds up to 10
                // items.
                return SoEasyEssenceService.getAlbumList(pageIndex, 10);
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
                    if (result != null && result.size() != 0) {
                        // The flag passed is false when items arrived and true when the page came
                        // back null or empty.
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
        // Advances even if the previous page was empty. After the first page and two load-mores,
        // pageIndex is 3.
        pageIndex += 1;
        flag = 2;
        loadData();
    }
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        if (imageBeans != null) {
            Intent intent = new Intent(baseActivity, ImageGridViewActivity.class);
            // Position is one ahead of the index into imageBeans: tapping position 1 sends the
            // media ID at index 0.
            intent.putExtra("id", imageBeans.get(position - 1).getMediaID());
            startActivity(intent);
        }
    }
}
