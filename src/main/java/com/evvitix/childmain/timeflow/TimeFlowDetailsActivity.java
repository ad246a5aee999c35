/*
 * Shows one time-flow post in detail: its tags, location name, time, text with smileys, first
 * photo, like and comment counts, and a paged list of comments. onCreate reads the post from the
 * intent extras, then wires the title bar, binds views, fills the screen in init and registers a
 * broadcast receiver. Comment pages are fetched off the main thread by loadCommentData. The
 * results are merged into one shared list that the adapter displays, and page_index,
 * isClearComment and isFristLoadComment decide whether a result is appended, replaces the list, or
 * finishes the first load. A bottom popup menu is reused for the post (type 35) and for a tapped
 * comment (type 36), offering report, copy, reply and delete depending on who is logged in.
 */
package com.evvitix.childmain.timeflow;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.ClipboardManager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.baidu.cloudsdk.social.share.ShareContent;
import com.baidu.cloudsdk.social.share.SocialShare;
import com.evvitix.autocitytime.BaseApplication;
import com.evvitix.autocitytime.common.activity.BaseActivity;
import com.evvitix.autocitytime.common.activity.ShowNewImagesActivity;
import com.evvitix.autocitytime.common.biaoqing.SmileyParser;
import com.evvitix.autocitytime.common.buibaimap.CommonItemizedOverlay;
import com.evvitix.autocitytime.common.model.ErrorInfo;
import com.evvitix.autocitytime.common.model.MapModel;
import com.evvitix.autocitytime.common.receiver.CommentDeliverIsTrueReceiver;
import com.evvitix.autocitytime.common.util.AsyncNewImageLoader;
import com.evvitix.autocitytime.common.util.SystemUtil;
import com.evvitix.childmain.brand.BrandDetailedActivity;
import com.evvitix.childmain.setting.CommonLoginNewActivtiy;
import com.evvitix.childmain.timeflow.adapter.TimeFlowDetailsAdapter;
import com.evvitix.childmain.timeflow.mode.ShareCommentBean;
import com.evvitix.childmain.timeflow.mode.ShareListBean;
import com.evvitix.childmain.timeflow.mode.SharePhotosBean;
import com.evvitix.childmain.timeflow.mode.ShareTagBean;
import com.evvitix.childmain.timeflow.service.TimeFlowService;
import com.evvitix.childmain.timeflow.service.ZanService;
import com.evvitix.citytest.R;
import com.evvitix.common.view.CommonPullToRefreshListView;
import com.evvitix.common.view.CommonPullToRefreshListViewByScrollView;
import com.evvitix.common.view.FixGridLayout;
import com.evvitix.common.view.ScrollViewExtend;
import com.evvitix.header.view.CommonTitleBar;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

/**
 * Acts as its own pull-to-refresh listener and item-click listener for the comment list, so
 * onRefresh, onLoadMore and onItemClick below are called by that list view.
 */
public class TimeFlowDetailsActivity extends BaseActivity implements CommonPullToRefreshListView.OnRefreshLoadingMoreListener,AdapterView.OnItemClickListener {
	
    protected static final String TAG = "TimeFlowDetailsActivity";
    private Context mContext;
    private CommonTitleBar titleBar;
    private FrameLayout loadingLayout;
    private TextView tvTitle,tvCreatetime,tvContent,tvZan,tvComment,tvAddress;
    private AsyncNewImageLoader asyncNewImageLoader;
    private SmileyParser mParser;
    private CommonPullToRefreshListViewByScrollView mListView;
    private ScrollViewExtend mScrollViewExtend;
    private ImageView ivNoComment;
    private Button btnZan,btnComment,btnShare,btnMore;
    private FixGridLayout fixGridLayout;

    private View mainView;
    private int screenWidth;
    /**
     * One-based comment page sent to the server; onLoadMore increments it, and a reload after a
     * new or deleted comment resets it to 1.
     */
    private int page_index = 1; // 当前评论页数
    private ShareListBean shareListBean; //时光流基本信息
    private ShareCommentBean shareCommentBean; //时光流评论基本信息
    private List<ShareCommentBean> shareCommentBeans; //时光流评论集合
    private TimeFlowDetailsAdapter adapter;
    /**
     * When true, the next non-empty comment result replaces the list instead of being appended; it
     * is cleared only after such a replacement.
     */
    private boolean isClearComment = false;

