/*
 * List adapter for offer search results that binds each Preferential to a row built from a
 * caller-supplied layout and six view ids. Rows are recycled through the PreItem holder stored in
 * the view tag. Images respect the Wi-Fi-only setting in BaseApplication.settingSystem, and the
 * recommend icon is shown only when a real address is present.
 */
package com.evvitix.autocitytime.common.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.evvitix.autocitytime.BaseApplication;
import com.evvitix.autocitytime.common.model.Preferential;
import com.evvitix.autocitytime.common.util.AsyncImageLoader;
import com.evvitix.autocitytime.common.util.SystemUtil;
import com.evvitix.citytest.R;

import java.util.List;

public class CommonSearchByPreferentialAdapter extends BaseAdapter {
	private Context mContext;
	private List<Preferential> preferentials;
	/** listView */
	private ListView mListView;
	/** 异步加载图片类 */
	private AsyncImageLoader mAsyncImageLoader;

	private LayoutInflater inflater;

	/** item布局文件 */
	private int layoutId;

	/** item布局文件中对应的id：图片、店名、地址、距离、优惠内容、推荐图标 */
	private int[] viewId;

	public CommonSearchByPreferentialAdapter(Context context, List<Preferential> preferentials,
			ListView listView, int layoutId, int[] viewId) {
		this.mContext = context;
		this.preferentials = preferentials;
		this.mListView = listView;
		mAsyncImageLoader = new AsyncImageLoader(context);
		inflater = LayoutInflater.from(context);
		this.layoutId = layoutId;
		this.viewId = viewId;
	}

	public int getCount() {
		return preferentials.size();
	}

	public Object getItem(int position) {
		return preferentials.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	/**
	 * Finds the six views once per inflated row and caches them in the tag; recycled rows reuse
	 * the holder and only rebind data.
	 */
	public View getView(int position, View convertView, ViewGroup parent) {
		PreItem item = null;
		if (convertView == null) {
			item = new PreItem();
			convertView = inflater.inflate(layoutId, null);
			// viewId must hold at least six entries in the order given on the field; fewer entries
			// throw ArrayIndexOutOfBoundsException here.
			item.ivImg = (ImageView) convertView.findViewById(viewId[0]);
			item.txtShopName = (TextView) convertView.findViewById(viewId[1]);
			item.txtAddress = (TextView) convertView.findViewById(viewId[2]);
			item.txtDistance = (TextView) convertView.findViewById(viewId[3]);
			item.txtContent = (TextView) convertView.findViewById(viewId[4]);
			item.ivStick = (ImageView) convertView.findViewById(viewId[5]);
			convertView.setTag(item);
		} else {
			item = (PreItem) convertView.getTag();
		}
		Preferential preferential = preferentials.get(position);
		item.txtShopName.setText(preferential.getShopName());
		item.txtAddress.setText(preferential.getAddress());
		item.txtDistance.setText(preferential.getDistanceString());
		item.txtContent.setText(preferential.getName());
		setImage(preferential.getImgUrl(), item.ivImg);
		// 推荐图标
		String ico = preferential.getRecommandIco();
		// Treats null, "" and the literal text "null" as no icon, and hides the view so a recycled
		// row does not keep an old icon.
		if (ico != null && !ico.equals("") && !ico.equals("null")) {
			item.ivStick.setVisibility(View.VISIBLE);
			setImage(ico, item.ivStick);
		} else {
			item.ivStick.setVisibility(View.GONE);
		}
		return convertView;
	}

	/**
	 * 设置图片：只在wifi下加载图片时，非wifi显示默认图片
	 */
	void setImage(String imgString, ImageView imageView) {
		// Checked for each bind, so turning off Wi-Fi or changing the setting takes effect as rows
		// scroll into view.
		if (BaseApplication.settingSystem.isWifiLoadImage() && !SystemUtil.isWifi(mContext)) {
			imageView.setImageResource(R.drawable.default_activity);
			// The tag is reset to an empty string so a recycled row does not carry an earlier
			// image address in it.
			imageView.setTag("");
		} else {
			SystemUtil.setImage(R.drawable.default_activity, imageView, imgString, "images/infor/",
					mAsyncImageLoader, true, mListView, null);
		}
	}

	class PreItem {
		ImageView ivImg;
		TextView txtShopName;
		TextView txtAddress;
		TextView txtDistance;
		TextView txtContent;
		ImageView ivStick;
	}
}
