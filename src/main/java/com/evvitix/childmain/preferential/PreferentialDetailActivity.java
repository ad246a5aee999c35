/*
 * Shows the details of one preferential activity. onCreate reads the activity id from the
 * launching intent and finishes if it is missing. findViews binds views and wires click handlers,
 * and init sets up the title-bar back and share actions before starting
 * LoadPreferentialDetailData. That task fetches the details off the main thread. On success it
 * stores them in productDetails and fills the views; several handlers do nothing until
 * productDetails is set. Collect toggling, the login return and the comment return all change the
 * counters by parsing their displayed text.
 */
package com.evvitix.childmain.preferential;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.cloudsdk.social.share.ShareContent;
import com.baidu.cloudsdk.social.share.SocialShare;
import com.evvitix.autocitytime.BaseApplication;
import com.evvitix.autocitytime.common.activity.BaseActivity;
import com.evvitix.autocitytime.common.activity.CommonCommentNewActivity;
import com.evvitix.autocitytime.common.activity.CommonGraphicDetailsActivity;
import com.evvitix.autocitytime.common.buibaimap.CommonItemizedOverlay;
import com.evvitix.autocitytime.common.model.ErrorInfo;
import com.evvitix.autocitytime.common.model.MapModel;
import com.evvitix.autocitytime.common.util.AsyncNewImageLoader;
import com.evvitix.autocitytime.common.util.ConstData;
import com.evvitix.autocitytime.common.util.SystemUtil;
import com.evvitix.childmain.brand.BrandDetailedActivity;
import com.evvitix.childmain.dynamic.activity.DynamicMainActivity;
import com.evvitix.childmain.preferential.mode.PreferentialDetails;
import com.evvitix.childmain.preferential.service.PreferentialService;
import com.evvitix.childmain.setting.CommonLoginNewActivtiy;
import com.evvitix.childmain.setting.SettingAbout;
import com.evvitix.citytest.R;
import com.evvitix.common.view.CommonDetailUserDefinedAdsView;
import com.evvitix.header.view.CommonTitleBar;

import java.io.IOException;

import org.json.JSONException;
import org.xmlpull.v1.XmlPullParserException;

public class PreferentialDetailActivity extends BaseActivity{

	/**
	 * The initializer runs at construction, so this refers to the activity itself; it is used as
	 * the Context for intents, toasts and the image loader.
	 */
	private Context mContext = this;
	private CommonTitleBar titleBar;

	private TextView txtShopName;  //名字
	private TextView txtNowPrice; //钱
	private TextView txtPreferentialDetailTitle;         //优惠详情
	private RelativeLayout rlShoucangLayout;
	private CommonDetailUserDefinedAdsView definedAdsView; //广告图片
  	private TextView btn_collectNumber;
  	private TextView btn_comment_onNunber;
	private TextView txtAddressContent; //地址
  	private WebView txtActiviyDetailContent;
  	private RelativeLayout imageTextLayout;
  	private RelativeLayout rlChat;//聊聊
  	private RelativeLayout rlSelectBusinessInfo;
  	private LinearLayout loadingLayout; //加载...
  	private ImageView txt_TelContent; //电话
  	private AsyncNewImageLoader mAsyncNewImageLoader;
  	/**
  	 * Stays null until LoadPreferentialDetailData succeeds, and the click handlers check it before
  	 * acting.
  	 */
  	private PreferentialDetails productDetails; //详情解析
  	private int activity_id;    //活动id
  	/**
  	 * When true, leaving by the back key or the title back button also opens DynamicMainActivity.
  	 */
  	private boolean isJpush;
  	private ImageView imgShengxiaoka;
	
