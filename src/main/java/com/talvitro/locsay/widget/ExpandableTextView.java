/*
 * Text view that toggles on each click between three lines ending in an ellipsis and its full
 * text, tracking the state in expanded.
 */
package com.talvitro.locsay.widget;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.text.TextUtils;
import android.util.AttributeSet;

/**
 * 默认只显示前3行，点击展开全部，再点击收起
 */
public class ExpandableTextView extends AppCompatTextView {
    private static final int COLLAPSED_LINES = 3;
    private boolean expanded;

    public ExpandableTextView(Context context) {
        this(context, null);
    }

    public ExpandableTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        collapse();
        // Installed in the constructor, so setting another click listener replaces the toggle.
        setOnClickListener(v -> {
            if (expanded) {
                collapse();
            } else {
                setMaxLines(Integer.MAX_VALUE);
                // Dropping the ellipsis lets the full text show without a trailing mark.
                setEllipsize(null);
                expanded = true;
            }
        });
    }

    private void collapse() {
        setMaxLines(COLLAPSED_LINES);
        setEllipsize(TextUtils.TruncateAt.END);
        expanded = false;
    }
}
