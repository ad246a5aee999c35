/*
 * Shows the user's past orders grouped by store, one list view per store, stacked in a scroll
 * view. loadData shows the loading view and fetches CityShopCar records from OrderService on a
 * background thread. Back on the UI thread the records are appended to CityShopCars, and
 * initListView builds each store's list through createListViewData and lays them out. Tapping a
 * store header opens its brand detail screen, and tapping a row opens the product's detail screen.
 */
package com.evvitix.childmain.setting;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.evvitix.autocitytime.BaseApplication;
import com.evvitix.autocitytime.common.activity.BaseActivity;
import com.evvitix.autocitytime.common.model.CityShopCar;
import com.evvitix.autocitytime.common.model.UserShopCar;
import com.evvitix.autocitytime.common.util.SystemUtil;
import com.evvitix.childmain.brand.BrandDetailedActivity;
import com.evvitix.childmain.product.ProductDetailsActivity;
import com.evvitix.childmain.setting.adapter.SubmitOrderListAdapter;
import com.evvitix.childmain.setting.service.OrderService;
import com.evvitix.citytest.R;
import com.evvitix.common.view.ShoppingCarListView;

import java.util.ArrayList;
import java.util.List;

public class HistoryOrderActivity extends BaseActivity {

	private static final String TAG="HistoryOrderActivity";
	private Context mContext;
	private LinearLayout layoutListView;
	private ScrollView scrollListView;
	/**
	 * Holds one entry per fetched store; mCarListViews and adapters grow in step with it.
	 */
	private List<CityShopCar> CityShopCars = new ArrayList<CityShopCar>();
	private List<ShoppingCarListView> mCarListViews = new ArrayList<ShoppingCarListView>();
	private List<SubmitOrderListAdapter> adapters = new ArrayList<SubmitOrderListAdapter>();
	/**
	 * Reassigned for each store, so afterwards it refers only to the last list built.
	 */
	private ShoppingCarListView carListView;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.history_order);
		mContext = this;
		loadTitleBar();
		findLoadView(R.id.fl_load_view);
		findView();
		loadData();
	}
	
	private void  findView(){
		scrollListView = (ScrollView)findViewById(R.id.scroll_shopping_car_list);
	}
	
	private void loadData(){
		flLoadingView.setVisibility(View.VISIBLE);
		new AsyncTask<Void, Void, List<CityShopCar>>() {

			@Override
			protected List<CityShopCar> doInBackground(Void... params) {
				// With no logged-in user, or one whose uId is 0, the request is sent with uId 0.
				int uId = 0;
				if (BaseApplication.userAccount != null
						&& BaseApplication.userAccount.getuId() != 0) {
					uId = BaseApplication.userAccount.getuId();
				}
				return OrderService.getMyBookList(uId, 1, 30,1);
			}

			@Override
			protected void onPostExecute(List<CityShopCar> result) {
				CityShopCars.addAll(result);
				initListView();
				flLoadingView.setVisibility(View.GONE);
			}
		}.execute();
	}
	
	private void initListView(){
		// An empty result only shows a no-orders toast; the scroll view stays empty.
		if(CityShopCars != null && CityShopCars.size() != 0){
			for (CityShopCar car : CityShopCars) {
				SystemUtil.log(TAG, "car.getOrder = "+car.getOrderId());
				createListViewData(car,car.getUserShopCar());
			}
			layoutListView = new LinearLayout(mContext);
			layoutListView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
			layoutListView.setOrientation(LinearLayout.VERTICAL);
			// Children alternate list and separator, so two stores give four children at indexes 0
			// to 3. The last list is also followed by a 3-pixel separator strip.
			int index = 0;
			for(ShoppingCarListView lv : mCarListViews){
				layoutListView.addView(lv,index++);
					LinearLayout xuxianView = new LinearLayout(mContext);
					xuxianView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 3));
					xuxianView.setOrientation(LinearLayout.VERTICAL);
					xuxianView.setBackgroundResource(R.drawable.shopcar_xuxian);
					layoutListView.addView(xuxianView,index++);
			}
			// A ScrollView accepts a single child, so this layout must be added only once.
			scrollListView.addView(layoutListView);
		}else{
			SystemUtil.showToast(mContext, "没有查到订单");
		}
	}
	/**
	 * Builds one store's list over its order items, with the view id set to the store id, and
	 * records the list and its adapter. It returns the height the list has after SystemUtil sizes
	 * it from its rows.
	 */
	private int createListViewData(final CityShopCar storeBean,final List<UserShopCar> userCars) {
		carListView = new ShoppingCarListView(mContext, storeBean, new ShoppingCarListView.IShoppingCarListViewHit() {
			@Override
			public void hitHeader(View headerView, boolean isAllSel) {
				// 跳到商家详细页
				
					Intent intent = new Intent(mContext,BrandDetailedActivity.class);
					// The store id is sent as the brand id.
					intent.putExtra("brandId",storeBean.getStoreId());
					startActivity(intent);
			}

			@Override
			public void getTopCheckBox(CheckBox checkBox) {
			}
		});
		carListView.setLayoutParams(new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		carListView.setId(storeBean.getStoreId());
		SubmitOrderListAdapter adapter = new SubmitOrderListAdapter(mContext,userCars,carListView);
		adapters.add(adapter);
		carListView.setAdapter(adapter);
		carListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
				// The position is reduced by one to index userCars, so position 1 opens the first
				// item; the aid is narrowed to int for the extra.
				int product_id = (int) userCars.get(position-1).getAid();
				Intent intent = new Intent(mContext,ProductDetailsActivity.class);
				intent.putExtra("product_id", product_id);
				startActivity(intent);
			}
		});
		carListView.setFocusable(true);
		SystemUtil.setListViewHeightBasedOnChildren(carListView);
		mCarListViews.add(carListView);
		return carListView.getLayoutParams().height;
	}
	
	protected void loadTitleBar() {
		findTitleBar(R.id.view_titleber);
		titleBar.hideImageButton();
		titleBar.setwidget_Button(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				HistoryOrderActivity.this.finish();
			}
		});

		titleBar.setImageButtonOnclick(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
			}
		});
		titleBar.setTitleText("历史订单");
		setHeaderBackGroud(titleBar.getTitleView());
	}
}
