/*
 * Builds a product screen from a title bar, three tab headers, a cursor image that slides under
 * the active tab, and a pager holding three child fragments. onCreateView reads the screen width
 * and the classify options from the arguments, finds the views, places the cursor and then builds
 * the pager. InitImageView has to run before initFuViewPager, because the page-change listener
 * computes its slide distances from offset and bmpW when it is constructed. The first page is a
 * TopicDiscussionFragment, and this fragment forwards its own resume, pause and stop to that
 * page's ad rotation. The other two pages are PriceAndMostNewFragment instances with orderby 1 and
 * 2.
 */
package com.evvitix.childmain.product.fragment;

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
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evvitix.autocitytime.common.activity.BaseActivity;
import com.evvitix.autocitytime.common.activity.CommonSearchActivity;
import com.evvitix.autocitytime.common.util.ConstData;
import com.evvitix.childmain.dynamic.adapter.FragmentViewPagerAdapter;
import com.evvitix.childmain.product.ClassifyNewActivity;
import com.evvitix.citytest.R;
import com.evvitix.common.view.FuViewPager;

import java.util.ArrayList;
import java.util.List;

public class ProductMainFragment extends Fragment
{
	private FuViewPager customViewPager;
	private LinearLayout remenLayout, priceSceLoayout,ZuiNewLayout;
	private Button barBtnback, classfbarBtnback;
	private ImageView cursor;
	private ImageButton titleBtnShare;
	private TextView titleBarText;
	private RelativeLayout headBgLayout;
	private int offset = 0;// 动画图片偏移量
	private int currIndex = 0;// 当前页卡编号
	private int bmpW;// 动画图片宽度
	/**
	 * Read from the "widthPixels" argument. Without that argument it stays 0, and offset turns
	 * negative: with bmpW 30, (0 / 3 - 30) / 2 = -15.
	 */
	private int widthPixels;// 屏幕宽度

	private List<Fragment> fragments;
	private TopicDiscussionFragment discussionFragment;

	private FragmentViewPagerAdapter fragmentPagerAdapter;
	private String activityTitle;

	private boolean iscLassify;
	private int typeId;
	private BaseActivity baseActivity;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		super.onCreateView(inflater, container, savedInstanceState);
		if (baseActivity == null)
		{
			baseActivity = (BaseActivity) getActivity();
		}
		Bundle bundle = getArguments();
		if (bundle != null)
		{
			widthPixels = bundle.getInt("widthPixels");
			// The three values are read if any one key is present. A missing key falls back to the
			// Bundle defaults of null, false and 0, which select the default title, non-classify
			// mode and type 0.
			if (bundle.containsKey("activityTitle") || bundle.containsKey("isclassify") || bundle.containsKey("typeId"))
			{
				activityTitle = bundle.getString("activityTitle");
				iscLassify = bundle.getBoolean("isclassify");
				typeId = bundle.getInt("typeId");
			}
		}
		View view = inflater.inflate(R.layout.product_main, container, false);
		customViewPager = (FuViewPager) view.findViewById(R.id.vPager);
		titleBtnShare = (ImageButton) view.findViewById(R.id.title_btn_share);
		titleBarText = (TextView) view.findViewById(R.id.title_bar_text);
		remenLayout = (LinearLayout) view.findViewById(R.id.product_tab_remen);
		priceSceLoayout = (LinearLayout) view.findViewById(R.id.product_tab_priceSce);
		ZuiNewLayout=(LinearLayout)view.findViewById(R.id.product_tab_ZuiNew);
		classfbarBtnback = (Button) view.findViewById(R.id.classfy_title_bar_btn_back);
		barBtnback = (Button) view.findViewById(R.id.title_bar_btn_back);
		cursor = (ImageView) view.findViewById(R.id.line_below_button);
		headBgLayout = (RelativeLayout) view.findViewById(R.id.head_bg);

		InitImageView();

		initFuViewPager();

