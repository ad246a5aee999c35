/*
 * List adapter for product search results: each Product is bound to a row built from a
 * caller-supplied layout and six view ids, with recycled rows cached in a ProductItem holder. It
 * formats the price, shows a struck-through store price when it differs, shows an icon for jinghua
 * 1 to 3, and loads images subject to the Wi-Fi-only setting.
 */
package com.evvitix.autocitytime.common.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.evvitix.autocitytime.BaseApplication;
import com.evvitix.autocitytime.common.model.Product;
import com.evvitix.autocitytime.common.util.AsyncImageLoader;
import com.evvitix.autocitytime.common.util.SystemUtil;
import com.evvitix.citytest.R;

import java.util.List;

public class CommonSearchByProductAdapter extends BaseAdapter {
	private Context mContext;
	private List<Product> products;
	/** listView */
	private ListView mListView;
	/** 异步加载图片类 */
	private AsyncImageLoader mAsyncImageLoader;

	private LayoutInflater inflater;

	/** item布局文件 */
	private int layoutId;

	/** item布局文件中对应的id：图片、名称、价格、商家、精华图标、门店价 */
	private int[] viewId;

	public CommonSearchByProductAdapter(Context context, List<Product> products,
			ListView listView, int layoutId, int[] viewId) {
		this.mContext = context;
		this.products = products;
		this.mListView = listView;
		mAsyncImageLoader = new AsyncImageLoader(context);
		inflater = LayoutInflater.from(context);
		this.layoutId = layoutId;
		this.viewId = viewId;
	}

	public int getCount() {
		return products.size();
	}

	public Object getItem(int position) {
		return products.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		ProductItem item = null;
		if (convertView == null) {
			item = new ProductItem();
			convertView = inflater.inflate(layoutId, null);
			item.ivImg = (ImageView) convertView.findViewById(viewId[0]);
			item.txtName = (TextView) convertView.findViewById(viewId[1]);
			item.txtPrice = (TextView) convertView.findViewById(viewId[2]);
			item.txtShop = (TextView) convertView.findViewById(viewId[3]);
			item.ivQiang = (ImageView) convertView.findViewById(viewId[4]);
			item.txtMenDian = (TextView) convertView.findViewById(viewId[5]);
			// The strike-through is set once, at inflation, because the TextView keeps its paint
			// when the row is recycled.
			item.txtMenDian.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
			convertView.setTag(item);
		} else {
			item = (ProductItem) convertView.getTag();
		}
		Product product = products.get(position);
		item.txtName.setText(product.getName());
		item.txtShop.setText(product.getStarName());
		// 价格：-1及以下现场消费，0免费
		if (product.getSale() <= -1) {
			item.txtPrice.setText("现场消费");
		} else if (product.getSale() == 0) {
			item.txtPrice.setText("免费");
		} else {
			item.txtPrice.setText("￥" + product.getSale());
		}
		// 门店价：大于0且与价格不同时显示
		if (product.getMaxCount() > 0 && product.getMaxCount() != product.getSale()) {
			item.txtMenDian.setText("门店价：" + product.getMaxCount() + "元");
			item.txtMenDian.setVisibility(View.VISIBLE);
		} else {
			item.txtMenDian.setVisibility(View.GONE);
		}
		// 精华 1~3 显示图标
		item.ivQiang.setVisibility(product.getJinghua() >= 1 && product.getJinghua() <= 3 ? View.VISIBLE : View.GONE);
		// 设置图片：只在wifi下加载图片时，非wifi显示默认图片
		if (BaseApplication.settingSystem.isWifiLoadImage() && !SystemUtil.isWifi(mContext)) {
			item.ivImg.setImageResource(R.drawable.default_activity);
			item.ivImg.setTag("");
		} else {
			SystemUtil.setImage(R.drawable.default_activity, item.ivImg, product.getImgUrl(), "images/infor/",
					mAsyncImageLoader, true, mListView, null);
		}
		return convertView;
	}

	class ProductItem {
		ImageView ivImg;
		TextView txtName;
		TextView txtPrice;
		TextView txtShop;
		ImageView ivQiang;
		TextView txtMenDian;
	}
}
