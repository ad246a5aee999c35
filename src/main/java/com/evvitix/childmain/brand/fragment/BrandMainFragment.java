/*
 * Shows a brand screen whose three tabs page through brand lists sorted three ways, with an
 * underline cursor that slides under the selected tab. onCreateView reads the screen width from
 * the arguments and binds the views. It then runs InitImageView, which computes the cursor's
 * offset and width, and only after that initFuViewPager. That order matters because the
 * page-change listener reads offset and bmpW when it is constructed inside initFuViewPager. The
 * fields currIndex, offset and bmpW are shared between the setup code and the listener that
 * animates the cursor.
 */
package com.evvitix.childmain.brand.fragment;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evvitix.autocitytime.common.activity.BaseActivity;
import com.evvitix.autocitytime.common.activity.CommonSearchActivity;
import com.evvitix.autocitytime.common.util.ConstData;
import com.evvitix.childmain.dynamic.adapter.FragmentViewPagerAdapter;
import com.evvitix.citytest.R;
import com.evvitix.common.view.FuViewPager;
import com.evvitix.header.view.CommonTitleBar;

import java.util.ArrayList;
import java.util.List;

/**
 * 品牌Info
 */
public class BrandMainFragment extends Fragment{

	/**当前Activity*/
	private BaseActivity baseActivity;
	/**主窗口*/
	private FuViewPager customViewPager;
	/**页面集合*/
	private List<Fragment> fragments;
	/**页面适配器*/
	private FragmentViewPagerAdapter fragmentPagerAdapter;
	/**动画图片*/
	private ImageView cursor;
	/**图片移动的偏移量*/
	private int offset = 0;
	/**当前页面    0：热门页面*/
	private int currIndex = 0;
	/**动画图片宽度*/
	private int bmpW;
	/**获取分辨的宽度*/
	private int widthPixels;
	/** 标题栏*/
	protected CommonTitleBar titleBar;
	/**搜索*/
	private ImageButton titleBtnShare;
	/**热门*/
	private LinearLayout remenLayout;
	/**价格*/
	private LinearLayout priceSceLoayout;
	/**最新*/
	private LinearLayout ZuiNewLayout;
	/**头部背景*/
	private RelativeLayout headBgLayout;
	/**标题*/
	private TextView titleBarText;
	

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		if (baseActivity == null) {
			baseActivity = (BaseActivity) getActivity();
		}
		Bundle bundle = getArguments();
		if (bundle != null) {
			// If the arguments lack "widthPixels", the width stays 0, and the cursor offset
			// computed from it comes out negative.
			widthPixels = bundle.getInt("widthPixels");
		}
		View view = inflater.inflate(R.layout.brand_main_fragment, container, false);
		
		customViewPager = (FuViewPager) view.findViewById(R.id.vPager);
		titleBtnShare = (ImageButton) view.findViewById(R.id.title_btn_share);
		titleBarText = (TextView) view.findViewById(R.id.title_bar_text);
		remenLayout = (LinearLayout) view.findViewById(R.id.product_tab_remen);
		priceSceLoayout = (LinearLayout) view.findViewById(R.id.product_tab_priceSce);
		ZuiNewLayout = (LinearLayout) view.findViewById(R.id.product_tab_ZuiNew);
		cursor = (ImageView) view.findViewById(R.id.line_below_button);
		headBgLayout = (RelativeLayout) view.findViewById(R.id.head_bg);
		
		titleBar = (CommonTitleBar) view.findViewById(R.id.view_titleber);
		
		InitImageView();
		initFuViewPager();

