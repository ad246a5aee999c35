/*
 * Shows a paged, pull-to-refresh list of shared posts that are loaded in the background from
 * TimeFlowService and drawn by TimeFlowMainAdapter. onCreateView finds the views, sets up the
 * title bar, wires the listeners and starts the first load, in that order, then registers a
 * broadcast receiver that onDestroyView unregisters. Refresh, load-more, the four sort buttons and
 * a successful post broadcast all change the shared paging fields page_index, isMoreLoad and
 * order_by_type and then call loadData. Row callbacks from the adapter open comment, details,
 * image, user and login screens, or start sharing or liking. The camera and album choices in the
 * popup menu go to whatever IDeliverClickListener the host has set.
 */
package com.evvitix.childmain.timeflow.fragment;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.baidu.cloudsdk.social.share.ShareContent;
import com.baidu.cloudsdk.social.share.SocialShare;
import com.evvitix.autocitytime.BaseApplication;
import com.evvitix.autocitytime.common.activity.BaseActivity;
import com.evvitix.autocitytime.common.activity.ShowNewImagesActivity;
import com.evvitix.autocitytime.common.receiver.CommentDeliverIsTrueReceiver;
import com.evvitix.childmain.setting.CommonLoginNewActivtiy;
import com.evvitix.childmain.timeflow.TimeFlowDeliverActivity;
import com.evvitix.childmain.timeflow.TimeFlowDetailsActivity;
import com.evvitix.childmain.timeflow.TimeFlowUserActivity;
import com.evvitix.childmain.timeflow.adapter.TimeFlowMainAdapter;
import com.evvitix.childmain.timeflow.mode.ShareListBean;
import com.evvitix.childmain.timeflow.mode.SharePhotosBean;
import com.evvitix.childmain.timeflow.service.TimeFlowService;
import com.evvitix.childmain.timeflow.service.ZanService;
import com.evvitix.citytest.R;
import com.evvitix.common.view.CommonPullToRefreshListView;
import com.evvitix.header.view.CommonTitleBar;

import java.util.ArrayList;
import java.util.List;

/**
 * @Description: 时光流Fragment
 */
public class TimeFlowMainFragment extends Fragment implements CommonPullToRefreshListView.OnRefreshLoadingMoreListener, TimeFlowMainAdapter.TimeFlowItemListener {
    /**
     * Host activity cast in onCreateView; a host that is not a BaseActivity fails that cast with a
     * ClassCastException.
     */
    private BaseActivity baseActivity;

    private CommonPullToRefreshListView mListView = null;

    /**
     * Container view that showPopMenu uses as the anchor for the popup.
     */
    private View parent;

    private PopupWindow popupWindow;
    private Button btnCameraChild;
    private Button btnPhotoAlbumChild;
    private Button btnCancel;
    /**
     * Backing list for the adapter: onPostExecute changes it in place and then calls
     * notifyDataSetChanged, and the click callbacks index into it by position.
     */
    private List<ShareListBean> shareListBeans = new ArrayList<ShareListBean>();
    //头标题
    private String titleName;
    //是否显示返回按钮
    private boolean isShowBack;
    //是否是详情页面过来的
    private boolean isDetailComing;

    /**
     * One-based page number for the next request, reset to 1 by every refresh or reload and raised
     * by one on each load-more.
     */
    private int page_index = 1;
    /**
     * True when the next loadData call should append rows rather than replace them.
     */
    private boolean isMoreLoad;
    private FrameLayout loadingLayout;

    //时光流类型 0 所有 1附近 2热点 3最新
    int order_by_type = 0;
    /**
     * Created and registered in registerBoradcastReceiver, unregistered in onDestroyView.
     */
    private CommentDeliverIsTrueReceiver isTrueReceiver;

    private void registerBoradcastReceiver() {
        // The receiver forwards each matching broadcast to TempDeliverIsTrueR, which reloads the
        // list when its flag is true.
        isTrueReceiver = new CommentDeliverIsTrueReceiver(new TempDeliverIsTrueR());
        IntentFilter myIntentFilter = new IntentFilter();
        myIntentFilter.addAction("com.evvitix.intent.action.deliver");
        //注册广播
        baseActivity.registerReceiver(isTrueReceiver, myIntentFilter);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // Cached before findView and loadTitleBar because both use baseActivity.
        baseActivity = (BaseActivity) getActivity();
        View view = inflater.inflate(R.layout.time_flow_main, container, false);
        parent = view.findViewById(R.id.news_brandfragment_container);
        Bundle bundle = getArguments();
        if (bundle != null) {
            isShowBack = bundle.getBoolean("isShowBack");
            titleName = bundle.getString("titleName");
            isDetailComing = bundle.getBoolean("isDetailComing");
        }

        // findView must run first, since init and loadTitleBar use llAll, llTypeLayout and the
        // other views it assigns.
        findView(view);
        loadTitleBar(view);
        init();
        loadData();
        //注册广播
        registerBoradcastReceiver();
        return view;
    }

