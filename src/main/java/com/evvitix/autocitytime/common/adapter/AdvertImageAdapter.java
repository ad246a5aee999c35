/*
 * Feeds an endlessly scrolling Gallery of adverts. While the list is non-empty, getCount reports
 * Integer.MAX_VALUE and getView folds any position back into the list with a modulo, so scrolling
 * wraps around. Each item shows the advert title and an image whose URL comes from getDescribes.
 * The image is loaded through AsyncImageLoader and saved under images/infor/ by file name. A
 * rounded placeholder shows until the loader's callback swaps in the real picture, and each item
 * is sized to the screen width minus the ads_width dimension.
 */
package com.evvitix.autocitytime.common.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.TextView;

import com.evvitix.autocitytime.common.model.AdvertModel;
import com.evvitix.autocitytime.common.util.AsyncImageLoader;
import com.evvitix.autocitytime.common.util.SystemUtil;
import com.evvitix.citytest.R;

import java.util.List;

public class AdvertImageAdapter extends BaseAdapter {
	/** 上下文环境 */
	private Context myContext;
	private List<AdvertModel> myImageIds;
	private static final String TAG = "AdvertImageAdapter";

	private String localFilePath = "images/infor/";

	int mGalleryItemBackground;
	private AsyncImageLoader mAsyncImageLoader;

	private int index;

	private LayoutInflater inflater;

	public AdvertImageAdapter(Context c, List<AdvertModel> advertModels) {
		this.myContext = c;
		this.myImageIds = advertModels;
		mAsyncImageLoader = new AsyncImageLoader(myContext);
		inflater = LayoutInflater.from(c);
	}

	/** 得到项目总数 */
	public int getCount() {
		// For a list of 3 adverts this returns Integer.MAX_VALUE. A null or empty list returns 0,
		// so getView and its modulo by size are never reached with zero items.
		return myImageIds != null && myImageIds.size() != 0 ? Integer.MAX_VALUE
				: 0;
	}

	/** 获取当前选项 */
	public Object getItem(int position) {
		return position;
	}

	/** 获取当前 */
	public long getItemId(int position) {
		return position;
	}

	/** 创建View */
	public View getView(int position, View convertView, ViewGroup parent) {

		// With 3 adverts, position 7 maps to 7 % 3 = 1, the second advert.
		AdvertModel users = myImageIds.get(position % myImageIds.size());
		if (index == myImageIds.size()) {
			index = 0;
		}
		AdvertMoue advertMoue;
		if (convertView == null) {
			advertMoue = new AdvertMoue();
			convertView = inflater.inflate(
					R.layout.comon_advert_imagea_dapter_item, null);
			advertMoue.titleGuanggao = (TextView) convertView
					.findViewById(R.id.txt_top_item_title_guanggao);
			advertMoue.introduceImg = (ImageView) convertView
					.findViewById(R.id.iv_common_ads_item_introduce_Img);
			convertView.setTag(advertMoue);
		} else {
			advertMoue = (AdvertMoue) convertView.getTag();
		}
		// 广告标题
		advertMoue.titleGuanggao.setText(users.getTitle());
		// 广告图片描述
		advertMoue.introduceImg.setPadding(2, 2, 2, 2);
		initImages(users.getDescribes(), advertMoue.introduceImg);
		// 广告图片id
		convertView.setTag(users.getImageid());

		// 大图的样式
		advertMoue.introduceImg.setScaleType(ImageView.ScaleType.CENTER_CROP);

		// 宽度
		WindowManager wm = (WindowManager) myContext
				.getSystemService(Context.WINDOW_SERVICE);
		int ScrowidthWidth = wm.getDefaultDisplay().getWidth();

		// 小图样式
		Gallery.LayoutParams params = new Gallery.LayoutParams(ScrowidthWidth
				- myContext.getResources().getDimensionPixelSize(
						R.dimen.ads_width),
				ViewGroup.LayoutParams.WRAP_CONTENT);

		convertView.setLayoutParams(params);

		index++;

		return convertView;
	}

	final class AdvertMoue {
		TextView titleGuanggao;
		ImageView introduceImg;
	}

	/**
	 * 加载图片信息
	 * 
	 * @param url
	 * @param imageview
	 * @return
	 */
	private Drawable initImages(String url, final ImageView imageview) {
		// The local path keeps only the text after the last '/', so a URL ending in "/pics/b.jpg"
		// is stored as "images/infor/b.jpg". A URL with no '/' is used whole.
		Drawable cacheImage = mAsyncImageLoader.loadDrawable(url, localFilePath
				+ url.substring(url.lastIndexOf("/") + 1),
				new AsyncImageLoader.ImageCallback() {
					// This runs when a download completes, possibly after the row has been bound
					// again. It applies the same FIT_XY, border and rounded-corner styling as the
					// cached branch below.
					public void imageLoaded(Drawable imageDrawable, String url) {
						if (imageview != null) {
							// 大图样式
							imageview.setScaleType(ImageView.ScaleType.FIT_XY);
							// 小图样式
							imageview
									.setBackgroundResource(R.drawable.bg_border);
							// 大图样式
							imageview.setImageBitmap(SystemUtil
									.toRoundCorner(imageDrawable));
						}
					}
				}, null);
		// A null result means the image is not available yet. The rounded default_activity picture
		// is shown until imageLoaded replaces it.
		if (cacheImage == null) {
			// 大图样式
			imageview.setImageBitmap(SystemUtil.toRoundCorner(myContext
					.getResources().getDrawable(R.drawable.default_activity)));
		} else {
			// 大图样式
			imageview.setScaleType(ImageView.ScaleType.FIT_XY);
			// 小图样式
			imageview.setBackgroundResource(R.drawable.bg_border);
			// 大图样式
			imageview.setImageBitmap(SystemUtil.toRoundCorner(cacheImage));
		}
		return cacheImage;
	}
}
