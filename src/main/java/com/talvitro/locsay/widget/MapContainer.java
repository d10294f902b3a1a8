/*
 * Frame around a map that stops the outer ScrollView from taking over drags made on the map. It
 * never intercepts touches itself, so the map child still receives them.
 */
package com.talvitro.locsay.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;
import android.widget.ScrollView;

/**
 * 放地图的容器：手指在地图上时不让外层ScrollView拦截滑动
 */
public class MapContainer extends FrameLayout {
    /**
     * Stays null until setScrollView is called. While it is null, the outer view's interception is
     * left unchanged.
     */
    private ScrollView scrollView;

    public MapContainer(Context context) {
        super(context);
    }

    public MapContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setScrollView(ScrollView scrollView) {
        this.scrollView = scrollView;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (scrollView != null) {
            int action = ev.getActionMasked();
            // Released again on up/cancel so the page scrolls normally outside the map.
            scrollView.requestDisallowInterceptTouchEvent(action != MotionEvent.ACTION_UP && action != MotionEvent.ACTION_CANCEL);
        }
        // Returns false so events always continue to the map child.
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Consumes touches that no child handled, so the rest of the gesture keeps coming to this
        // container.
        return true;
    }
}
