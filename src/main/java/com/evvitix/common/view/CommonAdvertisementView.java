/*
 * Shows a swipeable ad banner: a ViewPager of centre-cropped ImageViews, one per AdvertModel, a
 * title that follows the current page, and a PointPageView dot indicator inside a group view.
 * setOnPageChangeListener must run before notifyDataSetChanged receives ads, because it creates
 * the adapter that the refresh notifies. Its listener also uses the pageView built there. The
 * adapter and the listener share img_pageViews and textviews, which are refilled in the same
 * order, so a page index also selects its title. Taps go to an AdvertisementOnclik, and
 * setAdvertisementHeight resizes the ad area.
 */
package com.evvitix.common.view;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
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

public class CommonAdvertisementView extends RelativeLayout{
	
	private static final String TAG = "CommonAdvertisementView";
	private CommonAwesomePagerAdapter awesomePagerAdapter;
	private Context context;
	private ViewPager Img_viewPager;
	private PointPageView pageView;
	ViewGroup group = null;
	private List<AdvertModel> advertisements;
	private AsyncNewImageLoader mAsyncNewImageLoader;
	private AdvertisementOnclik mInterface;
	private FrameLayout frameLayout;
	private ImageView defaultImgView;
	private RelativeLayout rlAdsLayout;
	
	/**
	 * The adapter holds this list by reference; notifyDataSetChanged refills it and notifies that
	 * same adapter.
	 */
	private List<View> img_pageViews = new ArrayList<View>();
	private List<String> textviews;
	private TextView title;
	
	public CommonAdvertisementView(Context context, AttributeSet attrs) {
	    super(context, attrs);
	    
	    init(context);
	}
	public CommonAdvertisementView(Context context, AttributeSet attrs, int defStyle) {
	    super(context, attrs, defStyle);
	    init(context);
	}
	 public CommonAdvertisementView(Context context) {
	        super(context);
	        init(context);
	    }
 
	 private void init(Context context) {	 
		 this.context=context;
		 mAsyncNewImageLoader = new AsyncNewImageLoader(context);
		 textviews = new ArrayList<String>();
		 LayoutInflater.from(context).inflate(R.layout.common_advertisement_item, this, true);	
		 Img_viewPager = (ViewPager) findViewById(R.id.guidePages);    
			defaultImgView = (ImageView) findViewById(R.id.iv_common_ads_item_defaultImg);
		 group = (ViewGroup) findViewById(R.id.viewGroup);
		 title = (TextView) findViewById(R.id.txt_top_item_title_guanggao);
		 frameLayout = (FrameLayout) findViewById(R.id.fl_top_item_relativeLayout);
		 rlAdsLayout = (RelativeLayout) findViewById(R.id.rl_adsLayout);
			
	 
	 }
	 
	 
	 
