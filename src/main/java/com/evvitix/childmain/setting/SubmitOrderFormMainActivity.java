/*
 * Builds the order-submission screen from the stored shopping cart, with one list per store, a
 * price total, and delivery fields prefilled from the previous order. onCreate runs loadTitleBar,
 * findViews, initListView and init in that order: initListView needs the container found by
 * findViews, and init needs the CityShopCars that initListView loads. Pressing submit checks the
 * delivery fields, saves them to shared preferences and sends the items as a JSON-like string to
 * OrderFormService.addBook on a background thread. On success the local cart entries are updated
 * and the activity finishes with a result.
 */
package com.evvitix.childmain.setting;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evvitix.autocitytime.BaseApplication;
import com.evvitix.autocitytime.common.activity.BaseActivity;
import com.evvitix.autocitytime.common.model.CityShopCar;
import com.evvitix.autocitytime.common.model.UserShopCar;
import com.evvitix.autocitytime.common.service.OrderFormService;
import com.evvitix.autocitytime.common.sqldata.CityShoppingCarDataHelper;
import com.evvitix.autocitytime.common.util.SystemUtil;
import com.evvitix.childmain.brand.BrandDetailedActivity;
import com.evvitix.childmain.product.ProductDetailsActivity;
import com.evvitix.childmain.setting.adapter.SubmitOrderListAdapter;
import com.evvitix.citytest.R;
import com.evvitix.common.view.LoadingDialog;
import com.evvitix.common.view.ShoppingCarListView;

import java.util.ArrayList;
import java.util.List;

public class SubmitOrderFormMainActivity extends BaseActivity {
	private static final String TAG = "SubmitOrderFormMainActivity";
	private Context mContext;
	private EditText etLinkMan;
	private EditText etAddress;
	private EditText etCallNumber;
	private EditText etMessage;
	private EditText etTime;
	/**
	 * One list view per store, in the order the stores were returned; initListView stacks them
	 * into the screen.
	 */
	private List<ShoppingCarListView> mCarListViews = new ArrayList<ShoppingCarListView>();

	private LinearLayout layoutListView;
	private TextView tvTotal;
	private Button btSubmit;
	/**
	 * Each store's adapter, added by createListViewData at the same time as its list view goes
	 * into mCarListViews.
	 */
	private List<SubmitOrderListAdapter> adapters = new ArrayList<SubmitOrderListAdapter>();
	private LinearLayout llShoppingCarContainer;

