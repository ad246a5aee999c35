/*
 * A LinearLayout that shows adverts in a CommonDetialGalleryView, with a row of indicator bars and
 * optional timed auto-scroll. Any gallery position maps to an advert by taking it modulo the
 * advert count, so the gallery can keep moving right while the indicators cycle. setPageView
 * builds the indicators, and the selection listener keeps currentItem and activitiesIndex in step
 * with the gallery. ExecutorServiceStart runs ScrollTask every five seconds; it posts to a handler
 * that redraws the indicators and sends a right key press to the gallery. The XML constructor
 * leaves activities null, so getImg_pageViewsSize returns 0 and setPageView adds nothing.
 */
package com.evvitix.common.view;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.evvitix.autocitytime.common.adapter.AdvertImageAdapter;
import com.evvitix.autocitytime.common.model.AdvertModel;
import com.evvitix.autocitytime.common.util.SystemUtil;
import com.evvitix.citytest.R;

import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * 公共gallery广告模块
 */
public class CommonGalleryAdvertisementView extends LinearLayout {

    private static final String TAG = "CommonGalleryAdvertisementView";

    private ImageView loadImageView;
    private CommonDetialGalleryView gallery;
    private AdvertImageAdapter imageAdapter;

    private Context mContext;
    private GalleryItemOnclik galleryItemOnclik;
    private List<AdvertModel> activities;

    //广告指示灯所需
    private ImageView imageView;
    private ImageView[] imageViews;
    LinearLayout viewGroup;
    private LayoutParams layoutParams;
    //定时任务
    private ScheduledExecutorService scheduledExecutorService;
    //每隔指定时间进行切换ImageView
    private int currentItem = 540;

    //记住当前ImageView的索引值
    private int activitiesIndex = 0;

