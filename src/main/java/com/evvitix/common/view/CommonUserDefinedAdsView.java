/*
 * Shows a swipeable strip of advertisement images with a row of indicator dots, and hides a
 * default image once ads arrive. A caller sets the dot drawables with setImgs and the click
 * callback, then calls setOnPageChangeListener, which binds a CommonAwesomePagerAdapter to the
 * img_pageViews list, and then passes ads to notifyDataSetChanged. That method rebuilds the dots
 * and fills the list with one ImageView per ad before telling the adapter to refresh. Selecting a
 * page recolors the dots, and pressing an ad image turns off touch interception for every
 * FuViewPager.
 */
package com.evvitix.common.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.evvitix.autocitytime.BaseApplication;
import com.evvitix.autocitytime.common.adapter.CommonAwesomePagerAdapter;
import com.evvitix.autocitytime.common.model.AdvertModel;
import com.evvitix.autocitytime.common.util.AsyncNewImageLoader;
import com.evvitix.autocitytime.common.util.SystemUtil;
import com.evvitix.citytest.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 自定义广告页面布局控件
 */
public class CommonUserDefinedAdsView extends LinearLayout {

    private static final String TAG = "CommonUserDefinedAdsView";

    private Context context;
    // 页面展示viewPageHeight
    private ViewPager Img_viewPager;

    // viewPage适配器
    private CommonAwesomePagerAdapter awesomePagerAdapter;

    // viewGroup
    private ViewGroup group;

    // 点点布局集合
    private ImageView[] imageViews;

    // 存放viewPage的页面的集合
    private List<View> img_pageViews = new ArrayList<View>();

    // 默认广告条imgView
    private ImageView defaultImgView;

    /**
     * Reused for each dot built in notifyDataSetChanged; after the loop it holds the last dot.
     */
    private ImageView imageView;

    private LinearLayout.LayoutParams layoutParams;

    private AsyncNewImageLoader mAsyncNewImageLoader;

    private AdvertisementOnclik mInterface;

    /**
     * Drawable resource ids for the dots: index 0 for the selected dot, index 1 for the rest. Both
     * stay 0 until setImgs runs, and setBackgroundResource(0) clears a background, so the dots are
     * blank without it.
     */
    private int[] imgs = new int[2];

    public interface AdvertisementOnclik {
        public void setAdvertisement(View v);
    }

    public void setImgs(int selectImg, int noSelectImg) {
        imgs[0] = selectImg;
        imgs[1] = noSelectImg;
    }

    public void setAdvertisementOnclik(AdvertisementOnclik mInterface) {
        this.mInterface = mInterface;
    }

    public CommonUserDefinedAdsView(Context context) {
        super(context);
        init(context);
    }

    public CommonUserDefinedAdsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        this.context = context;
        mAsyncNewImageLoader = new AsyncNewImageLoader(context);
        LayoutInflater.from(context).inflate(R.layout.common_userdefined_ads, this, true);

        Img_viewPager = (ViewPager) findViewById(R.id.guidePages);

        defaultImgView = (ImageView) findViewById(R.id.iv_common_ads_item_defaultImg);

        group = (ViewGroup) findViewById(R.id.viewGroup);

    }

    /**
     * Must run before notifyDataSetChanged, which notifies the adapter created here. The adapter
     * is given img_pageViews, which notifyDataSetChanged later fills with the ad pages.
     */
    public void setOnPageChangeListener() {
        if (img_pageViews != null && img_pageViews.size() != 0) {

        }
        // 添加viewPager适配器
        awesomePagerAdapter = new CommonAwesomePagerAdapter(img_pageViews);

        Img_viewPager.setAdapter(awesomePagerAdapter);

        Img_viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int index) {
                // 设置底部小点选中状态
                for (int i = 0; i < imageViews.length; i++) {
                    imageViews[index].setBackgroundResource(imgs[0]);
                    if (index != i) {
                        imageViews[i].setBackgroundResource(imgs[1]);
                    }
                }
                Img_viewPager.setCurrentItem(index);
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    public void notifyDataSetChanged(List<AdvertModel> result) {
        // Old dots, pager children and pages are cleared only when dots already exist, so a second
        // call replaces the earlier ads instead of adding to them.
        if (group.getChildCount() > 0) {
            group.removeAllViews();
            Img_viewPager.removeAllViews();
            img_pageViews.clear();
        }
        // 生成小点
        if (result != null && result.size() != 0) {

            imageViews = new ImageView[result.size()];

            // Each dot is 14dp by 1.5dp with 3dp side margins, converted to pixels by
            // SystemUtil.dip2px.
            int lWidth = SystemUtil.dip2px(context, 14.0f);
            int lHeigth = SystemUtil.dip2px(context, 1.5f);
            int lMargin = SystemUtil.dip2px(context, 3.0f);
            for (int i = 0; i < result.size(); i++) {
                imageView = new ImageView(context);
                imageView.setLayoutParams(new LayoutParams(lWidth, lHeigth));

                // Returns the params just set, so setMargins changes that dot's params in place;
                // LayoutParams here means LinearLayout.LayoutParams because the class extends
                // LinearLayout.
                layoutParams = (LayoutParams) imageView.getLayoutParams();
                layoutParams.setMargins(lMargin, 0, lMargin, 0);

                imageViews[i] = imageView;
                if (i == 0) {
                    // 默认选中第一张图片
                    imageViews[i].setBackgroundResource(imgs[0]);
                } else {
                    imageViews[i].setBackgroundResource(imgs[1]);
                }
                group.addView(imageViews[i]);
            }
            // 更改广告条图片
            for (AdvertModel am : result) {
                ImageView imageView = new ImageView(context);
                imageView.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));
                // The ad's image id is kept as the view's tag, so the click callback can tell
                // which ad was pressed.
                imageView.setTag(Integer.valueOf(am.getImageid()));
                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                String imgString = am.getDescribes();

                // 加载超屏能广告
                if (BaseApplication.settingSystem != null) {
                    if (BaseApplication.settingSystem.isWifiLoadImage()) {
                        boolean isWifi = SystemUtil.isWifi(context);
                        if (isWifi) {
                            // 如果是wifi
                            SystemUtil.initImages(context, imgString, imageView, mAsyncNewImageLoader, false, R.drawable.default_activity);
                        } else {
                            imageView.setImageResource(R.drawable.default_activity);
                        }
                    } else {
                        SystemUtil.initImages(context, imgString, imageView, mAsyncNewImageLoader, false, R.drawable.default_activity);
                    }
                }

                // The click listener is attached only if setAdvertisementOnclik was called before
                // this method; setting it later does not reach pages already built.
                if (mInterface != null) {
                    imageView.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            mInterface.setAdvertisement(v);
                        }
                    });
                }

                // Pressing an ad clears the static flag shared by all FuViewPager instances, so
                // they stop intercepting touches; returning false leaves the event to click
                // handling. Nothing here sets the flag back to true.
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

                // Hidden once the first ad page is added; a null or empty list leaves it visible.
                defaultImgView.setVisibility(View.GONE);
            }

            awesomePagerAdapter.notifyDataSetChanged();
        }
    }


}
