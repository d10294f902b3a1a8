/*
 * Horizontal row strip built on AdapterView. rebuild creates a view for every adapter item up
 * front, onMeasure and onLayout lay them side by side offset by scrollOffset, and touch handling
 * scrolls by shifting the children. The data observer reruns rebuild on every adapter change. Taps
 * reach performItemClick through each row's click listener, while this view takes over a drag past
 * the touch slop.
 */
package com.talvitro.locsay.widget;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListAdapter;

/**
 * 横向滚动的列表（好友、附近地点等头像条）。行由适配器提供，左右拖动滚动，点击行回调OnItemClickListener
 */
public class HorizontalListView extends AdapterView<ListAdapter> {
    private ListAdapter adapter;
    /**
     * Pixels scrolled from the left edge, kept within 0..maxOffset.
     */
    private int scrollOffset;
    /**
     * Content width minus visible width, set in each layout pass.
     */
    private int maxOffset;
    /**
     * lastX feeds each scroll step; downX is where the gesture began and is used to measure the
     * slop.
     */
    private float lastX;
    private float downX;
    private boolean dragging;
    private final int touchSlop;

    private final DataSetObserver dataObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            rebuild();
        }

        @Override
        public void onInvalidated() {
            rebuild();
        }
    };

    public HorizontalListView(Context context) {
        this(context, null);
    }

    public HorizontalListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    public ListAdapter getAdapter() {
        return adapter;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        if (this.adapter != null) {
            this.adapter.unregisterDataSetObserver(dataObserver);
        }
        this.adapter = adapter;
        if (adapter != null) {
            adapter.registerDataSetObserver(dataObserver);
        }
        // A new adapter starts scrolled back to the first item.
        scrollOffset = 0;
        rebuild();
    }

    @Override
    public View getSelectedView() {
        return null;
    }

    @Override
    public void setSelection(int position) {
        // 横向列表没有选中状态
    }

    private void rebuild() {
        removeAllViewsInLayout();
        if (adapter != null) {
            for (int i = 0; i < adapter.getCount(); i++) {
                final int position = i;
                // No convert view is passed, so every row is newly made on each rebuild.
                View child = adapter.getView(i, null, this);
                // Position and id are captured per row, so each click reports that row's own item.
                child.setOnClickListener(v -> performItemClick(v, position, adapter.getItemId(position)));
                LayoutParams params = child.getLayoutParams();
                if (params == null) {
                    params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
                }
                // Adds without a layout request per child; the single requestLayout below covers
                // them all.
                addViewInLayout(child, -1, params, true);
            }
        }
        requestLayout();
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int verticalPadding = getPaddingTop() + getPaddingBottom();
        int maxChildHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            ViewGroup.LayoutParams params = child.getLayoutParams();
            // Fixed widths are kept; other rows measure at their natural width with no limit.
            int childWidthSpec = params.width >= 0
                    ? MeasureSpec.makeMeasureSpec(params.width, MeasureSpec.EXACTLY)
                    : MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
            child.measure(childWidthSpec, getChildMeasureSpec(heightMeasureSpec, verticalPadding, params.height));
            maxChildHeight = Math.max(maxChildHeight, child.getMeasuredHeight());
        }
        int width = MeasureSpec.getSize(widthMeasureSpec);
        // Takes all offered width, and is as tall as its tallest row plus padding within the
        // height spec.
        int height = resolveSize(maxChildHeight + verticalPadding, heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        int contentWidth = 0;
        for (int i = 0; i < getChildCount(); i++) {
            contentWidth += getChildAt(i).getMeasuredWidth();
        }
        // E.g. five 100px rows in a 300px inner width give maxOffset 200; content narrower than
        // the view gives 0.
        maxOffset = Math.max(0, contentWidth - (getWidth() - getPaddingLeft() - getPaddingRight()));
        // Pulls the offset back when the content shrank.
        scrollOffset = Math.min(scrollOffset, maxOffset);
        int x = getPaddingLeft() - scrollOffset;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            child.layout(x, getPaddingTop(), x + child.getMeasuredWidth(), getPaddingTop() + child.getMeasuredHeight());
            x += child.getMeasuredWidth();
        }
    }

    private void scrollContentBy(int dx) {
        // Positive dx scrolls toward later rows: at offset 150 with maxOffset 200, dx 80 clamps to
        // 200 and shifts every child 50px left.
        int offset = Math.max(0, Math.min(maxOffset, scrollOffset + dx));
        if (offset != scrollOffset) {
            int delta = scrollOffset - offset;
            scrollOffset = offset;
            for (int i = 0; i < getChildCount(); i++) {
                getChildAt(i).offsetLeftAndRight(delta);
            }
            invalidate();
        }
    }

    /**
     * A horizontal drag past the touch slop is taken from the rows, so a row's click only fires
     * for a tap.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = lastX = ev.getX();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (Math.abs(ev.getX() - downX) > touchSlop) {
                    startDrag(ev);
                }
                break;
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = lastX = ev.getX();
                break;
            case MotionEvent.ACTION_MOVE:
                if (!dragging && Math.abs(ev.getX() - downX) > touchSlop) {
                    startDrag(ev);
                }
                if (dragging) {
                    // A finger moving left lowers x, giving a positive dx that scrolls forward.
                    scrollContentBy((int) (lastX - ev.getX()));
                    lastX = ev.getX();
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                break;
        }
        // Always claims the event so the whole gesture keeps arriving here.
        return true;
    }

    private void startDrag(MotionEvent ev) {
        dragging = true;
        // Restarting from the current x keeps the slop distance from making the content jump.
        lastX = ev.getX();
        if (getParent() != null) {
            // Stops an enclosing scroller from taking the rest of the drag.
            getParent().requestDisallowInterceptTouchEvent(true);
        }
    }
}
