/*
 * Shows one user's profile page: a header with avatar, background image and name, and two paged
 * lists of that user's shares that the two tabs switch between. onCreate reads the user_id extra,
 * builds the views, then starts a background request for the profile and one for the first page of
 * each list; each list is filled by loadUserShareData with type 0 or 1 into its own backing list
 * and adapter. Load-more on a list bumps its page counter and requests the next page of ten, which
 * is appended. A registered broadcast receiver clears both lists and reloads them from page 1 once
 * a comment has been delivered.
 */
package com.evvitix.childmain.timeflow;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.cloudsdk.social.share.ShareContent;
import com.baidu.cloudsdk.social.share.SocialShare;
import com.evvitix.autocitytime.BaseApplication;
import com.evvitix.autocitytime.common.activity.BaseActivity;
import com.evvitix.autocitytime.common.activity.ShowNewImagesActivity;
import com.evvitix.autocitytime.common.model.UserAccount;
import com.evvitix.autocitytime.common.receiver.CommentDeliverIsTrueReceiver;
import com.evvitix.autocitytime.common.util.AsyncImageLoader;
import com.evvitix.autocitytime.common.util.AsyncNewImageLoader;
import com.evvitix.autocitytime.common.util.SystemUtil;
import com.evvitix.childmain.setting.service.UserService;
import com.evvitix.childmain.timeflow.adapter.TimeFlowMainAdapter;
import com.evvitix.childmain.timeflow.mode.ShareListBean;
import com.evvitix.childmain.timeflow.mode.ShareUserListBean;
import com.evvitix.childmain.timeflow.service.TimeFlowService;
import com.evvitix.childmain.timeflow.service.ZanService;
import com.evvitix.citytest.R;
import com.evvitix.common.view.CommonPullToRefreshListView;
import com.evvitix.common.view.ScrollViewExtend;
import com.evvitix.header.view.CommonTitleBar;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

@SuppressLint("ResourceAsColor")
public class TimeFlowUserActivity extends BaseActivity {
    protected static final String TAG = "TimeFlowUserActivity";
    private FrameLayout loadingLayout;
    private CommonPullToRefreshListView mListViewLiu;
    private CommonPullToRefreshListView mListViewZan;
    private TimeFlowMainAdapter liuAdapter;
    private TimeFlowMainAdapter zanAdapter;

    /**
     * Backing lists handed to the two adapters; pages are only ever appended to them, and only the
     * comment receiver empties them, so adapter positions index straight into these lists.
     */
    private List<ShareListBean> shareListBeansLiu = new ArrayList<ShareListBean>();
    private List<ShareListBean> shareListBeansZan = new ArrayList<ShareListBean>();

    /**
     * One-based page numbers sent with each request; load-more raises them before asking, and the
     * comment receiver puts both back to 1.
     */
    private int liu_page_index = 1;
    private int zan_page_index = 1;
    /**
     * Whose page is shown, taken from the "user_id" extra; 0 stands for no user and makes onCreate
     * call finish.
     */
    private int user_id = 0;
    private TextView tvLiu;
    private TextView tvZan;
    private ImageView ivHeader;
    private TextView tvUserName;
    private ShareUserListBean shareUserListBean;
    private ScrollViewExtend mScrollViewExtend;
    private AsyncImageLoader asyncImageLoader;
    private LinearLayout linear_time_flow_user_top_bg;

    private AsyncNewImageLoader asyncNewImageLoader;
    private Context mContext;

    private TextView tvNoDataLiu;
    private TextView tvNoDataZan;

    /**
     * True until a list's first non-empty page arrives; that first page ends the refresh state and
     * removes the list header, while later pages end load-more instead.
     */
    private boolean isFirstLoadLiu;
    private boolean isFirstLoadZan;

    private CommentDeliverIsTrueReceiver isTrueReceiver;// 发送评论

