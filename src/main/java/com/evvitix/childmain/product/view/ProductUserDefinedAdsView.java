/*
 * Shows a paged banner of advertisement images with a row of indicator bars and optional timed
 * auto-scroll. notifyDataSetChanged builds one indicator and one page per AdvertModel and
 * refreshes the adapter that setOnPageChangeListener creates, so that method must run first, as
 * must setImgs and setAdvertisementOnclik for their values to apply. ExecutorServiceStart advances
 * currentItem on a background thread and posts to a Handler that updates the indicators and pager.
 * Swipes also set currentItem, and writes to it and to the page list happen in blocks synchronized
 * on the ViewPager.
 */
package com.evvitix.childmain.product.view;

import android.content.Context;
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

import com.evvitix.autocitytime.BaseApplication;
import com.evvitix.autocitytime.common.adapter.CommonAwesomePagerAdapter;
import com.evvitix.autocitytime.common.model.AdvertModel;
import com.evvitix.autocitytime.common.util.AsyncNewImageLoader;
import com.evvitix.autocitytime.common.util.SystemUtil;
import com.evvitix.citytest.R;
import com.evvitix.common.view.FuViewPager;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * 产品模块使用的广告条
 */
public class ProductUserDefinedAdsView extends LinearLayout {
    private static final String TAG = "ProductUserDefinedAdsView";

    private ImageView defaultImgView;

    private List<View> img_pageViews = new ArrayList<View>();
    private ViewGroup group;
    private ViewPager Img_viewPager;
    private CommonAwesomePagerAdapter awesomePagerAdapter;
    /**
     * Indicator backgrounds: index 0 marks the current page, index 1 every other page; both stay 0
     * until setImgs is called.
     */
    private int[] imgs = new int[2];

    private ImageView[] imageViews;
    private ImageView imageView;
    private LinearLayout.LayoutParams layoutParams;

    private Context context;

    private AdvertisementOnclik mInterface;
    private AsyncNewImageLoader mAsyncNewImageLoader;

    public interface AdvertisementOnclik {
        void setAdvertisement(View view);
    }

    public ProductUserDefinedAdsView(Context context) {
        super(context);
        init(context);
    }

    public ProductUserDefinedAdsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private ScheduledExecutorService scheduledExecutorService;
    private int currentItem = 0;

    public void ExecutorServiceStart() {
        // Each call creates a new single-thread executor; the first advance comes three seconds
        // after the call and then every three seconds.
        scheduledExecutorService = Executors.newSingleThreadScheduledExecutor();
        scheduledExecutorService.scheduleAtFixedRate(new ScrollTask(), 3, 3, TimeUnit.SECONDS);
    }

    public void ExecutorServiceStop() {
        if (scheduledExecutorService != null) {
            // shutdown stops further periodic runs of ScrollTask under the executor's default
            // policy; a shut-down executor cannot be restarted, so resuming needs
            // ExecutorServiceStart again.
            scheduledExecutorService.shutdown();
        }
    }

    public ScheduledExecutorService getScheduledExecutorService() {
        return scheduledExecutorService;
    }

    private class ScrollTask implements Runnable {

        @Override
        public void run() {
            // Runs on the executor thread, so it only computes the next index and leaves all view
            // changes to the handler message.
            synchronized (Img_viewPager) {
                if (img_pageViews != null && img_pageViews.size() > 0) {
                    // Wraps at the end: with 3 pages, index 2 becomes (2 + 1) % 3 = 0.
                    currentItem = (currentItem + 1) % img_pageViews.size();
                    if (currentItem == img_pageViews.size()) {
                        currentItem = 0;
                    }
                    handler.obtainMessage().sendToTarget();
                }
            }
        }
    }

    public int getImg_pageViewsSize() {
        if (img_pageViews != null && img_pageViews.size() != 0) {
            return img_pageViews.size();
        }
        return 0;
    }

