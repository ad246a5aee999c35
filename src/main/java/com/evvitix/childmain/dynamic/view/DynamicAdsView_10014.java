/*
 * Shows a swiping banner of advertisement images with a dot page indicator and a title line that
 * follows the selected page. Call setOnPageChangeListener first: it creates the adapter over
 * img_pageViews, which notifyDataSetChanged later fills from the Ads_0_Info list and refreshes.
 * ExecutorServiceStart schedules a ScrollTask on a background thread that advances currentItem. It
 * then hands the page change to the handler so that ViewPager is touched on the handler's thread.
 * Image loading goes through AsyncImageLoader with files cached under "images/infor/".
 */
package com.evvitix.childmain.dynamic.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evvitix.autocitytime.common.adapter.CommonAwesomePagerAdapter;
import com.evvitix.autocitytime.common.util.AsyncImageLoader;
import com.evvitix.childmain.dynamic.bean.Ads_0_Info;
import com.evvitix.citytest.R;
import com.evvitix.common.view.FuViewPager;
import com.evvitix.common.view.PointPageView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * 首次改版 首家 广告 View
 */
public class DynamicAdsView_10014 extends LinearLayout {
	private static final String TAG = "SoEasyEssenceAdsView";

	private ViewPager Img_viewPager;// 广告栏
	private CommonAwesomePagerAdapter awesomePagerAdapter; // 适配器
	private PointPageView pageView; // 点页码
	private ViewGroup group; // 导航点组
	private ImageView defaultImgView; // 默认图

	private AsyncImageLoader mAsyncImageLoader; // 异步
	private TextView title; // 标题
	private RelativeLayout rl_ads_titleBg; // 标题背景

	private List<String> textviews;// 保存标题
	private List<View> img_pageViews = new ArrayList<View>(); // 保存img
	private Context context;
	private int imgs[] = new int[2]; // 广告图片
	private AdvertisementOnclik mInterface;// 点击事件

	/**
	 * Scrolling executors keyed by dynamicAdsViewID; entries stay in the map after they are shut
	 * down.
	 */
	private Map<Integer, ScheduledExecutorService> mapExecutorServices = new HashMap<Integer, ScheduledExecutorService>();

	// 当前的界面的索引
	private int currentItem = 0;
	/**
	 * Never reassigned here, so every started executor is stored under key 0.
	 */
	private int dynamicAdsViewID = 0;

	/**
	 * Created with the no-argument constructor, so messages run on the looper of the thread that
	 * built the view; ScrollTask posts here instead of touching the ViewPager itself.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			Img_viewPager.setCurrentItem(currentItem); // 切换当前显示的图片
		};
	};

	public DynamicAdsView_10014(Context context) {
		super(context);
		init(context);
	}

	public DynamicAdsView_10014(Context context, AttributeSet attr) {
		super(context, attr);
		init(context);
	}

	/**
	 * 得到广告条数量
	 */
	public int getImg_pageViewsSize() {
		if (img_pageViews != null) {
			return img_pageViews.size();
		}
		return 0;
	}

	/**
	 * 启动自动滚动
	 */
	public void ExecutorServiceStart() {
		// Each call makes a new executor; storing it under the same key replaces the map's
		// reference to any earlier one. The first page change comes 3 seconds after start, then
		// one every 3 seconds.
		ScheduledExecutorService scheduledExecutorService = Executors.newSingleThreadScheduledExecutor();

		scheduledExecutorService.scheduleAtFixedRate(new ScrollTask(), 3, 3, TimeUnit.SECONDS);

		mapExecutorServices.put(dynamicAdsViewID, scheduledExecutorService);
	}

	/**
	 * 得到滚动服务
	 */
	public ScheduledExecutorService getScheduledExecutorService() {

		if (mapExecutorServices == null || mapExecutorServices.size() == 0) {
			return null;
		}
		// Treats the map keys as 0..size-1 and returns the first value found; with the single
		// entry under key 0, that entry is returned.
		for (int i = 0; i < mapExecutorServices.size(); i++) {
			ScheduledExecutorService scheduledExecutorService = mapExecutorServices.get(i);
			if (mapExecutorServices == null || !mapExecutorServices.containsKey(i)) {
				continue;
			}
			return scheduledExecutorService;
		}
		return null;
	};

	/**
	 * 关闭滚动服务
	 */
	public void ExecutorServiceStop() {

		if (mapExecutorServices == null || mapExecutorServices.size() == 0) {
			return;
		}
		// Checks the same keys 0..size-1 as getScheduledExecutorService. shutdown() stops further
		// runs of the periodic ScrollTask under the executor's default policy, but the map keeps
		// the reference.
		for (int i = 0; i < mapExecutorServices.size(); i++) {
			ScheduledExecutorService scheduledExecutorService = mapExecutorServices.get(i);
			if (mapExecutorServices == null || !mapExecutorServices.containsKey(i)) {
				continue;
			}
			if (scheduledExecutorService == null) {
				continue;
			}
			scheduledExecutorService.shutdown();
		}
	}

