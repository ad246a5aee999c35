/*
 * Shows UserShopCar entries read-only as order rows with name, quantity, unit price, add time and
 * an image loaded through SystemUtil.setImage. A view holder kept in each row's tag lets recycled
 * rows skip findViewById. Nothing in the rows changes the entries.
 */
package com.evvitix.childmain.setting.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.evvitix.autocitytime.common.model.UserShopCar;
import com.evvitix.autocitytime.common.util.AsyncImageLoader;
import com.evvitix.autocitytime.common.util.SystemUtil;
import com.evvitix.citytest.R;
import com.evvitix.common.view.ShoppingCarListView;

import java.util.List;

/**
 * 提交订单/历史订单的商品列表（只显示），list为null时没有条目
 */
public class SubmitOrderListAdapter extends BaseAdapter {
	private List<UserShopCar> userShopCars;
	private ShoppingCarListView mListView;
	private AsyncImageLoader mAsyncImageLoader;
	private LayoutInflater inflater;

	public SubmitOrderListAdapter(Context context, List<UserShopCar> userShopCars,
			ShoppingCarListView listView) {
		this.userShopCars = userShopCars;
		this.mListView = listView;
		mAsyncImageLoader = new AsyncImageLoader(context);
		inflater = LayoutInflater.from(context);
	}

	public int getCount() {
		// Only getCount guards against null. With a null list the count is 0, so getItem and
		// getView are never asked for a row.
		return userShopCars == null ? 0 : userShopCars.size();
	}

	public Object getItem(int position) {
		return userShopCars.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		OrderItem item;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.submit_orderform_item, null);
			item = new OrderItem();
			item.ivLogo = (ImageView) convertView.findViewById(R.id.iv_submit_order_item_logo);
			item.tvName = (TextView) convertView.findViewById(R.id.tv_submit_order_item_wareName);
			item.tvNumber = (TextView) convertView.findViewById(R.id.tv_submit_order_item_number);
			item.tvPrice = (TextView) convertView.findViewById(R.id.tv_submit_order_item_price);
			item.tvTime = (TextView) convertView.findViewById(R.id.tv_submit_order_item_time);
			convertView.setTag(item);
		} else {
			item = (OrderItem) convertView.getTag();
		}
		// The price shown is the unit price, not quantity times price.
		UserShopCar car = userShopCars.get(position);
		item.tvName.setText(car.getShop_name());
		item.tvNumber.setText("数量：" + car.getShop_number());
		item.tvPrice.setText("￥" + car.getPrice());
		item.tvTime.setText(car.getAddTime());
		SystemUtil.setImage(R.drawable.default_activity, item.ivLogo, car.getUrl_img(),
				"images/infor/", mAsyncImageLoader, true, mListView, null);
		return convertView;
	}

	/**
	 * The view holder is cached in the row's tag.
	 */
	class OrderItem {
		ImageView ivLogo;
		TextView tvName;
		TextView tvNumber;
		TextView tvPrice;
		TextView tvTime;
	}
}
