/*
 * Vertical LinearLayout that inflates one child per adapter row, so every row is laid out at once
 * inside a ScrollView. notifyChange clears the children and rebuilds them from the adapter,
 * attaching a click handler to each row. notifyRemoveAll only clears them. The row list never
 * refreshes by itself when the adapter's data changes.
 */
package com.talvitro.locsay.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;

/**
 * 竖向排列适配器全部行的列表，用于ScrollView中。数据变化后先notifyRemoveAll再notifyChange重建各行
 */
public class MyListView extends LinearLayout {
    private BaseAdapter adapter;
    private OnItemClickListener onItemClickListener;

    public MyListView(Context context) {
        this(context, null);
    }

    public MyListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void setAdapter(BaseAdapter adapter) {
        this.adapter = adapter;
        // Setting an adapter rebuilds the rows immediately. A null adapter simply leaves the list
        // empty.
        notifyChange();
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public void notifyRemoveAll() {
        removeAllViews();
    }

    public void notifyChange() {
        removeAllViews();
        if (adapter == null) {
            return;
        }
        for (int i = 0; i < adapter.getCount(); i++) {
            // A final copy of the index is needed so each row's click lambda reports its own
            // position.
            final int position = i;
            View item = adapter.getView(i, null, this);
            item.setOnClickListener(v -> {
                // The listener is read at click time, so it can be set before or after the rows
                // are built.
                if (onItemClickListener != null) {
                    // The id comes from the adapter's getItemId at click time. This container
                    // itself is passed as the parent.
                    onItemClickListener.onItemClick(this, v, position, adapter.getItemId(position));
                }
            });
            addView(item);
        }
    }

    public interface OnItemClickListener {
        void onItemClick(MyListView parent, View view, int position, long id);
    }
}