	// 购物车数据的自定义存储对象
	private List<CityShopCar> CityShopCars;
	/**
	 * Sum of price times quantity over every item; it starts at 0 and is added to only in init.
	 */
	private double total;
	private static final String SHARE_ORDER_INFO = "orderInfo";
	private static final String SHARE_LINKMAN = "linkman";
	private static final String SHARE_ADDRESS = "address";
	private static final String SHARE_NUMBER = "number";
	private static final String SHARE_MESSAGE = "message";
	private static final String SHARE_TIME = "time";
	CityShoppingCarDataHelper cityShoppingCarDataHelper;
	    
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.submit_orderform);
		mContext = this;
		this.cityShoppingCarDataHelper = new CityShoppingCarDataHelper(mContext);
		this.loadTitleBar();
		this.findViews();
		this.initListView();
		this.init();   

	}

	private void initListView() {
		this.CityShopCars = cityShoppingCarDataHelper
				.getCityShopCarData(0, 0);
		// A null result means there is nothing to order, so a toast is shown and finish() is
		// called; onCreate still goes on to init(), whose own null check returns before the list
		// is used.
		if (this.CityShopCars == null) {
			SystemUtil.showToast(mContext, "没有选择要购物的商品");
			finish();
		} else {
			for (CityShopCar g : this.CityShopCars) {
				createListViewData(g, g.getUserShopCar());
			}
			layoutListView = new LinearLayout(mContext);
			layoutListView.setLayoutParams(new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
			layoutListView.setOrientation(LinearLayout.VERTICAL);
			// i advances twice per store, once for the list view and once for the 3-pixel divider
			// after it; with two stores the children go in at indices 0, 1, 2 and 3.
			int i=0;
			for (ShoppingCarListView l : mCarListViews) {
				layoutListView.addView(l, i);
				i++;
				LinearLayout selectLayout =new LinearLayout(mContext);
				selectLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,3 ));
				selectLayout.setOrientation(LinearLayout.VERTICAL);
				selectLayout.setBackgroundResource(R.drawable.shopcar_xuxian);
				layoutListView.addView(selectLayout, i);
				i++;
			}
			llShoppingCarContainer.addView(layoutListView);
		}
	}

	/**
	 * Overwritten on each createListViewData call, so only the last store's list stays here, while
	 * mCarListViews keeps all of them.
	 */
	private ShoppingCarListView carListView;

	/**
	 * Builds one store's list view with its adapter and click handlers, sizes it to its rows, adds
	 * it to mCarListViews and returns its layout height.
	 */
	private int createListViewData(final CityShopCar storeBean,
			final List<UserShopCar> userCars) {
		carListView = new ShoppingCarListView(mContext, storeBean,
				new ShoppingCarListView.IShoppingCarListViewHit() {

					@Override
					public void getTopCheckBox(CheckBox cBox) {

					}

					@Override
					public void hitHeader(View header, boolean isChecked) {
						// Tapping a store's header opens that brand's detail page, with the store
						// id passed as brandId.
						Intent intent = new Intent(mContext,
								BrandDetailedActivity.class);
						intent.putExtra("brandId", storeBean.getStoreId());
						startActivity(intent);
					}

				});
		carListView.setLayoutParams(new ViewGroup.MarginLayoutParams(
				ViewGroup.MarginLayoutParams.MATCH_PARENT,
				ViewGroup.MarginLayoutParams.WRAP_CONTENT));
		// The store id is also the view id, so each store's list can be told apart by id.
		carListView.setId(storeBean.getStoreId());
		SubmitOrderListAdapter mAdapter = new SubmitOrderListAdapter(mContext,
				userCars, carListView);
		adapters.add(mAdapter);
		carListView.setAdapter(mAdapter);
		carListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view,
					int position, long id) {
				// Row positions start after the header, so position 1 maps to userCars index 0.
				int product_id = (int) userCars.get(position - 1).getAid();
				Intent intent = new Intent(mContext,
						ProductDetailsActivity.class);
				intent.putExtra("product_id", product_id);
				startActivity(intent);
			}

		});
		// 防止按下item背景黑色
		carListView.setFocusable(true);
		carListView.setSelector(new BitmapDrawable());
		// Fixes the list's height from its rows, so each stacked list shows in full inside the
		// vertical container.
		SystemUtil.setListViewHeightBasedOnChildren(carListView);
		// 把这个加载后的listview加入到listViews以便后续使用
		mCarListViews.add(carListView);
		return carListView.getLayoutParams().height;
	}

	private void findViews() {
		this.llShoppingCarContainer = (LinearLayout) this
				.findViewById(R.id.layout_shopping_car_list);
		this.tvTotal = (TextView) this.findViewById(R.id.tv_submit_order_total);
		this.btSubmit = (Button) this.findViewById(R.id.btn_submit_order);
		this.etLinkMan = (EditText) this
				.findViewById(R.id.et_submit_order_linkman);
		this.etAddress = (EditText) this
				.findViewById(R.id.et_submit_order_address);
		this.etCallNumber = (EditText) this
				.findViewById(R.id.et_submit_order_number);
		this.etMessage = (EditText) this
				.findViewById(R.id.et_submit_order_message);
		this.etTime = (EditText) this.findViewById(R.id.et_submit_order_time);

	}

	private void init() {
		// The delivery fields are filled before the empty-cart return below, so they are prefilled
		// even when there is nothing to order.
		final OrderInfo oInfo = getOrderInfo();
		this.etLinkMan.setText(oInfo.linkMan);
		this.etAddress.setText(oInfo.address);
		this.etCallNumber.setText(oInfo.number);
		this.etMessage.setText(oInfo.message);
		this.etTime.setText(oInfo.time);

		if (this.CityShopCars == null || this.CityShopCars.size() == 0) {
			return;
		}

		for (CityShopCar cityShopCar : CityShopCars) {
			List<UserShopCar> userShopCars = cityShopCar.getUserShopCar();
			for (UserShopCar userShopCar : userShopCars) {
				total += userShopCar.getPrice() * userShopCar.getShop_number();
			}
		}

		// Rounds to two decimals: a total of 12.345 gives Math.round(1234.5) = 1235, and 1235 /
		// 100.0F = 12.35.
		float v = Math.round(total * 100) / 100.0F;
		this.tvTotal.setText("总价：" + v);
		// The listener is attached only after the cart passed the check above, so with an empty
		// cart the button does nothing.
		this.btSubmit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Contact, address and phone must be non-blank after trimming; message and time
				// may be left empty.
				if (etLinkMan.getText().toString().trim().equals("")
						|| etAddress.getText().toString().trim().equals("")
						|| etCallNumber.getText().toString().trim().equals("")) {
					SystemUtil.showToast(mContext, "请填写相关配送信息");
				} else {
					String number = etCallNumber.getText().toString().trim();
					// The number is accepted if either SystemUtil.isMobileNO or
					// SystemUtil.isZhouJiNO accepts it, and submti runs in both cases.
					if (SystemUtil.isMobileNO(number)) {
						submti();
					} else {
						if (SystemUtil.isZhouJiNO(number)) {
							submti();
						} else {
							SystemUtil.showToast(mContext, "请输入正确的电话或手机号码");
						}
					}
				}
			}
		});

	}

	private void submti() {
		final OrderInfo oInfo = new OrderInfo();
		oInfo.linkMan = etLinkMan.getText().toString().trim();
		oInfo.address = etAddress.getText().toString().trim();
		oInfo.number = etCallNumber.getText().toString().trim();
		oInfo.message = etMessage.getText().toString().trim();
		oInfo.time = etTime.getText().toString().trim();
		// The fields are saved before the request starts, so they prefill the form on the next
		// visit even if submitting fails.
		setOrderInfo(oInfo);
		final LoadingDialog dialog = new LoadingDialog(mContext,
				R.style.loading_dialog, "      正在提交      ");
		dialog.show();
		new AsyncTask<Void, Void, Boolean>() {

			@Override
			protected Boolean doInBackground(Void... params) {
				// Each item is written as {'goods_id':aid,'goods_number':count,'shop_id':storeId}
				// followed by a comma, after an opening bracket.
				StringBuffer strJson = new StringBuffer();
				strJson.append("[");
				for (CityShopCar cityShopCar : CityShopCars) {
					for (UserShopCar car : cityShopCar.getUserShopCar()) {
						strJson.append("{");
						strJson.append("'goods_id':" + car.getAid() + ",");
						strJson.append("'goods_number':" + car.getShop_number()
								+ ",");
						strJson.append("'shop_id':" + cityShopCar.getStoreId());
						strJson.append("}");
						strJson.append(",");
					}
				}

				// Dropping the last character removes the trailing comma before the closing
				// bracket is added; two items give [{...},{...}].
				StringBuffer buffer = new StringBuffer(strJson.substring(0,
						strJson.length() - 1));
				buffer.append("]");

				// A missing account or a uId of 0 counts as not logged in; the task then returns
				// false and onPostExecute shows the failure toast.
				int uId = 0;
				if (BaseApplication.userAccount != null
						&& BaseApplication.userAccount.getuId() != 0) {
					uId = BaseApplication.userAccount.getuId();
				}
				if (uId == 0) {
					SystemUtil.showToast(mContext, "您还没登录哦，请登录后再提交");
					return false;
				} else {
					return OrderFormService.addBook(uId, buffer.toString(),
							oInfo.linkMan, oInfo.number, oInfo.address,
							oInfo.message, oInfo.time);
				}
			}

			@Override
			protected void onPostExecute(Boolean result) {
				dialog.dismiss();
				// On success each store's item list is updated in the local cart with the value 1,
				// and the caller receives result code 5900 with isSubmitOk set to true.
				if (result) {
					SystemUtil.showToast(mContext, "提交成功，请等待客服确认");
					for (CityShopCar cityShopCar : CityShopCars) {
						cityShoppingCarDataHelper.updateDiningTableDataByList(cityShopCar.getUserShopCar(), 1);
					}
					Intent i=new Intent();
					i.putExtra("isSubmitOk", true);
					setResult(5900, i);
					finish();
				} else {
					SystemUtil.showToast(mContext, "提交失败");
				}
			}
		}.execute();
	}

	/**
	 * Reads the delivery fields saved by setOrderInfo from the same preferences file; any missing
	 * key comes back as an empty string.
	 */
	private OrderInfo getOrderInfo() {
		OrderInfo info = new OrderInfo();
		SharedPreferences sharePre = getSharedPreferences(SHARE_ORDER_INFO,
				MODE_PRIVATE);
		info.linkMan = sharePre.getString(SHARE_LINKMAN, "");
		info.address = sharePre.getString(SHARE_ADDRESS, "");
		info.number = sharePre.getString(SHARE_NUMBER, "");
		info.message = sharePre.getString(SHARE_MESSAGE, "");
		info.time = sharePre.getString(SHARE_TIME, "");
		return info;
	}

	private void setOrderInfo(OrderInfo info) {
		SharedPreferences shareOfPre = getSharedPreferences(SHARE_ORDER_INFO,
				MODE_PRIVATE);
		SharedPreferences.Editor editor = shareOfPre.edit();
		editor.putString(SHARE_LINKMAN, info.linkMan);
		editor.putString(SHARE_ADDRESS, info.address);
		editor.putString(SHARE_NUMBER, info.number);
		editor.putString(SHARE_MESSAGE, info.message);
		editor.putString(SHARE_TIME, info.time);
		// commit writes synchronously on the calling thread, which here is the main thread
		// handling the submit click.
		editor.commit();
	}

	protected void loadTitleBar() {
		this.findTitleBar(R.id.view_titleber);
		this.titleBar.hideImageButton();
		titleBar.setBackButtonClick(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		this.titleBar.setTitleText("提交订单");
		setHeaderBackGroud(titleBar.getTitleView());
	}

	/**
	 * Plain holder for the five delivery fields, used both for the preferences round trip and for
	 * the addBook arguments.
	 */
	class OrderInfo {
		String linkMan;
		String address;
		String number;
		String message;
		String time;
	}
}
