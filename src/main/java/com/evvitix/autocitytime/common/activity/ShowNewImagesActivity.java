/*
 * Pages through a list of image URLs passed in the intent, starting at a given position, with a
 * row of dots marking the current page. onCreate sets up the title bar and looks up the views
 * before calling init, which needs those views. init reads the images and index extras and builds
 * the pager adapter and the dot indicator. GuidePageChangeListener keeps the dots in step with
 * swipes, and the adapter can close the screen through mainfinish.
 */
package com.evvitix.autocitytime.common.activity;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evvitix.autocitytime.common.adapter.ShowImageSamplePagerAdapter;
import com.evvitix.citytest.R;
import com.evvitix.common.view.PointPageView;
import com.evvitix.header.view.CommonTitleBar;

import java.util.ArrayList;
import java.util.List;

import uk.co.senab.photoview.HackyViewPager;

/**
 * <p>
 * 图片浏览activity
 * <p/>
 */
public class ShowNewImagesActivity extends BaseActivity implements ShowImageSamplePagerAdapter.ISamplePager {
	public static final String TAG = "ShowImagesActivity";
	/**
	 * Intent keys: images holds an ArrayList of URL strings, and index holds the page to open
	 * first.
	 */
	public static final String KEY_IMAGES = "images";
	public static final String KEY_INDEX = "index";
	
	private Context mContext;

	private ShowImageSamplePagerAdapter adapter;
	private ViewPager viewPager;		/*大图展示*/
	private PointPageView pageView;		/*标识哪一图片在展示*/
	LinearLayout viewGroup;
	
	private List<String> images; /*Urls*/
	
	/**
	 * Page shown first and the dot marked as selected; it stays 0 when no index extra is given.
	 */
	private int index; /*当前显示*/

	CommonTitleBar titleBar;
	private ImageButton select;
	private Button back;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.common_show_images);
		// The application context is used for the adapter, the dot view and resource lookups.
		mContext = this.getApplicationContext();

		loadTitleBar();
		findViews();

		init();
	}

	/**
	 * 设置标题栏
	 */
	private void loadTitleBar() {
		TextView title = (TextView)this.findViewById(R.id.title_bar_text);
		Button backBtn = (Button)this.findViewById(R.id.title_bar_btn_back);
		ImageButton mSearch = (ImageButton)this.findViewById(R.id.title_btn_share);
		// 设置标题栏的内容
		title.setText("查看图片");
		// 标题栏按钮设置
		backBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// 隐藏右上角按钮
		mSearch.setVisibility(View.GONE);
		// 隐藏顶部背景色块
		View headBg = this.findViewById(R.id.head_bg);
		headBg.setVisibility(View.GONE);
		// 设置标题栏背景
		setHeaderBackGroud(title);
	}
	
	
	/**
	 * Configures the title bar view and keeps references to the pager, the dot container and both
	 * title buttons. The back listener set here replaces the one from loadTitleBar; both close the
	 * screen.
	 */
	private void findViews() {
		viewPager = (HackyViewPager) findViewById(R.id.guidePages);
		viewGroup = (LinearLayout) findViewById(R.id.viewGroup);
		View titleView = findViewById(R.id.showimagestitlebar);
		titleBar = (CommonTitleBar)titleView;
		titleBar.setTitleText("查看图片");
		titleBar.hideImageButton();
		setHeaderBackGroud(titleBar.getTitleView());
		back = (Button) findViewById(R.id.title_bar_btn_back);
		back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		
		select = (ImageButton) findViewById(R.id.title_btn_share);
		select.setVisibility(View.GONE);
		// A tap only switches this hidden button's background to the pressed image; init sets the
		// released image.
		select.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				select.setBackgroundResource(R.drawable.save_down);
				
			}
		});
	}
	
	private void init() {
		select.setBackgroundResource(R.drawable.save_up);
		if (images == null) {
			images = new ArrayList<String>();
		}
		Bundle bundle = this.getIntent().getExtras();
		if (bundle != null) {
			if (bundle.containsKey(KEY_IMAGES)) {
				images = bundle.getStringArrayList(KEY_IMAGES);
				if (bundle.containsKey(KEY_INDEX)) {
					index = bundle.getInt(KEY_INDEX);
					// Out-of-range positions fall back to the first page. For example, with 5
					// images an index of 7 or -1 becomes 0.
					if (index < 0 || index >= images.size()) {
						index = 0;
					}
				}
				adapter = new ShowImageSamplePagerAdapter(mContext, this, images);
				viewPager.setAdapter(adapter);
				viewPager.setOnPageChangeListener(new GuidePageChangeListener());
				adapter.notifyDataSetChanged();
				// The page is selected after the adapter is set, so setCurrentItem has pages to
				// move to; the dots start on the same index.
				viewPager.setCurrentItem(index);
				// 设置显示第几页的点
				pageView = new PointPageView(mContext);
				pageView.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
				// One dot per image; the dot container gets this view only when an images extra
				// was passed.
				pageView.setPageSize(images.size());
				pageView.setPageIndex(index);
				
				int defaultSize = mContext.getResources().getDimensionPixelSize(R.dimen.point_page_default_size);
				int selectsize = mContext.getResources().getDimensionPixelSize(R.dimen.point_page_select_size);
				pageView.setPointSize(defaultSize);
				pageView.setSelectPointSize(selectsize);
				pageView.setColor(Color.GRAY);
				
				viewGroup.addView(pageView);
			}
		}
		
	}

	/**
	 * Callback from the pager adapter's ISamplePager interface; it closes the viewer.
	 */
	@Override
	public void mainfinish() {
		finish();
	}
	
	
	/**
	 * Only page selection matters here: it moves the selected dot to the new page. pageView stays
	 * null when no images extra was passed, hence the check.
	 */
	class GuidePageChangeListener implements ViewPager.OnPageChangeListener {
		@Override
		public void onPageScrollStateChanged(int state) {
		}
		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		}
		@Override
		public void onPageSelected(int position) {
			if (pageView != null) {
				pageView.setPageIndex(position);
			}
		}
	}
	
}
