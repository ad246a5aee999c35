/*
 * Shows the locally stored shopping cart as one list view per store, stacked inside a scroll view,
 * and keeps a running total of the selected items. onCreateView opens a fresh database helper,
 * finds the views and sets up the title bar, then initListView reads every store's cart, builds
 * the per-store lists and prints the total. CityShopCars is the shared state: the total, delete
 * and checkout all walk it by each item's select flag. After a confirmed delete, reLoadShopCar
 * rebuilds every view from the database. Checkout opens the login screen when no user id is known,
 * otherwise the order form.
 */
package com.evvitix.childmain.setting.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.evvitix.autocitytime.BaseApplication;
import com.evvitix.autocitytime.common.activity.BaseActivity;
import com.evvitix.autocitytime.common.model.CityShopCar;
import com.evvitix.autocitytime.common.model.UserShopCar;
import com.evvitix.autocitytime.common.sqldata.CityShoppingCarDataHelper;
import com.evvitix.autocitytime.common.util.ConstData;
import com.evvitix.autocitytime.common.util.SystemUtil;
import com.evvitix.childmain.brand.BrandDetailedActivity;
import com.evvitix.childmain.product.ProductDetailsActivity;
import com.evvitix.childmain.setting.CommonLoginNewActivtiy;
import com.evvitix.childmain.setting.SubmitOrderFormMainActivity;
import com.evvitix.childmain.setting.adapter.ShoppingCarListAdapter;
import com.evvitix.citytest.R;
import com.evvitix.common.view.MyAlertDialog;
import com.evvitix.common.view.ShoppingCarListView;
import com.evvitix.header.view.CommonTitleBar;

import java.util.ArrayList;
import java.util.List;

