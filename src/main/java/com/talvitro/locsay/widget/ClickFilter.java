/*
 * Detects repeated taps on the same view within one second, using a single static view and
 * timestamp shared by all callers.
 */
package com.talvitro.locsay.widget;

import android.view.View;

public class ClickFilter {
    /** 最后一次点击所属的View */
    private static View lastClickView;
    /** 最后一次点击的时间戳 */
    private static long lastClickTime;
    /** 快速点击的判断间隔 */
    private static final int DOUBLE_CLICK_INTERVAL = 1000;

    /**
     * 是否快速点击
     */
    public static boolean isFastClick(View view) {
        // A tap on a different view resets the record and never counts as fast.
        if(lastClickView!=view){
            lastClickView = view;
            lastClickTime = System.currentTimeMillis();
            return false;
        }

        long currentTime = System.currentTimeMillis();
        long clickTimeInterval = currentTime - lastClickTime;
        boolean isFastClick = (clickTimeInterval <= DOUBLE_CLICK_INTERVAL);
        // The timestamp moves on every tap, so taps 800 ms apart keep returning true for as long
        // as they continue.
        lastClickTime = currentTime;
        return isFastClick;
    }
}
