/*
 * ListView that expands to its full content height inside a ScrollView.
 */
package com.talvitro.locsay.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * 详情页中嵌在ScrollView里的评论列表，高度按全部内容展开
 */
public class ScrollInListView extends ListView {

    public ScrollInListView(Context context) {
        super(context);
    }

    public ScrollInListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ScrollInListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // This is the largest size that still fits in MeasureSpec's size bits. With AT_MOST, the
        // list measures every row and reports their total height.
        int heightSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, heightSpec);
    }
}
