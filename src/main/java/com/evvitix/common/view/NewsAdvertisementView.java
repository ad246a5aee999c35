/*
 * Shows a titled, swipeable strip of news advertisements with a PointPageView page indicator.
 * After init finds the pager, default image, dot group, title and container, a caller runs
 * setOnPageChangeListener to bind a CommonAwesomePagerAdapter to img_pageViews. It then passes ads
 * to notifyDataSetChanged, which adds one ImageView page and one title per ad and rebuilds the
 * indicator. Page changes keep the title and the indicator in step with the pager, and
 * setAdvertisementHeight sizes the container.
 */
package com.evvitix.common.view;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evvitix.autocitytime.BaseApplication;
import com.evvitix.autocitytime.common.adapter.CommonAwesomePagerAdapter;
import com.evvitix.autocitytime.common.model.AdvertModel;
import com.evvitix.autocitytime.common.util.AsyncNewImageLoader;
import com.evvitix.autocitytime.common.util.SystemUtil;
import com.evvitix.citytest.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 新闻公告广告
 * 
 */
public class NewsAdvertisementView extends RelativeLayout {

	private static final String TAG = "CommonAdvertisementView";

	private Context context;
	// 页面展示viewPageHeight
	private ViewPager Img_viewPager;

	// viewPage适配器
	private CommonAwesomePagerAdapter awesomePagerAdapter;

	// viewGroup
	ViewGroup group = null;

	// 存放viewPage的页面的集合
	private List<View> img_pageViews = new ArrayList<View>();

	// 点点布局
	private PointPageView pageView;

	// 默认广告条imgView
	private ImageView defaultImgView;
	private TextView title;
	
	private RelativeLayout rlAdsLayout;

	private AsyncNewImageLoader mAsyncNewImageLoader;

	private AdvertisementOnclik mInterface;
	
	/**
	 * Ad titles in the same order as img_pageViews, so a page index also indexes its title.
	 */
	private List<String> textviews;

	public interface AdvertisementOnclik {
		public void setAdvertisement(View v);
	}

	public void setAdvertisementOnclik(AdvertisementOnclik mInterface) {
		this.mInterface = mInterface;
	}

	public NewsAdvertisementView(Context context) {
		super(context);
		init(context);
	}

	public NewsAdvertisementView(Context context, AttributeSet attributeset) {
		super(context, attributeset);
		init(context);
	}

	public NewsAdvertisementView(Context context, AttributeSet attributeset,
			int defStyle) {
		super(context, attributeset, defStyle);
		init(context);
	}

	private void init(Context context) {
		this.context = context;
		mAsyncNewImageLoader = new AsyncNewImageLoader(context);
		textviews = new ArrayList<String>();
		LayoutInflater.from(context).inflate(R.layout.common_advertisement_item,
				this, true);

		Img_viewPager = (ViewPager) findViewById(R.id.guidePages);

		defaultImgView = (ImageView) findViewById(R.id.iv_common_ads_item_defaultImg);
		group = (ViewGroup) findViewById(R.id.viewGroup);
		title = (TextView) findViewById(R.id.txt_top_item_title_guanggao);
		rlAdsLayout = (RelativeLayout) findViewById(R.id.rl_adsLayout);
	}

	/**
	 * Must run before notifyDataSetChanged is called with a non-empty list, because that method
	 * notifies the adapter created here.
	 */
	public void setOnPageChangeListener() {
		// 添加viewPager适配器
		awesomePagerAdapter = new CommonAwesomePagerAdapter(img_pageViews);

		Img_viewPager.setAdapter(awesomePagerAdapter);

		Img_viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int index) {
				Img_viewPager.setCurrentItem(index);
				// pageView and textviews are filled by notifyDataSetChanged, and a page exists
				// only after that, so both are set when this runs.
				pageView.setPageIndex(index);
				title.setText(textviews.get(index));
			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			}

