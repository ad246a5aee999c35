/*
 * Binds a list of UserShopCar entries to recycled cart rows, each with a checkbox and a quantity
 * button. User changes are written straight into those entries, which the adapter holds by
 * reference, so the caller's own objects change. Every check toggle or confirmed quantity
 * recomputes the sum of quantity times price over all selected entries. That sum, together with
 * the changed entry, goes to the IShopCartTotal callback.
 */
package com.evvitix.childmain.setting.adapter;

import android.content.Context;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.evvitix.autocitytime.common.activity.BaseActivity;
import com.evvitix.autocitytime.common.model.UserShopCar;
import com.evvitix.autocitytime.common.util.AsyncImageLoader;
import com.evvitix.autocitytime.common.util.SystemUtil;
import com.evvitix.citytest.R;
import com.evvitix.common.view.ShoppingCarListView;
import com.evvitix.common.view.UpdateWaresNumberDialog;

import java.util.List;

/**
 * 购物车某商家的商品列表：勾选商品、修改数量，每次改变后回调总价
 */
public class ShoppingCarListAdapter extends BaseAdapter {
	/**
	 * This is used only to get the fragment manager that shows the quantity dialog.
	 */
	private BaseActivity baseActivity;
	private Context mContext;
	private List<UserShopCar> userShopCars;
	private IShopCartTotal iShopCartTotal;
	/**
	 * The list view is handed to SystemUtil.setImage along with each row's image.
	 */
	private ShoppingCarListView mListView;
	private AsyncImageLoader mAsyncImageLoader;
	private LayoutInflater inflater;

	/**
	 * 商品勾选或数量改变时回调
	 */
	public interface IShopCartTotal {
		/**
		 * @param totalGoodsMoney 本列表中选中商品的总价
		 * @param userShopCar 改变的商品
		 */
		void getShopCartTotal(double totalGoodsMoney, UserShopCar userShopCar);
	}

	public ShoppingCarListAdapter(BaseActivity baseActivity, Context context,
			List<UserShopCar> userShopCars, IShopCartTotal iShopCartTotal,
			ShoppingCarListView listView) {
		this.baseActivity = baseActivity;
		this.mContext = context;
		this.userShopCars = userShopCars;
		this.iShopCartTotal = iShopCartTotal;
		this.mListView = listView;
		mAsyncImageLoader = new AsyncImageLoader(context);
		inflater = LayoutInflater.from(context);
	}

	public int getCount() {
		return userShopCars.size();
	}

	public Object getItem(int position) {
		return userShopCars.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		WaresItem item;
		if (convertView == null) {
			// Holder lookups run once per inflated row and are cached in the view's tag for reuse.
			convertView = inflater.inflate(R.layout.shopping_cart_item, null);
			item = new WaresItem();
			item.ivLogo = (ImageView) convertView.findViewById(R.id.image_shopping_car_item_wares_item_logo);
			item.txtTitle = (TextView) convertView.findViewById(R.id.txt_shopping_car_item_wares_item_title);
			item.btnNumber = (Button) convertView.findViewById(R.id.btn_shopping_car_item_wares_item_number);
			item.txtPrice = (TextView) convertView.findViewById(R.id.txt_shopping_car_item_wares_item_newprice);
			item.checkSelect = (CheckBox) convertView.findViewById(R.id.check_shopping_car_select);
			convertView.setTag(item);
		} else {
			item = (WaresItem) convertView.getTag();
		}
		// The entry is declared final so the listeners created below capture this position's
		// entry, not the one the row showed before recycling.
		final UserShopCar car = userShopCars.get(position);
		item.txtTitle.setText(car.getShop_name());
		item.txtPrice.setText("￥" + car.getPrice());
		item.btnNumber.setText("" + car.getShop_number());
		SystemUtil.setImage(R.drawable.default_activity, item.ivLogo, car.getUrl_img(),
				"images/infor/", mAsyncImageLoader, true, mListView, null);
		// 先去掉监听再设置勾选状态，复用的条目不会改动别的商品
		item.checkSelect.setOnCheckedChangeListener(null);
		item.checkSelect.setChecked(car.isSelect());
		// The new listener replaces the one bound to the previous entry of a recycled row.
		item.checkSelect.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				car.setSelect(isChecked);
				changed(car);
			}
		});
		// 修改数量
		item.btnNumber.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				FragmentTransaction ft = baseActivity.getSupportFragmentManager().beginTransaction();
				ft.addToBackStack(null);
				// The dialog starts from the entry's current quantity and unit price.
				UpdateWaresNumberDialog dialog = new UpdateWaresNumberDialog(mContext,
						car.getShop_number(), car.getPrice());
				dialog.setIUpdateNumber(new UpdateWaresNumberDialog.IUpdateNumber() {
					@Override
					public void updateWaresNumber(int count) {
						// The quantity is stored first, the rows are rebound to show it, and then
						// the total is recomputed from the updated entry.
						car.setShop_number(count);
						notifyDataSetChanged();
						changed(car);
					}
				});
				dialog.show(ft, "dialog");
			}
		});
		return convertView;
	}

	/**
	 * 计算选中商品总价并回调
	 */
	private void changed(UserShopCar car) {
		// Unselected entries are skipped. For example, selected entries of quantity 2 at 10.5 and
		// quantity 1 at 3.0 give 21.0 + 3.0 = 24.0, and no selection gives 0.
		double total = 0;
		for (UserShopCar c : userShopCars) {
			if (c.isSelect()) {
				total += c.getShop_number() * c.getPrice();
			}
		}
		iShopCartTotal.getShopCartTotal(total, car);
	}

	/**
	 * The view holder is stored in each row's tag so recycled rows skip findViewById.
	 */
	class WaresItem {
		ImageView ivLogo;
		TextView txtTitle;
		Button btnNumber;
		TextView txtPrice;
		CheckBox checkSelect;
	}
}
