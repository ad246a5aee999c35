/*
 * Backs a city picker list in which some entries act as headers. An entry is shown as a header,
 * with its pinyin in the alpha view and the name hidden, when its pinyin is one character long or
 * is one of "热门城市", "定位城市" and "开通城市". Every other entry shows its city name. setData swaps in a
 * new list and rebuilds alphaIndexer, which maps a pinyin to a position, and sections, which is
 * indexed by list position.
 */
package com.evvitix.autocitytime.common.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evvitix.autocitytime.common.model.ChageCityBean;
import com.evvitix.citytest.R;

import java.util.HashMap;
import java.util.List;

public class ChangeCityAdapter extends BaseAdapter {
	private static final String TAG = "ChangeCityAdapter";

	LayoutInflater layoutInflater;

	List<ChageCityBean> chageCityBeans;
	private HashMap<String, Integer> alphaIndexer;
	private String[] sections;

	public ChangeCityAdapter(Context mContext, List<ChageCityBean> chageCityBeans) {
		this.layoutInflater = LayoutInflater.from(mContext);
		this.chageCityBeans = chageCityBeans;
	}


	public void setData(List<ChageCityBean> chageCityBeans){
		this.chageCityBeans = chageCityBeans;
		
		
		alphaIndexer = new HashMap<String, Integer>();
		// sections has one slot per entry, and slots that the loop never assigns stay null.
		sections = new String[chageCityBeans.size()];

		for (int i = 0; i < chageCityBeans.size(); i++) {
			// 当前城市名
			String currentStr =chageCityBeans.get(i).getName();
			// 上一个汉语拼音首字母，如果不存在为“ ”
			String previewStr = (i - 1) >= 0 ? chageCityBeans.get(i - 1).getPinyin() : " ";
			if (!previewStr.equals(currentStr)) {
				String name =chageCityBeans.get(i).getPinyin();
				// put overwrites an existing key, so a pinyin recorded twice keeps the later
				// position.
				alphaIndexer.put(name, i);
				sections[i] = name;
			}
		}
	}

	public int getCount() {
		// The count comes from whichever list was passed most recently, through the constructor or
		// setData.
		return chageCityBeans.size();
	}

	public Object getItem(int position) {
		return chageCityBeans.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		CityOption cityOption = null;
		if (convertView == null) {
			convertView = layoutInflater.inflate(R.layout.change_city_item, null);
			cityOption = new CityOption();
			cityOption.title = (TextView) convertView.findViewById(R.id.txt_change_city_title);
			cityOption.alpha = (TextView) convertView.findViewById(R.id.txt_change_city_alpha);
			convertView.setTag(cityOption);
		} else {
			cityOption = (CityOption) convertView.getTag();
		}
		cityOption.title.setText(chageCityBeans.get(position).getName());
		// Visibility is reset on every bind because a recycled row may still be in the header
		// state from an earlier position.
		cityOption.title.setVisibility(View.VISIBLE);
		cityOption.alpha.setVisibility(View.GONE);

		// 标题全是A-Z的拼音首写 ，第一个单独出现
		if (chageCityBeans.get(position).getPinyin().length() == 1) {
			char alpha = chageCityBeans.get(position).getPinyin().charAt(0);
			if (alpha >= 'A' || alpha <= 'Z') {
				cityOption.alpha.setVisibility(View.VISIBLE);
				cityOption.alpha.setText(chageCityBeans.get(position).getPinyin());
				cityOption.title.setVisibility(View.GONE);
			}
		}
		// 如果就上边的热门、定位，则投影一下 是的固定的
		if (chageCityBeans.get(position).getPinyin().trim().equals("热门城市")
				|| chageCityBeans.get(position).getPinyin().trim().equals("定位城市")
				|| chageCityBeans.get(position).getPinyin().trim().equals("开通城市")) {
			cityOption.alpha.setVisibility(View.VISIBLE);
			cityOption.alpha.setText(chageCityBeans.get(position).getPinyin());
			cityOption.title.setVisibility(View.GONE);
		}

		return convertView;
	}

	/**
	 * 存放控件
	 * */
	class CityOption {
		TextView title;
		TextView alpha;
	}

}
