/*
 * Shows one product's details. onCreate reads product_id (and optionally isJpush) from the extras,
 * binds views and click handlers in findView, then starts LoadProductDetailsData, which fetches
 * the product off the UI thread, fills the views and stores the result in productDetails. Handlers
 * that need the product check productDetails for null, because it stays null until that load
 * succeeds. Collecting toggles through ProductService add or delete calls and adjusts the shown
 * count and the shared account's like count; a logged-out user is sent to the login screen
 * (request 101), and the collect resumes in onActivityResult. Adding to the cart writes to the
 * local CityShoppingCarDataHelper, which is closed in onDestroy.
 */
package com.evvitix.childmain.product;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.cloudsdk.social.share.ShareContent;
import com.baidu.cloudsdk.social.share.SocialShare;
import com.evvitix.autocitytime.BaseApplication;
import com.evvitix.autocitytime.common.activity.BaseActivity;
import com.evvitix.autocitytime.common.activity.CommonCommentNewActivity;
import com.evvitix.autocitytime.common.activity.CommonGraphicDetailsActivity;
import com.evvitix.autocitytime.common.model.ErrorInfo;
import com.evvitix.autocitytime.common.model.UserShopCarDetail;
import com.evvitix.autocitytime.common.sqldata.CityShoppingCarDataHelper;
import com.evvitix.autocitytime.common.util.ConstData;
import com.evvitix.autocitytime.common.util.SystemUtil;
import com.evvitix.childmain.brand.BrandDetailedActivity;
import com.evvitix.childmain.dynamic.activity.DynamicMainActivity;
import com.evvitix.childmain.product.model.ProductDetails;
import com.evvitix.childmain.product.service.ProductService;
import com.evvitix.childmain.setting.CommonLoginNewActivtiy;
import com.evvitix.childmain.setting.ShoppingCarNewActivity;
import com.evvitix.citytest.R;
import com.evvitix.common.view.CommonDetailUserDefinedAdsView;
import com.evvitix.common.view.UpdateWaresNumberDialog;
import com.evvitix.header.view.CommonTitleBar;

import java.io.IOException;

import org.json.JSONException;
import org.xmlpull.v1.XmlPullParserException;

/**
 * 商品详情
 */
public class ProductDetailsActivity extends BaseActivity {
	private static final String TAG = "ProductDetailsActivity";
	/**收藏数量*/
	private TextView tvCollectView;
	/**商品名*/
	private TextView tvShoNameView;
	/**联系电话*/
	private TextView tvPhoneContentView;
	/**打开互动页面*/
	private RelativeLayout rlChat;
	/**相关的品牌*/
	private RelativeLayout rlSelectBusinessInfo;
	/**收藏按钮*/
	private RelativeLayout rlShoucangLayout;
	/**打开图文介绍*/
	private RelativeLayout imageTextLayout;
	/**打开拨打电话界面*/
	private RelativeLayout PhoneRlayout;
	/**用户自定义广告*/
	private CommonDetailUserDefinedAdsView definedAdsView;
	/**加载进度条*/
	private LinearLayout loadingLayout;
	/**加入购物车*/
	private Button btnAddShopping;
	/**产品ID*/
	private int product_id;
	/**该产品是否显示直接购买*/
	private LinearLayout linner_isShowShopping;
	/**产品现价*/
	private TextView txtPriceView;
	/**产品原价*/
	private TextView txtCostprice;
	/**产品简介*/
	private TextView tvIntroduceContent;
	/** 点击查看购物车*/
	private Button btnLookCar;
	/** 点击评论模块-评论总数*/
	private TextView tvCommentOnView;
	/** 设置title标题*/
	private TextView titleContent;
	/** 选择购买数量弹出层*/
	private UpdateWaresNumberDialog dialog;
	/** 本地数据操作引用*/
	private CityShoppingCarDataHelper shoppingCarDataHelper;
	
	/**
	 * Holds this activity so that anonymous listeners and tasks, where this would mean the
	 * listener or task, can pass it as a Context and cast it to FragmentActivity for the cart
	 * dialog.
	 */
	private Context mContext = this;
	private CommonTitleBar titileBar;
	/**
	 * Null until LoadProductDetailsData succeeds; handlers that read it check for null first, and
	 * the collect tasks flip its join flag on success.
	 */
	private ProductDetails productDetails;
	