	/**
	 * 循环滚动广告线程
	 */
	private class ScrollTask implements Runnable {
		public void run() {
			// Locks on the ViewPager object so that ticks from several executors do not interleave
			// their read-and-increment of currentItem.
			synchronized (Img_viewPager) {
				if (null != img_pageViews && img_pageViews.size() != 0) {
					// Wraps to the first page; with 3 pages, 2 becomes 0. While the pages are
					// being replaced the list is empty and the tick is skipped.
					currentItem = (currentItem + 1) % img_pageViews.size();
					handler.obtainMessage().sendToTarget();
				}
			}
		}
	}

	/**
	 * 设置默认广告界面
	 */
	public void setImgs(int bm1, int bm2) {
		// Only stored here; no other method in this view reads imgs.
		imgs[0] = bm1;
		imgs[1] = bm2;
	}

	/**
	 * 设置广告点击事件
	 */
	public void setAdvertisementOnclik(AdvertisementOnclik mInterface) {
		this.mInterface = mInterface;
	}

	public interface AdvertisementOnclik {
		public void setAdvertisement(View v);
	}

	private void init(Context context) {
		this.context = context;
		mAsyncImageLoader = new AsyncImageLoader(context);
		if (textviews == null) {
			textviews = new ArrayList<String>();
		}

		LayoutInflater.from(context).inflate(R.layout.dynamic__ads_10014, this, true);

		Img_viewPager = (ViewPager) findViewById(R.id.guidePages); // 广告栏

		defaultImgView = (ImageView) findViewById(R.id.iv_common_ads_item_defaultImg);

		group = (ViewGroup) findViewById(R.id.viewGroup); // 导航点动画的组

		title = (TextView) findViewById(R.id.txt_top_item_title_guanggao); // 导航点下面的广告标题

		rl_ads_titleBg = (RelativeLayout) findViewById(R.id.rl_ads_titleBg); // 标题背景
	}

	/**
	 * 设置 导航点的 色背景或是图片背景 先检查图片 若为空则检查颜色
	 */
	public void setRlAdsTitleBg(String adsColor/* 颜色参数 */, String drawableStr/* 图片 参数 */) {

		// A background image takes precedence over the colour, and adsColor is ignored whenever
		// drawableStr is non-null. The cache name is the last path segment, so ".../bar.png" is
		// stored as "images/infor/bar.png".
		if (drawableStr != null) { // 若有图片
			mAsyncImageLoader.loadDrawable(drawableStr, "images/infor/"
					+ drawableStr.substring(drawableStr.lastIndexOf("/") + 1), new AsyncImageLoader.ImageCallback() {

				@Override
				public void imageLoaded(Drawable imageDrawable, String imageUrl) {
					if (rl_ads_titleBg != null) {
						rl_ads_titleBg.setBackgroundDrawable(imageDrawable);
					}

				}
			}, null);

		} else { // 没 有图 试取颜色

			if (adsColor != null) {
				String bgColor = adsColor.trim();

				// The colour must be exactly six hex digits with no '#', e.g. "FF8800" gives
				// rgb(255,136,0). Any other value leaves the background as it is.
				if (bgColor != null && !bgColor.equals("") && bgColor.length() == 6 && bgColor.matches("[0-9a-fA-F]{6}")) {
					int rgb1 = Integer.parseInt(bgColor.substring(0, 2), 16);
					int rgb2 = Integer.parseInt(bgColor.substring(2, 4), 16);
					int rgb3 = Integer.parseInt(bgColor.substring(4, 6), 16);
					int color = android.graphics.Color.rgb(rgb1, rgb2, rgb3);

					rl_ads_titleBg.setBackgroundColor(color);

				}
			}

		}
	}

