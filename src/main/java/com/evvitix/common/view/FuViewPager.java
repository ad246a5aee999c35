/*
 * A ViewPager whose touch interception can be switched off for all instances at once through a
 * static flag. When the flag is false, onInterceptTouchEvent returns false, so child views keep
 * the whole gesture and the pager does not take it for swiping.
 */
package com.evvitix.common.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;

public class FuViewPager extends ViewPager {
    private GestureDetector mGestureDetector;

    private boolean canScroll;

    private static final String TAG = "FuViewPager";

    /**
     * Static, so a single setTouchIntercept call affects every FuViewPager; it starts as true.
     */
    private static boolean willIntercept = true;

    public FuViewPager(Context context) {
        super(context);
    }

    public FuViewPager(Context context, AttributeSet attributeset) {
        super(context, attributeset);
    }

    private void init() {
        mGestureDetector = new GestureDetector(new YScrollDetector());
        mGestureDetector.setIsLongpressEnabled(false);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return willIntercept ? super.onInterceptTouchEvent(ev): false;
    }

    public static void setTouchIntercept(boolean value) {
        willIntercept = value;
    }


    class YScrollDetector extends GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            // canScroll stays true only while the vertical distance is at least the horizontal
            // one: distanceY 5 with distanceX 3 keeps it true, while distanceY 2 with distanceX 6
            // clears it. Once it is false, this method leaves it false.
            if (canScroll) {
                if (Math.abs(distanceY) >= Math.abs(distanceX)) {
                    canScroll = true;
                } else {
                    canScroll = false;
                }
            }
            return canScroll;
        }
    }
}
