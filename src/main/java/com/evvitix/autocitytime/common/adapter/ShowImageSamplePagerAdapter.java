/*
 * PagerAdapter for full-screen image viewing: each page is a new ImageView that loads one URL from
 * the list through AsyncNewImageLoader. A tap on any image calls back to the host through
 * ISamplePager.
 */
package com.evvitix.autocitytime.common.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.evvitix.autocitytime.common.util.AsyncNewImageLoader;
import com.evvitix.autocitytime.common.util.SystemUtil;
import com.evvitix.citytest.R;

import java.util.List;

/**
 * 大图浏览：每页一张网络图片，点一下图片关闭浏览页
 */
public class ShowImageSamplePagerAdapter extends PagerAdapter {
	private Context mContext;
	private ISamplePager iSamplePager;
	private List<String> urls;
	private AsyncNewImageLoader mAsyncImageLoader;

	public ShowImageSamplePagerAdapter(Context context, ISamplePager iSamplePager, List<String> urls) {
		this.mContext = context;
		this.iSamplePager = iSamplePager;
		this.urls = urls;
		mAsyncImageLoader = new AsyncNewImageLoader(context);
	}

	@Override
	public int getCount() {
		return urls.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		// A new ImageView is built for each instantiate and removed in destroyItem, so pages are
		// not reused.
		ImageView imageView = new ImageView(mContext);
		imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
		SystemUtil.initImages(mContext, urls.get(position), imageView, mAsyncImageLoader, false,
				R.drawable.default_activity);
		imageView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Closing is left to the host, which implements mainfinish.
				iSamplePager.mainfinish();
			}
		});
		// Added at full size so FIT_CENTER scales the image to the whole page.
		container.addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		return imageView;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}

	public interface ISamplePager {
		/** 关闭图片浏览页 */
		public void mainfinish();
	}
}
