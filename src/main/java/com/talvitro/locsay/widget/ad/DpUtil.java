package com.talvitro.locsay.widget.ad;

import android.content.Context;

/**
 * Converts dp to pixels using the screen density.
 */
public class DpUtil {

    public static int dip2px(Context context, float dp) {
        float density = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 rounds positive values to the nearest pixel. For example, 1.5dp at density 3
        // gives 4.5 + 0.5, which truncates to 5.
        return (int) (dp * density + 0.5f);
    }
}
