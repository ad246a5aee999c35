/*
 * Fills a GridView with brands, each showing a logo, the star name and the distance text. The
 * caller supplies the item layout and an array of view ids in the order logo, name and distance.
 * Logos are sized to one third of the display width minus 20 px. Logo loading follows the same
 * wifi-only setting as the other adapters, and a missing URL falls back to default_activity.
 */
package com.evvitix.autocitytime.common.adapter;

import android.content.Context;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evvitix.autocitytime.BaseApplication;
import com.evvitix.autocitytime.common.model.Brand;
import com.evvitix.autocitytime.common.util.AsyncImageLoader;
import com.evvitix.autocitytime.common.util.SystemUtil;
import com.evvitix.citytest.R;

import java.util.List;

public class CommonSearchByBrandAdapter extends BaseAdapter {
	private static final String TAG = "CommonSearchByBrandAdapter";
	private Context mContext;
	private List<Brand> brandList = null;
	/** gridView */
	private GridView mGridView;
	/** 提供ScrollView可能导致图片加载混乱问题 异步加载图片类 */
	private AsyncImageLoader mAsyncImageLoader;

	private LayoutInflater inflater;

	/** item布局文件 */
	private int layoutId;
	
	/** item布局文件中对应的id */
	private int[] viewId;
	
	/** 屏幕的宽度 */
	private int screenWidth = 0;
	
	public CommonSearchByBrandAdapter(Context context, List<Brand> brandList,
			GridView gridView,int layoutId,int[] viewId,Display display) {
		this.mContext = context;
		this.brandList = brandList;
		this.mGridView = gridView;
		mAsyncImageLoader = new AsyncImageLoader(context);
		inflater = LayoutInflater.from(context);
		this.layoutId=layoutId;
		// For a 720 px wide display this gives 720 / 3 - 20 = 220 px, so each logo is 220 by 190
		// px.
		screenWidth=(display.getWidth() / 3) - 20;
		this.viewId=viewId;
	}

	public int getCount() {
		return brandList.size();
	}

	public Object getItem(int position) {
		return brandList.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		BrandItem brandItem = null;
		if (convertView == null) {
			brandItem = new BrandItem();
			convertView = inflater.inflate(layoutId, null);
			// viewId must hold at least three ids, in the order logo, store name and distance.
			brandItem.ivLogo = (ImageView) convertView.findViewById(viewId[0]);
			brandItem.txtStoreName = (TextView) convertView
					.findViewById(viewId[1]);
			brandItem.txtJuli = (TextView) convertView
					.findViewById(viewId[2]);
			// Sizing is applied only when a row is first inflated. Recycled rows keep the params
			// they already have.
			RelativeLayout.LayoutParams linearParams = new RelativeLayout.LayoutParams(
					screenWidth, screenWidth - 30);
			brandItem.ivLogo.setLayoutParams(linearParams);
			convertView.setTag(brandItem);
		} else {
			brandItem = (BrandItem) convertView.getTag();
		}
		Brand brand = brandList.get(position);
		brandItem.txtStoreName.setText(brand.getStarName());
		brandItem.txtJuli.setText(brand.getDistanceString());
		String imgString = brand.getStarLogo();
		// 设置图片
		if(BaseApplication.settingSystem.isWifiLoadImage()){
			if(SystemUtil.isWifi(mContext)){
				Log.i(TAG, "wifi加载图片");
				setImage(imgString, brandItem.ivLogo);
			}else{
				Log.i(TAG, "不是wifi，不加载图片");
				//设置默认图片
				brandItem.ivLogo.setImageResource(R.drawable.default_activity);
				brandItem.ivLogo.setTag("");
			}
		}else{
			Log.i(TAG, "所有网络可以加载图片");
			setImage(imgString, brandItem.ivLogo);
		}
		return convertView;
	}

	/**
	 * 设置图片
	 * 
	 * @param imgString
	 * @param imageView
	 */
	void setImage(String imgString, final ImageView imageView) {
		// A null or empty URL skips the loader entirely and shows default_activity with an empty
		// tag.
		if (imgString != null && imgString.length() != 0) {
			// The grid and the images/infor/ folder are passed along with the shared loader and
			// default_activity as the placeholder.
			SystemUtil.setImage(R.drawable.default_activity, imageView,
					imgString, "images/infor/", mAsyncImageLoader, true,
					mGridView, null);
		} else {
			// 设置默认图片
			imageView.setImageResource(R.drawable.default_activity);
			imageView.setTag("");
		}
	}
	class BrandItem {
		ImageView ivLogo;
		TextView txtStoreName;
		TextView txtJuli;
	}
}