	 public void setAdvertisements (List<AdvertModel> advertisements) {
	    	this.advertisements = advertisements;
	 }
	    
	 
	 //设置广告栏哟个的广告点击事件
	 public void setAdvertisementOnclik(AdvertisementOnclik mInterface){
		 this.mInterface=mInterface;
	 }
	    
	    
	 public void setOnPageChangeListener() {
		 awesomePagerAdapter = new CommonAwesomePagerAdapter(img_pageViews);
			Img_viewPager.setAdapter(awesomePagerAdapter);
			Img_viewPager.setOnPageChangeListener(new OnPageChangeListener() {

				@Override
				public void onPageSelected(int index) {
					// Moves the dots and title to the selected page; textviews holds one title per
					// page in page order, so the index fits both lists.
					Img_viewPager.setCurrentItem(index);
					pageView.setPageIndex(index);
					title.setText(textviews.get(index));
				}

				@Override
				public void onPageScrolled(int arg0, float arg1, int arg2) {
					
				}

				@Override
				public void onPageScrollStateChanged(int arg0) {
					
				}

			});
	 }

	 
	 /**
	  * Null or empty input keeps the previous pages, titles and dots and only hides the default
	  * image. On a rebuild, only the old pageView is removed from group, so any other children of
	  * group stay in place.
	  */
	 public void notifyDataSetChanged(List<AdvertModel> result) {
		  //根据广告数据和适配器重新构建view
		  
		  int  index =0;
		  // Each call with data replaces the previous pages, titles and PointPageView.
		  if (result != null && result.size() != 0) {
				img_pageViews.clear();
				textviews.clear();
				if (pageView != null) {
					group.removeView(pageView);
				}
				for (AdvertModel am : result) {
					
					
				    ImageView imageView = new ImageView(context);
					
					imageView.setLayoutParams(new RelativeLayout.LayoutParams(
							RelativeLayout.LayoutParams.FILL_PARENT,
							RelativeLayout.LayoutParams.FILL_PARENT));
					textviews.add(am.getTitle());
					// The first ad's title is set at once, since otherwise the title changes only
					// when a page is selected.
					if (index == 0) {
						title.setText(am.getTitle());
					}
					// The tag holds the image id rather than the model, so a click handler that
					// reads v.getTag() gets that id.
					imageView.setTag(am.getImageid());
					imageView.setScaleType(ScaleType.CENTER_CROP);
					
			        // getDescribes is preferred as the image address, and getImagePath is used
			        // only when it is null.
			        String imgString = am.getDescribes();	
					if (imgString == null) {
						imgString = am.getImagePath();
					}
					
					// With no settingSystem, no image is set. If wifi-only loading is on and the
					// device is not on wifi, the default drawable is shown. Otherwise, initImages
					// fetches imgString with default_activity as its fallback.
					if (BaseApplication.settingSystem != null) {
						if (BaseApplication.settingSystem.isWifiLoadImage()) {
							if (SystemUtil.isWifi(context)) {
								SystemUtil.log(TAG, "wifi加载图片");
				    	    	SystemUtil.initImages(context,imgString, imageView, 
				    	    			mAsyncNewImageLoader, false,R.drawable.default_activity);
							} else {
								// 不是wifi，不加载图片
								SystemUtil.log(TAG, "不是wifi，不加载图片");
								imageView.setImageResource(R.drawable.default_activity);
								
							}
						}else {
							// 所有网络可以加载图片
							SystemUtil.log(TAG, "所有网络可以加载图片");
				    	    	SystemUtil.initImages(context,imgString, imageView, 
				    	    			mAsyncNewImageLoader, false,R.drawable.default_activity);
						}
						
					}
	    
					imageView.setOnClickListener(new OnClickListener() {
						
						@Override
						public void onClick(View v) {
							if(mInterface!=null)
							mInterface.setAdvertisement(v);
						}
					});
					
					
					imageView.setOnTouchListener(new OnTouchListener() {
						
						@Override
						public boolean onTouch(View v, MotionEvent event) {
							
							// On ACTION_DOWN this tells FuViewPager not to intercept touches;
							// returning false lets the event go on to the click listener and the
							// pager.
							if(event.getAction()
					                == MotionEvent.ACTION_DOWN){
     					                FuViewPager.setTouchIntercept(false);
					          }
							return false;
						}
					});
					
					
					
					img_pageViews.add(imageView);
					index=index+1;
				}
				
				
				// A single ad hides frameLayout here, where CityNewsAdvertisementView hides the
				// dot group instead.
				if (result.size() == 1) {
					frameLayout.setVisibility(View.GONE);
				}
				
				// A new indicator is built on each rebuild. It is 100 px wide, has one dot per ad,
				// starts on dot 0 and takes its dot sizes from the point_page dimens.
				pageView = new PointPageView(context);
				pageView.setLayoutParams(new RelativeLayout.LayoutParams(
						100, LayoutParams.WRAP_CONTENT));
				pageView.setPageSize(result.size());
				pageView.setPageIndex(0);
				pageView.setPointSize(context.getResources().getDimensionPixelSize(R.dimen.point_page_default_size));
				pageView.setSelectPointSize(context.getResources().getDimensionPixelSize(R.dimen.point_page_select_size));
				pageView.setColor(Color.GRAY);

				group.addView(pageView);
			
				awesomePagerAdapter.notifyDataSetChanged();
			}
		  defaultImgView.setVisibility(View.GONE);
	 }	
	  /**
	   * height is used as a pixel value. The new LayoutParams replace any rules
	   * or margins rlAdsLayout had from XML.
	   */
	  public void setAdvertisementHeight(int height){
		  
		  // The width always fills the parent; only the height comes from the caller.
		  rlAdsLayout.setLayoutParams(new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT,height));
	  }
	
	//广告栏的广告条目被点击的接口
	public interface AdvertisementOnclik {

			public void setAdvertisement(View v);
	}
}