    public CommonGalleryAdvertisementView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
        init();
    }

    /**
     * Only this constructor sets the advert list and the click callback that the item-click
     * listener in init calls.
     */
    public CommonGalleryAdvertisementView(Context context, List<AdvertModel> activities, GalleryItemOnclik galleryItemOnclik) {
        super(context);
        this.mContext = context;
        this.activities = activities;
        this.galleryItemOnclik = galleryItemOnclik;
        init();
    }

    public int getImg_pageViewsSize() {
        if (activities != null && activities.size() != 0) {
            return activities.size();
        }
        return 0;
    }

    //开启广告定时任务
    public void ExecutorServiceStart() {
        // Each call creates a new single-thread executor; the first scroll fires after 5 seconds
        // and then every 5 seconds until ExecutorServiceStop.
        scheduledExecutorService = Executors.newSingleThreadScheduledExecutor();
        scheduledExecutorService.scheduleAtFixedRate(new ScrollTask(), 5, 5, TimeUnit.SECONDS);
    }

    //关闭广告定时任务
    public void ExecutorServiceStop() {
        if (scheduledExecutorService != null) {
            // A shut-down executor cannot be restarted, which is why ExecutorServiceStart always
            // creates a fresh one.
            scheduledExecutorService.shutdown();
        }
    }

    //获取Gallery定时任务
    public ScheduledExecutorService getScheduledExecutorService() {
        return scheduledExecutorService;
    }

    /**
     * 初始化加载View，注意初始化加载view已预先加载一部分
     */
    private void init() {
        LayoutInflater.from(mContext).inflate(R.layout.common_gallery_advertisement, this, true);
        gallery = (CommonDetialGalleryView) findViewById(R.id.common_gallery);
        imageAdapter = new AdvertImageAdapter(mContext, activities);
        loadImageView = (ImageView) findViewById(R.id.iv_common_gallery_loadimg);
        gallery.setAdapter(imageAdapter);
        gallery.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position,
                                       long id) {
                if (activities != null && activities.size() != 0) {
                    // Example: with 4 adverts and position 541, arg0 is 1, so the second indicator
                    // is lit.
                    int arg0 = position % activities.size();
                    currentItem = position;
                    activitiesIndex = arg0;
                    // Indicators are recolored only when their count matches the advert list, that
                    // is, after setPageView has built them.
                    if (imageViews != null && imageViews.length == activities.size()) {
                        for (int i = 0; i < imageViews.length; i++) {
                            imageViews[arg0].setBackgroundResource(R.drawable.page_select_h);
                            if (arg0 != i) {
                                imageViews[i].setBackgroundResource(R.drawable.page_def_n);
                            }
                        }
                    }


                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        gallery.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {

                // The clicked item's tag must hold an integer string; that number, not the gallery
                // position, is passed to the callback.
                galleryItemOnclik.setOnItemClickListener(view, Integer.parseInt(view.getTag().toString()));
            }
        });

    }

    /**
     * 隐藏缺省图片
     */
    public void hideloadImageView() {
        loadImageView.setVisibility(View.GONE);
    }


    //添加子点view
    public void setPageView(boolean isSelectdistrict) {
        if (activities != null && activities.size() != 0) {
            //广告指示灯所需
            viewGroup = (LinearLayout) findViewById(R.id.viewGroup);
            // Selecting a new district resets to the first advert and position 540, shows the
            // loading image, and clears the indicators so the block below rebuilds them.
            if (isSelectdistrict == true) {
                loadImageView.setVisibility(VISIBLE);
                activitiesIndex = 0;
                currentItem = 540;
                viewGroup.removeAllViews();
                SystemUtil.log(TAG,"viewGroup.getChildCount()=="+viewGroup.getChildCount());
            }
            // Indicators are rebuilt only when the row is empty, so repeated calls without a reset
            // keep the existing ones.
            if (viewGroup != null && viewGroup.getChildCount() == 0) {

                imageViews = new ImageView[activities.size()];

                // Each indicator is 14dp by 1.5dp with 2dp side margins, and the first one starts
                // selected.
                int width = SystemUtil.dip2px(mContext, 14);
                int height = SystemUtil.dip2px(mContext, 1.5f);
                int margerPadding = SystemUtil.dip2px(mContext, 2);

                for (int i = 0; i < activities.size(); i++) {
                    imageView = new ImageView(mContext);
                    imageView.setLayoutParams(new LayoutParams(width, height));
                    layoutParams = (LayoutParams) imageView.getLayoutParams();
                    layoutParams.setMargins(margerPadding, 0, margerPadding, 0);
                    imageViews[i] = imageView;

                    if (i == 0) {
                        imageViews[i].setBackgroundResource(R.drawable.page_select_h);
                    } else {
                        imageViews[i].setBackgroundResource(R.drawable.page_def_n);
                    }
                    viewGroup.addView(imageViews[i]);
                }
            }

        }

    }

    //通知Adapter更新
    public void notifyDataSetChanged() {
        imageAdapter.notifyDataSetChanged();
        // Reselects currentItem so the gallery goes back to its last known position after the data
        // refresh.
        gallery.setSelection(currentItem);
    }

    public void hideTextViewIntroduce() {

    }

    private class ScrollTask implements Runnable {

        public void run() {
            // Runs on the executor thread, so it only updates counters and posts a message; the
            // views are changed later in the handler.
            synchronized (gallery) {
                if (activities != null && activities.size() != 0) {
                    // Bumped here for the next notifyDataSetChanged; once the gallery moves,
                    // onItemSelected sets it to the actual position again.
                    currentItem = currentItem + 1;
                    handler.obtainMessage().sendToTarget();
                }
            }
        }
    }

    //gallery的初始化以及设置监听是在该类中完成的，在此设置一个点击事件的接口，以便在activity中setOnItemClickListener
    public interface GalleryItemOnclik {

        public abstract void setOnItemClickListener(View v, int position);
    }

    /**
     * Created without a looper argument, so it handles messages on the thread that constructed the
     * view.
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            if (imageViews != null) {
                for (int i = 0; i < imageViews.length; i++) {
                    // Redraws the indicators from the last selected index, then moves the gallery
                    // one item right, which fires onItemSelected for the next advert.
                    if (activitiesIndex < imageViews.length) {
                        imageViews[activitiesIndex].setBackgroundResource(R.drawable.page_select_h);
                    }
                    if (activitiesIndex != i) {
                        imageViews[i].setBackgroundResource(R.drawable.page_def_n);
                    }
                }
                //向右方向滑动
                gallery.onKeyDown(KeyEvent.KEYCODE_DPAD_RIGHT, null);

            }
        }
    };
}