		return view;
	}

	/*初始化动画*/
	private void InitImageView()
	{
		bmpW = BitmapFactory.decodeResource(getResources(), R.drawable.comon_chage).getWidth();// 获取图片宽度
		int screenW = widthPixels;// 获取分辨率宽度
		// Centres the cursor under the first third of the screen. With screenW 1080 and bmpW 60,
		// the third is 360 and offset is (360 - 60) / 2 = 150.
		offset = (screenW / 3 - bmpW) / 2;// 计算偏移量
		Matrix matrix = new Matrix();
		matrix.postTranslate(offset, 0);
		cursor.setImageMatrix(matrix);// 设置动画初始位置
	}

	private void initFuViewPager()
	{
		// Title precedence runs from lowest to highest: "新品", then the activityTitle argument,
		// then ConstData.Title_Product, which overrides both when it is set.
		if (activityTitle == null)
		{
			titleBarText.setText("新品");
		}
		else
		{
			titleBarText.setText(activityTitle);
		}
		if (ConstData.Title_Product != null)
		{
			titleBarText.setText(ConstData.Title_Product);
		}
		baseActivity.setHeaderBackGroud(titleBarText, headBgLayout);

		// In classify mode the plain back button closes the host activity. Otherwise the classify
		// back button opens ClassifyNewActivity instead, and this code leaves its visibility as
		// the layout sets it.
		if (iscLassify)
		{
			barBtnback.setVisibility(View.VISIBLE);
			classfbarBtnback.setVisibility(View.GONE);
			barBtnback.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					baseActivity.finish();
				}
			});
		}
		else
		{
			classfbarBtnback.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					Intent intent = new Intent(baseActivity, ClassifyNewActivity.class);
					startActivity(intent);
				}
			});
		}

		// These indexes must match the order in which the three fragments are added to fragments
		// below.
		remenLayout.setOnClickListener(new MyOnClickListener(0));
		priceSceLoayout.setOnClickListener(new MyOnClickListener(1));
		ZuiNewLayout.setOnClickListener(new MyOnClickListener(2));

		titleBtnShare.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				Intent intent = new Intent(baseActivity, CommonSearchActivity.class);
				intent.putExtra("searchType", "product");
				intent.putExtra("layoutId", R.layout.common_product__main_grid_item);
				// The search screen receives the item layout, six view ids and a detail activity
				// class name as extras.
				intent.putExtra("viewId", new int[] { R.id.preferential_item_ImgPreferential, R.id.tv_preferential_item_tvshopName, R.id.prce_item_txtPriceContext, R.id.price_item_txt_shopContent, R.id.product_main_qiangico, R.id.preferential_item_txt_menDiancontent });
				intent.putExtra("class", "com.evvitix.childmain.product.ProductDetailsActivity");
				startActivity(intent);
			}
		});

		// The list is reused and cleared, so a recreated view builds exactly three pages instead
		// of appending to the earlier ones.
		if (fragments == null)
		{
			fragments = new ArrayList<Fragment>();
		}
		fragments.clear();

		Bundle Topicbundle = new Bundle();
		Topicbundle.putInt("orderby", 1);
		Topicbundle.putInt("typeId", typeId);
		Topicbundle.putBoolean("iscLassify", iscLassify);
		// Kept in a field so that onResume, onPause and onStop can forward their calls to its ad
		// methods.
		discussionFragment = new TopicDiscussionFragment();
		discussionFragment.setArguments(Topicbundle);
		fragments.add(discussionFragment);

		Bundle pricebundle = new Bundle();
		pricebundle.putInt("orderby", 1);
		pricebundle.putInt("typeId", typeId);
		Fragment priceFragment = new PriceAndMostNewFragment();
		priceFragment.setArguments(pricebundle);
		fragments.add(priceFragment);

		Bundle MostNewbundle = new Bundle();
		MostNewbundle.putInt("orderby", 2);
		MostNewbundle.putInt("typeId", typeId);
		Fragment MostNewFragment = new PriceAndMostNewFragment();
		MostNewFragment.setArguments(MostNewbundle);
		fragments.add(MostNewFragment);

		fragmentPagerAdapter = new FragmentViewPagerAdapter(getFragmentManager(), customViewPager, fragments);
		customViewPager.setAdapter(fragmentPagerAdapter);
		customViewPager.setOnPageChangeListener(new MyOnPageChangeListener());
	}

	/*头标点击监听*/
	public class MyOnClickListener implements View.OnClickListener
	{
		private int index = 0;

		public MyOnClickListener(int i)
		{
			index = i;
		}

		@Override
		public void onClick(View v)
		{
			customViewPager.setCurrentItem(index);
		}
	};

	/*页卡切换监听器类*/
	public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener
	{

		/**
		 * one is the distance between the cursor positions of neighbouring tabs, roughly a third
		 * of the width. With offset 150 and bmpW 60 it is 360, so two is 720. Both values are
		 * fixed when the listener is created.
		 */
		int one = offset * 2 + bmpW;// 页卡1 -> 页卡2 偏移量
		int two = one * 2;// 页卡1 -> 页卡3 偏移量

		@Override
		public void onPageSelected(int arg0)
		{
			Animation animation = null;
			// Each case animates from the old tab's x position (0, one or two) to the new one,
			// relative to the cursor's matrix position.
			switch (arg0)
			{
			case 0:
				if (currIndex == 1)
				{
					animation = new TranslateAnimation(one, 0, 0, 0);
				}
				else if (currIndex == 2)
				{
					animation = new TranslateAnimation(two, 0, 0, 0);
				}
				break;
			case 1:
				if (currIndex == 0)
				{
					animation = new TranslateAnimation(0, one, 0, 0);
				}
				else if (currIndex == 2)
				{
					animation = new TranslateAnimation(two, one, 0, 0);
				}
				break;
			case 2:
				if (currIndex == 0)
				{
					animation = new TranslateAnimation(0, two, 0, 0);
				}
				else if (currIndex == 1)
				{
					animation = new TranslateAnimation(one, two, 0, 0);
				}
				break;
			}
			// currIndex is updated before the next selection arrives, because that selection picks
			// its start point from it.
			currIndex = arg0;
			animation.setFillAfter(true);// True:图片停在动画结束位置
			animation.setDuration(300);
			cursor.startAnimation(animation);
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2)
		{
		}

		@Override
		public void onPageScrollStateChanged(int arg0)
		{

		}
	}

	@Override
	public void onResume()
	{
		// TopicDiscussionFragment also calls startAds from its own onResume. The isStartAutoAds
		// guard inside startAds keeps this second call from starting the rotation twice.
		if (null != discussionFragment)
		{
			discussionFragment.startAds();
		}
		super.onResume();
	}

	@Override
	public void onStop()
	{
		if (null != discussionFragment)
		{
			discussionFragment.stopAds();
		}
		super.onStop();
	}

	@Override
	public void onPause()
	{
		if (null != discussionFragment)
		{
			discussionFragment.pauseAds();
		}
		super.onPause();
	}
}
