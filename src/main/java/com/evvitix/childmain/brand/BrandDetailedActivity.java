/*
 * Shows the detail screen of one brand (shop). onCreate reads brandId, an optional distance text
 * and a push flag from the intent extras, then loadData fetches the brand on a background
 * AsyncTask. When the result arrives, init fills the views and setClickListener wires the rows, so
 * listeners exist only once brand is non-null. The rows open the map, dialer, activity and product
 * lists, the lottery web page and the share sheet. The like row adds or removes the brand from the
 * user's collection and keeps the shown count and BaseApplication.userAccount in step; when opened
 * from a push, leaving goes to DynamicMainActivity.
 */
package com.evvitix.childmain.brand;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.cloudsdk.social.share.ShareContent;
import com.baidu.cloudsdk.social.share.SocialShare;
import com.evvitix.autocitytime.BaseApplication;
import com.evvitix.autocitytime.common.activity.BaseActivity;
import com.evvitix.autocitytime.common.activity.CommonBrandWareActivity;
import com.evvitix.autocitytime.common.buibaimap.CommonItemizedOverlay;
import com.evvitix.autocitytime.common.model.Brand;
import com.evvitix.autocitytime.common.model.ErrorInfo;
import com.evvitix.autocitytime.common.model.MapModel;
import com.evvitix.autocitytime.common.model.Preferential;
import com.evvitix.autocitytime.common.model.Product;
import com.evvitix.autocitytime.common.util.AsyncImageLoader;
import com.evvitix.autocitytime.common.util.ConstData;
import com.evvitix.autocitytime.common.util.MD5;
import com.evvitix.autocitytime.common.util.SystemUtil;
import com.evvitix.childmain.brand.service.BrandService;
import com.evvitix.childmain.dynamic.activity.DynamicMainActivity;
import com.evvitix.childmain.preferential.PreferentialDetailActivity;
import com.evvitix.childmain.product.ProductDetailsActivity;
import com.evvitix.childmain.setting.CommonLoginNewActivtiy;
import com.evvitix.childmain.setting.SettingAbout;
import com.evvitix.citytest.R;

public class BrandDetailedActivity extends BaseActivity{
    private static final String TAG = "BrandDetailedActivity";
    /**
     * Section for the latest activities; init hides it when the brand reports no activities.
     */
    LinearLayout llNewsActivityContainer;
    LinearLayout llNewsProductContainer;
    private Context mContext;
    private Brand brand;
    /**
     * Stays 0 until onCreate reads the "brandId" extra; used for the detail request, the lottery
     * URL, the share URL and the ware list screens.
     */
    private int brandId = 0;
    private ImageView ivGrade, ivLogo;
    private TextView newPreferentialNumber, newProductNumber, tvTellNumber, tvAddress, tvStoreName, txtLike, txtChat, tvStoreDetail, preferentialSummary, productSummary;
    private RelativeLayout rlAddress, rlCall, rlNewPreferential, rlNewProduct, rlLike, rlComment;
    private ImageView preferentialImage, productImage;
    private TextView productNewPrice, productOldPrice, productYuan;
    private LinearLayout openPreferential, openProduct;
    private View view;
    private ImageView storeBg;
	/**
	 * Distance text from the "juli" extra; init appends it to the store name unless it is null,
	 * blank or the literal text "null".
	 */
	private String juli;
	private Button btnChouJiang;
	/**
	 * True when the "isJpush" extra is set; then the back key and the title back button open
	 * DynamicMainActivity after finishing.
	 */
	private boolean isJpush;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Inflated with no parent so it becomes the whole content view and is kept in the field
        // view.
        view = LayoutInflater.from(this).inflate(R.layout.brand_detaile, null);
        setContentView(view);

