/*
 * Catching the exception in onInterceptTouchEvent and answering false leaves that event to the
 * child views instead of crashing the pager.
 */
package com.talvitro.locsay.widget.wninegridview;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 承载PhotoView的ViewPager。图片缩放的多指手势会让ViewPager的拦截抛出IllegalArgumentException（pointerIndex out of range），此处忽略该次拦截
 */
public class HackyViewPager extends ViewPager {

    public HackyViewPager(Context context) {
        super(context);
    }

    public HackyViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        try {
            return super.onInterceptTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            // Only this exception type is caught; any other one still propagates.
            return false;
        }
    }
}