	/**
	 * Set only when the extras carry isJpush; when true, leaving through the title back button or
	 * the back key also starts DynamicMainActivity.
	 */
	private boolean isJpush;//是否由Jpush打开
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.product_detail);
		if (shoppingCarDataHelper == null) {
			shoppingCarDataHelper = new CityShoppingCarDataHelper(this);
		}
		Bundle bundle = getIntent().getExtras();
		// With no extras nothing further runs: no views are bound and no load starts. Extras
		// without product_id close the activity.
		if (bundle != null) {
			if (bundle.containsKey("product_id")) {
				if(bundle.containsKey("isJpush")){
					isJpush=bundle.getBoolean("isJpush");
				}
				product_id = bundle.getInt("product_id");
				// findView has to run before the load task starts, because the task's
				// onPostExecute writes into the views bound there.
				findView();
				// Without a connection only a toast appears, and the loading layout stays visible,
				// since only a successful load hides it.
				if (SystemUtil.isConnectInternet(this)) {
					new LoadProductDetailsData()
							.execute(new Void[] {});
				} else {
					SystemUtil.showToast(this, getString(R.string.nowork_unusual));
				}
			} else {
				finish();
			}
		}
	}

	private void findView() {
		titileBar = (CommonTitleBar) findViewById(R.id.common_titlebar);
		txtPriceView = (TextView) findViewById(R.id.preferential_tv_txt_now_price);
		tvCollectView = (TextView)findViewById(R.id.product_deail_tv_Collect);
		rlShoucangLayout = (RelativeLayout)findViewById(R.id.pre_detail_rl_shoucang);
		tvCommentOnView = (TextView)findViewById(R.id.product_detail_tv_commentOn);
		txtCostprice =  (TextView) findViewById(R.id.preferential_cost_priceTv);
		txtCostprice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG); 
		

		titleContent = (TextView)findViewById(R.id.product_titleContent);
		btnAddShopping = (Button) findViewById(R.id.btn_wares_details_nowBuy);
		tvPhoneContentView = (TextView) findViewById(R.id.product_detail_txt_phone_content);
		tvIntroduceContent = (TextView)findViewById(R.id.product_detail_txt_introduceContent);
		tvShoNameView=(TextView)findViewById(R.id.product_detail_txt_shop_name);
		definedAdsView = (CommonDetailUserDefinedAdsView) findViewById(R.id.defined_AdsView);
		imageTextLayout = (RelativeLayout)findViewById(R.id.rl_product_detail_image_textInfo);
		loadingLayout = (LinearLayout)findViewById(R.id.linner_common_loading);
		PhoneRlayout = (RelativeLayout) findViewById(R.id.product_detail_layout_phone);
		rlSelectBusinessInfo = (RelativeLayout) findViewById(R.id.product_detail_rl_select_businessInfo);
		linner_isShowShopping = (LinearLayout) findViewById(R.id.linner_isShowShopping);
		btnLookCar = (Button) findViewById(R.id.btn_wares_details_lookCar);
		setHeaderBackGroud(titileBar.getTitleView());
		//打开互动页面
		rlChat = (RelativeLayout) findViewById(R.id.rl_predetail_layout_char);
		// Opens the comment screen for this product with request code 201; onActivityResult then
		// adds the returned number of new comments to the shown total.
		rlChat.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent=new Intent(ProductDetailsActivity.this,CommonCommentNewActivity.class);
				intent.putExtra("type", "product");
				intent.putExtra("inforId",product_id);
				startActivityForResult(intent, 201);
			}
		});
		
		
		//打开品牌详情界面
		rlSelectBusinessInfo.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The brand id comes from the loaded product's getStarID, so this tap does nothing
				// until the product has loaded.
				if (productDetails != null) {
					Intent intent = new Intent(mContext, BrandDetailedActivity.class);
					intent.putExtra("brandId", productDetails.getStarID());
					startActivity(intent);
				}
			}
		});
		//返回键监听
		titileBar.setBackButtonClick(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The activity finishes in both branches; for a page opened with isJpush it also
				// starts DynamicMainActivity, the same as onKeyDown does for the hardware back
				// key.
				if(isJpush){
					finish();
					Intent intent =new Intent(ProductDetailsActivity.this,DynamicMainActivity.class);
					startActivity(intent);
				}else{
					finish();
				}
				
			}
		});
		//分享
		titileBar.setImageButtonOnclick(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (productDetails != null) {
					// Without an account the share link carries uId 0, which is also what the
					// detail request sends in that case.
					int uId = 0;
					if (BaseApplication.userAccount != null) {
						uId = BaseApplication.userAccount.getuId();
					}
					// The share image is the first entry of the product's image list, or an empty
					// string when the list is null or empty.
					String imageUrl = "";
					if (productDetails.getImgUrl() != null && productDetails.getImgUrl().size() > 0) {
						imageUrl = productDetails.getImgUrl().get(0).getDescribes();
					}
					String content = "我用" + ConstData.APP_NAME + "，发现一个东东，你可能也会喜欢。#" + productDetails.getName() + "#。更多" + ConstData.APP_SHI_MING + "本地最新、最优商品信息，请下载@" + ConstData.APP_NAME;
					// The template is filled with the app id (APP_ID_FINAL unless it is 0,
					// otherwise APP_ID), the user id and the product id; for example, app id 7,
					// uId 0 and product 42 give ShareUrl followed by 7-0-42-2-android.htm.
					String shareUrl = ConstData.ShareUrl+"%1$s-%2$s-%3$s-2-android.htm";
					ShareContent mImageContent = new ShareContent(productDetails.getName(), content, String.format(shareUrl, ConstData.APP_ID_FINAL == 0 ? ConstData.APP_ID : ConstData.APP_ID_FINAL, uId, product_id), Uri.parse(imageUrl));
					SocialShare.getInstance(mContext, BaseApplication.clientID).show(getWindow().getDecorView(), mImageContent, SocialShare.UIWidgetStyle.DEFAULT, BaseApplication.mDefaultListener);
				}
			}
		});
		titileBar.setTitleText(R.string.product_detail);
		//打开图文详情界面
		imageTextLayout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Passes the product's getAid under the key product_id, together with typeId
				// Product, to the graphic details screen.
				if (productDetails != null) {
					Intent intent = new Intent(ProductDetailsActivity.this,CommonGraphicDetailsActivity.class);
					intent.putExtra("product_id", productDetails.getAid());
					intent.putExtra("typeId", "Product");
					startActivity(intent);
				}
			}
		});
		//收藏商品
		rlShoucangLayout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// An account that is missing or has uId 0 counts as logged out: the login screen
				// opens with request code 101, and onActivityResult retries the collect once it
				// returns.
				if (BaseApplication.userAccount == null || BaseApplication.userAccount.getuId() == 0) {
					Intent intent = new Intent(mContext, CommonLoginNewActivtiy.class);
					startActivityForResult(intent, 101);
				} else {
					// isJoin picks the direction: false adds the product to the collection and
					// true removes it. The product and the user id are copied into finals so the
					// background thread can use them.
					if (productDetails != null && !productDetails.isJoin()) {
						final ProductDetails details = productDetails;
						final int uId = BaseApplication.userAccount.getuId();
						new AsyncTask<Void, Void, ErrorInfo>() {
						@Override
						protected ErrorInfo doInBackground(Void... params) {
							return ProductService.addProductInterest(details.getAid(), uId);
						}
						@Override
						protected void onPostExecute(ErrorInfo err) {
						// On success the shown collection count, which the load set from
						// getCollections, is parsed and raised by 1 (for example, 15 becomes 16),
						// and the account's like count rises by the same step before the account
						// is passed to writeUserInfo.
						if (err.isTrue()) {
							SystemUtil.showToast(mContext, "收藏成功");
							productDetails.setJoin(true);
							int number = Integer.parseInt(tvCollectView.getText().toString());
							tvCollectView.setText("" + (number+1));
							//更新本地数据
							BaseApplication.userAccount.setLikeProduct(BaseApplication.userAccount.getLikeProduct()+1);
							writeUserInfo(BaseApplication.userAccount);
						} else {
							// A failure only shows the server's error message, and only while an
							// account is still present.
							if (BaseApplication.userAccount != null) {
								SystemUtil.showToast(mContext, err.getErrMessage());
							}
						}
						}
						}.execute(new Void[] {});
					} else if (productDetails != null) {

						// Mirrors the add branch: it calls delProductInterest and, on success,
						// clears the join flag and lowers both the shown count and the account's
						// like count by 1.
						final ProductDetails details = productDetails;
						final int uId = BaseApplication.userAccount.getuId();
						new AsyncTask<Void, Void, ErrorInfo>() {
						@Override
						protected ErrorInfo doInBackground(Void... params) {
							return ProductService.delProductInterest(details.getAid(), uId);
						}
						@Override
						protected void onPostExecute(ErrorInfo err) {
						if (err.isTrue()) {
							SystemUtil.showToast(mContext, "取消收藏");
							productDetails.setJoin(false);
							int number = Integer.parseInt(tvCollectView.getText().toString());
							tvCollectView.setText("" + (number-1));
							//更新本地数据
							BaseApplication.userAccount.setLikeProduct(BaseApplication.userAccount.getLikeProduct()-1);
							writeUserInfo(BaseApplication.userAccount);
						} else {
							if (BaseApplication.userAccount != null) {
								SystemUtil.showToast(mContext, err.getErrMessage());
							}
						}
						}
						}.execute(new Void[] {});
					}
				}
			}
		});
		//拨打电话
		PhoneRlayout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Dials the text held in the phone view, which the load fills from the product's
				// getRemark.
				SystemUtil.call(ProductDetailsActivity.this, tvPhoneContentView.getText().toString());
			}
		});
		//查看购物车
		btnLookCar.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(ProductDetailsActivity.this, ShoppingCarNewActivity.class);
				startActivity(intent);
			}
		});
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request 101 comes back from the login screen; if the user is still logged out, nothing
		// happens.
		if (requestCode == 101) {
			if (BaseApplication.userAccount == null || BaseApplication.userAccount.getuId() == 0) {
			} else {
				// Runs the same add-to-collection task as the collect click; otherwise a toast
				// reports the product as already collected.
				if (productDetails != null && !productDetails.isJoin()) {
					final ProductDetails details = productDetails;
					final int uId = BaseApplication.userAccount.getuId();
					new AsyncTask<Void, Void, ErrorInfo>() {
					@Override
					protected ErrorInfo doInBackground(Void... params) {
						return ProductService.addProductInterest(details.getAid(), uId);
					}
					@Override
					protected void onPostExecute(ErrorInfo err) {
					if (err.isTrue()) {
						SystemUtil.showToast(mContext, "收藏成功");
						productDetails.setJoin(true);
						int number = Integer.parseInt(tvCollectView.getText().toString());
						tvCollectView.setText("" + (number+1));
						BaseApplication.userAccount.setLikeProduct(BaseApplication.userAccount.getLikeProduct()+1);
						writeUserInfo(BaseApplication.userAccount);
					} else {
						if (BaseApplication.userAccount != null) {
							SystemUtil.showToast(mContext, err.getErrMessage());
						}
					}
					}
					}.execute(new Void[] {});
				} else {
					SystemUtil.showToast(mContext, "已收藏");
				}
			}
			
		}else if(requestCode==201){
			// Request 201 comes back from the comment screen. When isDianPingOK is true,
			// deliverNumber is added to the shown comment total (for example, 12 plus 1 gives 13);
			// a missing flag or count reads as false or 0.
			if(data!=null){
				boolean isDianPingOK=data.getBooleanExtra("isDianPingOK", false);
				int deliverNumber=data.getIntExtra("deliverNumber",0);
				if(isDianPingOK){
					int number=Integer.parseInt(tvCommentOnView.getText().toString());
					tvCommentOnView.setText(""+(number+deliverNumber));
				}
			}
		}
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key leads to the same outcome as the title bar's back button, and the event is
		// still passed on to the superclass afterwards.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if(isJpush){
				finish();
				Intent intent =new Intent(ProductDetailsActivity.this,DynamicMainActivity.class);
				startActivity(intent);
			}else{
				finish();
			}
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Releases the cart helper that onCreate opened.
		if (shoppingCarDataHelper != null) {
			shoppingCarDataHelper.close();
		}
		finish();
	}

	/**
	 * 产品详情
	 */
	class LoadProductDetailsData extends AsyncTask<Void, Void, ProductDetails> {
		/**
		 * Fetches the product through getProductDetails with the get_product_details action and
		 * CHILD_URL_MARKET, sending uId 0 when there is no account. JSON, IO and XML parse errors
		 * are printed and leave the result null.
		 */
		@Override
		protected ProductDetails doInBackground(Void... params) {
			ProductDetails details = null;
			try {
				int uId = 0;
				if (BaseApplication.userAccount != null) {
					uId = BaseApplication.userAccount.getuId();
				}
				details = ProductService.getProductDetails("get_product_details",ProductService.CHILD_URL_MARKET,product_id, uId);
			} catch (JSONException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			} catch (XmlPullParserException e) {
				e.printStackTrace();
			}
			return details;
		}

		@Override
		protected void onPostExecute(final ProductDetails result) {
			// A null result, whether from a caught error or from the service, shows a toast and
			// closes the page. Any other result becomes productDetails, fills the views and is the
			// only path that hides the loading layout.
			if (result != null) {
				productDetails = result;
				tvShoNameView.setText(result.getName());
				// A negative sale shows 现场消费, 0 shows 免费, and a sale equal to getMaxCount shows
				// one price; otherwise both prices show, so sale 80 and max 100 give ￥80 beside
				// the ￥100 that findView struck through.
				if (result.getSale() < 0) {
					txtPriceView.setText("现场消费");
					txtCostprice.setVisibility(View.GONE);
				} else if(result.getSale() == 0) {
					txtPriceView.setText("免费");
					txtCostprice.setVisibility(View.GONE);
				} else if(result.getSale() == result.getMaxCount()){
					txtPriceView.setText("￥"+result.getSale());
					txtCostprice.setVisibility(View.GONE);
				} else {
					txtPriceView.setText("￥"+result.getSale());
					txtCostprice.setText("￥"+result.getMaxCount());
				}
				// This is the only place the direct-buy row is made visible; its starting
				// visibility comes from the layout.
				if(result.isShowShooping()){
					linner_isShowShopping.setVisibility(View.VISIBLE);
				}
				tvCollectView.setText(""+result.getCollections());
				tvCommentOnView.setText(""+result.getTalkCount());
				tvPhoneContentView.setText(result.getRemark());
				tvIntroduceContent.setText(result.getBrief());
				titleContent.setText(result.getShopName());
				//加入购物车，弹出层选择数量
				btnAddShopping.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						// Builds the cart row from the loaded product: status 0, the first image
						// or an empty string, the begin time as the create time, and the star id,
						// star logo and shop name as the store fields.
						final UserShopCarDetail carDetail = new UserShopCarDetail();
						carDetail.setAid(result.getAid());
						carDetail.setName(result.getName());
						carDetail.setSale(result.getSale());
						carDetail.setStatus(0);
						String imgUrl = "";
						if (result.getImgUrl() != null && result.getImgUrl().size() > 0) {
							imgUrl = result.getImgUrl().get(0).getDescribes();
						}
						carDetail.setImgUrl(imgUrl);
						carDetail.setCreateTime(result.getBeginTime());
						carDetail.setStoreId(result.getStarID());
						carDetail.setStoreLogo(result.getStarLogo());
						carDetail.setStoreName(result.getShopName());
						// A sale of 0 or below (the free and on-site cases above) is refused, and
						// so is an aid already in the local cart, so this path adds each product
						// to the cart at most once.
						if (carDetail.getSale() <= 0) {
							SystemUtil.showToast(mContext, "该商品不能加入购物车");
						} else {
							if (shoppingCarDataHelper.is_UserShopCar(carDetail.getAid())) {
								SystemUtil.showToast(mContext, "购物车已存在!");
							} else {
								FragmentTransaction ft = ((FragmentActivity) mContext).getSupportFragmentManager().beginTransaction();
								ft.addToBackStack(null);
								// The dialog starts at quantity 1 with the unit sale price; the
								// chosen count is stored on carDetail before the insert, and the
								// insert's result decides which toast appears.
								dialog = new UpdateWaresNumberDialog(mContext, 1, result.getSale());
								dialog.setIUpdateNumber(new UpdateWaresNumberDialog.IUpdateNumber() {
									@Override
									public void updateWaresNumber(int count) {
										carDetail.setNumber(count);
										if (shoppingCarDataHelper.insertCityShoppingCar(carDetail)) {
											SystemUtil.showToast(mContext, "加入购物车成功!");
										} else {
											SystemUtil.showToast(mContext, "加入购物车失败!");
										}
									}
								});
								dialog.show(ft, "dialog");
							}
						}
					}
				});
				// The image carousel is filled only when there are images; the selected and
				// default page-indicator drawables are set before the list is handed over.
				if (result.getImgUrl() != null && result.getImgUrl().size() != 0) {
					definedAdsView.setImgs(R.drawable.page_select_h, R.drawable.page_def_n);
					definedAdsView.setAdvertisements(result.getImgUrl());
					definedAdsView.setOnPageChangeListener();
					definedAdsView.notifyDataSetChanged(result.getImgUrl());
				}
				loadingLayout.setVisibility(View.GONE);
			} else {
				SystemUtil.showToast(ProductDetailsActivity.this, "网络异常，读取数据失败!");
				finish();
			}
		}
	}
}