    /**
     * Listens for the "com.evvitix.intent.action.deliver" action; called last in onCreate and
     * unregistered in onDestroy.
     */
    private void registerBoradcastReceiver() {
        isTrueReceiver = new CommentDeliverIsTrueReceiver(new TempDeliverIsTrueR());
        IntentFilter myIntentFilter = new IntentFilter();
        myIntentFilter.addAction("com.evvitix.intent.action.deliver");
        // 注册广播
        registerReceiver(isTrueReceiver, myIntentFilter);
    }

    private class TempDeliverIsTrueR implements CommentDeliverIsTrueReceiver.DeliverInterface {
        @Override
        public void isTrue(boolean isTrue) {
            // After a comment is sent elsewhere, both lists are emptied and refilled from page 1,
            // and the Liu tab is shown again whichever tab was open.
            if (isTrue) {
                shareListBeansLiu.clear();
                shareListBeansZan.clear();
                liuAdapter.notifyDataSetChanged();
                zanAdapter.notifyDataSetChanged();
                liu_page_index = zan_page_index = 1;
                // Both requests run in the background, so either list may be filled first.
                loadUserShareData(1, zan_page_index);
                loadUserShareData(0, liu_page_index);
                tvLiu.setTextColor(Color.parseColor("#df7d47"));
                tvZan.setTextColor(Color.BLACK);
                showLiuListView();
            }
        }
    }


