/*
 * Draws group headers over a RecyclerView from a StickyHeaderAdapter. getItemOffsets reserves
 * space above each group's first row, and onDrawOver paints headers there, plus one pinned at the
 * top. Both use hasHeader to find group starts and getHeader to rebind and measure one shared
 * header view.
 */
package com.talvitro.locsay.ui.friend.util;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * 在每个分组第一行上方画出分组标题（如首字母），列表顶部的标题固定显示，被下一组标题顶出
 */
public class StickyHeaderDecoration extends RecyclerView.ItemDecoration {
    private final StickyHeaderAdapter adapter;
    /**
     * Created on first use and rebound for every header drawn or measured.
     */
    private RecyclerView.ViewHolder headerHolder;

    public StickyHeaderDecoration(StickyHeaderAdapter adapter) {
        this.adapter = adapter;
    }

    /**
     * The two ids are read one right after the other, for neighbouring rows.
     */
    private boolean hasHeader(int position) {
        // Position 0 always starts a group; otherwise a changed id does, e.g. ids A, A, B give
        // headers at 0 and 2.
        return position == 0 || adapter.getHeaderId(position - 1) != adapter.getHeaderId(position);
    }

    @SuppressWarnings("unchecked")
    private View getHeader(RecyclerView parent, int position) {
        if (headerHolder == null) {
            headerHolder = adapter.onCreateHeaderViewHolder(parent);
        }
        adapter.onBindHeaderViewHolder(headerHolder, position);
        View header = headerHolder.itemView;
        // The header takes the list's inner width exactly and whatever height it needs; the layout
        // call gives it bounds to draw in.
        int width = parent.getWidth() - parent.getPaddingLeft() - parent.getPaddingRight();
        header.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        header.layout(0, 0, header.getMeasuredWidth(), header.getMeasuredHeight());
        return header;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        if (position != RecyclerView.NO_POSITION && hasHeader(position)) {
            outRect.top = getHeader(parent, position).getMeasuredHeight();
        }
    }

    @Override
    public void onDrawOver(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            int position = parent.getChildAdapterPosition(child);
            // The first visible row always gets the pinned header; other rows get one only when
            // they start a group.
            if (position == RecyclerView.NO_POSITION || (i != 0 && !hasHeader(position))) {
                continue;
            }
            View header = getHeader(parent, position);
            int height = header.getMeasuredHeight();
            int top = child.getTop() - height;
            if (i == 0) {
                // 顶部标题固定在列表顶端，下一组的标题到达时把它向上推出
                top = Math.max(0, top);
                if (parent.getChildCount() > 1) {
                    View next = parent.getChildAt(1);
                    int nextPosition = parent.getChildAdapterPosition(next);
                    if (nextPosition != RecyclerView.NO_POSITION && hasHeader(nextPosition)) {
                        // Keeps the pinned header's bottom at or above the next header's top: with
                        // height 40 and next row top 100, that header starts at 60, so this one's
                        // top is at most 20.
                        top = Math.min(top, next.getTop() - 2 * height);
                    }
                }
            }
            canvas.save();
            canvas.translate(parent.getPaddingLeft(), top);
            header.draw(canvas);
            canvas.restore();
        }
    }
}
