/*
 * Wraps the resources' display metrics, read once per instance, to give the screen width in pixels
 * and convert dp to pixels.
 */
package com.talvitro.locsay.widget.wninegridview;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * 屏幕宽度与dp换算
 */
public class ScreenHelper {
    private final DisplayMetrics metrics;

    private ScreenHelper(Context context) {
        metrics = context.getResources().getDisplayMetrics();
    }

    public static ScreenHelper instance(Context context) {
        return new ScreenHelper(context);
    }

    public int getScreenWidth() {
        return metrics.widthPixels;
    }

    public int dip2px(int dp) {
        // Adding 0.5 before truncation rounds to the nearest pixel: 10 dp at density 2.75 gives
        // 28.
        return (int) (dp * metrics.density + 0.5f);
    }
}