		return view;
	}
	
	
	/**
	 * 初始化动画图片
	 */
	private void InitImageView() {
		// The bitmap is decoded only to learn the cursor image's width in pixels.
		bmpW = BitmapFactory.decodeResource(getResources(), R.drawable.comon_chage).getWidth();
		int screenW = widthPixels;
		// Centres the cursor within one third of the screen. For example, with a width of 720 and
		// bmpW 60: (240 - 60) / 2 = 90.
		offset = (screenW / 3 - bmpW) / 2;
		Matrix matrix = new Matrix();
		matrix.postTranslate(offset, 0);
		// Shifts the image inside the cursor view to that start position under the first tab.
		cursor.setImageMatrix(matrix);
		currIndex = 0;
	}
	
	/**
	 * 初始化FuViewPager
	 */
	private void initFuViewPager() {
		titleBar.setTitleText(R.string.brand_main);
		titleBar.setImageButtonBG(R.drawable.common_search);
		// The title bar's button and titleBtnShare both open the same brand search screen with
		// identical extras.
		titleBar.setImageButtonOnclick(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(baseActivity, CommonSearchActivity.class);
				intent.putExtra("searchType", "brand");
				// The search screen receives the grid item layout, the ids of three views within
				// it, and the detail activity's class name as a string.
				intent.putExtra("layoutId", R.layout.common_brand_main_grid_item);
				int[] viewId = {R.id.iv_brand_main_item_logo,R.id.txt_brand_main_item_storeName,R.id.txt_brand_main_item_juli};
				intent.putExtra("viewId", viewId);
				intent.putExtra("class", "com.evvitix.childmain.brand.BrandDetailedActivity");
				startActivity(intent);
			}
		});
		
		
		// ConstData.isShowBackBrand is shared static state: the back button is hidden on the first
		// pass, and the flag is then set so that later passes skip hiding it unless something
		// resets it.
		if (!ConstData.isShowBackBrand) {
			titleBar.hideBackButton();
			ConstData.isShowBackBrand = true;
		}
		
		// A non-null shared title replaces the string resource set above.
		if (ConstData.Title_Brand != null) {
			titleBar.setTitleText(ConstData.Title_Brand);
		}
		baseActivity.setHeaderBackGroud(titleBarText,headBgLayout);
		
		// Each tab's index equals the position of its page in the fragments list.
		remenLayout.setOnClickListener(new MyOnClickListener(0));
		priceSceLoayout.setOnClickListener(new MyOnClickListener(1));
		ZuiNewLayout.setOnClickListener(new MyOnClickListener(2));
		
		titleBtnShare.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(baseActivity, CommonSearchActivity.class);
				intent.putExtra("searchType", "brand");
				intent.putExtra("layoutId", R.layout.common_brand_main_grid_item);
				int[] viewId = {R.id.iv_brand_main_item_logo,R.id.txt_brand_main_item_storeName,R.id.txt_brand_main_item_juli};
				intent.putExtra("viewId", viewId);
				intent.putExtra("class", "com.evvitix.childmain.brand.BrandDetailedActivity");
				startActivity(intent);
			}
		});
		
		
		// The existing list is reused if present and emptied, so each call leaves exactly three pages in it.
		if (fragments == null) {
			fragments = new ArrayList<Fragment>();
		} else {
			fragments.clear();
		}

		// 热门
		Bundle bundleRecommend = new Bundle();
		// The page reads orderby as its sort mode, so pages 0, 1 and 2 get sort values 0, 1 and 2.
		bundleRecommend.putInt("orderby", 0);
		CommonBrandUIFragment RecommendFragment = new CommonBrandUIFragment();
		RecommendFragment.setArguments(bundleRecommend);
		fragments.add(RecommendFragment);
		
		
		//价格
		Bundle bundleprice = new Bundle();
		bundleprice.putInt("orderby", 1);
		CommonBrandUIFragment NearbyFragment = new CommonBrandUIFragment();
		NearbyFragment.setArguments(bundleprice);
		fragments.add(NearbyFragment);
		
		//最新
		Bundle MostNewbundle = new Bundle();
		MostNewbundle.putInt("orderby", 2);
		CommonBrandUIFragment MostNewFragment = new CommonBrandUIFragment();
		MostNewFragment.setArguments(MostNewbundle);
		fragments.add(MostNewFragment);

		// The adapter receives the pager as well as the fragment manager and the list of three
		// pages.
		fragmentPagerAdapter = new FragmentViewPagerAdapter(getFragmentManager(), customViewPager, fragments);
		customViewPager.setAdapter(fragmentPagerAdapter);
		customViewPager.setOnPageChangeListener(new MyOnPageChangeListener());
		// The extra page-selected callback is empty, so only MyOnPageChangeListener reacts to page
		// changes.
		fragmentPagerAdapter.setOnExtraPageChangeListener(new FragmentViewPagerAdapter.OnExtraPageChangeListener() {

			@Override
			public void onExtraPageSelected(int i) {

			}

		});
	}
	
	/**
	 * 页面移动事件
	 */
	public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {
		/** 第二页的游标位置*/
		int one = offset * 2 + bmpW;
		/** 第三页的游标位置*/
		int two = one * 2;

		/**
		 * The cursor's positions are 0, one and two, relative to where it is laid out. With offset
		 * 90 and bmpW 60, one = 240 and two = 480, so going from page 0 to page 2 slides it from 0
		 * to 480 px. Selecting the page that is already current creates no animation.
		 */
		@Override
		public void onPageSelected(int arg0) {
			Animation animation = null;
			switch (arg0) {
			case 0:
				if (currIndex == 1) {
					animation = new TranslateAnimation(one, 0, 0, 0);
				} else if (currIndex == 2) {
					animation = new TranslateAnimation(two, 0, 0, 0);
				}
				break;

			case 1:
				if (currIndex == 0) {
					animation = new TranslateAnimation(0, one, 0, 0);
				} else if (currIndex == 2) {
					animation = new TranslateAnimation(two, one, 0, 0);
				}
				break;

			case 2:
				if (currIndex == 0) {
					animation = new TranslateAnimation(0, two, 0, 0);
				} else if (currIndex == 1) {
					animation = new TranslateAnimation(one, two, 0, 0);
				}
				break;

			default:
				break;
			}
			// currIndex is updated even when no animation was built, so the next selection starts
			// from the right tab.
			currIndex = arg0;
			if (animation != null) {
				// Fill-after keeps the cursor at its end position instead of letting it snap back
				// when the animation ends.
				animation.setFillAfter(true);
				animation.setDuration(300);
				cursor.startAnimation(animation);
			}
		}

		/**
		 * The cursor moves only when a page is selected, not while the pager is being dragged.
		 */
		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}

		@Override
		public void onPageScrollStateChanged(int arg0) {
		}
	}

	/**
	 * 选项卡点击事件
	 */
	public class MyOnClickListener implements View.OnClickListener {
		/**被点击页面索引 */
		private int index = 0;

		/**
		 * The index is fixed when the listener is created, so each tab always selects the same
		 * page.
		 */
		public MyOnClickListener(int i) {
			index = i;
		}

		@Override
		public void onClick(View v) {
			customViewPager.setCurrentItem(index);
		}
	}

}
