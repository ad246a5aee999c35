/*
 * Shows a three-page swipeable list of offers for one type, with a tab row and a cursor image that
 * slides under the selected tab. onCreate reads typeId, title and widthPixels from the extras,
 * then calls findViews, InitImageView and init in that order. The order matters because
 * InitImageView needs the cursor view found by findViews. init builds the page listener, which
 * copies offset and bmpW when it is constructed, so InitImageView must run first. Tab clicks
 * change the pager page, and each page change moves the cursor from the old tab to the new one,
 * tracked in currIndex.
 */
package com.evvitix.childmain.preferential;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.evvitix.autocitytime.BaseApplication;
import com.evvitix.autocitytime.common.activity.BaseActivity;
import com.evvitix.autocitytime.common.activity.CommonSearchActivity;
import com.evvitix.childmain.dynamic.adapter.FragmentViewPagerAdapter;
import com.evvitix.childmain.preferential.fragment.CommomPreFerentialFrament;
import com.evvitix.citytest.R;
import com.evvitix.common.view.FuViewPager;
import com.evvitix.header.view.CommonTitleBar;

import java.util.ArrayList;
import java.util.List;

public class PreferentialNewActivity extends BaseActivity {
	/**
	 * Order codes passed with typeId to each fragment. init adds the pages in this order, so page
	 * index, tab index and order code are the same number.
	 */
	private static final int ORDERBY_RECOMMEND = 0;
	private static final int ORDERBY_RECENTLY = 1;
	private static final int ORDERBY_MOSTNEW = 2;
	private int typeId;
	private String title;
	private CommonTitleBar titleBar;
	private LinearLayout remenLayout, priceSceLoayout, ZuiNewLayout;
	private FuViewPager customViewPager;
	private ImageView cursor;// 动画图片
	private FragmentViewPagerAdapter fragmentPagerAdapter;
	private int widthPixels;
	private int offset = 0;// 动画图片偏移量
	private int bmpW;// 动画图片宽度
	private int currIndex = 0;// 当前页卡编号
	
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.preferential_new_preferential);
        
        Intent intent = getIntent();
        Bundle bundle = intent.getExtras();
        // Views, cursor and pages are set up only when the extras carry typeId. Without it the
        // layout is shown with no adapter and no listeners.
        if(bundle != null && bundle.containsKey("typeId")){
            typeId = bundle.getInt("typeId");
            title = bundle.getString("title");
            // The screen width comes from the caller and is not measured here. If the extra is
            // absent, getInt gives 0 and offset in InitImageView comes out negative.
            widthPixels = bundle.getInt("widthPixels");
            findViews();
            InitImageView();
            init();

            // Publishes the settings to the static field that PreferentialAdapter.getView reads to
            // decide whether images load when not on Wi-Fi.
            BaseApplication.settingSystem = getSettingSystem();
        }
    }

    void findViews() {
    	customViewPager =  (FuViewPager) findViewById(R.id.vPager);
    	
    	cursor = (ImageView) findViewById(R.id.line_below_button);
    	remenLayout = (LinearLayout) findViewById(R.id.product_tab_remen);
    	priceSceLoayout = (LinearLayout) findViewById(R.id.product_tab_priceSce);
    	ZuiNewLayout = (LinearLayout) findViewById(R.id.product_tab_ZuiNew);

        titleBar = (CommonTitleBar) findViewById(R.id.common_titlebar);
        titleBar.setBackButtonClick(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        if(title != null)
        	titleBar.setTitleText(title);
        titleBar.setImageButtonBG(R.drawable.common_search);
        //跳转到搜索
        titleBar.setImageButtonOnclick(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                // The search screen gets the same item layout and view ids that
                // PreferentialAdapter binds, in the order of its PreItem fields. It also gets the
                // detail activity's class name as a string.
                Intent it = new Intent(PreferentialNewActivity.this,CommonSearchActivity.class);
                it.putExtra("searchType", "preferential");
                it.putExtra("layoutId", R.layout.common_preferential_main_grid_item);
                it.putExtra("viewId", new int[]{R.id.preferential_item_ImgPreferential, R.id.tv_preferential_item_tvshopName,
                		R.id.preferential_item_txt_mapcontent, R.id.preferential_item_tvdistance, R.id.preferential_item_txtPreferentialContext,
                		R.id.preferential_detail_isStick});
                it.putExtra("class", "com.evvitix.childmain.preferential.PreferentialDetailActivity");
                startActivity(it);
            }
        });
        // Tab indices match page indices. setCurrentItem fires
        // MyOnPageChangeListener.onPageSelected, which slides the cursor.
        remenLayout.setOnClickListener(new MyOnClickListener(0));
        priceSceLoayout.setOnClickListener(new MyOnClickListener(1));
        ZuiNewLayout.setOnClickListener(new MyOnClickListener(2));
        
        setHeaderBackGroud(titleBar.getTitleView());
    }
    
    /**
     * Centers the cursor under the first of three equal tab slots. Example: widthPixels 1080 and a
     * 60 px bitmap give offset (1080 / 3 - 60) / 2 = 150.
     */
    private void InitImageView() {
		bmpW = BitmapFactory.decodeResource(getResources(), R.drawable.comon_chage)
				.getWidth();// 获取图片宽度
		int screenW = widthPixels; //获取屏幕宽度 
		offset = (screenW / 3 - bmpW) / 2;// 计算偏移量
		Matrix matrix = new Matrix();
		matrix.postTranslate(offset, 0);
		// 将动画图片偏移到初始位置
		cursor.setImageMatrix(matrix);// 设置动画初始位置
	}
    
    void init() {
        List<Fragment> listFragment = new ArrayList<Fragment>();
        //0 推荐排序
        listFragment.add(CommomPreFerentialFrament.newInstance(typeId, ORDERBY_RECOMMEND));
        listFragment.add(CommomPreFerentialFrament.newInstance(typeId, ORDERBY_RECENTLY));
        listFragment.add(CommomPreFerentialFrament.newInstance(typeId, ORDERBY_MOSTNEW));
        //滑动适配器
        fragmentPagerAdapter = new FragmentViewPagerAdapter(getSupportFragmentManager(), customViewPager, listFragment);
        
        customViewPager.setAdapter(fragmentPagerAdapter);
        customViewPager.setOnPageChangeListener(new MyOnPageChangeListener());
    }
    
    /**
	 * 头标点击监听
	 */
	public class MyOnClickListener implements View.OnClickListener {
		/**
		 * Page index this tab selects, fixed at construction.
		 */
		private int index = 0;

		public MyOnClickListener(int i) {
			index = i;
		}

		@Override
		public void onClick(View v) {
			customViewPager.setCurrentItem(index);
		}
	};
	
	/**
	 * 页卡切换监听
	 */
	public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

		/**
		 * These initializers run when the listener is constructed, so one and two keep the offset
		 * and bmpW values from that moment. Example: offset 150 and bmpW 60 give one = 360, which
		 * is one slot width, and two = 720.
		 */
		int one = offset * 2 + bmpW;// 页卡1 -> 页卡2 偏移量
		int two = one * 2;// 页卡1 -> 页卡3 偏移量

		@Override
		public void onPageScrollStateChanged(int arg0) {
		}
		
		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}

		@Override
		public void onPageSelected(int arg0) {
			Animation animation = null;
			// Each case animates from the x position of the previous tab (currIndex) to the
			// position of the selected tab. For example, going from 2 to 0 slides from two back to
			// 0.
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
			// Updated before the animation starts so that the next selection starts from this
			// tab's position.
			currIndex = arg0;
			animation.setFillAfter(true);// true:图片停在动画结束位置
			animation.setDuration(300);
			cursor.startAnimation(animation);
		}

	}

    @Override
    protected void onDestroy() {
        finish();
        super.onDestroy();
    }
}
