/*
 * Fills grid cells with Product entries, each showing an image, the name, a price line, a
 * struck-through store price, the star name and an icon shown for certain getJinghua values.
 * getView reuses recycled cells through a PriceModel holder kept in the view tag. Every view whose
 * visibility it changes is given an explicit visibility on each bind, so a recycled cell does not
 * keep the previous product's state.
 */
package com.evvitix.childmain.product.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.evvitix.autocitytime.common.model.Product;
import com.evvitix.autocitytime.common.util.AsyncNewImageLoader;
import com.evvitix.autocitytime.common.util.SystemUtil;
import com.evvitix.citytest.R;

import java.util.List;

public class PriceMostNewAdapter extends BaseAdapter {
	private Context context;
	private List<Product> products;
	private LayoutInflater inflater;
	/**
	 * One loader is shared by every cell this adapter binds.
	 */
	private AsyncNewImageLoader mAsyncNewImageLoader;

	public PriceMostNewAdapter(Context context, List<Product> products) {
		this.context = context;
		this.products = products;
		this.inflater = LayoutInflater.from(context);
		this.mAsyncNewImageLoader = new AsyncNewImageLoader(context);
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

		Product product = products.get(position);

		PriceModel priceModel = null;

		if (convertView == null) {
			priceModel = new PriceModel();
			convertView = inflater.inflate(R.layout.common_product__main_grid_item, null);
			priceModel.price_ImageView = (ImageView) convertView.findViewById(R.id.preferential_item_ImgPreferential);
			priceModel.tvshopName = (TextView) convertView.findViewById(R.id.tv_preferential_item_tvshopName);
			priceModel.txtPriceContext = (TextView) convertView.findViewById(R.id.prce_item_txtPriceContext);
			priceModel.qiangIcoView = (ImageView) convertView.findViewById(R.id.product_main_qiangico);
			priceModel.txtMenDiancontent = (TextView) convertView.findViewById(R.id.preferential_item_txt_menDiancontent);
			priceModel.txtshopContent = (TextView) convertView.findViewById(R.id.price_item_txt_shopContent);
			convertView.setTag(priceModel);
		} else {
			priceModel = (PriceModel) convertView.getTag();
		}

		SystemUtil
				.initImages(context, product.getImgUrl(), priceModel.price_ImageView, mAsyncNewImageLoader, false, R.drawable.default_activity);

		priceModel.tvshopName.setText(product.getName());
		// The price line depends on sale: -1 or lower gives "现场消费", 0 gives "免费", and anything
		// else gives "￥" plus the value, so sale 30 shows "￥30".
		if (product.getSale() <= (-1)) {
			priceModel.txtPriceContext.setText("现场消费");
			priceModel.txtMenDiancontent.setVisibility(View.GONE);
		} else if (product.getSale() == 0) {
			priceModel.txtPriceContext.setText("免费");
			priceModel.txtMenDiancontent.setVisibility(View.GONE);
		} else if (product.getSale() == product.getMaxCount()) {
			priceModel.txtPriceContext.setText("￥" + product.getSale());
			priceModel.txtMenDiancontent.setVisibility(View.GONE);
		} else {
			priceModel.txtPriceContext.setText("￥" + product.getSale());
			priceModel.txtMenDiancontent.setText("￥" + product.getMaxCount());
		}

		// This block and the equality check after it set the store price's final text and
		// visibility, overriding the branches above. The store price shows only when maxCount is
		// above 0 and differs from sale. For sale 30 and maxCount 50 it reads "门店价：50元"; for sale
		// 50 and maxCount 50, or for maxCount 0, it is hidden.
		if (product.getMaxCount() <= 0) {
			priceModel.txtMenDiancontent.setVisibility(View.GONE);
		} else {
			priceModel.txtMenDiancontent.setText("门店价：" + product.getMaxCount() + "元");
			priceModel.txtMenDiancontent.setVisibility(View.VISIBLE);
		}

		if (product.getMaxCount() == product.getSale()) {
			priceModel.txtMenDiancontent.setVisibility(View.GONE);
		}

		// Draws the store price with a line through it.
		priceModel.txtMenDiancontent.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);

		priceModel.txtshopContent.setText(product.getStarName());

		// Cases 1 and 2 fall through into case 3, so values 1, 2 and 3 all show the icon, and any
		// other value, such as 0, hides it.
		switch (product.getJinghua()) {
		case 1:
			priceModel.qiangIcoView.setVisibility(View.VISIBLE);
		case 2:
			priceModel.qiangIcoView.setVisibility(View.VISIBLE);
		case 3:
			priceModel.qiangIcoView.setVisibility(View.VISIBLE);
			break;
		default:
			priceModel.qiangIcoView.setVisibility(View.GONE);
			break;
		}

		return convertView;
	}

	final class PriceModel {
		ImageView price_ImageView;
		TextView tvshopName;
		TextView txtPriceContext;
		TextView txtMenDiancontent;
		TextView txtshopContent;
		ImageView qiangIcoView;

	}

}
