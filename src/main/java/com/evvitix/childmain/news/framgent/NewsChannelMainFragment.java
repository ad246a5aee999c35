/*
 * Shows a strip of radio-button tabs over a view pager with one page per news type. onCreateView
 * reads the screen width from the arguments, binds the views, sets the title and the indicator
 * width, and starts MyLoadType to fetch the type list. On success, InitloadTitle builds one button
 * per type whose id equals its index, and builds the pager adapter over the same list, so button i
 * and page i match. Selecting a page clicks its button, and checking a button animates the
 * indicator, sets the page and scrolls the strip. On failure, the loading image becomes a retry
 * button.
 */
package com.evvitix.childmain.news.framgent;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import com.evvitix.autocitytime.common.activity.BaseActivity;
import com.evvitix.autocitytime.common.util.ConstData;
import com.evvitix.autocitytime.common.util.SystemUtil;
import com.evvitix.childmain.news.adapter.TabFragmentPagerAdapter;
import com.evvitix.childmain.news.mode.NewsTypes;
import com.evvitix.childmain.news.service.NewsService;
import com.evvitix.childmain.news.view.NewsSyncHorizontalScrollView;
import com.evvitix.citytest.R;
import com.evvitix.common.view.FuViewPager;
import com.evvitix.header.view.CommonTitleBar;

import java.io.IOException;
import java.util.List;

import org.json.JSONException;
import org.xmlpull.v1.XmlPullParserException;

