/*
 * Shopping-cart list for one store, built in code. The constructor inflates a header with the
 * store's logo and name, wires its click to the callback and adds it as a header row. Any adapter
 * items come after that row.
 */
package com.evvitix.common.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.evvitix.autocitytime.common.model.CityShopCar;
import com.evvitix.autocitytime.common.model.UserShopCar;
import com.evvitix.autocitytime.common.util.AsyncNewImageLoader;
import com.evvitix.autocitytime.common.util.SystemUtil;
import com.evvitix.citytest.R;

/**
 * 购物车里一个商家的商品列表：第一行是商家头部(logo和店名)，所以商品的位置是 position-1
 */
public class ShoppingCarListView extends ListView {

	public ShoppingCarListView(Context context, final CityShopCar storeBean, final IShoppingCarListViewHit hit) {
		super(context);
		final View header = LayoutInflater.from(context).inflate(R.layout.common_shoppingcar_header, null);
		ImageView ivLogo = (ImageView) header.findViewById(R.id.iv_shopcar_head_logo);
		TextView txtTitle = (TextView) header.findViewById(R.id.txt_shopcar_head_title);
		txtTitle.setText(storeBean.getStoreName());
		SystemUtil.initImages(context, storeBean.getStoreLogo(), ivLogo, new AsyncNewImageLoader(context), false,
				R.drawable.default_activity);
		header.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// With no callback, tapping the header does nothing.
				if (hit != null) {
					// 该商家的商品是否全部选中
					boolean isAllSelected = true;
					if (storeBean.getUserShopCar() != null) {
						for (UserShopCar car : storeBean.getUserShopCar()) {
							// ANDs every item's flag, so the result is true only when each item is
							// selected; a null or empty item list also gives true.
							isAllSelected &= car.isSelect();
						}
					}
					hit.hitHeader(header, isAllSelected);
				}
			}
		});
		// A non-selectable header is not reported as an item click; taps reach the header's own
		// listener instead.
		addHeaderView(header, null, false);
	}

	public interface IShoppingCarListViewHit {
		/** 点击商家头部 */
		public void hitHeader(View header, boolean isAllSelected);

		/** 商家的CheckBox */
		public void getTopCheckBox(CheckBox storeCheckBox);
	}
}
