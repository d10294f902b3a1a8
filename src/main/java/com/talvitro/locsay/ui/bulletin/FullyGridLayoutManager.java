/*
 * Adds nothing to GridLayoutManager; the constructor passes span count, orientation and reverse
 * order straight on.
 */
package com.talvitro.locsay.ui.bulletin;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;

/**
 * 图片选择网格的布局：RecyclerView高度为wrap_content时按全部行的高度测量（自动测量），可放在滚动页面中
 */
public class FullyGridLayoutManager extends GridLayoutManager {

    public FullyGridLayoutManager(Context context, int spanCount, int orientation, boolean reverseLayout) {
        super(context, spanCount, orientation, reverseLayout);
    }
}
