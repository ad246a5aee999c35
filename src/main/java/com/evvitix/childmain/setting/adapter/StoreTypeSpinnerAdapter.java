/*
 * Feeds a fixed array of store type labels to a spinner, one text row per label. Both getItem and
 * getItemId map a position straight to an index in STORE_TYPES.
 */
package com.evvitix.childmain.setting.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evvitix.citytest.R;

/**
 * 商家入驻：商家类型下拉列表
 */
public class StoreTypeSpinnerAdapter extends BaseAdapter {
	/** 商家类型 */
	private static final String[] STORE_TYPES = { "餐饮美食", "休闲娱乐", "购物", "丽人", "酒店", "生活服务" };

	private LayoutInflater inflater;

	public StoreTypeSpinnerAdapter(Context context) {
		inflater = LayoutInflater.from(context);
	}

	public int getCount() {
		return STORE_TYPES.length;
	}

	public Object getItem(int position) {
		return STORE_TYPES[position];
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// A recycled row is reused as is, and only its text is rebound below.
			convertView = inflater.inflate(R.layout.setting_seller_spinner, null);
		}
		((TextView) convertView.findViewById(R.id.txt_setting_seller_spinner)).setText(STORE_TYPES[position]);
		return convertView;
	}
}