    private void init() {
        adapter = new TimeFlowMainAdapter(baseActivity, shareListBeans, this);
        mListView.setAdapter(adapter);
        // Replaces the list's default selector with an empty drawable, so pressed rows get no
        // highlight drawable.
        mListView.setSelector(new BitmapDrawable());
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Subtracts one from the list position to get the index into shareListBeans, while
                // clickContent passes its position on unchanged; tapping list position 1 opens
                // shareListBeans.get(0).
                startDetailsActivity(position - 1);
            }
        });
        mListView.setOnRefreshListener(this);

        //全部排序
        llAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each sort button starts again at page 1 in replace mode, so the new order's
                // first page takes the place of every current row.
                page_index = 1;
                isMoreLoad = false;
                order_by_type = 0;
                // Indicator indexes follow the on-screen button order, but order_by_type follows
                // the service codes in the comment above the field: tapping hot sets order_by_type
                // 2 and highlights indicator 1.
                showAllSanJiaoXing(0);
                if (loadingLayout != null) {
                    // Shows the loading overlay, which onPostExecute hides when the result comes
                    // back.
                    loadingLayout.setVisibility(View.VISIBLE);
                }
                loadData();
            }
        });
        //热点排序
        llHot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                page_index = 1;
                isMoreLoad = false;
                order_by_type = 2;
                showAllSanJiaoXing(1);
                if (loadingLayout != null) {
                    loadingLayout.setVisibility(View.VISIBLE);
                }
                loadData();
            }
        });
        //附近排序
        llFuJin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                page_index = 1;
                isMoreLoad = false;
                order_by_type = 1;
                showAllSanJiaoXing(2);
                if (loadingLayout != null) {
                    loadingLayout.setVisibility(View.VISIBLE);
                }
                loadData();
            }
        });
        //最新排序
        llNew.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                page_index = 1;
                isMoreLoad = false;
                order_by_type = 3;
                showAllSanJiaoXing(3);
                if (loadingLayout != null) {
                    loadingLayout.setVisibility(View.VISIBLE);
                }
                loadData();
            }
        });
    }

    private void loadData() {
        //加载异步
        new AsyncTask<Void, Void, List<ShareListBean>>() {
            private final boolean moreLoad = isMoreLoad;

            @Override
            protected List<ShareListBean> doInBackground(Void... voids) {
                // A guest user is sent as user_id 0, and with no map model the coordinates are
                // sent as 0.0, 0.0.
                int user_id = 0;
                double x = 0.0;
                double y = 0.0;
                if (BaseApplication.mapModel != null) {
                    x = BaseApplication.mapModel.getLongitude();
                    y = BaseApplication.mapModel.getLatitude();
                }
                if (BaseApplication.userAccount != null) {
                    user_id = BaseApplication.userAccount.getuId();
                }

                List<ShareListBean> shareList = null;
                String keywords = "";
                // The title is used as a search keyword only when the screen was opened from a
                // details page; otherwise keywords stays empty.
                if (isDetailComing) {
                    keywords = titleName;
                }
                // Any exception leaves shareList null, which onPostExecute handles in the same way
                // as an empty page.
                try {
                    // Requests ten items per page. Unlike moreLoad, order_by_type, page_index and
                    // the keyword fields are read here, when the background work runs.
                    shareList = TimeFlowService.getShareList(user_id, keywords, order_by_type, page_index, 10, x, y);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return shareList;
            }

            @Override
            protected void onPostExecute(List<ShareListBean> result) {
                if (result != null && result.size() != 0) {

                    // moreLoad is captured when the task starts, not read when the result arrives.
                    // A refresh replaces all rows; a load-more appends the page to the end.
                    if (!moreLoad) {
                        shareListBeans.clear();
                        shareListBeans.addAll(result);
                        adapter.notifyDataSetChanged();
                        mListView.onRefreshComplete();
                    } else {
                        shareListBeans.addAll(result);
                        adapter.notifyDataSetChanged();
                        mListView.onLoadMoreComplete(false);
                    }
                } else {
                    // With no rows the current list stays as it is; a refresh only ends its
                    // spinner, while load-more passes true to onLoadMoreComplete.
                    if (!moreLoad) {
                        mListView.onRefreshComplete();
                    } else {
                        mListView.onLoadMoreComplete(true);
                    }
                }

                // Hides the overlay shown by a sort button; pull-to-refresh and load-more never
                // make it visible.
                if (loadingLayout != null && loadingLayout.getVisibility() == View.VISIBLE) {
                    loadingLayout.setVisibility(View.GONE);
                }
            }

        }.execute();
    }

    LinearLayout llAll;
    LinearLayout llHot;
    LinearLayout llFuJin;
    LinearLayout llNew;

    /**
     * Sort indicators in on-screen order: all, hot, nearby, newest.
     */
    ImageView[] ivSanJiaoXing = null;

    LinearLayout llTypeLayout = null;

    private void findView(View view) {
        mListView = (CommonPullToRefreshListView) view.findViewById(R.id.lv_time_flow_main);
        llAll = (LinearLayout) view.findViewById(R.id.ll_time_flow_list_type_all);
        llHot = (LinearLayout) view.findViewById(R.id.ll_time_flow_list_type_hot);
        llFuJin = (LinearLayout) view.findViewById(R.id.ll_time_flow_list_type_fujin);
        llNew = (LinearLayout) view.findViewById(R.id.ll_time_flow_list_type_new);
        llTypeLayout = (LinearLayout) view.findViewById(R.id.ll_time_flow_list_type);
        // The sort bar starts hidden and is shown or hidden by the title bar's left button.
        llTypeLayout.setVisibility(View.GONE);
        loadingLayout = (FrameLayout) view.findViewById(R.id.linner_common_loading);
        ImageView sanjiaoxing_1 = (ImageView) view.findViewById(R.id.iv_time_flow_list_type_icon_1);
        ImageView sanjiaoxing_2 = (ImageView) view.findViewById(R.id.iv_time_flow_list_type_icon_2);
        ImageView sanjiaoxing_3 = (ImageView) view.findViewById(R.id.iv_time_flow_list_type_icon_3);
        ImageView sanjiaoxing_4 = (ImageView) view.findViewById(R.id.iv_time_flow_list_type_icon_4);
        ivSanJiaoXing = new ImageView[]{sanjiaoxing_1, sanjiaoxing_2, sanjiaoxing_3, sanjiaoxing_4};
        // Highlights the first indicator to match the starting order_by_type of 0.
        showAllSanJiaoXing(0);
    }

    //切换分类的角标
    private void showAllSanJiaoXing(int index) {
        // Gives the selected drawable to the one image at index and the other drawable to every
        // other image; an index outside 0 to 3 leaves all four unselected.
        for (int i = 0; i < ivSanJiaoXing.length; i++) {
            if (i == index) {
                ivSanJiaoXing[i].setImageDrawable(baseActivity.getResources()
                        .getDrawable(
                                R.drawable.time_flow_list_type_icon));
            } else {
                ivSanJiaoXing[i].setImageDrawable(baseActivity.getResources()
                        .getDrawable(
                                R.drawable.time_flow_list_type_icon_vifrification));
            }

        }
    }

    private void loadTitleBar(View view) {
        CommonTitleBar titleBar = (CommonTitleBar) view.findViewById(R.id.view_titleber);
        View bgLayout = view.findViewById(R.id.head_bg);
        // Opened from a details page, the left title button closes the activity; otherwise it
        // shows or hides the sort bar.
        if (isDetailComing) {
            titleBar.setwidget_Button(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    baseActivity.finish();
                }
            });

        } else {
            titleBar.setwidget_Button(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (llTypeLayout != null) {
                        if (llTypeLayout.getVisibility() == View.GONE) {
                            llTypeLayout.setVisibility(View.VISIBLE);
                        } else {
                            llTypeLayout.setVisibility(View.GONE);
                        }
                    }
                }
            });
        }

        titleBar.setImageButtonOnclick(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showPopMenu();
            }
        });
        // The custom left-button background is set only in the sort-bar mode.
        if (!isDetailComing) {
            titleBar.setBackButtonBG(R.drawable.time_flow_list_left_titlebar);
        }
        titleBar.setImageButtonBG(R.drawable.time_flow_main_zhaoxiang);

        // Shows the default title unless the arguments gave a non-empty titleName.
        titleBar.setTitleText("时光流");
        if (titleName != null && !titleName.equals("")) {
            titleBar.setTitleText(titleName);
        }
        // isShowBack is overwritten with true here, so showBackButton runs whatever the arguments
        // held.
        isShowBack = true;
        if (isShowBack) {
            titleBar.showBackButton();
        } else {
            titleBar.hideBackButton();
        }
        baseActivity.setHeaderBackGroud(titleBar.getTitleView(), bgLayout);

    }

    private TimeFlowMainAdapter adapter;

    @Override
    public void onRefresh() {
        // Pull-to-refresh goes back to page 1 and replaces all rows.
        page_index = 1;
        isMoreLoad = false;
        loadData();
    }

    @Override
    public void onLoadMore() {
        // Moves to the next page in append mode; after page 1, the request asks for page 2 and
        // adds those rows to the end.
        page_index++;
        isMoreLoad = true;
        loadData();
    }

    /**
     * 打开菜单
     */
    private void showPopMenu() {

        // A new content view and new button listeners are made on every call, while the
        // PopupWindow itself is built once and reused.
        View contentView = baseActivity.getLayoutInflater()
                .inflate(R.layout.deliver_photograph_popwindow, null);
        btnCameraChild = (Button) contentView.findViewById(R.id.btnCameraChild);
        btnPhotoAlbumChild = (Button) contentView.findViewById(R.id.btnPhotoAlbumChild);
        btnCancel = (Button) contentView.findViewById(R.id.btnCancel);
        btnCameraChild.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // Without a listener set by the host, the camera and album buttons do nothing; the
                // popup is passed along so the host can dismiss it.
                if (deliverClickListener != null) {
                    deliverClickListener.openCamera(popupWindow);
                }
            }
        });

        btnPhotoAlbumChild.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                if (deliverClickListener != null) {
                    deliverClickListener.openPhotoAlbum(popupWindow);
                }
            }
        });

        btnCancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                popupWindow.dismiss();
            }
        });
        contentView.startAnimation(AnimationUtils.loadAnimation(baseActivity, R.anim.pw_deliver_in));
        LinearLayout ll_popup = (LinearLayout) contentView.findViewById(R.id.ll_popup);
        ll_popup.startAnimation(AnimationUtils.loadAnimation(baseActivity, R.anim.pw_deliver_out));
        // The full-screen size, background drawable, focus and outside-touch settings are applied
        // only when the window is first created.
        if (popupWindow == null) {
            popupWindow = new PopupWindow(baseActivity);
            popupWindow.setWidth(LayoutParams.MATCH_PARENT);
            popupWindow.setHeight(LayoutParams.MATCH_PARENT);
            popupWindow.setBackgroundDrawable(new BitmapDrawable());
            popupWindow.setFocusable(true);
            popupWindow.setOutsideTouchable(true);

        }
        popupWindow.setContentView(contentView);
        // Shown at the bottom of the parent container.
        popupWindow.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
        popupWindow.update();
    }

    @Override
    public void clickComment(int position) {
        Intent intent = new Intent(baseActivity, TimeFlowDeliverActivity.class);
        // Opens the deliver screen with status 13 and the post's share id.
        intent.putExtra("status", 13);
        intent.putExtra("id", shareListBeans.get(position).getShare_id());
        startActivity(intent);
    }

    @Override
    public void clickContent(int position) {
        startDetailsActivity(position);
    }

    //进入详情页面
    private void startDetailsActivity(int position) {
        Intent intent = new Intent(baseActivity, TimeFlowDetailsActivity.class);
        intent.putExtra("shareListBean", shareListBeans.get(position));
        startActivity(intent);
    }

    @Override
    public void clickImageContent(int position) {
        // Collects the image URL of each photo in the post, in order; a post without photos sends
        // an empty list.
        List<String> images = new ArrayList<>();
        if (shareListBeans != null) {
            ShareListBean shareListBean = shareListBeans.get(position);
            if (shareListBean != null) {
                if (shareListBean.getSharePhotosBeans() != null && shareListBean.getSharePhotosBeans().size() != 0) {
                    for (int i = 0; i < shareListBean.getSharePhotosBeans().size(); i++) {
                        images.add(shareListBean.getSharePhotosBeans().get(i).getImg_url());
                    }
                }
            }
        }
        Intent intent = new Intent();
        // Started with FLAG_ACTIVITY_NEW_TASK from the host activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setClass(baseActivity, ShowNewImagesActivity.class);
        intent.putStringArrayListExtra("images", (ArrayList<String>) images);
        //传递第几张大图index
        intent.putExtra("index", 0);
        baseActivity.startActivity(intent);
    }

    @Override
    public void clickShare(int position) {
        //分享
        String imageUri = "";
        // The first photo's URL becomes the share image when the post has any photos.
        if (shareListBeans.get(position).getSharePhotosBeans() != null && shareListBeans.get(position).getSharePhotosBeans().size() > 0) {
            imageUri = shareListBeans.get(position).getSharePhotosBeans().get(0).getImg_url();
        }
        SharedPreferences preferences = baseActivity.getSharedPreferences("final_appid", Activity.MODE_PRIVATE);
        // The app id is read from the private preferences file final_appid, defaulting to 0 when
        // unset.
        int appid = preferences.getInt("appid", 0);
        // The link carries app_id and id as query parameters; app id 5 and share id 42 give
        // app_id=5&id=42.
        String shareContentUrl = "http://share.example/common/share.aspx?app_id=" + appid + "&id=" + shareListBeans.get(position).getShare_id();
        String content = shareListBeans.get(position).getContent() + " #发现一小时城市圈#这里值得推荐。";
        // The same text is given as both title and content of the share.
        ShareContent mImageContent = new ShareContent(content, content, shareContentUrl, Uri.parse(imageUri));
        SocialShare.getInstance(baseActivity, BaseApplication.clientID).show(getActivity().getWindow().getDecorView(), mImageContent, SocialShare.UIWidgetStyle.DEFAULT, BaseApplication.mDefaultListener);
    }

    @Override
    public void clickZan(int position) {
        // A user counts as logged in only when the account exists and its id is not 0; anyone else
        // is sent to the login screen instead.
        if (BaseApplication.userAccount != null && BaseApplication.userAccount.getuId() != 0) {
            // Hands the post and the adapter to ZanService, which is given what it needs to update
            // the row.
            ZanService.zanService(baseActivity, shareListBeans.get(position), 1, adapter, null, null);
        } else {
            Intent intent = new Intent(baseActivity, CommonLoginNewActivtiy.class);
            startActivity(intent);
        }
    }

    @Override
    public void clickHeaderImage(int position) {
        ShareListBean shareListBean = shareListBeans.get(position);
        Intent intent = new Intent(baseActivity, TimeFlowUserActivity.class);
        // Opens the poster's user page, passing the user name as that page's title and the avatar
        // as its header image.
        intent.putExtra("user_id", shareListBean.getShareUserBean().getUser_id());
        intent.putExtra("titleName", shareListBean.getShareUserBean().getUser_name());
        intent.putExtra("headerImg", shareListBean.getShareUserBean().getAvatar());
        startActivity(intent);
    }

    //发布成功接口回调 并刷新页面
    private class TempDeliverIsTrueR implements CommentDeliverIsTrueReceiver.DeliverInterface {
        @Override
        public void isTrue(boolean isTrue) {
            // A false flag is ignored; a true one reloads page 1 in replace mode under the current
            // sort order.
            if (isTrue) {
                page_index = 1;
                isMoreLoad = false;
                loadData();
            }
        }
    }

    /**
     * Set by the host through setDeliverClickListener; stays null until then.
     */
    private IDeliverClickListener deliverClickListener;

    /**
     * 调用相机相册接口
     */
    public interface IDeliverClickListener {
        /**
         * Called when the camera button in the popup is tapped; the popup is passed so the
         * implementation can dismiss it.
         */
        public void openCamera(PopupWindow popup);

        /**
         * Called when the album button in the popup is tapped, with the same popup.
         */
        public void openPhotoAlbum(PopupWindow popup);
    }

    /**
     * Should be set before the popup menu is used, or its camera and album buttons have no effect.
     */
    public void setDeliverClickListener(
            IDeliverClickListener deliverClickListener) {
        this.deliverClickListener = deliverClickListener;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with the registration at the end of onCreateView, so each created view registers
        // and unregisters the receiver once.
        if (isTrueReceiver != null) {
            baseActivity.unregisterReceiver(isTrueReceiver);
        }

    }
}
