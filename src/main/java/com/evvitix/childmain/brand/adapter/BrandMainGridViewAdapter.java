package com.evvitix.childmain.brand.adapter;

import android.content.Context;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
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

/**
 * 品牌列表GridView适配器，滚动到底部时加载下一页
 */
public class BrandMainGridViewAdapter extends BaseAdapter {
	private static final String TAG = "BrandMainGridViewAdapter";
	private Context mContext;
	private List<Brand> brandList = null;
	/** gridView */
	private GridView mGridView;
	/** 异步加载图片类 */
	private AsyncImageLoader mAsyncImageLoader;

	private LayoutInflater inflater;

	/** 屏幕的宽度 */
	private int screenWidth = 0;

	/**
	 * 滚动到底部加载数据接口
	 */
	public interface IGridViewLoadData {
		void gridViewLoadData();
	}

	public BrandMainGridViewAdapter(Context context, List<Brand> brandList,
			GridView gridView, Display display, final IGridViewLoadData iGridViewLoadData) {
		this.mContext = context;
		this.brandList = brandList;
		this.mGridView = gridView;
		mAsyncImageLoader = new AsyncImageLoader(context);
		inflater = LayoutInflater.from(context);
		screenWidth = (display.getWidth() / 3) - 20;
		mGridView.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// 停止滚动并且到了底部
				if (scrollState == SCROLL_STATE_IDLE
						&& view.getLastVisiblePosition() == view.getCount() - 1) {
					iGridViewLoadData.gridViewLoadData();
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
			}
		});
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
			convertView = inflater.inflate(R.layout.brand_main_list_item, null);
			brandItem.ivLogo = (ImageView) convertView.findViewById(R.id.iv_brand_main_item_logo);
			brandItem.txtStoreName = (TextView) convertView
					.findViewById(R.id.txt_brand_main_item_storeName);
			brandItem.txtJuli = (TextView) convertView
					.findViewById(R.id.txt_brand_main_item_juli);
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
		if (BaseApplication.settingSystem.isWifiLoadImage() && !SystemUtil.isWifi(mContext)) {
			Log.i(TAG, "不是wifi，不加载图片");
			brandItem.ivLogo.setImageResource(R.drawable.default_activity);
			brandItem.ivLogo.setTag("");
		} else {
			setImage(imgString, brandItem.ivLogo);
		}
		return convertView;
	}

	/**
	 * 设置图片
	 */
	void setImage(String imgString, final ImageView imageView) {
		if (imgString != null && imgString.length() != 0) {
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