			@Override
			public void onPageScrollStateChanged(int state) {
			}
		});
	}

	/**
	 * Each call appends: earlier pages and titles remain, and the PointPageView is replaced by one
	 * sized to all pages. A second call with three ads leaves six pages.
	 */
	public void notifyDataSetChanged(List<AdvertModel> result) {
		// 生成小点
		if (result != null && result.size() != 0) {

			int i=0;

			// 更改广告条图片
			for (AdvertModel am : result) {
				ImageView imageView = new ImageView(context);
				imageView.setLayoutParams(new LayoutParams(
						LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));
				textviews.add(am.getTitle());
				// Only the first ad of each call sets the title, so a second call shows the title
				// of its own first ad even if the pager is on another page.
				if(i==0){
					title.setText(am.getTitle());
				}
				// The whole AdvertModel is the tag, so the click callback can read any field of
				// the pressed ad.
				imageView.setTag(am);
				imageView.setScaleType(ImageView.ScaleType.FIT_XY);
				String imgString = am.getDescribes();
				// getDescribes is the preferred image source, and getImagePath is used only when
				// it is null; an empty string is not treated as missing.
				if(imgString==null){
					imgString = am.getImagePath();
				}

				// 加载超屏能广告
				if (BaseApplication.settingSystem != null) {
					if (BaseApplication.settingSystem.isWifiLoadImage()) {
						boolean isWifi = SystemUtil.isWifi(context);
						if (isWifi) {
							// 如果是wifi
							SystemUtil.log(TAG, "wifi加载图片");
							SystemUtil.initImages(context, imgString, imageView,
									mAsyncNewImageLoader, false,
									R.drawable.default_activity);
						} else {
							SystemUtil.log(TAG,"不是wifi，不加载图片");
							imageView.setImageResource(R.drawable.default_activity);
						}
					} else {
						SystemUtil.log(TAG, "所有网络可以加载图片");
						SystemUtil.initImages(context, imgString, imageView,
								mAsyncNewImageLoader, false,
								R.drawable.default_activity);
					}
				}

				// Unlike the listener in CommonUserDefinedAdsView, this one checks mInterface at
				// click time, so setAdvertisementOnclik may be called after the pages are built.
				imageView.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						if (mInterface != null) {
							mInterface.setAdvertisement(v);
						}
					}
				});

				// Pressing an ad turns off interception for every FuViewPager through its static
				// flag; returning false lets the click still happen.
				imageView.setOnTouchListener(new OnTouchListener() {
					@Override
					public boolean onTouch(View v, MotionEvent event) {
						if(event.getAction()==MotionEvent.ACTION_DOWN) {
							FuViewPager.setTouchIntercept(false);
						}
						return false;
					}
				});

				img_pageViews.add(imageView);
				i++;
			}
			
			// Counts only this call's ads: a single ad hides the dot group, and nothing here shows
			// it again.
			if(result.size()==1){
				group.setVisibility(View.GONE);	
			}
			// The new indicator is 100 pixels wide, and its point sizes come from the
			// point_page_default_size and point_page_select_size dimensions.
			if (pageView != null) {
				group.removeView(pageView);
			}
			pageView = new PointPageView(context);
			pageView.setLayoutParams(new RelativeLayout.LayoutParams(100,
					RelativeLayout.LayoutParams.WRAP_CONTENT));
			pageView.setPageSize(img_pageViews.size());
			pageView.setPageIndex(0);
			pageView.setPointSize(context.getResources().getDimensionPixelSize(R.dimen.point_page_default_size));
			pageView.setSelectPointSize(context.getResources().getDimensionPixelSize(R.dimen.point_page_select_size));
			pageView.setColor(Color.GRAY);
			group.addView(pageView);
			awesomePagerAdapter.notifyDataSetChanged();
		}
		// Runs even for a null or empty list, so the default image is hidden whenever this method
		// is called.
		defaultImgView.setVisibility(View.GONE);
	}
	
	/**
	 * The height is used as a pixel value. New params replace any rules or margins rlAdsLayout
	 * had from XML.
	 */
	public void setAdvertisementHeight(int height){
		rlAdsLayout.setLayoutParams(new RelativeLayout.LayoutParams(
						RelativeLayout.LayoutParams.FILL_PARENT, height));
	}

}
