/*
 * Shows a swipeable ad banner: a ViewPager of stretched ImageViews, one per AdvertModel, a title
 * that follows the current page, and a PointPageView dot indicator inside a group view.
 * setOnPageChangeListener must run before notifyDataSetChanged receives ads, because it creates
 * the adapter that the refresh notifies. Its listener also uses the pageView that only such a
 * refresh builds. The adapter and the listener share img_pageViews and textviews, which are
 * refilled in the same order, so a page index also selects its title. Taps go to an
 * AdvertisementOnclik along with the tapped view.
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

public class CityNewsAdvertisementView extends RelativeLayout{
	
	private static final String TAG = "CommonAdvertisementView";
	private CommonAwesomePagerAdapter awesomePagerAdapter;
	private Context context;
	private ViewPager Img_viewPager;
	private PointPageView pageView;
	ViewGroup group = null;
	private List<AdvertModel> advertisements;
	private AsyncNewImageLoader mAsyncNewImageLoader;
	private AdvertisementOnclik mInterface;
	private ImageView defaultImgView;
	
	/**
	 * The adapter holds this list by reference, so refilling it and notifying the adapter changes
	 * the pages without building a new adapter.
	 */
	private List<View> img_pageViews = new ArrayList<View>();
	private List<String> textviews;
	private TextView title;
	
	public CityNewsAdvertisementView(Context context, AttributeSet attrs) {
	    super(context, attrs);
	    
	    init(context);
	}
	public CityNewsAdvertisementView(Context context, AttributeSet attrs, int defStyle) {
	    super(context, attrs, defStyle);
	    init(context);
	}
	 public CityNewsAdvertisementView(Context context) {
	        super(context);
	        init(context);
	    }
 
	 private void init(Context context) {	 
		 this.context=context;
		 mAsyncNewImageLoader = new AsyncNewImageLoader(context);
		 textviews = new ArrayList<String>();
		 LayoutInflater.from(context).inflate(R.layout.common_city_advertisement_item, this, true);	
		 Img_viewPager = (ViewPager) findViewById(R.id.guidePages);    
			defaultImgView = (ImageView) findViewById(R.id.iv_common_ads_item_defaultImg);
		 group = (ViewGroup) findViewById(R.id.viewGroup);
		 title = (TextView) findViewById(R.id.txt_top_item_title_guanggao);
			
	 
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
					// Moves the dots and title to the selected page; index fits textviews because
					// titles are added in page order.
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
	  * Null or empty input clears the pages, titles and dot group without building new ones, and
	  * the default image is still hidden.
	  */
	 public void notifyDataSetChanged(List<AdvertModel> result) {
		  //根据广告数据和适配器重新构建view
		  
		  int  index =0;
		  // The indicator group and the pages are emptied first, so each call leaves exactly one
		  // PointPageView and one page per ad.
		  if (group != null && group.getChildCount() > 0) {
				group.removeAllViews();
			}
		  img_pageViews.clear();
		  textviews.clear();
		  
		  if (result != null && result.size() != 0) {
			  
				for (AdvertModel am : result) {
					
					
				    ImageView imageView = new ImageView(context);
						
					  
				
					imageView.setLayoutParams(new RelativeLayout.LayoutParams(
							RelativeLayout.LayoutParams.FILL_PARENT,
							RelativeLayout.LayoutParams.FILL_PARENT));
					// The first ad's title is shown at once, since otherwise the title changes
					// only when a page is selected.
					textviews.add(am.getTitle());
					if (index == 0) {
						title.setText(am.getTitle());
					}
					// The tag carries the whole AdvertModel, so the click handler can read it back
					// with v.getTag().
					imageView.setTag(am);
					imageView.setScaleType(ScaleType.FIT_XY);
					
			        // getDescribes is used as the image address when present, and getImagePath
			        // only when it is null.
			        String imgString = am.getDescribes();	
					if (imgString == null) {
						imgString = am.getImagePath();
					}
					
					// With no settingSystem, no image is set. If wifi-only loading is on and the
					// device is not on wifi, the default drawable is shown. In every other case,
					// initImages fetches imgString with default_activity as its fallback.
					if (BaseApplication.settingSystem != null) {
						if (BaseApplication.settingSystem.isWifiLoadImage()) {
							if (SystemUtil.isWifi(context)) {
								// wifi加载图片
								SystemUtil.initImages(context,imgString, imageView, 
				    	    			mAsyncNewImageLoader, false,R.drawable.default_activity);
							} else {
								// 不是wifi，不加载图片
								imageView.setImageResource(R.drawable.default_activity);
								
							}
						}else {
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
							// returning false lets the event reach the click listener and the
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
				
				
				if (result.size() == 1) {
					group.setVisibility(View.GONE);
				}
				
				// A new indicator is built on each refresh. It is 100 px wide, has one dot per ad,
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
	 * 设置广告的占默认图片的那个imgView
	 */
	public void setDefaultImgViewGONE(){
		defaultImgView.setVisibility(View.GONE);
	}
	    
	    
	    
	
	//广告栏的广告条目被点击的接口
	public interface AdvertisementOnclik {

			public void setAdvertisement(View v);
	}
}