public class NewsChannelMainFragment extends Fragment {
	protected static final String TAG = "NewsHomeChannelActivity3";
	/**
	 * 模块主布局layout
	 */
	private RelativeLayout rl_nav;
	private LayoutInflater mInflater;
	private BaseActivity baseActivity;
	/**
	 * 导航栏的指示条
	 */
	private ImageView iv_nav_indicator;
	/**
	 * navigation的Indicator宽度
	 */
	private int indicatorWidth;
	/**
	 * imageview左--
	 */
	private ImageView iv_nav_left;
	/**
	 * imageview右++
	 */
	private ImageView iv_nav_right;
	/**
	 * 导航栏RadioGroup
	 */
	private RadioGroup rg_nav_content;
	/**
	 * 自定义的HorizontalScrollView
	 */
	private NewsSyncHorizontalScrollView mHsv;
	/**
	 * 内容加载中的默认图片
	 */
	private ImageView loadLayout;
	/**
	 * viewpager
	 */
	private FuViewPager mViewPager;
	private TabFragmentPagerAdapter mAdapter;
	private CommonTitleBar newsTitleBar;
	private int widthPixels;
	/**
	 * 记录标题第一次移动的位置
	 */
	private int currentIndicatorLeft = 0;
	private RelativeLayout headBgLayout;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		Bundle bundle = getArguments();
		if(bundle!=null){
			// Without arguments widthPixels stays 0, which makes the indicator and every tab 0
			// wide.
			widthPixels = bundle.getInt("widthPixels");
		}
		View rootView = inflater.inflate(R.layout.news_home_channel_layout2, container, false);
		baseActivity = (BaseActivity)this.getActivity();
		// Copies APP_ID into the shared APP_ID_FINAL while it is still unset (0).
		if (ConstData.APP_ID_FINAL == 0) {
			ConstData.APP_ID_FINAL = ConstData.APP_ID;
		}
		rl_nav = (RelativeLayout) rootView.findViewById(R.id.rl_nav);
		mHsv = (NewsSyncHorizontalScrollView) rootView.findViewById(R.id.mHsv);
		rg_nav_content = (RadioGroup) rootView.findViewById(R.id.rg_nav_content);
		iv_nav_indicator = (ImageView) rootView.findViewById(R.id.iv_nav_indicator);
		iv_nav_left = (ImageView) rootView.findViewById(R.id.iv_nav_left);
		iv_nav_right = (ImageView) rootView.findViewById(R.id.iv_nav_right);
		newsTitleBar=(CommonTitleBar) rootView.findViewById(R.id.channel_title_bar);
		mViewPager = (FuViewPager) rootView.findViewById(R.id.mViewPager);
		loadLayout = (ImageView) rootView.findViewById(R.id.iv_home_channel_defaultImg);
		headBgLayout = (RelativeLayout)rootView.findViewById(R.id.head_bg);
		initView();
		setListener();
		return rootView;
	}


	private void initView() {
		// The title is set several times and the last call wins. The switch replaces the resource
		// title: app id 1133 gets its own text and all others the default text. A non-null
		// Title_NewsList then overrides both.
		newsTitleBar.setTitleText(R.string.common_news_title_news);
		switch (ConstData.APP_ID) {
			case 1133:
				newsTitleBar.setTitleText("特卖");
				break;

			default:
				newsTitleBar.setTitleText("热点");
				break;
		}
		newsTitleBar.hideImageButton();
		newsTitleBar.setBackButtonClick(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				baseActivity.finish();
			}
		});
		// While the shared flag is false, the back button is hidden and the flag is set to true,
		// so later creations keep the back button until something resets it.
		if(!ConstData.isShowBackNewsList){
			newsTitleBar.hideBackButton();
			ConstData.isShowBackNewsList = true;
		}
		if(ConstData.Title_NewsList!=null){
			newsTitleBar.setTitleText(ConstData.Title_NewsList);
		}
		baseActivity.setHeaderBackGroud(newsTitleBar.getTitleView(),headBgLayout);
		// Four tabs fit across the screen; for example, a width of 1080 gives tabs and an
		// indicator 270 wide.
		indicatorWidth = widthPixels / 4;
		// 根据要显示的列数，设置indicator的宽度
		ViewGroup.LayoutParams cursor_Params = iv_nav_indicator.getLayoutParams();
		cursor_Params.width = indicatorWidth;
		iv_nav_indicator.setLayoutParams(cursor_Params);
		// 初始化HorizontalScrollView
		mHsv.setSomeParam(rl_nav, iv_nav_left, iv_nav_right, baseActivity, widthPixels);
		// Obtained before the load task starts because initNavigationHSV inflates the tab buttons
		// with it.
		mInflater = (LayoutInflater) baseActivity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// 加载类型并初始化导航栏
		new MyLoadType().execute();
	}
	
	private void setListener() {
		/**
		 * viewpager监听
		 */
		mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {
				// The bounds check skips pages that have no button yet, such as before the types
				// load.
				if (rg_nav_content != null && rg_nav_content.getChildCount() > position) {
					((RadioButton) rg_nav_content.getChildAt(position)).performClick();
				}
			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

			}

			@Override
			public void onPageScrollStateChanged(int state) {

			}
		});
		/**
		 * 导航栏选中监听
		 */
		rg_nav_content.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// 让导航条跟随radiogroup移动，计算偏移量
				if (rg_nav_content.getChildAt(checkedId) != null) {
					// The indicator slides from the last recorded left edge to the new button's
					// left. fillAfter keeps it there, and the edge is recorded below so the next
					// slide starts from it.
					TranslateAnimation animation = new TranslateAnimation(currentIndicatorLeft, (((RadioButton) rg_nav_content.getChildAt(checkedId)).getLeft()), 0f, 0f);
					animation.setInterpolator(new LinearInterpolator());
					animation.setDuration(100);
					animation.setFillAfter(true);
					// 执行位移动画
					iv_nav_indicator.startAnimation(animation);
					mViewPager.setCurrentItem(checkedId);
					// 记录下标签的位置
					currentIndicatorLeft = ((RadioButton) rg_nav_content.getChildAt(checkedId)).getLeft();
					// 如果滚动一页显示不完，默认按照一页显示4个item计算，每次滚动一个item的位置
					View thirdItem = rg_nav_content.getChildAt(2);
					int thirdItemLeft = thirdItem != null ? thirdItem.getLeft() : 0;
					// For index 2 and up, the strip scrolls so the chosen tab lands where the
					// third tab starts. With 270-wide tabs, index 4 (left 1080) minus the third
					// tab's left (540) scrolls to 540. Indexes 0 and 1 give a negative target,
					// which the scroll view clamps to 0.
					mHsv.smoothScrollTo((checkedId > 1 ? ((RadioButton) rg_nav_content.getChildAt(checkedId)).getLeft() : 0) - thirdItemLeft, 0);
				}
			}
		});
	}
	/**
	 * 初始化导航栏
	 */
	private void initNavigationHSV(NewsTypes newsType, int i) {
		// Inflated without a parent, so its layout params are set explicitly below.
		RadioButton rb = (RadioButton) mInflater.inflate(R.layout.nav_radiogroup_item, null);
		rb.setId(i);
		rb.setText(newsType.getTypeName());
		rb.setLayoutParams(new ViewGroup.LayoutParams(indicatorWidth, ViewGroup.LayoutParams.MATCH_PARENT));
		rg_nav_content.addView(rb);
	}

	private void InitloadTitle(List<NewsTypes> result) {
		// Clearing first keeps a retry from adding a second set of buttons.
		rg_nav_content.removeAllViews();
		for (int i = 0; i < result.size(); i++) {
			NewsTypes newsType = result.get(i);
			initNavigationHSV(newsType,i);
		}
		mAdapter = new TabFragmentPagerAdapter(getFragmentManager(), result);
		mViewPager.setAdapter(mAdapter);
	}
	@Override
	public void onDestroy() {
		super.onDestroy();
	}
	class MyLoadType extends AsyncTask<Void, Void, List<NewsTypes>> {
		@Override
		protected List<NewsTypes> doInBackground(Void... params) {
			List<NewsTypes> temp = null;
			try {
				// Without a network connection no request is made and null is returned, which
				// takes the failure path.
				if (SystemUtil.isConnectInternet(baseActivity)) {
					temp = NewsService.GetNewTypeList();
				}
			} catch (IOException e) {
				e.printStackTrace();
			} catch (XmlPullParserException e) {
				e.printStackTrace();
			} catch (JSONException e) {
				e.printStackTrace();
			}
			return temp;
		}
		
		@Override
		protected void onPostExecute(List<NewsTypes> result) {
			// On null or empty results no tabs are built and the loading image stays visible;
			// tapping it loads the types again.
			if (result != null && result.size() != 0) {
				InitloadTitle(result);
				loadLayout.setVisibility(View.GONE);
			} else {
				if (result != null && result.size() != 0) {
				}
				SystemUtil.showToast(baseActivity, "加载失败，点击图片重试");
				loadLayout.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// The listener is cleared before retrying so repeated taps start only one
						// task. A further failure attaches it again.
						loadLayout.setOnClickListener(null);
						new MyLoadType().execute();
					}
				});
			}
		}
	}
}