	/**
	 * 设置 图片变化事件来 控制标题变化
	 */
	public void setOnPageChangeListener() {

		// Must run before notifyDataSetChanged, which calls notifyDataSetChanged on this adapter
		// and would otherwise hit a null field. The adapter holds the same img_pageViews list that
		// later loads fill.
		awesomePagerAdapter = new CommonAwesomePagerAdapter(img_pageViews);
		Img_viewPager.setAdapter(awesomePagerAdapter);

		// 滑动事件监听
		Img_viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageScrollStateChanged(int arg0) {
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {

			}

			@Override
			public void onPageSelected(int arg0) {
				// Keeping currentItem in step with a manual swipe makes the next auto-scroll
				// continue from the page the user chose. pageView is created by
				// notifyDataSetChanged, so a page must not be selected before data is loaded.
				currentItem = arg0;

				Img_viewPager.setCurrentItem(arg0);
				pageView.setPageIndex(arg0);
				// Page index and title index match because both lists are filled in the same loop.
				title.setText(textviews.get(arg0)); // 根据不同的 图片 显示不同的标题

			}

		});

	}

	/**
	 * 数据装数
	 */
	public void notifyDataSetChanged(List<Ads_0_Info> result) {
		// The old pages are cleared only when the dot group already holds a PointPageView, that is
		// after an earlier non-empty load. Views, titles and adapter are then emptied together.
		if (group.getChildCount() > 0) // 把它原有的 图片删除
		{
			group.removeAllViews();
			Img_viewPager.removeAllViews();
			img_pageViews.clear();
			textviews.clear();
			awesomePagerAdapter.notifyDataSetChanged();
		}

		if (null != result && result.size() != 0) {
			int i = 0;
			for (Ads_0_Info am : result) {
				// Each entry becomes one full-size page, tagged with its Ads_0_Info so a click
				// handler can read the ad from the view.
				ImageView imageView = new ImageView(context);
				imageView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,
						LinearLayout.LayoutParams.FILL_PARENT));
				textviews.add(am.getTitle());

				if (i == 0)
					title.setText(am.getTitle());

				imageView.setTag(am);

				imageView.setScaleType(ImageView.ScaleType.FIT_XY); // 图片显示填充方式

				String imgString = am.getLogo();

				initImages(context, imgString, imageView, mAsyncImageLoader, "images/infor/",
						R.drawable.default_activity);

				// The click listener is attached only if setAdvertisementOnclik was called before
				// this load; a listener set later does not reach existing pages.
				if (mInterface != null) {
					imageView.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View view) {
							mInterface.setAdvertisement(view);
						}
					});
				}

				imageView.setOnTouchListener(new OnTouchListener() {
					@Override
					public boolean onTouch(View v, MotionEvent event) {
						// On ACTION_DOWN the outer FuViewPager is told not to intercept. Returning
						// false leaves the event to normal handling, so clicks still fire.
						switch (event.getAction()) {
						case MotionEvent.ACTION_DOWN:
							FuViewPager.setTouchIntercept(false);
							break;
						}

						return false;
					}
				});

				img_pageViews.add(imageView);
				i++;

				defaultImgView.setVisibility(View.GONE); // 列表数据不为空的时候去掉默认
			}

			// A single ad has nothing to page through, so the title bar is hidden.
			if (result.size() == 1)
				rl_ads_titleBg.setVisibility(View.GONE);

			// A fresh indicator, 100 px wide, is built per load with one dot per ad and the first
			// dot selected.
			pageView = new PointPageView(context);
			pageView.setLayoutParams(new LinearLayout.LayoutParams(100, LayoutParams.WRAP_CONTENT));
			pageView.setPageSize(result.size());
			pageView.setPageIndex(0);
			pageView.setPointSize(context.getResources().getDimensionPixelSize(R.dimen.point_page_default_size)); // 默认
																													// 长度
			pageView.setSelectPointSize(context.getResources().getDimensionPixelSize(R.dimen.point_page_select_size));// 选中
																														// 点
			pageView.setColor(Color.GRAY); // 颜色

			group.addView(pageView);

			awesomePagerAdapter.notifyDataSetChanged();

		}

	}

	/**
	 * 显示默认图
	 */
	public void showDefaultImgView() {
		defaultImgView.setVisibility(View.VISIBLE);
	}

	/**
	 * 隐藏默认图
	 */
	public void hideDefaultImgView() {
		defaultImgView.setVisibility(View.GONE);
	}

	/**
	 * 显示 标题背景
	 */
	public void showTitleBg() {
		rl_ads_titleBg.setVisibility(View.VISIBLE);
	}

	/**
	 * 隐藏 标题背景
	 */
	public void hideTitleBg() {
		rl_ads_titleBg.setVisibility(View.GONE);
	}

	/**
	 * dp 转 px
	 */
	public static int dip2px(Context context, float dpValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		// Adding 0.5 before the int cast rounds to the nearest pixel; for 10 dp at density 1.5, 15
		// + 0.5 = 15.5 gives 15.
		return (int) (dpValue * scale + 0.5f);
	}

	/**
	 * 初始化 方法 把最内部成员属性导入
	 */
	public static void initImages(final Context context, String imageUrl, final ImageView imageview,
			AsyncImageLoader mAsyncImageLoader, String localFilePath, /* 本地地址 */
			final int imgage_id) { // 本地图ID

		// loadDrawable returns a drawable at once when it is already available. Otherwise the
		// placeholder is shown, and the callback swaps in the downloaded image later. Both paths
		// cast to BitmapDrawable, so the loader must yield bitmap drawables.
		Drawable cachedImage = mAsyncImageLoader.loadDrawable(imageUrl,
				localFilePath + imageUrl.substring(imageUrl.lastIndexOf("/") + 1), new AsyncImageLoader.ImageCallback() {
					@Override
					public void imageLoaded(Drawable imageDrawable, String imageUrl) {
						if (imageview != null) {
							BitmapDrawable bd = (BitmapDrawable) imageDrawable;

							Bitmap bm = bd.getBitmap();

							imageview.setImageBitmap(bm);
						}
					}
				}, null);

		if (cachedImage == null) {
			imageview.setImageResource(R.drawable.default_activity);
		} else {
			BitmapDrawable bd = (BitmapDrawable) cachedImage;
			Bitmap bm = bd.getBitmap();
			imageview.setImageBitmap(bm);
		}
	}

}