    private PopupWindow popupWindow;
    private Button btnCopy,btnReport,btnReply,btnCancel,btnDelete;
    private View delete_top_spacing,report_spacing,copy_top_spacing;

    private CommentDeliverIsTrueReceiver isTrueReceiver;
    /**
     * True until the first non-empty comment page arrives; it picks onRefreshComplete plus
     * scroll-to-top over onLoadMoreComplete in onPostExecute.
     */
    private boolean isFristLoadComment;

    /**
     * Report type handed to the report screen: set to 35 from the More button and to 36 from a
     * comment tap. With 36 the report id is the selected comment's id; otherwise it is the post
     * id.
     */
    private int type;
    private boolean isDeleteComment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.time_flow_details);

        mContext=this;
        mParser = SmileyParser.getInstance(mContext);
        Bundle bundle=getIntent().getExtras();
        // Without extras or a shareListBean there is nothing to show, so the activity closes
        // before any view is bound or the receiver is registered.
        if(null==bundle){
            finish();
        }else{
            shareListBean = (ShareListBean) bundle.get("shareListBean");
            if (shareListBean==null) {
                finish();
            }else {
                // Usable width for the photo: display width minus 20 pixels. It also sets the
                // photo height in init.
                screenWidth = this.getWindowManager().getDefaultDisplay().getWidth() - 20;
                asyncNewImageLoader=new AsyncNewImageLoader(mContext);
                loadTitleBar();

                findView();

                // findView must run before init, because init writes to the views it binds.
                init();
                //注册广播
                registerBoradcastReceiver();
            }
        }

    }
    
    /**
     * Listens for the deliver action; TempDeliverIsTrueR reacts to it by bumping the comment count
     * and reloading the comments.
     */
    private void registerBoradcastReceiver(){
    	isTrueReceiver = new CommentDeliverIsTrueReceiver(new TempDeliverIsTrueR());
        // 广播的过滤器
        IntentFilter myIntentFilter = new IntentFilter();
        myIntentFilter.addAction("com.evvitix.intent.action.deliver");
        registerReceiver(isTrueReceiver, myIntentFilter);
    }
    @Override
    protected void onDestroy() {
    	// The receiver is registered only when onCreate got a valid post, so the null check skips
    	// unregistering for an activity that finished early.
    	if (isTrueReceiver!=null) {
            unregisterReceiver(isTrueReceiver);
        }
    	super.onDestroy();
    }
	/**
	 * Fills every part of the screen from shareListBean and attaches all button handlers. It calls
	 * getShareLocationBean and getShareUserBean without null checks, so the post is expected to
	 * carry both.
	 */
	private void init() {
		if (shareListBean!=null&&shareListBean.getShareTagBeans()!=null) {
		    for(int i = 0;i<shareListBean.getShareTagBeans().size(); i++){
		    	final ShareTagBean shareTagBean = shareListBean.getShareTagBeans().get(i);
	            final Button button = new Button(this);
	            button.setText(shareTagBean.getName());
	            button.setTextSize(12);
	            button.setTextColor(android.graphics.Color.BLACK);
	            button.setBackgroundResource(R.drawable.btn_deliver_label_selected);
	            // The button starts unselected, so the branch below always runs: every tag ends up
	            // selected with the label_h background and white text.
	            button.setSelected(false);
	            if (!button.isSelected()) {
                    button.setBackgroundResource(R.drawable.label_h);
                    button.setTextColor(Color.WHITE);
                    button.setSelected(true);
                }
	            // Tapping a tag opens the main time-flow list with the back key shown and the tag
	            // name as the title.
	            button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(mContext,TimeFlowMainActivity.class);
                        intent.putExtra("isShowBack", true);//是否显示返回键
                        intent.putExtra("titleName",shareTagBean.getName());//标题名
                        intent.putExtra("isDetailComing",true);
                        startActivity(intent);
                    }
                });
	            fixGridLayout.addView(button);
	        }
		}
		if (tvTitle!=null) {
			tvTitle.setText(shareListBean.getShareLocationBean().getName());
		}
		//设置时间
		tvCreatetime.setText(shareListBean.getCreatetime());
		//设置内容
		tvContent.setText(mParser.addSmileySpans(shareListBean.getContent()));
		// The counts are prefixed with two spaces, and TempDeliverIsTrueR follows the same format
		// when it updates the comment count.
		tvZan.setText("  "+shareListBean.getFavour_count());
		tvComment.setText("  "+shareListBean.getComment_count());
		renovateBtnZan();
		//下载并设置图片
		if (shareListBean.getSharePhotosBeans()!=null&&shareListBean.getSharePhotosBeans().size()>0) {
			final SharePhotosBean sharePhotosBean = shareListBean.getSharePhotosBeans().get(0);
		    int imageWidht = screenWidth;
		    // Keeps the photo's aspect ratio at full usable width. For example, a 720-pixel
		    // display gives a screenWidth of 700, and a 1000×750 photo then gets 700*750/1000 =
		    // 525 pixels of height.
		    int imageHeight = screenWidth * sharePhotosBean.getHeight() / sharePhotosBean.getWidth();
		    ImageView imageView =new ImageView(mContext);
		    imageView.setLayoutParams(new ViewGroup.LayoutParams(imageWidht, imageHeight));
		    SystemUtil.setImage(mContext, sharePhotosBean.getImg_url(), imageView, asyncImageLoader);
            ((LinearLayout) findViewById(R.id.ll_time_flow_detail_images)).addView(imageView);

            // Opens the full-screen viewer with a one-item list holding this photo, starting at
            // index 0.
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    List<String> images=new ArrayList<String>();
                    images.add(sharePhotosBean.getImg_url());
                    Intent intent = new Intent();
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.setClass(mContext, ShowNewImagesActivity.class);
                    intent.putStringArrayListExtra("images", (ArrayList<String>)images);
                    intent.putExtra("index", 0);
                    mContext.startActivity(intent);
                }
            });
		}
		
		isFristLoadComment = true;
		// The fetch runs asynchronously and its onPostExecute runs on the main thread only after
		// init returns, so the list and adapter created below exist before any result is merged.
		loadCommentData();
		if (shareCommentBeans==null) {
			 shareCommentBeans = new ArrayList<ShareCommentBean>();
		}
        // The adapter holds the same list object that loadCommentData clears and fills, so
        // notifyDataSetChanged is enough to show new pages.
        adapter = new TimeFlowDetailsAdapter(mContext,shareCommentBeans);//实例化适配器
        mListView.setAdapter(adapter);//设置适配器
        mScrollViewExtend.smoothScrollTo(0, 0);
        // At this point the list is still empty, because the fetch has not finished, so the
        // no-comment image is shown until a page arrives.
        if (shareCommentBeans==null||shareCommentBeans.size()==0) {
			ivNoComment.setVisibility(View.VISIBLE);
		}else {
			ivNoComment.setVisibility(View.GONE);
		}
		//设置头部显示
    	View headView = LayoutInflater.from(mContext).inflate(R.layout.time_flow_details_headerimg, null);
    	// The title bar shows the author's round avatar and name, and tapping them opens that
    	// user's own time-flow page.
    	headView.setOnClickListener(new View.OnClickListener() {
    		@Override
    		public void onClick(View v) {
    			Intent intent = new Intent(mContext, TimeFlowUserActivity.class);
    			intent.putExtra("user_id", shareListBean.getShareUserBean().getUser_id());
    			intent.putExtra("titleName", shareListBean.getShareUserBean().getUser_name());
    			intent.putExtra("headerImg", shareListBean.getShareUserBean().getAvatar());
    			startActivity(intent);
    		}
		});
        SystemUtil.initImagesToRound(mContext, shareListBean.getShareUserBean().getAvatar(), (ImageView)headView.findViewById(R.id.iv_time_flow_details_topimg), asyncNewImageLoader, false, R.drawable.time_flow_header_bg_2);
        ((TextView)headView.findViewById(R.id.txt_time_flow_details_topusername)).setText(shareListBean.getShareUserBean().getUser_name());
        titleBar.setTitleLayoutContent(headView);
        
        if (loadingLayout!=null) {
			loadingLayout.setVisibility(View.GONE);
		}
        //赞  ------------------------------------------------------------------------------------
        btnZan.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 判断登录状态 并 完成赞 或 取消赞
				if (BaseApplication.userAccount==null||BaseApplication.userAccount.getuId()==0) {
					Intent intent = new Intent(mContext,CommonLoginNewActivtiy.class);
					startActivity(intent);
				}else {
                    // ZanService updates the like and the count in tvZan; the callback then
                    // redraws the like button from the post's is_favour flag.
                    ZanService.zanService(mContext,shareListBean,1,null,tvZan,new ZanService.ZanInterface() {
                        @Override
                        public void postExecute() {
                            renovateBtnZan();
                        }
                    });
				}
			}
		});
        
        
        //评论 ------------------------------------------------------------------------------------
        btnComment.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Opens the compose screen with status 13 and the post id. A successful comment
				// comes back as the deliver broadcast that this activity listens to.
				Intent intent = new Intent(TimeFlowDetailsActivity.this,TimeFlowDeliverActivity.class);
				intent.putExtra("status", 13);//类型
				intent.putExtra("id",shareListBean.getShare_id());//发表时光流id
				startActivity(intent);
			}
		});
        //分享 ------------------------------------------------------------------------------------
        btnShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String imageUri = "";
                if(shareListBean.getSharePhotosBeans()!=null&&shareListBean.getSharePhotosBeans().size()>0){
                    imageUri = shareListBean.getSharePhotosBeans().get(0).getImg_url();
                }
                // The shared text is the post content with a fixed promotional hashtag appended,
                // and the first photo's URL, if there is one, becomes the share image.
                String content1 = shareListBean.getContent() + " #发现一小时城市圈#这里值得推荐。";
                // The app id comes from the final_appid preferences and falls back to 0 when it
                // was never stored.
                int appid = getSharedPreferences("final_appid", MODE_PRIVATE).getInt("appid", 0);
                String url = "http://share.example/common/share.aspx?app_id=" + appid + "&id=" + shareListBean.getShare_id();

                ShareContent mImageContent = new ShareContent(content1, content1, url, Uri.parse(imageUri));
                SocialShare.getInstance(mContext, BaseApplication.clientID)
                        .show(
                                getWindow().getDecorView(),
                                mImageContent,
                                SocialShare.UIWidgetStyle.DEFAULT,
                                BaseApplication.mDefaultListener
                        );
            }
        });
        
        //更多 ------------------------------------------------------------------------------------
        btnMore.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Sets the post-level report type before the menu is built, so Report from this
				// menu sends the post id.
				type=35;
                showPopMenu();
                // Logged-out users get no delete option and none of the spacers that frame it.
                if (BaseApplication.userAccount==null || BaseApplication.userAccount.getuId()==0) {
                	btnDelete.setVisibility(View.GONE);
					delete_top_spacing.setVisibility(View.GONE);
					report_spacing.setVisibility(View.GONE);
					copy_top_spacing.setVisibility(View.GONE);
				}else {
					if (btnDelete!=null) {
						// Only the post's author sees Delete. Confirming it calls deleteShare,
						// which closes this screen on success.
						if (BaseApplication.userAccount.getuId()==shareListBean.getShareUserBean().getUser_id()) {
							report_spacing.setVisibility(View.VISIBLE);
							delete_top_spacing.setVisibility(View.GONE);
							btnDelete.setVisibility(View.VISIBLE);
							btnDelete.setOnClickListener(new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									 new AlertDialog.Builder(mContext)
									 .setTitle("提示")
									 .setMessage("确定要删除吗？")
									 .setPositiveButton("删除", new DialogInterface.OnClickListener() {
										 @Override
										 public void onClick(DialogInterface dialog, int which) {
                                             deleteShare();
                                         }
									 })
									 .setNegativeButton("取消", new DialogInterface.OnClickListener() {
										 @Override
										 public void onClick(DialogInterface dialog, int which) {
										
										 }
									 }).show();
								}
							});
						}else {
							delete_top_spacing.setVisibility(View.GONE);
							report_spacing.setVisibility(View.GONE);
							copy_top_spacing.setVisibility(View.GONE);
						}
					}
               }
                // Copy and reply act on a single comment, so they are hidden in the post-level
                // menu.
                btnCopy.setVisibility(View.GONE);
				btnReply.setVisibility(View.GONE);
			}
		});
        
        //跳转到品牌详情
        tvAddress.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A positive shop_id opens the brand page. Otherwise a map opens only when both
				// coordinates are positive, with y as latitude and x as longitude; for example,
				// x=120.1 and y=30.2 become longitude 120.1 and latitude 30.2.
				if (shareListBean.getShareLocationBean()!=null) {
					double x,y;
		        	x=shareListBean.getShareLocationBean().getX();
		        	y=shareListBean.getShareLocationBean().getY();
                    if (shareListBean.getShareLocationBean().getShop_id() > 0) {
                        Intent intent = new Intent(mContext, BrandDetailedActivity.class);
                        intent.putExtra("brandId", shareListBean.getShareLocationBean().getShop_id());
                        intent.putExtra("juli", "");
                        startActivity(intent);
                    } else {
                        //打开map
                        if (x > 0 && y > 0) {
                            Intent intent1 = new Intent(mContext, CommonItemizedOverlay.class);
                            MapModel mapModel = new MapModel();
                            mapModel.setLatitude(y);
                            mapModel.setLongitude(x);
                            intent1.putExtra("MapModel", mapModel);
                            intent1.putExtra("txtAddress1",shareListBean.getShareLocationBean().getName());
                            startActivity(intent1);
                        }
                    }
				}
			}
		});               
	}
	private void renovateBtnZan(){
		// Picks the like button background from is_favour. Both init and the like callback call
		// it, so the button stays in step with the post object.
		if (shareListBean.isIs_favour()) {
			btnZan.setBackgroundResource(R.drawable.time_flow_detail_buttom_zan);
		}else {
			btnZan.setBackgroundResource(R.drawable.time_flow_detail_buttom_no_zan);
		}
	}
    /**
     * Inflates a fresh menu layout on every call and rebinds the button and spacer fields to it,
     * so callers must call this before changing their visibility. The PopupWindow itself is
     * created once and reused with the new content.
     */
    private void showPopMenu() {
        View contentView = this.getLayoutInflater().inflate(R.layout.deliver_details_popwindow, null);
        contentView.startAnimation(AnimationUtils.loadAnimation(this,
                R.anim.pw_deliver_in));
        LinearLayout ll_popup = (LinearLayout) contentView
                .findViewById(R.id.ll_popup);
        ll_popup.startAnimation(AnimationUtils.loadAnimation(this,
                R.anim.pw_deliver_out));
        btnCopy = (Button) contentView.findViewById(R.id.btnCopy);
        btnReport = (Button) contentView.findViewById(R.id.btnReport);
        btnReply = (Button) contentView.findViewById(R.id.btnReply);
        btnCancel = (Button) contentView.findViewById(R.id.btnCancel);
        btnDelete = (Button) contentView.findViewById(R.id.btnDelete);
        delete_top_spacing = contentView.findViewById(R.id.delete_top_spacing);
        report_spacing = contentView.findViewById(R.id.report_spacing);
        copy_top_spacing = contentView.findViewById(R.id.copy_top_spacing);
        btnReply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();

                Intent intent = new Intent(TimeFlowDetailsActivity.this,TimeFlowDeliverActivity.class);
				intent.putExtra("status", 12);//类型
				intent.putExtra("id",shareListBean.getShare_id());//发表时光流id
				// Reply uses the comment chosen in onItemClick. The button is only made visible
				// from that path, so shareCommentBean is set when it is tapped.
				intent.putExtra("comment_id", shareCommentBean.getComment_id());//点击回复的评论ID
				intent.putExtra("replyUserName", shareCommentBean.getShareUserBean().getUser_name());//回复评论的 用户名
				startActivity(intent);
            }
        });
        btnReport.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (shareListBean!=null) {
					popupWindow.dismiss();
					Intent intent = new Intent(TimeFlowDetailsActivity.this,TimeFlowReportActivity.class);
					// Type 36 is set only by onItemClick, so the comment id is sent only when the
					// menu was opened from a comment.
					if(type==36){
						intent.putExtra("id", shareCommentBean.getComment_id());
					}else{
						intent.putExtra("id", shareListBean.getShare_id());
					}
					intent.putExtra("type", type);
					// A logged-out reporter is sent as user id 0.
					intent.putExtra("user_id", BaseApplication.userAccount != null ? BaseApplication.userAccount.getuId() : 0);
					startActivity(intent);
				}
			}
		});
        //复制
        btnCopy.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				popupWindow.dismiss();
				// Copies the selected comment's text; in the post-level menu this button is
				// hidden.
				if (shareCommentBean!=null) {
					 ClipboardManager cmb = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
				     cmb.setText(shareCommentBean.getContent()); //将内容放入剪贴板
				     SystemUtil.showToast(mContext, "已成功复制");
				} 
			}
		});
        
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
        // A full-screen, focusable popup with a background drawable, so a touch outside or the
        // back key can dismiss it.
        if (popupWindow == null) {
            popupWindow = new PopupWindow(this);
            popupWindow.setWidth(ViewGroup.LayoutParams.FILL_PARENT);
            popupWindow.setHeight(ViewGroup.LayoutParams.FILL_PARENT);
            popupWindow.setBackgroundDrawable(new BitmapDrawable());
            popupWindow.setFocusable(true);
            popupWindow.setOutsideTouchable(true);
        }
        // The new content replaces whatever the reused window showed before, and it is anchored to
        // the bottom of the root view.
        popupWindow.setContentView(contentView);
        popupWindow.showAtLocation(mainView, Gravity.BOTTOM, 0, 0);
    }
	private void findView(){
		loadingLayout = (FrameLayout) findViewById(R.id.linner_common_loading);
		tvTitle = (TextView) findViewById(R.id.txt_time_flow_details_title);
		tvCreatetime = (TextView) findViewById(R.id.txt_time_flow_details_createtime);
		tvContent = (TextView) findViewById(R.id.txt_time_flow_details_content);
		tvZan = (TextView) findViewById(R.id.txt_time_flow_detail_zanshu);
		tvComment = (TextView) findViewById(R.id.txt_time_flow_detail_huifushu);
		mListView = (CommonPullToRefreshListViewByScrollView) findViewById(R.id.lv_time_flow_detale);
		// An empty drawable as the selector removes the default press highlight on comment rows.
		mListView.setSelector(new BitmapDrawable());
		mListView.setOnRefreshListener(this);
		mListView.setOnItemClickListener(this);
		mScrollViewExtend = (ScrollViewExtend) findViewById(R.id.scrollview);
		mainView = findViewById(R.id.main);
		btnZan = (Button) findViewById(R.id.btn_time_flow_detail_buttom_zan);
		btnComment = (Button) findViewById(R.id.btn_time_flow_detail_buttom_comment);
		btnShare = (Button) findViewById(R.id.btn_time_flow_detail_buttom_share);
		btnMore = (Button) findViewById(R.id.btn_time_flow_detail_buttom_more);
		fixGridLayout = (FixGridLayout) findViewById(R.id.layoutLabel);
		ivNoComment = (ImageView) findViewById(R.id.iv_time_flow_detail_no_comment);
		// Bound to the same view id as tvTitle, so the location name shown in init is also the tap
		// target for the brand page or the map.
		tvAddress = (TextView) findViewById(R.id.txt_time_flow_details_title);
	}
	/**
	 * Sets up the title bar with a back button that finishes the activity, an empty title and no
	 * image button; init later replaces the title area with the author header.
	 */
	private void loadTitleBar() {
		titleBar=(CommonTitleBar) findViewById(R.id.view_titleber);
		View bgLayout =findViewById(R.id.head_bg);
		titleBar.hideImageButton();
		titleBar.setwidget_Button(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		titleBar.showBackButton();
		titleBar.setTitleText("");
		titleBar.hideImageButton();
		setHeaderBackGroud(titleBar.getTitleView(), bgLayout);
	}
	/**
	 * Fetches page page_index of up to 10 comments for this post, passing the current user id or
	 * 0.
	 */
	private void loadCommentData(){
		new AsyncTask<Void, Void, List<ShareCommentBean>>() {
    		@Override
    		protected List<ShareCommentBean> doInBackground(Void... arg0) {
    			List<ShareCommentBean> shareCommentBeans=null;
    			int user_id=0;//当前用户id
    			try {
    				if (BaseApplication.userAccount!=null) 
    					 user_id = BaseApplication.userAccount.getuId();
    				// Any failure is only printed, and null is returned; onPostExecute treats null
    				// the same as an empty page.
    				shareCommentBeans = TimeFlowService.getShareCommmentList(shareListBean.getShare_id(),user_id, page_index, 10);
                } catch (Exception e) {
                    e.printStackTrace();
                }
    			return shareCommentBeans;
            }
    		@Override
    		protected void onPostExecute(List<ShareCommentBean> result) {
                // An empty or failed page tells the list there is nothing more to load and leaves
                // the shown comments unchanged, even when a replace was pending.
                if(result == null || result.size() == 0) {
                    mListView.onLoadMoreComplete(true);
                } else if (result.size() != 0) {
					// A pending replace empties the shared list just before the fresh page 1 is
					// added, so the list never shows old and new comments together.
					if(isClearComment){
						shareCommentBeans.clear();
						isClearComment = false;
					}
					shareCommentBeans.addAll(result);
					adapter.notifyDataSetChanged();// 更新数据
					// Only the first non-empty page ends the initial refresh, removes the list
					// header and scrolls to the top; later pages only end a load-more.
					if (isFristLoadComment) {
						mListView.onRefreshComplete();
						mListView.clearHeadView();
						mScrollViewExtend.smoothScrollTo(0, 0); // 跳到顶部
						isFristLoadComment = false;
					} else {
						mListView.onLoadMoreComplete(false);// 加载结束
					}
					// The list sits inside a scroll view, so its height is recalculated from its
					// rows after every merge.
					SystemUtil.setListViewHeightBasedOnChildren(mListView);
				}
				// Shows or hides the no-comment image from the shared list after every fetch,
				// including failed ones.
				if (shareCommentBeans==null||shareCommentBeans.size()==0) {
					ivNoComment.setVisibility(View.VISIBLE);
				}else {
					ivNoComment.setVisibility(View.GONE);
				}
            }
		}.execute(); 
	}
	/**
	 * 删除评论
	 */
	private void deleteComment(){
		// Deletes the selected comment on the server, then reloads page 1 in place of the current
		// list.
		new AsyncTask<Void, Void, ErrorInfo>(){
			@Override
			protected ErrorInfo doInBackground(Void... arg0) {
					int uid = 0;
					if (BaseApplication.userAccount != null) {
						uid = BaseApplication.userAccount.getuId();
					}
					ErrorInfo errorInfo = null;
					try {
						errorInfo = TimeFlowService.delComment(uid,
								shareListBean.getShare_id(), shareCommentBean.getComment_id());
					} catch (PackageManager.NameNotFoundException e) {
						e.printStackTrace();
					} catch (JSONException e) {
						e.printStackTrace();
					}
					return errorInfo;
				}

				@Override
				protected void onPostExecute(ErrorInfo result) {
					if (result != null) {
						if (result.isTrue()) {
							// When the last remaining comment is deleted, the reload returns an
							// empty page and never clears the list. Clearing it here first lets
							// one comment become zero, after which the no-comment image shows.
							if (shareCommentBeans != null
									&& shareCommentBeans.size() == 1) {
								shareCommentBeans.clear();
								adapter.notifyDataSetChanged();// 更新数据
							}
							// Resets paging and marks the next result as a replacement before
							// refetching.
							page_index = 1;
							isClearComment = true;
							loadCommentData();
							SystemUtil.showToast(mContext, "删除成功！");
						} else {
							SystemUtil.showToast(mContext, result.getErrMessage());
						}
					}
				}
		}.execute();
	}
	/**
	 * 删除时光流
	 */
	private void deleteShare(){
		// Deletes the whole post on the server.
		new AsyncTask<Void, Void, ErrorInfo>(){
			@Override
			protected ErrorInfo doInBackground(Void... arg0) {
				int uid = 0;
				if (BaseApplication.userAccount != null) {
					uid = BaseApplication.userAccount.getuId();
				}
				ErrorInfo errorInfo = null;
				try {
					errorInfo = TimeFlowService.delShare(uid, shareListBean.getShare_id());
				} catch (PackageManager.NameNotFoundException e) {
					e.printStackTrace();
				} catch (JSONException e) {
					e.printStackTrace();
				}
				return errorInfo;
			}
			@Override
			protected void onPostExecute(ErrorInfo result) {
				if (result != null) {
						if (result.isTrue()) {
							// On success the screen closes and the deliver action is broadcast
							// with isTrue set, the same action this activity's receiver handles.
							finish();
							Intent intent = new Intent();
							intent.setAction("com.evvitix.intent.action.deliver");
							intent.putExtra("isTrue", result.isTrue());
							sendBroadcast(intent);
						} else {
							SystemUtil.showToast(mContext, result.getErrMessage());
						}

				}
			}
	}.execute();
	}
	/**
	 * Pull-to-refresh does nothing here; comments reload only through load-more, a new comment or
	 * a deletion.
	 */
	@Override
	public void onRefresh() {
	}
	@Override
	public void onLoadMore() {
		// Moves to the next page; the result is appended because isClearComment is false unless a
		// reload is pending.
		page_index++;
		loadCommentData();
	}
	
	/**
	 * Handles the deliver broadcast. A true flag adds one to the shown comment count and reloads
	 * comments from page 1, replacing the list.
	 */
	private class TempDeliverIsTrueR implements CommentDeliverIsTrueReceiver.DeliverInterface{
		@Override
		public void isTrue(boolean b) {
			if(b){
				// The count is kept on the post object too, so later redraws use the increased
				// value.
				shareListBean.setComment_count(shareListBean.getComment_count()+1);
		    	tvComment.setText("  "+shareListBean.getComment_count());
		    	page_index = 1;
		    	isClearComment=true;
		    	loadCommentData();
			}
		}
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
		// Remembers the tapped comment for reply, copy, report and delete, then builds the menu
		// with the comment options shown.
		shareCommentBean=shareCommentBeans.get(position);
		showPopMenu();
		btnCopy.setVisibility(View.VISIBLE);
		btnReply.setVisibility(View.VISIBLE);
		delete_top_spacing.setVisibility(View.VISIBLE);
		report_spacing.setVisibility(View.VISIBLE);
		type=36;
		// Delete is wired and shown only when the logged-in user wrote this comment; confirming it
		// dismisses the menu before deleting.
		if (BaseApplication.userAccount!=null && BaseApplication.userAccount.getuId()==shareCommentBean.getShareUserBean().getUser_id()) {
			btnDelete.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					 new AlertDialog.Builder(mContext)
					 .setTitle("提示")
					 .setMessage("确定要删除吗？")
					 .setPositiveButton("删除", new DialogInterface.OnClickListener() {
						 @Override
						 public void onClick(DialogInterface dialog, int which) {
							 popupWindow.dismiss();
							 deleteComment();
						 }
					 })
					 .setNegativeButton("取消", new DialogInterface.OnClickListener() {
						 @Override
						 public void onClick(DialogInterface dialog, int which) {
						
						 }
					 }).show();
				}
			});
			copy_top_spacing.setVisibility(View.VISIBLE);
			btnDelete.setVisibility(View.VISIBLE);
		}else {
			// For anyone else the spacer above Copy is hidden, while copy, reply and report stay
			// visible.
			copy_top_spacing.setVisibility(View.GONE);
		}

}
}
