// Stands in for TwinklingRefreshLayout's utils.DensityUtil (com.lcodecore:tkrefreshlayout, not served).
package com.lcodecore.tkrefreshlayout.utils;

import android.content.Context;

public class DensityUtil {

    public static int dp2px(Context context, float dpValue) {
        return (int) (dpValue * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