        Bundle bundle = this.getIntent().getExtras();
        // Without extras there is no brand to show, so the screen closes at once; the same happens
        // when "brandId" is absent.
        if (bundle == null) {
            finish();
            return;
        }
        if (bundle.containsKey("brandId")) {
            mContext = this;
            if(bundle.containsKey("isJpush")){
            	isJpush = bundle.getBoolean("isJpush");
            }
            brandId = bundle.getInt("brandId");
            juli = bundle.getString("juli");
            // Views are found first, the load overlay is shown until loadData's callback hides it,
            // and loadData goes last because its callback touches every view.
            findView();
            findLoadView(R.id.fl_load_view);
            showLoadView();
            loadTitleBar();
            loadData();
        } else {
            finish();
        }
    }

    /**
     * loaddata...
     */
    private void loadData(){

        // Runs the detail request off the main thread; onPostExecute then runs on the main thread,
        // where the views are filled.
        new AsyncTask<Void, Void,Brand>(){

            @Override
            protected Brand doInBackground(Void... arg0) {
                // uid stays 0 when nobody is logged in, so the request is made for an anonymous
                // user.
                int uid = 0;
                if(BaseApplication.userAccount!=null){
                    uid = BaseApplication.userAccount.getuId();
                }
                return BrandService.getBrandDetails_V2(brandId,uid);
            }

            @Override
            protected void onPostExecute(Brand result) {
                // brand is set before init and setClickListener because both read it; a null
                // result shows a "no data" toast and closes the screen.
                if( result!= null){
                    brand = result;
                    init();
                    hideLoadView();
                    setClickListener();
                }else{
                    SystemUtil.showToast(mContext, "没有数据");
                    finish();
                }
            }
        }.execute();
    }

    /**
     * Looks up every view that init and setClickListener use; it runs before loadData so no view
     * is null when the result arrives.
     */
    private void findView() {
        rlNewPreferential = (RelativeLayout) findViewById(R.id.rl_brand_detaile_newPreferential);
        rlNewProduct = (RelativeLayout) findViewById(R.id.rl_brand_detaile_newProduct);
        rlAddress = (RelativeLayout) findViewById(R.id.rl_brand_detaile_address);
        rlCall = (RelativeLayout) findViewById(R.id.rl_brand_detaile_tellnumber);

        ivLogo = (ImageView) findViewById(R.id.iv_brand_detaile_storeLogo);
        ivGrade = (ImageView) findViewById(R.id.iv_brand_detaile_storeGrade);

        tvTellNumber = (TextView) findViewById(R.id.tv_brand_detaile_tellnumber);
        tvAddress = (TextView) findViewById(R.id.tv_brand_detaile_address);
        tvStoreName = (TextView) findViewById(R.id.tv_brand_detaile_storeName);

        txtLike = (TextView) findViewById(R.id.tv_brand_detaile_like);
        txtChat = (TextView) findViewById(R.id.tv_brand_detaile_chat);
        tvStoreDetail = (TextView) findViewById(R.id.tv_brand_detaile_shopDetaile);

        rlLike = (RelativeLayout) findViewById(R.id.rl_brand_detaile_like);
        rlComment = (RelativeLayout) findViewById(R.id.rl_brand_detaile_comment);

        preferentialImage = (ImageView) findViewById(R.id.iv_brand_detaile_preferential_logo);
        productImage = (ImageView) findViewById(R.id.iv_brand_detaile_product_logo);

        preferentialSummary = (TextView) findViewById(R.id.txt_brand_detaile_preferential_summary);
        productSummary = (TextView) findViewById(R.id.txt_brand_detaile_product_summary);

        productNewPrice = (TextView) findViewById(R.id.txt_brand_detaile_product_newprice);
        productOldPrice = (TextView) findViewById(R.id.txt_brand_detaile_product_oldprice);
        productYuan = (TextView) findViewById(R.id.txt_brand_detaile_product_yuan);


        openPreferential = (LinearLayout) findViewById(R.id.ll_brand_detaile_openPreferential);
        openProduct = (LinearLayout) findViewById(R.id.ll_brand_detaile_openProduct);
        storeBg = (ImageView) findViewById(R.id.iv_brand_detaile_head_bg);
        newPreferentialNumber = (TextView) findViewById(R.id.tv_brand_detaile_newPreferential);
        newProductNumber = (TextView) findViewById(R.id.tv_brand_detaile_newProduct);
        llNewsActivityContainer = (LinearLayout) findViewById(R.id.ll_brand_newsactivity_container);
        llNewsProductContainer = (LinearLayout) findViewById(R.id.ll_brand_newsproduct_container);
        btnChouJiang = (Button) findViewById(R.id.btn_store_choujiang);
        
        
        // The comment row gets a transparent background and the chat icon and count are hidden;
        // rlComment still gets a listener, which only shows a "not available" toast.
        rlComment.setBackgroundColor(Color.TRANSPARENT);
 		findViewById(R.id.iv_brand_detaile_chat).setVisibility(View.GONE);
 		findViewById(R.id.tv_brand_detaile_chat).setVisibility(View.GONE);
    }

    /**
     * Fills the views with the loaded brand data.
     */
    private void init() {
        // Example: juli "1.2km" gives the name, six spaces, then "1.2km"; null, "", "  " or "null"
        // show the name alone.
        if (juli == null || juli.trim().equals("") || juli.equals("null")) {
            tvStoreName.setText(brand.getStarName());
        } else {
            tvStoreName.setText(brand.getStarName() + "      " + juli);
        }
        // Phone and address are shown with two leading spaces; the call listener uses
        // brand.getTel() without them.
        tvTellNumber.setText("  " + brand.getTel());
        tvAddress.setText("  " + brand.getAddress());
        // Rate 0 hides the grade badge and 1 shows it; any other value leaves the layout's
        // visibility as it was.
        if (brand.getRate() == 0) {
            ivGrade.setVisibility(View.GONE);
        } else if (brand.getRate() == 1) {
            ivGrade.setVisibility(View.VISIBLE);
        }
        txtLike.setText("" + brand.getCollections());
        txtChat.setText("" + brand.getTalkCount());
        tvStoreDetail.setText(brand.getStarRemark());
        tvStoreDetail.setVisibility(View.VISIBLE);
        
        // A count of zero or less hides the whole section; otherwise the header shows it, e.g. 3
        // activities gives "  最新活动 (3)".
        if (brand.getActivityNums() <= 0) {
            llNewsActivityContainer.setVisibility(View.GONE);
        } else {
            newPreferentialNumber.setText("  最新活动 (" + brand.getActivityNums() + ")");
        }
        if (brand.getProductNums() <= 0) {
            llNewsProductContainer.setVisibility(View.GONE);
        } else {
            newProductNumber.setText("  新品上架 (" + brand.getProductNums() + ")");
        }
        // The cover is requested only for a non-empty URL; the logo is always requested, with
        // default_activity as placeholder.
        if (!brand.getCover().equals("")) {
        	 SystemUtil.setImage(R.drawable.default_activity, storeBg, brand.getCover(), "images/infor/", new AsyncImageLoader(mContext), true, null, null);
        }
        SystemUtil.setImage(R.drawable.default_activity, ivLogo, brand.getStarLogo(), "images/infor/", new AsyncImageLoader(mContext), true, null, null);
        if(brand.getPreferential()!=null){
	        Preferential preferential = brand.getPreferential();
	        SystemUtil.setImage(R.drawable.default_activity, preferentialImage, preferential.getImgUrl(), "images/infor/", new AsyncImageLoader(mContext), true, null, null);
	        preferentialSummary.setText(preferential.getName());
        }
        if(brand.getProduct()!=null){
        	Product product = brand.getProduct();
        	SystemUtil.setImage(R.drawable.default_activity, productImage, product.getImgUrl(), "images/infor/", new AsyncImageLoader(mContext), true, null, null);
        	 productSummary.setText(product.getName());
             // If either price is zero or negative the product is priced on site: the old-price
             // view shows "现场消费" and the new-price and currency views are hidden. Example: min 0
             // and max 99 take this branch.
             if(product.getMinCount() <= 0.00 || product.getMaxCount()<=0.00){
             	productOldPrice.setText("现场消费");
             	productNewPrice.setVisibility(View.GONE);
             	productYuan.setVisibility(View.GONE);
             }else{
             	 productNewPrice.setText(product.getMinCount() + "");
                  productOldPrice.setText(product.getMaxCount() + "");
                  
                  // Equal prices, e.g. 50.0 and 50.0, show only the new price; otherwise max is
                  // shown struck through beside min, e.g. 39.0 next to a crossed-out 59.0.
                  if(product.getMinCount()==product.getMaxCount()){
                  	productOldPrice.setVisibility(View.GONE);
                  }
                  
                  // setFlags replaces every paint flag of the old-price view with the
                  // strike-through flag.
                  productOldPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
             }
        }
       // The lottery button is visible only when the brand reports a lottery.
       if(brand.isIsLottery()){
    	   btnChouJiang.setVisibility(View.VISIBLE);
       }else{
    	   btnChouJiang.setVisibility(View.GONE);
       }
    }

    /**
     * Called once, after init, from loadData's callback, so brand is already set when any listener
     * runs.
     */
    private void setClickListener() {
    	
    	
    	btnChouJiang.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// The device id from TelephonyManager goes into the lottery URL as deviceid.
				TelephonyManager tm = (TelephonyManager) mContext
						.getSystemService(Context.TELEPHONY_SERVICE);
				String imei = tm.getDeviceId();
				
				// uId stays 0 when no user is logged in, so the lottery page also opens for
				// anonymous users.
				int uId=0;
				if(BaseApplication.userAccount!=null && BaseApplication.userAccount.getuId()!=0){
				   uId =	BaseApplication.userAccount.getuId();
				}
				String md5ShopId= MD5.getMD5(brandId+"");
				// APP_ID_FINAL is used unless it is 0, then APP_ID; the share URL makes the same
				// choice.
				int appID = ConstData.APP_ID_FINAL==0?ConstData.APP_ID:ConstData.APP_ID_FINAL;
				// Example: uId 0, brandId 42 and app id 7 give ShareUrl plus
				// "cj/index.aspx?user_id=0&shop_id=42&deviceid=", the device id, "&md5=" with the
				// MD5 of the text 42, "&app_id=7&token=" and TOHEN.
				String sUrl  =ConstData.ShareUrl+"cj/index.aspx?user_id="+uId+"&shop_id="+brandId+"&deviceid="+imei+"&md5="+md5ShopId+"&app_id="+appID+"&token="+ConstData.TOHEN;
	
				// The lottery page opens in SettingAbout, which gets the title and URL as extras.
				Intent intent = new Intent(mContext,SettingAbout.class);
				intent.putExtra("title", "抽奖");
			    intent.putExtra("url", sUrl);
				startActivity(intent);
			}
		});
    	
        rlCall.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Dials the brand's stored phone number.
                SystemUtil.call(BrandDetailedActivity.this, brand.getTel());
            }
        });

        rlAddress.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // The map screen gets the brand's coordinates: y goes into latitude and x into
                // longitude, with the address as label text.
                Intent intent = new Intent(BrandDetailedActivity.this, CommonItemizedOverlay.class);
                MapModel mapMode = new MapModel();
                mapMode.setLatitude(brand.getY());
                mapMode.setLongitude(brand.getX());
                intent.putExtra("MapModel", mapMode);
                intent.putExtra("txtAddress1", brand.getAddress());
                startActivity(intent);
            }
        });

        rlNewPreferential.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Both list rows open CommonBrandWareActivity, telling it by searchType which
                // wares to list, which item layout and view ids to bind, and by class name which
                // detail screen a tapped item opens.
                Intent intent = new Intent(mContext, CommonBrandWareActivity.class);
                intent.putExtra("shopId", brandId);
                intent.putExtra("searchType", "preferential");
                intent.putExtra("layoutId", R.layout.common_preferential_main_grid_item);
                intent.putExtra("viewId", new int[]{R.id.preferential_item_ImgPreferential,
                        R.id.tv_preferential_item_tvshopName, R.id.preferential_item_txt_mapcontent, R.id.preferential_item_tvdistance,
                        R.id.preferential_item_txtPreferentialContext, R.id.preferential_detail_isStick});

                intent.putExtra("class", "com.evvitix.childmain.preferential.PreferentialDetailActivity");
                startActivity(intent);
            }
        });

        rlNewProduct.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Same list screen as the activity row, with searchType "product", the product
                // item layout and ProductDetailsActivity as the detail class.
                Intent intent = new Intent(mContext, CommonBrandWareActivity.class);
                intent.putExtra("shopId", brandId);
                intent.putExtra("searchType", "product");
                intent.putExtra("layoutId", R.layout.common_product__main_grid_item);
                intent.putExtra("viewId", new int[]{R.id.preferential_item_ImgPreferential,
                        R.id.tv_preferential_item_tvshopName, R.id.prce_item_txtPriceContext, R.id.price_item_txt_shopContent, R.id.product_main_qiangico, R.id.preferential_item_txt_menDiancontent});

                intent.putExtra("class", "com.evvitix.childmain.product.ProductDetailsActivity");
                startActivity(intent);
            }
        });

        rlComment.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                SystemUtil.showToast(mContext, "该功能未开放");
            }
        });

        rlLike.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Logged-in users toggle the collection state directly; others are sent to login,
                // and onActivityResult then tries to add the brand.
                if (BaseApplication.userAccount != null && BaseApplication.userAccount.getuId() != 0) {
                    // The add branch runs when the brand is not yet collected; the else branch
                    // removes it.
                    if (brand != null && !brand.isJoin()) {
                        final int uId = BaseApplication.userAccount.getuId();
                        new AsyncTask<Void, Void, ErrorInfo>() {
                        @Override
                        protected ErrorInfo doInBackground(Void... params) {
                        	// The interest call uses the brand's gId, not brandId.
                        	return BrandService.addBrandInterest(brand.getgId(), uId);
                        }
                        @Override
                        protected void onPostExecute(ErrorInfo err) {
                        // A null ErrorInfo shows nothing; success sets isJoin, raises the shown
                        // like count and the user's liked-brand total by one and passes the
                        // account to writeUserInfo; failure shows the server's message.
                        if (err != null) {
                            if (err.isTrue()) {
                                SystemUtil.showToast(mContext, "收藏成功");
                                brand.setJoin(true);
                                String sNum = txtLike.getText().toString();
                                // The count is parsed back from txtLike, which init set from
                                // getCollections, so the view holds the running tally.
                                int num = Integer.parseInt(sNum);
                                num++;
                                txtLike.setText("" + num);
                                BaseApplication.userAccount.setLikeBrand(BaseApplication.userAccount.getLikeBrand() + 1);
                                writeUserInfo(BaseApplication.userAccount);
                            } else {
                                if (BaseApplication.userAccount != null) {
                                    SystemUtil.showToast(mContext, err.getErrMessage());
                                }
                            }
                        }
                        }
                        }.execute();
                    }else{
                    	 final int uId = BaseApplication.userAccount.getuId();
                    	 new AsyncTask<Void, Void, ErrorInfo>() {
                    	 @Override
                    	 protected ErrorInfo doInBackground(Void... params) {
                    	 	// Removal mirrors the add call: on success isJoin becomes false and
                    	 	// both the shown count and the user's liked-brand total drop by one.
                    	 	return BrandService.delBrandInterest(brand.getgId(), uId);
                    	 }
                    	 @Override
                    	 protected void onPostExecute(ErrorInfo err) {
                         if (err != null) {
                             if (err.isTrue()) {
                                 SystemUtil.showToast(mContext, "取消收藏");
                                 brand.setJoin(false);
                                 String sNum = txtLike.getText().toString();
                                 int num = Integer.parseInt(sNum);
                                 num--;
                                 txtLike.setText("" + num);
                                 BaseApplication.userAccount.setLikeBrand(BaseApplication.userAccount.getLikeBrand() - 1);
                                 writeUserInfo(BaseApplication.userAccount);
                             } else {
                                 if (BaseApplication.userAccount != null) {
                                     SystemUtil.showToast(mContext, err.getErrMessage());
                                 }
                             }
                         }
                    	 }
                    	 }.execute();
                    }
                  
                } else {
                    Intent intent = new Intent(mContext, CommonLoginNewActivtiy.class);
                    // Request code 101 is matched in onActivityResult to finish the pending like
                    // after login.
                    startActivityForResult(intent, 101);
                }
            }
        });

        openPreferential.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // The detail screen opens only when the brand carries a preferential; the product
                // block below does the same with the "product_id" extra.
                if(brand.getPreferential()!=null){
                    Intent intent = new Intent(mContext, PreferentialDetailActivity.class);
                    intent.putExtra("activity_id", brand.getPreferential().getAid());
                    startActivity(intent);
                }
            }
        });

        openProduct.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if(brand.getProduct()!=null){
                    Intent intent = new Intent(mContext, ProductDetailsActivity.class);
                    intent.putExtra("product_id", brand.getProduct().getAid());
                    startActivity(intent);
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // After login request 101 returns with a logged-in user, an uncollected brand is added the
        // same way as in the like row; an already collected one gives an "already collected"
        // toast.
        if (requestCode == 101 && BaseApplication.userAccount != null && BaseApplication.userAccount.getuId() != 0) {
            if (brand != null && !brand.isJoin()) {
                final int uId = BaseApplication.userAccount.getuId();
                new AsyncTask<Void, Void, ErrorInfo>() {
                @Override
                protected ErrorInfo doInBackground(Void... params) {
                	return BrandService.addBrandInterest(brand.getgId(), uId);
                }
                @Override
                protected void onPostExecute(ErrorInfo err) {
                if (err != null) {
                    if (err.isTrue()) {
                        SystemUtil.showToast(mContext, "收藏成功");
                        brand.setJoin(true);
                        String sNum = txtLike.getText().toString();
                        int num = Integer.parseInt(sNum);
                        num++;
                        txtLike.setText("" + num);
                        BaseApplication.userAccount.setLikeBrand(BaseApplication.userAccount.getLikeBrand() + 1);
                        writeUserInfo(BaseApplication.userAccount);
                    } else {
                        if (BaseApplication.userAccount != null) {
                            SystemUtil.showToast(mContext, err.getErrMessage());
                        }
                    }
                }
                }
                }.execute();
            } else {
                SystemUtil.showToast(mContext, "已收藏");
            }
        }
    }
    
    protected void loadTitleBar() {
        // The title bar must be bound before its back and share buttons and title are set.
        findTitleBar(R.id.view_titleber);
        setHeaderBackGroud(titleBar.getTitleView());
        titleBar.setwidget_Button(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Finishing and then starting DynamicMainActivity sends push-opened users to that
				// screen; otherwise the screen just closes.
				if (isJpush) {
					finish();
					Intent intent = new Intent(BrandDetailedActivity.this,DynamicMainActivity.class);
					startActivity(intent);
				}else{
					finish();
				}
			}
		});
        titleBar.setImageButtonOnclick(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Share does nothing until the brand has loaded; uId stays 0 for anonymous users.
                if(brand!=null) {
                    int uId=0;
                    if(BaseApplication.userAccount!=null){
                      uId =  BaseApplication.userAccount.getuId();
                    }

                    // Share text names the app and the brand, with the brand name between # marks.
                    String content = "我在"+ ConstData.APP_NAME+ "，找到一家不错的品牌商家，你也来看看吧。#" +brand.getStarName() +"#。全城优质商家、品牌齐聚"+ ConstData.APP_NAME +"，更多优质产品、商家，请关注@"+ConstData.APP_NAME;
                    // Example: app id 7, uId 0 and brandId 42 format to ShareUrl plus
                    // "7-0-42-3-android.htm".
                    String url = ConstData.ShareUrl + "%1$s-%2$s-%3$s-3-android.htm";
                    ShareContent mImageContent = new ShareContent(brand.getStarName(),
                            content,
                            String.format(url, ConstData.APP_ID_FINAL==0?ConstData.APP_ID:ConstData.APP_ID_FINAL, uId, brandId),
                            Uri.parse(brand.getStarLogo()));

                    // The SDK's share sheet is shown with BaseApplication's client id and default
                    // listener; the brand logo URL is the share image.
                    SocialShare.getInstance(mContext, BaseApplication.clientID)
                            .show(getWindow().getDecorView(), mImageContent, SocialShare.UIWidgetStyle.DEFAULT,
                                    BaseApplication.mDefaultListener);
                }
            }
        });

        titleBar.setTitleText(R.string.brand_detailed);
    }

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// 0x4 is KeyEvent.KEYCODE_BACK; back acts like the title back button, and the event is
		// still passed to the superclass.
		if(keyCode == 0x4){
			if(isJpush){
				finish();
				Intent intent = new Intent(this,DynamicMainActivity.class);
				startActivity(intent);
			}else{
				finish();
			}
		}
		return super.onKeyDown(keyCode, event);
	}
}