    /** 销毁广播接收器 */
    @Override
    protected void onDestroy() {
        // The receiver is only created at the end of onCreate, hence the null check before
        // unregistering.
        if (isTrueReceiver != null)
            unregisterReceiver(isTrueReceiver);
        super.onDestroy();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.time_flow_user);
        mContext = this;
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            user_id = bundle.getInt("user_id");
        }
        // A missing bundle leaves user_id at 0, so an intent without the extra ends up here as
        // well.
        if (user_id == 0) {
            finish();
        }

        // Both loaders must exist before init, because loadData's result handler draws the avatar
        // and background with them.
        asyncNewImageLoader = new AsyncNewImageLoader(mContext);
        asyncImageLoader = new AsyncImageLoader(mContext);
        // Order matters: loadTitleBar sets titleBar and findView sets the views, and init uses
        // both.
        loadTitleBar();
        findView();
        init();
        isFirstLoadLiu = true;
        isFirstLoadZan = true;
        // The lists start out hidden behind the Liu tab, which showLiuListView then makes visible.
        loadUserShareData(1, zan_page_index);
        loadUserShareData(0, liu_page_index);
        showLiuListView();

        registerBoradcastReceiver();//注册广播接收器
    }

    /**
     * Fetches the viewed user's account in the background and, on the UI thread, fills the round
     * avatar, the header background, the name label and the title; a null result leaves the blanks
     * set by init.
     */
    private void loadData() {
        new AsyncTask<Void, Void, UserAccount>() {

            @Override
            protected UserAccount doInBackground(Void... params) {
                return UserService.getUserInfo(user_id);
            }

            @Override
            protected void onPostExecute(UserAccount result) {
                if (result != null) {
                    SystemUtil.initImagesToRound(mContext, result.getAvatar(), ivHeader, asyncNewImageLoader, false,
                            R.drawable.default_activity);
                    SystemUtil.setImage(mContext, result.getUser_bg(), linear_time_flow_user_top_bg, asyncImageLoader);
                    tvUserName.setText(result.getDiminutive());
                    titleBar.setTitleText(result.getDiminutive());
                }
            }
        }.execute();
    }

    /**
     * Clears the name and title before the profile request so they stay empty until it returns,
     * colours the Liu tab as selected, and wires the tabs, adapters, row clicks and paging for
     * both lists.
     */
    private void init() {
        tvUserName.setText("");
        titleBar.setTitleText("");
        loadData();
        tvLiu.setTextColor(Color.parseColor("#df7d47"));
        tvLiu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tvLiu.setTextColor(Color.parseColor("#df7d47"));
                tvZan.setTextColor(Color.BLACK);
                showLiuListView();

                // Scrolls to the offsets the view already has, so the page keeps its position
                // while the other list appears.
                mScrollViewExtend.smoothScrollTo(mScrollViewExtend.getScrollX(), mScrollViewExtend
                        .getScrollY());
            }
        });

        tvZan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tvZan.setTextColor(Color.parseColor("#df7d47"));
                tvLiu.setTextColor(Color.BLACK);
                showZanListView();

                mScrollViewExtend.smoothScrollTo(mScrollViewExtend.getScrollX(), mScrollViewExtend
                        .getScrollY());
            }
        });
        // The loading overlay is hidden right away; the lists show their own refresh state until
        // their first page arrives.
        loadingLayout.setVisibility(View.GONE);
        newAdapter();
        mListViewLiu.setAdapter(liuAdapter);
        mListViewZan.setAdapter(zanAdapter);

        // At this point both lists are still empty; their heights are set again after every loaded
        // page.
        setListViewProperty(mListViewLiu);
        setListViewProperty(mListViewZan);

        mListViewLiu.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(mContext, TimeFlowDetailsActivity.class);
                intent.putExtra("shareListBean", (Serializable) shareListBeansLiu.get(position));
                startActivity(intent);
            }
        });

        mListViewZan.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(mContext, TimeFlowDetailsActivity.class);
                intent.putExtra("shareListBean", (Serializable) shareListBeansZan.get(position));
                startActivity(intent);
            }
        });

        // Pull-down refresh does nothing here; only load-more fetches data.
        mListViewLiu.setOnRefreshListener(new CommonPullToRefreshListView.OnRefreshLoadingMoreListener() {

            @Override
            public void onRefresh() {
            }

            @Override
            public void onLoadMore() {
                // The counter is raised before the request, so the first load-more asks for page
                // 2.
                liu_page_index++;
                loadUserShareData(0, liu_page_index);
            }

        });

        mListViewZan.setOnRefreshListener(new CommonPullToRefreshListView.OnRefreshLoadingMoreListener() {

            @Override
            public void onRefresh() {
            }

            @Override
            public void onLoadMore() {
                zan_page_index++;
                loadUserShareData(1, zan_page_index);
            }

        });

        mScrollViewExtend.smoothScrollTo(0, 0);
    }

    /**
     * 设置ListView属性,屏蔽掉黑色选中样式,自适应高度
     * */
    private void setListViewProperty(CommonPullToRefreshListView listView) {
        listView.setSelector(new BitmapDrawable());
        // Sizes the list to its rows so that it lays out fully inside the outer scroll view.
        SystemUtil.setListViewHeightBasedOnChildren(listView);
    }

    /**
     * Looks up every view that init and the loaders use, so it must run before them.
     */
    private void findView() {
        loadingLayout = (FrameLayout) findViewById(R.id.linner_common_loading);

        tvLiu = (TextView) findViewById(R.id.txt_time_flow_user_liu);
        tvZan = (TextView) findViewById(R.id.txt_time_flow_user_zan);
        tvUserName = (TextView) findViewById(R.id.txt_time_flow_user_username);
        ivHeader = (ImageView) findViewById(R.id.iv_time_flow_user_headerImg);
        mListViewLiu = (CommonPullToRefreshListView) findViewById(R.id.lv_time_flow_user_liu);
        mListViewZan = (CommonPullToRefreshListView) findViewById(R.id.lv_time_flow_user_zan);
        mScrollViewExtend = (ScrollViewExtend) findViewById(R.id.scrollview);
        linear_time_flow_user_top_bg = (LinearLayout) findViewById(R.id.linear_time_flow_user_top_bg);
        tvNoDataLiu = (TextView) findViewById(R.id.txt_time_flow_user_nodata_liu);
        tvNoDataZan = (TextView) findViewById(R.id.txt_time_flow_user_nodata_zan);

    }

    /**
     * Requests one page of the viewed user's shares; type 0 fills the Liu list and type 1 fills
     * the Zan list, each with its own adapter, no-data label and first-load flag.
     */
    private void loadUserShareData(final int type, final int page_index) {
        // Read on the UI thread before the task starts; a guest visits as user 0.
        final int visit_user_id = BaseApplication.userAccount != null ? BaseApplication.userAccount.getuId() : 0;

        new AsyncTask<Void, Void, ShareUserListBean>() {

            @Override
            protected ShareUserListBean doInBackground(Void... params) {
                // Without a known map position both coordinates are sent as 0, which the string
                // concatenation below turns into "0.0".
                double x = 0;
                double y = 0;
                if (BaseApplication.mapModel != null) {
                    x = BaseApplication.mapModel.getLongitude();
                    y = BaseApplication.mapModel.getLatitude();
                }
                ShareUserListBean bean = null;
                try {
                    // Any exception leaves bean null, which the result handler treats the same as
                    // an empty page.
                    bean = TimeFlowService.getUserShareList(user_id, visit_user_id, type, page_index, 10, x + "", y
                            + "");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return bean;
            }

            @Override
            protected void onPostExecute(ShareUserListBean result) {
                // Only a page with at least one item is appended; a null result, null items or
                // zero items all go to the else branch.
                if (result != null && result.getShareListBeans() != null
                        && result.getShareListBeans().size() != 0) {
                    if (shareUserListBean == null) {
                        shareUserListBean = result;
                    }
                    if (type == 0) {
                        shareListBeansLiu.addAll(result.getShareListBeans());
                        liuAdapter.notifyDataSetChanged();
                        // The first page closes the refresh state and drops the header; later
                        // pages close load-more with false, leaving paging open.
                        if (isFirstLoadLiu) {
                            mListViewLiu.onRefreshComplete();
                            mListViewLiu.clearHeadView();
                            isFirstLoadLiu = false;
                        } else {
                            mListViewLiu.onLoadMoreComplete(false);
                        }
                        // Height is recomputed from all rows after each page, plus 3 per row; for
                        // example 10 rows measuring 1200 in total give 1200 + 10 * 3 = 1230.
                        int listViewHeight = SystemUtil.setListViewHeight(mListViewLiu);
                        // 这里加上附加高度
                        listViewHeight = listViewHeight + mListViewLiu.getCount() * 3;
                        ViewGroup.LayoutParams params = mListViewLiu.getLayoutParams();
                        params.height = listViewHeight;
                        mListViewLiu.setLayoutParams(params);
                        // Hides a no-data message that an earlier empty answer may have shown.
                        if (shareListBeansLiu.size() > 0) {
                            tvNoDataLiu.setVisibility(View.GONE);
                        }
                    } else if (type == 1) {
                        shareListBeansZan.addAll(result.getShareListBeans());
                        zanAdapter.notifyDataSetChanged();
                        if (isFirstLoadZan) {
                            mListViewZan.onRefreshComplete();
                            mListViewZan.clearHeadView();
                            isFirstLoadZan = false;
                        } else {
                            mListViewZan.onLoadMoreComplete(false);
                        }

                        int listViewHeight = SystemUtil.setListViewHeight(mListViewZan);
                        // 这里加上附加高度
                        listViewHeight = listViewHeight + mListViewZan.getCount() * 3;
                        ViewGroup.LayoutParams params = mListViewZan.getLayoutParams();
                        params.height = listViewHeight;
                        mListViewZan.setLayoutParams(params);
                        if (shareListBeansZan.size() > 0) {
                            tvNoDataZan.setVisibility(View.GONE);
                        }
                    }
                } else {
                    // An empty answer only shows the message while nothing has been loaded;
                    // load-more is closed with true, unlike the false used after a filled page.
                    if (type == 0) {
                        if (shareListBeansLiu.size() == 0) {
                            // The server's message is shown when there is one; a null result shows
                            // an empty label.
                            tvNoDataLiu.setText(result != null ? result.getMsg() : "");
                            tvNoDataLiu.setVisibility(View.VISIBLE);
                        }
                        mListViewLiu.onLoadMoreComplete(true);
                    } else if (type == 1) {
                        if (shareListBeansZan.size() == 0) {
                            tvNoDataZan.setText(result != null ? result.getMsg() : "");
                            tvNoDataZan.setVisibility(View.VISIBLE);
                        }
                        mListViewZan.onLoadMoreComplete(true);
                    }
                }
            }

        }.execute();

    }

    /**
     * Only one list is visible at a time; the tab colours are set by the callers, not here.
     */
    private void showLiuListView() {
        mListViewLiu.setVisibility(View.VISIBLE);
        mListViewZan.setVisibility(View.GONE);
    }

    private void showZanListView() {
        mListViewZan.setVisibility(View.VISIBLE);
        mListViewLiu.setVisibility(View.GONE);
    }

    /**
     * 加载头部栏
     */
    private void loadTitleBar() {
        // The title button closes this page; the image button is hidden both before and after the
        // back button is shown.
        titleBar = (CommonTitleBar) findViewById(R.id.view_titleber);
        View bgLayout = findViewById(R.id.head_bg);
        titleBar.hideImageButton();
        titleBar.setwidget_Button(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();

            }
        });

        titleBar.showBackButton();
        titleBar.hideImageButton();

        // Applies the shared header background to the title view.
        setHeaderBackGroud(titleBar.getTitleView(), bgLayout);
    }

    /**
     * Redraws both lists whenever the page comes back to the front; the null checks cover a resume
     * before the adapters exist.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (liuAdapter != null) {
            liuAdapter.notifyDataSetChanged();
        }

        if (zanAdapter != null) {
            zanAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Builds both adapters; each listener reads only its own backing list, so a row position
     * always refers to the list that was tapped.
     */
    private void newAdapter() {
        liuAdapter = new TimeFlowMainAdapter(mContext, shareListBeansLiu, new TimeFlowMainAdapter.TimeFlowItemListener() {
            @Override
            public void clickZan(int position) {
                // Passes 1 and the Liu adapter so the same adapter can be redrawn after the
                // action.
                ZanService.zanService(mContext, shareListBeansLiu.get(position), 1, liuAdapter, null, null);
            }

            @Override
            public void clickShare(int position) {
                // Uses the first photo's URL, or an empty string when the share has no photos, for
                // both the image field and its Uri.
                String imageUri = "";
                if (shareListBeansLiu.get(position).getSharePhotosBeans() != null
                        && shareListBeansLiu.get(position).getSharePhotosBeans().size() > 0) {
                    imageUri = shareListBeansLiu.get(position).getSharePhotosBeans().get(0).getImg_url();
                }
                // The share text is the post's content with a fixed tag line appended.
                String content = shareListBeansLiu.get(position).getContent() + " #发现一小时城市圈#这里值得推荐。";
                ShareContent mImageContent = new ShareContent(content, content, imageUri, Uri.parse(imageUri));
                SocialShare.getInstance(mContext, BaseApplication.clientID).show(getWindow().getDecorView(),
                        mImageContent, SocialShare.UIWidgetStyle.DEFAULT, BaseApplication.mDefaultListener);

            }

            @Override
            public void clickImageContent(int position) {
                // Collects every photo URL of the share for the viewer, which opens at the first
                // one; a share without photos sends an empty list.
                List<String> images = new ArrayList<String>();

                if (shareListBeansLiu != null) {

                    ShareListBean shareListBean = shareListBeansLiu.get(position);

                    if (shareListBean != null && shareListBean.getSharePhotosBeans() != null
                            && shareListBean.getSharePhotosBeans().size() != 0) {

                        for (int i = 0; i < shareListBean.getSharePhotosBeans().size(); i++) {
                            images.add(shareListBean.getSharePhotosBeans().get(i).getImg_url());
                        }

                    }
                }

                Intent intent = new Intent();
                // Starts the viewer as a new task.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.setClass(mContext, ShowNewImagesActivity.class);
                intent.putStringArrayListExtra("images", (ArrayList<String>) images);
                intent.putExtra("index", 0);
                startActivity(intent);

            }

            @Override
            public void clickHeaderImage(int position) {
                ShareListBean shareListBean = shareListBeansLiu.get(position);
                // Opens another instance of this page for the poster of the tapped share.
                Intent intent = new Intent(mContext, TimeFlowUserActivity.class);
                intent.putExtra("user_id", shareListBean.getShareUserBean().getUser_id());
                startActivity(intent);

            }

            @Override
            public void clickContent(int position) {
                Intent intent = new Intent(mContext, TimeFlowDetailsActivity.class);
                intent.putExtra("shareListBean", (Serializable) shareListBeansLiu.get(position));
                startActivity(intent);
            }

            @Override
            public void clickComment(int position) {
                Intent intent = new Intent(mContext, TimeFlowDeliverActivity.class);
                // Opens the comment screen with status 13 and the share's id; the comment receiver
                // then reloads both lists when it hears the deliver action.
                intent.putExtra("status", 13);
                intent.putExtra("id", shareListBeansLiu.get(position).getShare_id());
                startActivity(intent);
            }
        });

        // Mirrors the Liu adapter, reading from shareListBeansZan and passing zanAdapter, so
        // changes to one listener usually need the same change in the other.
        zanAdapter = new TimeFlowMainAdapter(mContext, shareListBeansZan, new TimeFlowMainAdapter.TimeFlowItemListener() {
            @Override
            public void clickZan(int position) {
                ZanService.zanService(mContext, shareListBeansZan.get(position), 1, zanAdapter, null, null);
            }

            @Override
            public void clickShare(int position) {
                String imageUri = "";
                if (shareListBeansZan.get(position).getSharePhotosBeans() != null
                        && shareListBeansZan.get(position).getSharePhotosBeans().size() > 0) {
                    imageUri = shareListBeansZan.get(position).getSharePhotosBeans().get(0).getImg_url();
                }
                String content = shareListBeansZan.get(position).getContent() + " #发现一小时城市圈#这里值得推荐。";
                ShareContent mImageContent = new ShareContent(content, content, imageUri, Uri.parse(imageUri));
                SocialShare.getInstance(mContext, BaseApplication.clientID).show(getWindow().getDecorView(),
                        mImageContent, SocialShare.UIWidgetStyle.DEFAULT, BaseApplication.mDefaultListener);
            }

            @Override
            public void clickImageContent(int position) {

                List<String> images = new ArrayList<String>();

                if (shareListBeansZan != null) {

                    ShareListBean shareListBean = shareListBeansZan.get(position);

                    if (shareListBean != null && shareListBean.getSharePhotosBeans() != null
                            && shareListBean.getSharePhotosBeans().size() != 0) {

                        for (int i = 0; i < shareListBean.getSharePhotosBeans().size(); i++) {
                            images.add(shareListBean.getSharePhotosBeans().get(i).getImg_url());
                        }

                    }
                }

                Intent intent = new Intent();
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.setClass(mContext, ShowNewImagesActivity.class);
                intent.putStringArrayListExtra("images", (ArrayList<String>) images);
                intent.putExtra("index", 0);
                startActivity(intent);

            }

            @Override
            public void clickHeaderImage(int position) {
                ShareListBean shareListBean = shareListBeansZan.get(position);
                Intent intent = new Intent(mContext, TimeFlowUserActivity.class);
                intent.putExtra("user_id", shareListBean.getShareUserBean().getUser_id());
                startActivity(intent);

            }

            @Override
            public void clickContent(int position) {
                Intent intent = new Intent(mContext, TimeFlowDetailsActivity.class);
                intent.putExtra("shareListBean", (Serializable) shareListBeansZan.get(position));
                startActivity(intent);

            }

            @Override
            public void clickComment(int position) {
                Intent intent = new Intent(mContext, TimeFlowDeliverActivity.class);
                intent.putExtra("status", 13);
                intent.putExtra("id", shareListBeansZan.get(position).getShare_id());
                startActivity(intent);
            }
        });
    }
}