    /**
     * Created without a Looper argument, so messages run on the thread that constructed this view;
     * there the current indicator gets imgs[0], the others imgs[1], and the pager moves to
     * currentItem.
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {

            if (imageViews != null) {
                for (int i = 0; i < imageViews.length; i++) {
                    // Guards the index because currentItem counts pages while imageViews holds the
                    // indicators built by the last notifyDataSetChanged.
                    if (currentItem < imageViews.length) {
                        imageViews[currentItem].setBackgroundResource(imgs[0]);
                    }
                    if (currentItem != i) {
                        imageViews[i].setBackgroundResource(imgs[1]);
                    }
                }
                Img_viewPager.setCurrentItem(currentItem);
            }
        }
    };

    public void setImgs(int imgs1, int imgs2) {
        this.imgs[0] = imgs1;
        this.imgs[1] = imgs2;
    }

    public void setAdvertisements(List<AdvertModel> advertisements) {

    }

    public void setAdvertisementOnclik(AdvertisementOnclik inter1) {
        this.mInterface = inter1;
    }

    private void init(Context c) {
        context = c;

        mAsyncNewImageLoader = new AsyncNewImageLoader(c);

        LayoutInflater inflater = LayoutInflater.from(c);
        inflater.inflate(R.layout.product_userdefined_ads, this, true);

        Img_viewPager = (ViewPager) findViewById(R.id.guidePages);

        defaultImgView = (ImageView) findViewById(R.id.iv_common_ads_item_defaultImg);

        group = (ViewGroup) findViewById(R.id.viewGroup);
    }


    public void setOnPageChangeListener() {
        if (img_pageViews != null && img_pageViews.size() != 0) {
        }
        // The adapter wraps the shared img_pageViews list, so pages added to it later appear once
        // notifyDataSetChanged refreshes the adapter.
        awesomePagerAdapter = new CommonAwesomePagerAdapter(img_pageViews);
        Img_viewPager.setAdapter(awesomePagerAdapter);
        Img_viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrollStateChanged(int state) {

            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int index) {
                synchronized (Img_viewPager) {
                    // Records the swiped-to index so the next auto-scroll tick continues from the
                    // page the user chose.
                    currentItem = index;
                }
                for (int i = 0; i < imageViews.length; i++) {

                    imageViews[index].setBackgroundResource(imgs[0]);
                    if (index != i) {
                        imageViews[i].setBackgroundResource(imgs[1]);
                    }

                }
                Img_viewPager.setCurrentItem(index);
            }
        });


    }

    public void notifyDataSetChanged(List<AdvertModel> model) {
        // Old indicators, pager children and pages are cleared only when indicators exist; an
        // empty group means nothing has been built yet.
        if (group.getChildCount() > 0) {
            group.removeAllViews();
            Img_viewPager.removeAllViews();
            synchronized (Img_viewPager) {
                img_pageViews.clear();
            }
        }

        // Null or empty input returns after clearing, without building pages or refreshing the
        // adapter.
        if (model == null || model.size() == 0) {
            return;
        }
        imageViews = new ImageView[model.size()];
        // Indicator bars are 14dp wide and 1.5dp tall with 3dp left and right margins, converted
        // to pixels once before the loop.
        int px_14 = SystemUtil.dip2px(context, 14);
        int px_1_5 = SystemUtil.dip2px(context, 1.5f);
        int px_3 = SystemUtil.dip2px(context, 3);
        for (int i = 0; i < model.size(); i++) {
            imageView = new ImageView(context);
            imageView.setLayoutParams(new LinearLayout.LayoutParams(px_14, px_1_5));
            layoutParams = (LinearLayout.LayoutParams) imageView.getLayoutParams();
            layoutParams.setMargins(px_3, 0, px_3, 0);
            imageViews[i] = imageView;
            // The first indicator starts highlighted, matching the pager's initial page 0.
            if (i == 0) {
                imageViews[i].setBackgroundResource(imgs[0]);
            } else {
                imageViews[i].setBackgroundResource(imgs[1]);
            }
            group.addView(imageViews[i]);
        }

        for (AdvertModel am : model) {
            ImageView imageView = new ImageView(context);
            imageView.setLayoutParams(new LinearLayout.LayoutParams(-1, -1));

            // The image id is kept as the view's tag, so the click callback can read which
            // advertisement was tapped from the view it receives.
            imageView.setTag(am.getImageid());
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);

            // The string passed to the image loader is the model's describes value.
            String imgString = am.getDescribes();

            // When settingSystem is null no image is set at all; when wifi-only loading is on and
            // the device is not on wifi, the page shows default_activity instead of loading.
            if (BaseApplication.settingSystem != null) {
                if (BaseApplication.settingSystem.isWifiLoadImage()) {
                    if (SystemUtil.isWifi(context)) {
                        SystemUtil.log(TAG, "wifi加载图片");
                        SystemUtil.initImages(context, imgString, imageView, mAsyncNewImageLoader, false, R.drawable.default_activity);
                    } else {
                        SystemUtil.log(TAG, "不是wifi，不加载图片");
                        imageView.setImageResource(R.drawable.default_activity);
                    }
                } else {
                    SystemUtil.log(TAG, "所有网络可以加载图片");
                    SystemUtil.initImages(context, imgString, imageView, mAsyncNewImageLoader, false, R.drawable.default_activity);
                }
            }

            // The click handler is attached only if a listener was registered before this call.
            if (mInterface != null) {
                imageView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mInterface.setAdvertisement(v);
                    }
                });
            }


            imageView.setOnTouchListener(new OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    // On each touch-down, calls FuViewPager.setTouchIntercept(false); returning
                    // false lets the event continue to the click listener.
                    if (event.getAction() == MotionEvent.ACTION_DOWN) {
                        FuViewPager.setTouchIntercept(false);
                    }
                    return false;
                }
            });

            synchronized (Img_viewPager) {
                img_pageViews.add(imageView);
            }
            // The placeholder image is hidden as soon as the first page is built.
            defaultImgView.setVisibility(View.GONE);
        }

        // Needs the adapter created by setOnPageChangeListener; it reads the same img_pageViews
        // list filled above.
        awesomePagerAdapter.notifyDataSetChanged();
    }

}