/** 购物车Fragment */
public class ShoppingCarNewFragment extends Fragment {
	private static final String TAG = "ShoppingCarActivity";
	private Context mContext;
	private LinearLayout layoutListView;
	/**
	 * Per-store list views built by createListViewData, in the same order they are added to
	 * layoutListView.
	 */
	private List<ShoppingCarListView> mCarListViews = new ArrayList<ShoppingCarListView>();
	private ShoppingCarListView carListView;
	private List<ShoppingCarListAdapter> adapters = new ArrayList<ShoppingCarListAdapter>();
	/**
	 * Sum of quantity times price over the selected items, rebuilt from zero by showTotalMoney.
	 */
	private double totalMoney;
	private TextView totalPrice;
	private LinearLayout llDel;
	private Button btnBalance;
	/**
	 * Stores read from the database, each with its items; null when the query returns null.
	 */
	private List<CityShopCar> CityShopCars;
	private CityShoppingCarDataHelper cityShoppingCarDataHelper;
	/**
	 * Made visible only when the cart query returns null.
	 */
	FrameLayout flLoadView;
	private ScrollView scrollListView;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		View rootView = inflater.inflate(R.layout.setting_usershopcar, container, false);
		mContext = ShoppingCarNewFragment.this.getActivity();
		// The host must be a BaseActivity or this cast throws ClassCastException; the reference is
		// used by the adapters and the title bar.
		baseActivity = (BaseActivity) ShoppingCarNewFragment.this.getActivity();
		// Closes a helper left from an earlier view of this fragment before a new one replaces it;
		// on first creation the field is null and nothing happens.
		closeDB();
		cityShoppingCarDataHelper = new CityShoppingCarDataHelper(mContext);
		findView(rootView);
		loadTitleBar(rootView);
		// The list field outlives the view, so old list views are dropped here before initListView
		// adds new ones.
		mCarListViews.clear();
		initListView();
		setOnClick();
		return rootView;
	}

	private void findView(View view) {
		scrollListView = (ScrollView) view.findViewById(R.id.scroll_shopping_car_list);
		totalPrice = (TextView) view.findViewById(R.id.txt_shopping_car_totalPrice);
		llDel = (LinearLayout) view.findViewById(R.id.layout_shopping_car_del);
		btnBalance = (Button) view.findViewById(R.id.btn_shopping_car_balance);
		flLoadView = (FrameLayout) view.findViewById(R.id.fl_load_view);

	}

	/** 加载购物车列表数据 */
	private void initListView() {
		CityShopCars = cityShoppingCarDataHelper.getCityShopCarData(0, -1);
		// On null nothing is built and showTotalMoney is not called, so the total label keeps
		// whatever it showed before.
		if (CityShopCars == null){
			flLoadView.setVisibility(View.VISIBLE);
		}else {
			for (CityShopCar c : CityShopCars) {
				createListViewData(c, c.getUserShopCar());
			}
			// 创建一个父线性布局来作为listview的容器
			layoutListView = new LinearLayout(mContext);
			layoutListView.setLayoutParams(new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
			layoutListView.setOrientation(LinearLayout.VERTICAL);
			// i counts inserted children: each store list takes one slot and its dotted divider
			// the next, so two stores give list, divider, list, divider at indexes 0 to 3.
			int i = 0;
			// 将每个listview添加到父线性布局中，最重要的就是每个listview中的height一定要是WRAP_CONTENT
			for (ShoppingCarListView listView : mCarListViews) {
				layoutListView.addView(listView, i);
				i++;
				// 创建虚线的view
				LinearLayout xuxianView = new LinearLayout(mContext);
				// LayoutParams sizes are raw pixels, so the divider is 3 pixels high on every
				// screen density.
				xuxianView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 3));
				xuxianView.setOrientation(LinearLayout.VERTICAL);
				xuxianView.setBackgroundResource(R.drawable.shopcar_xuxian);
				layoutListView.addView(xuxianView, i);
				i++;
			}
			scrollListView.addView(layoutListView);
			// Runs only after all adapters exist, using the select flags the stored items already
			// carry.
			showTotalMoney();
		}
	}

	/**
	 * 返回listview的高度
	 */
	private int createListViewData(CityShopCar storeBean,
			List<UserShopCar> list) {
		// Builds one store's list: a header click opens the store's brand page with its store id,
		// the adapter reports item changes, and an item click opens product details.
		carListView = new ShoppingCarListView(mContext, storeBean, new ShoppingCarListView.IShoppingCarListViewHit(){
			@Override
			public void hitHeader(View listItemclickView, boolean isAll) {
				Intent intent = new Intent(mContext,BrandDetailedActivity.class);
				intent.putExtra("brandId", storeBean.getStoreId());
				startActivity(intent);
			}

			//商家checkBox 回调
			@Override
			public void getTopCheckBox(CheckBox topCheckBox) {
				
			}
		});
		carListView.setLayoutParams(new ViewGroup.MarginLayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		// The store id is reused as the view id.
		carListView.setId(storeBean.getStoreId());
		ShoppingCarListAdapter adapter = new ShoppingCarListAdapter(baseActivity,
				mContext, list, new ShoppingCarListAdapter.IShopCartTotal() {
					@Override
					public void getShopCartTotal(double totalGoodsMoney,
							UserShopCar userShopCar) {

						// Each change is written to the database first, then the total is
						// recomputed over all stores instead of using totalGoodsMoney.
						cityShoppingCarDataHelper
						.updateShoppingCarIsSelectAndNumberData(userShopCar);
						showTotalMoney();
					}
				}, carListView);
		adapters.add(adapter);
		carListView.setAdapter(adapter);
		carListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Positions are shifted by one against list, so position 1 opens the first item;
				// the aid is narrowed to int for the extra.
				int product_id = (int) list.get(position-1).getAid();
				Intent intent = new Intent(mContext, ProductDetailsActivity.class);
				intent.putExtra("product_id", product_id);
				startActivity(intent);
			}
		});
		carListView.setFocusable(true);
		// Sets a fixed height from the children so every row shows inside the outer scroll view
		// instead of the list scrolling on its own.
		SystemUtil.setListViewHeightBasedOnChildren(carListView);
		mCarListViews.add(carListView);
		return carListView.getLayoutParams().height;
	}

	/** 计算选中商品总价并显示 */
	private void showTotalMoney() {
		// Starts from zero on each call, so repeated calls never double-count; two selected items
		// at 9.5 plus one at 3 give 22.0.
		totalMoney = 0;
		for(CityShopCar cityShopCar : CityShopCars) {
			for (UserShopCar car : cityShopCar.getUserShopCar()) {
				if (car.isSelect()) {
					SystemUtil.log(TAG,"car == " + car.getShop_number() * car.getPrice());
					double price = car.getShop_number() * car.getPrice();
					totalMoney += price;
				}
			}
		}
		totalPrice.setText("商品总价：" + totalMoney);
	}

	/** 删除选中的商品 */
	private void deleteShopCar() {
		// Gathers every selected item across all stores; with none, a toast asks the user to
		// choose one and nothing is deleted.
		List<UserShopCar> deleteShopCar = new ArrayList<UserShopCar>();
		if (CityShopCars != null) {
			for(CityShopCar c : CityShopCars) {
				for (UserShopCar car : c.getUserShopCar()) {
					if (car.isSelect()) {
						deleteShopCar.add(car);
					}
				}
			}
		}
		if(deleteShopCar ==null || deleteShopCar.size() == 0){
			SystemUtil.showToast(mContext, "请选择要删除的商品");
			return;
		}
		boolean isDelete = false;
		if (deleteShopCar.size() != 0) {
			// On a false result, the views and the total stay as they were.
			isDelete = cityShoppingCarDataHelper.delete(deleteShopCar);
		}
		if(isDelete){
			reLoadShopCar();
			// The shown total is reset to 0 only after a successful delete.
			totalMoney = 0;
			totalPrice.setText("商品总价：" + totalMoney);
		}
	}
	
	/** 重新加载数据 */
	public void reLoadShopCar(){
		// Both containers are emptied first, because initListView adds a new layoutListView and
		// the ScrollView takes only one child.
		// 购物车为空时两者都为null
		if (layoutListView != null) {
			layoutListView.removeAllViews();
		}
		scrollListView.removeAllViews();
		mCarListViews.clear();
		if (CityShopCars != null) {
			// Empties the old list before initListView replaces the field with a fresh query
			// result.
			CityShopCars.clear();
		}
		// If the new query returns null, initListView skips showTotalMoney and the label stays at
		// 0.
		totalMoney = 0;
		totalPrice.setText("商品总价：" + totalMoney);
		initListView();
	}
	

	@Override
	public void onDestroy() {
		closeDB();
		super.onDestroy();
	}
	
	/**关闭数据库*/
	private void closeDB(){
		if(cityShoppingCarDataHelper != null){
			cityShoppingCarDataHelper.close();
		}
	}

	private void setOnClick() {
		llDel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Items are deleted only when the dialog is confirmed; cancel leaves the cart
				// unchanged.
				MyAlertDialog alertDialog = new MyAlertDialog(mContext,"确定要删除吗？",new MyAlertDialog.IDialogAction() {
					public void confirm() {
						deleteShopCar();
					}
					public void cancel() {

					}
				});
				alertDialog.show();
			}
		});
		btnBalance.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// This list only checks that some item is selected; neither intent carries it as
				// an extra.
				List<UserShopCar> balanceShopCar = new ArrayList<UserShopCar>();
				if(CityShopCars != null && CityShopCars.size()!=0){
					for(CityShopCar c : CityShopCars) {
						for (UserShopCar car : c.getUserShopCar()) {
							if (car.isSelect()) {
								balanceShopCar.add(car);
							}
						}
					}
				}
				if (balanceShopCar == null || balanceShopCar.size() == 0) {
					SystemUtil.showToast(mContext, "请选择要购买的商品");
					return;
				}
				// A missing account and a user id of 0 both count as logged out; request code 5800
				// marks the login screen and 5900 the order form.
				int id =0;
				if(BaseApplication.userAccount != null){
					id = BaseApplication.userAccount.getuId();
				}
				if(id == 0){
					Intent intent = new Intent(mContext,CommonLoginNewActivtiy.class);
					startActivityForResult(intent, 5800);
				}else{
					Intent intent = new Intent(mContext,SubmitOrderFormMainActivity.class);
					startActivityForResult(intent, 5900);
				}
			}
		});
	}
	// *********CommonTitleBar实现****************
	CommonTitleBar titleBar;
	BaseActivity baseActivity;

	private void loadTitleBar(View view) {
		titleBar = (CommonTitleBar) view.findViewById(R.id.view_titleber);
		View bgLayout = view.findViewById(R.id.head_bg);
		titleBar.hideImageButton();
		// This title-bar button closes the whole host activity, not just this fragment.
		titleBar.setwidget_Button(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				baseActivity.finish();
			}
		});
		titleBar.setImageButtonOnclick(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			}
		});
		titleBar.setTitleText("购物车");
		// isShowBack works as a one-shot flag: when false, the back button is hidden for this view
		// and the flag is set back to true, so later views show it again.
		if (!ConstData.isShowBack) {
			titleBar.hideBackButton();
			ConstData.isShowBack = true;
		}

		// A non-null shared title replaces the default one set above.
		if (ConstData.Title_ShopCar != null) {
			titleBar.setTitleText(ConstData.Title_ShopCar);
		}

		baseActivity.setHeaderBackGroud(titleBar.getTitleView(), bgLayout);

	}
}
