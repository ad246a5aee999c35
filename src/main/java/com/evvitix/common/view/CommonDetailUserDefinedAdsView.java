/*
 * A LinearLayout that shows a swipeable advert pager with a row of thin indicator bars, one per
 * advert. Callers set the two indicator drawables with setImgs and the click callback with
 * setAdvertisementOnclik. They then call setOnPageChangeListener, which creates the adapter over
 * the shared img_pageViews list. Adverts go in through notifyDataSetChanged, which rebuilds the
 * indicators and page images and then refreshes that adapter. Selecting a page recolors the
 * indicators from imgs.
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

public class CommonDetailUserDefinedAdsView extends LinearLayout {

    private static final String TAG = "CommonUserDefinedAdsView";
    //广告模块所需
    private ViewPager Img_viewPager;
    //广告pageView;
    private List<View> img_pageViews = new ArrayList<View>();
    private CommonAwesomePagerAdapter awesomePagerAdapter;
    private Context context;
    private List<AdvertModel> advertisements;
    private ViewGroup group;
    private ImageView imageView;
    private ImageView[] imageViews;
    private LayoutParams layoutParams;
    private AsyncNewImageLoader mAsyncNewImageLoader;
    /**
     * Index 0 is the drawable for the selected indicator and index 1 is for all others; both stay
     * 0 until setImgs is called.
     */
    private int[] imgs = new int[2];
    private ImageView defaultImgView;

    private AdvertisementOnclik mInterface;

    public CommonDetailUserDefinedAdsView(Context context) {
        super(context);
        init(context);
    }

    public CommonDetailUserDefinedAdsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public void setImgs(int img1, int img2) {
        imgs[0] = img1;
        imgs[1] = img2;
    }

    public void setAdvertisements(List<AdvertModel> advertisements) {
        this.advertisements = advertisements;
    }

    /**
     * Must be set before notifyDataSetChanged, because click listeners are attached only to images
     * built while it is non-null.
     */
    public void setAdvertisementOnclik(AdvertisementOnclik mInterface) {

        this.mInterface = mInterface;
    }

    private void init(Context context) {

        this.context = context;

        mAsyncNewImageLoader = new AsyncNewImageLoader(context);
        // Attaching to this layout makes the inflated views children of this view, so the
        // findViewById calls below find them.
        LayoutInflater.from(context).inflate(R.layout.commondetail_userdefined_ads, this, true);


        Img_viewPager = (ViewPager) findViewById(R.id.guidePages);
        defaultImgView = (ImageView) findViewById(R.id.iv_common_ads_item_defaultImg);
        group = (ViewGroup) findViewById(R.id.viewGroup);
    }

    //初始化ViewPager
    public void setOnPageChangeListener() {
        if (img_pageViews != null && img_pageViews.size() != 0) {

        }

        //页面适配器
        awesomePagerAdapter = new CommonAwesomePagerAdapter(img_pageViews);
        Img_viewPager.setAdapter(awesomePagerAdapter);

        //监听指示灯左右滑动
        Img_viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int arg0) {

                // Uses imageViews from notifyDataSetChanged: the selected page's indicator gets
                // imgs[0] and every other indicator gets imgs[1].
                for (int i = 0; i < imageViews.length; i++) {

                    imageViews[arg0].setBackgroundResource(imgs[0]);

                    if (arg0 != i) {
                        imageViews[i].setBackgroundResource(imgs[1]);
                    }

                }

                Img_viewPager.setCurrentItem(arg0);
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            @Override
            public void onPageScrollStateChanged(int arg0) {
            }
        });
    }

    public void notifyDataSetChanged(final List<AdvertModel> result) {
        // Clearing happens before the result is checked, so a null or empty list empties a view
        // that was filled before.
        if (group.getChildCount() > 0) {
            group.removeAllViews();
            Img_viewPager.removeAllViews();
            img_pageViews.clear();
        }
        if (result != null && result.size() != 0) {
            imageViews = new ImageView[result.size()];

            // Each indicator is 14dp by 1.5dp with 3dp side margins, and the first one starts
            // selected.
            int width = SystemUtil.dip2px(context, 14);
            int height = SystemUtil.dip2px(context, 1.5f);
            int margerPadding = SystemUtil.dip2px(context, 3);

            for (int i = 0; i < result.size(); i++) {
                imageView = new ImageView(context);
                imageView.setLayoutParams(new LayoutParams(width, height));
                layoutParams = (LayoutParams) imageView.getLayoutParams();
                layoutParams.setMargins(margerPadding, 0, margerPadding, 0);
                imageViews[i] = imageView;

                if (i == 0) {
                    imageViews[i].setBackgroundResource(imgs[0]);
                } else {
                    imageViews[i].setBackgroundResource(imgs[1]);
                }

                group.addView(imageViews[i]);
            }

            //添加广告ImageView
            for (AdvertModel am : result) {
                ImageView imageView = new ImageView(context);
                imageView.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));
                // The tag carries the advert's image id, so the click callback can tell from the
                // view which advert was tapped.
                imageView.setTag(am.getImageid());
                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                String imgString = am.getDescribes();
                //加载图片
                if (BaseApplication.settingSystem != null) {
                    if (BaseApplication.settingSystem.isWifiLoadImage()) {
                        if (SystemUtil.isWifi(context)) {
                            SystemUtil.initImages(context, imgString, imageView, mAsyncNewImageLoader, false, R.drawable.default_activity);
                        } else {
                            imageView.setImageResource(R.drawable.default_activity);
                        }
                    } else {
                        SystemUtil.initImages(context, imgString, imageView, mAsyncNewImageLoader, false, R.drawable.default_activity);
                    }
                }

                //点击监听器
                if (mInterface != null) {

                    imageView.setOnClickListener(new OnClickListener() {

                        @Override
                        public void onClick(View v) {

                            // Passes the tapped page view, whose tag holds the image id.
                            mInterface.setAdvertisement(v);
                        }
                    });
                }
                imageView.setOnTouchListener(new OnTouchListener() {

                    @Override
                    public boolean onTouch(View v, MotionEvent event) {

                        if (event.getAction() == MotionEvent.ACTION_DOWN) {
                            // Calls FuViewPager.setTouchIntercept(false) on each press; returning
                            // false lets the event go on to the click listener.
                            FuViewPager.setTouchIntercept(false);
                        }

                        return false;
                    }
                });
                img_pageViews.add(imageView);
                // The placeholder image is hidden as soon as at least one advert page is added.
                defaultImgView.setVisibility(GONE);
            }

            awesomePagerAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Callback for advert clicks; it receives the clicked page view.
     */
    public interface AdvertisementOnclik {
        public abstract void setAdvertisement(View v);
    }
}