    /** Called when the activity is first created. */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.preferential_preferential_detail);
        //获取意图
        Intent intent = getIntent();
        Bundle bundle = intent.getExtras();
        // The screen cannot load anything without activity_id, so it closes at once when the id is
        // absent.
        if (bundle != null && bundle.containsKey("activity_id")) {
			if (bundle.containsKey("isJpush")) {
				isJpush = bundle.getBoolean("isJpush");
			}
			// The extra must have been stored as an Integer, because the cast and the unboxing
			// depend on it.
			activity_id = (Integer) bundle.get("activity_id");

			// findViews must run before init, because init uses titleBar and the other bound
			// views.
			findViews();

			init();
		} else {
			finish();
		}

    }
    
    /**
	 * 查找xml里面的控件
	 */
    void findViews(){
		definedAdsView = (CommonDetailUserDefinedAdsView) findViewById(R.id.defined_AdsView);
    	titleBar = (CommonTitleBar)findViewById(R.id.common_titlebar);
    	txtShopName = (TextView) findViewById(R.id.preferential_detail_txt_shop_name);
    	txtNowPrice=(TextView)findViewById(R.id.preferential_tv_txt_now_price);
    	txtPreferentialDetailTitle=(TextView)findViewById(R.id.preferential_detail_title);
    	rlShoucangLayout=(RelativeLayout)findViewById(R.id.pre_detail_rl_shoucang);
    	btn_collectNumber=(TextView)findViewById(R.id.preferential_btn_collectNumber);
    	btn_comment_onNunber=(TextView)findViewById(R.id.preferential_btn_comment_onNunber);
    	txtAddressContent=(TextView)findViewById(R.id.preferential_detail_txt_place_content);
    	txtActiviyDetailContent=(WebView)findViewById(R.id.preferential_detail_txt_preferential_detail_content);
    	imageTextLayout=(RelativeLayout)findViewById(R.id.rl_product_detail_image_textInfo);
    	rlSelectBusinessInfo=(RelativeLayout)findViewById(R.id.product_detail_rl_select_businessInfo);
    	loadingLayout=(LinearLayout)(findViewById(R.id.linner_common_loading));
    	txt_TelContent=(ImageView)findViewById(R.id.preferential_detail_img_phone);
    	imgShengxiaoka = (ImageView) findViewById(R.id.preferential_detail_img_shengxiaoka);
    	rlChat = (RelativeLayout) findViewById(R.id.rl_predetail_layout_chat);
    	setHeaderBackGroud(titleBar.getTitleView());
		// 点击进入评论
		rlChat.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(PreferentialDetailActivity.this,
						CommonCommentNewActivity.class);
				intent.putExtra("type", "preferential");
				intent.putExtra("inforId", activity_id);
				// This request code is matched in onActivityResult, which adds the number of new
				// comments to the displayed count.
				startActivityForResult(intent, 0X00C9);
			}
		});
    	//点击转到商家信息
    	rlSelectBusinessInfo.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(productDetails != null) {
					Intent intent = new Intent(mContext, BrandDetailedActivity.class);
					intent.putExtra("brandId", productDetails.getStarID());
					startActivity(intent);
				}
			}
		});
    	//点击转到图文详情
    	imageTextLayout.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (null != productDetails) {
					
					Intent intent = new Intent(PreferentialDetailActivity.this, CommonGraphicDetailsActivity.class);
					intent.putExtra("product_id", productDetails.getAid());
					intent.putExtra("typeId", "Preferential");
					startActivity(intent);
				}
			}
		});
    	//点击收藏
    	rlShoucangLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A user counts as logged out when there is no account or its uId is 0. Login
				// starts with request code 101 so that onActivityResult can finish the collect
				// afterwards.
				if (BaseApplication.userAccount==null || BaseApplication.userAccount.getuId()==0) {
					
					Intent intent = new Intent(mContext, CommonLoginNewActivtiy.class);
					startActivityForResult(intent,101);
				}else {
					// Toggles the collect state. When getIsJoin is false it adds the interest, and
					// when it is true it removes it.
					if (productDetails != null && productDetails.getIsJoin()==false) {
						 // The uId is read on the UI thread before the task starts, so the
						 // background call uses that value.
						 final int uId = BaseApplication.userAccount.getuId();
						 new AsyncTask<Void, Void, ErrorInfo>() {
						 @Override
						 protected ErrorInfo doInBackground(Void... params) {
						 	return PreferentialService.addPreferentialInterest(productDetails.getAid(), uId);
						 }
						 @Override
						 protected void onPostExecute(ErrorInfo err) {
						 if(err.isTrue()){
							 SystemUtil.showToast(mContext, "收藏成功");
							 productDetails.setIsJoin(true);
							 // The displayed text is the only counter kept. It must be the integer
							 // written by LoadPreferentialDetailData; for example, "12" becomes
							 // "13".
							 int number = Integer.parseInt(btn_collectNumber.getText().toString());
							 btn_collectNumber.setText(""+(number+1));
							 // The account's own liked-preferential count is kept in step and
							 // saved through writeUserInfo.
							 BaseApplication.userAccount.setLikePreferential(BaseApplication.userAccount.getLikePreferential()+1);
							 writeUserInfo(BaseApplication.userAccount);
						 }else{
							 // The server error is shown only while an account is still set.
							 if(BaseApplication.userAccount != null){
								 SystemUtil.showToast(mContext, err.getErrMessage());	 
							 }
						}
						 }
						 }.execute();
					}else if (productDetails != null) {
						 final int uId = BaseApplication.userAccount.getuId();
						 new AsyncTask<Void, Void, ErrorInfo>() {
						 @Override
						 protected ErrorInfo doInBackground(Void... params) {
						 	return PreferentialService.delPreferentialInterest(productDetails.getAid(), uId);
						 }
						 @Override
						 protected void onPostExecute(ErrorInfo err) {
						 if(err.isTrue()){
							 SystemUtil.showToast(mContext, "取消收藏");
							 productDetails.setIsJoin(false);
							 int number = Integer.parseInt(btn_collectNumber.getText().toString());
							 // This mirrors the add path; for example, "13" becomes "12", and the
							 // account count drops by one.
							 btn_collectNumber.setText(""+(number-1));
							 BaseApplication.userAccount.setLikePreferential(BaseApplication.userAccount.getLikePreferential()-1);
							 writeUserInfo(BaseApplication.userAccount);
						 }else{
							 if(BaseApplication.userAccount != null){
								 SystemUtil.showToast(mContext, err.getErrMessage());
							 }
						}
						 }
						 }.execute();
					}
					
				}
			}
		});
    	
    }

	/**
	 * 登录之后回到这里刷新收藏数
	 */
    @Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Request 101 returns from login. If the user is now logged in and the item is not yet
		// collected, it does the add the user's tap asked for. In every other logged-in case,
		// including productDetails still being null, it shows "已收藏".
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == 101) { //刷新收藏
			 if (BaseApplication.userAccount!=null && BaseApplication.userAccount.getuId()!=0) {
				if (productDetails != null && productDetails.getIsJoin()==false) {
					 final int uId = BaseApplication.userAccount.getuId();
					 new AsyncTask<Void, Void, ErrorInfo>() {
					 @Override
					 protected ErrorInfo doInBackground(Void... params) {
					 	return PreferentialService.addPreferentialInterest(productDetails.getAid(), uId);
					 }
					 @Override
					 protected void onPostExecute(ErrorInfo err) {
					 if(err.isTrue()){
						 SystemUtil.showToast(mContext, "收藏成功");
						 productDetails.setIsJoin(true);
						 int number = Integer.parseInt(btn_collectNumber.getText().toString());
						 btn_collectNumber.setText(""+(number+1));
						 BaseApplication.userAccount.setLikePreferential(BaseApplication.userAccount.getLikePreferential()+1);
						 writeUserInfo(BaseApplication.userAccount);
					 }else{
						if(BaseApplication.userAccount != null){
							SystemUtil.showToast(mContext, err.getErrMessage());	 
						}
					 }
					 }
					 }.execute();
				}else {
					SystemUtil.showToast(mContext, "已收藏");
				}
			}
		} else if (requestCode == 0X00C9 && data != null) { // 刷新评论
			// A return without data, or with isDianPingOK false, leaves the count unchanged. For
			// example, a displayed "5" with deliverNumber 2 becomes "7".
			boolean isDianPingOK = data.getBooleanExtra("isDianPingOK", false);
			int deliverNumber = data.getIntExtra("deliverNumber", 0);
			if (isDianPingOK) {
				int number = Integer.parseInt(btn_comment_onNunber.getText().toString());
				btn_comment_onNunber.setText("" + (number + deliverNumber));
			}
		}
    } 
    /**
     * 初始化数据
     */
    void init(){
    	
    	// Must exist before the load task runs, because onPostExecute passes it to
    	// SystemUtil.initImages for the zodiac image.
    	mAsyncNewImageLoader = new AsyncNewImageLoader(mContext);
    	
    	titleBar.setBackButtonClick(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// A screen opened from a push finishes and then starts DynamicMainActivity.
				// Otherwise it only finishes.
				if (isJpush) {
					finish();
					Intent intent = new Intent(PreferentialDetailActivity.this, DynamicMainActivity.class);
					startActivity(intent);
				}else {
					finish();
				}
			}
		});
		
		titleBar.setImageButtonOnclick(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {

				if(productDetails == null)return;
				// A uId of 0 stands for a user who is not logged in, and it goes into the share
				// link as it is.
				int uId = 0;
				if(null != BaseApplication.userAccount) {
					uId = BaseApplication.userAccount.getuId();
				}

				String imageUrl = "";
				if(productDetails.getImgUrl() != null && productDetails.getImgUrl().size() > 0){
					// The first image entry's getDescribes value becomes the share image. With no
					// images, an empty Uri string is passed.
					imageUrl=productDetails.getImgUrl().get(0).getDescribes();
				}

				// The placeholders are the app id, the uId and the activity id. For example, app
				// id 7, uId 0 and activity 42 give ConstData.ShareUrl + "7-0-42-1-android.htm".
				String shareUrl = ConstData.ShareUrl + "%1$s-%2$s-%3$s-1-android.htm";
				String content = "我用" + ConstData.APP_NAME + "，这找到了一个很优惠的活动，你可能也会感兴趣。" + "#"+productDetails.getName()+ "#" + "。更多"+ConstData.APP_SHI_MING+"本地最热、最新优惠活动，请下载@"+ConstData.APP_NAME;
				ShareContent mImageContent = new ShareContent(productDetails.getName(),
						 content,
						String.format(shareUrl, (ConstData.APP_ID_FINAL == 0 ? ConstData.APP_ID:ConstData.APP_ID_FINAL),uId,activity_id),
						Uri.parse(imageUrl));
				SocialShare.getInstance(
								mContext,
								BaseApplication.clientID)
				.show(PreferentialDetailActivity.this.getWindow().getDecorView(),
						mImageContent,
						SocialShare.UIWidgetStyle.DEFAULT,
						BaseApplication.mDefaultListener);
			}
		});
        titleBar.setTitleText(R.string.preferential_tial);
        // With no network only a toast is shown. The loading layout stays visible and
        // productDetails stays null.
        if (SystemUtil.isConnectInternet(this)) { //有网
			new LoadPreferentialDetailData().execute();
		}else {
			SystemUtil.showToast(this, getString(R.string.nowork_unusual));
		}
		
    }
    /**
	 * 按下手机返回键
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// For the back key it finishes, and may open DynamicMainActivity, before super.onKeyDown
		// also handles the key. Other keys go straight to super.
		if (keyCode == event.KEYCODE_BACK) {
			if (isJpush) {
				finish();
				Intent intent = new Intent(this, DynamicMainActivity.class);
				startActivity(intent);
			}else {
				finish();
			}
		}
		return super.onKeyDown(keyCode, event);
	}

    /**
     * 填充数据
     */

    class LoadPreferentialDetailData extends AsyncTask<Void, Void, PreferentialDetails>{

		@Override
		protected PreferentialDetails doInBackground(Void... params) {
	

			// Any of the three caught exceptions leaves details null, which makes onPostExecute
			// close the screen with a toast.
			PreferentialDetails details = null;
			try {
				int uId=0;
				if (BaseApplication.userAccount!=null) {
					uId=BaseApplication.userAccount.getuId();
				}
				// The request uses the webview detail action with the activity id, and uId is 0
				// when no one is logged in.
				details = PreferentialService.getPreferentialDetails("get_preferential_details_webview",PreferentialService.CHILD_URL_MARKET,activity_id,uId);
				
			} catch (JSONException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			} catch (XmlPullParserException e) {
				e.printStackTrace();
			}
			return details;
		}
		
		protected void onPostExecute(final PreferentialDetails result) {
			
			if(result != null){
				// Set first, so the handlers that check productDetails start acting from here on.
				productDetails = result;
                txtShopName.setText(result.getName());
                // A value of -1 or below shows on-site payment, 0 shows free, and anything else is
                // prefixed with ￥; for example, 30 shows "￥30".
                if (result.getDutch()<=-1) { //现场消费
					txtNowPrice.setText("现场消费");
				}else if(result.getDutch() == 0){
					txtNowPrice.setText("免费");
				}else {
					txtNowPrice.setText("￥"+result.getDutch());
				}
				
		    	// The collect and comment handlers later parse these counters back out of the
		    	// text.
		    	btn_collectNumber.setText(""+result.getInterestCount());
		    	btn_comment_onNunber.setText(""+result.getTalkCount());
		    	txtAddressContent.setText(""+result.getAddress()); 
		    	SystemUtil.setWebviewData(mContext,txtActiviyDetailContent, result.getNotice(), null);
		    	//显示在主面板 优惠时间 标题的后面
		    	txtPreferentialDetailTitle.setText(result.getShopName());
		    	
		    	//生肖卡：生肖卡为空 就不显示
		    	if (result.getZodiac()!=null) {
			    	// The zodiac image gets a click handler and is loaded only when getZodiac is
			    	// present. Otherwise it is hidden.
			    	imgShengxiaoka.setOnClickListener(new OnClickListener() {
						
						@Override
						public void onClick(View v) {
			            	Intent intent = new Intent(PreferentialDetailActivity.this, SettingAbout.class);
			            	intent.putExtra("title", result.getZodiac().getTitle());
			            	intent.putExtra("url", result.getZodiac().getUrl());
			            	startActivity(intent);
						}
					});
			    	SystemUtil.initImages(PreferentialDetailActivity.this, result.getZodiac().getImgUrl(), imgShengxiaoka, mAsyncNewImageLoader, false, R.drawable.default_activity);
				}else {
					imgShengxiaoka.setVisibility(View.GONE);
				}
		    	
		    	txt_TelContent.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View arg0) {
						// Passes the number from the result that was loaded.
						SystemUtil.call(PreferentialDetailActivity.this,result.getNumber());
					}
				});
		    	
		    	txtAddressContent.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View arg0) {
						Intent intent = new Intent(PreferentialDetailActivity.this,CommonItemizedOverlay.class);
						MapModel mapMode=new MapModel();
						// The result's Y is used as the latitude and its X as the longitude for
						// the map screen.
						mapMode.setLatitude(result.getY());
						mapMode.setLongitude(result.getX());
						intent.putExtra("txtAddress1", result.getAddress());
						intent.putExtra("MapModel", mapMode);
						startActivity(intent);
					}
				});
		    	// With no images the ads view is left as the layout defines it.
		    	if (result.getImgUrl()==null || result.getImgUrl().size()==0) {
				}else {
			    	definedAdsView.setImgs(R.drawable.page_select_h, R.drawable.page_def_n);
			    	definedAdsView.setAdvertisements(result.getImgUrl());
			    	definedAdsView.setOnPageChangeListener();
			    	definedAdsView.notifyDataSetChanged(result.getImgUrl());
				}
			
				
		    	// 正在加载...
				if (loadingLayout!=null && loadingLayout.getVisibility()==View.VISIBLE) {
					// The loading view is hidden only on success. On failure the activity finishes
					// instead.
					loadingLayout.setVisibility(View.GONE);
				}	
			}else{
				// The toast still uses mContext after finish, since the activity object remains a
				// valid Context.
				finish();
				SystemUtil.showToast(mContext, "网络异常!!");
			}

		}
    }
}
