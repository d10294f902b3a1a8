/*
 * Vertical LinearLayout for the hot-list popup, with the header image above the list.
 */
package com.talvitro.locsay.widget.ad;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * 热门弹窗的内容容器：头图在上，列表在下
 */
public class AdView extends LinearLayout {

    public AdView(Context context) {
        this(context, null);
    }

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Both constructors end here, so the layout is vertical however the view is created.
        setOrientation(VERTICAL);
    }
}
