// Stands in for TwinklingRefreshLayout (com.lcodecore:tkrefreshlayout, not served): holds its list; a drag past the header at the top refreshes, past the footer at the bottom loads more.
package com.lcodecore.tkrefreshlayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.lcodecore.tkrefreshlayout.footer.LoadingView;
import com.lcodecore.tkrefreshlayout.header.SinaRefreshView;
import com.lcodecore.tkrefreshlayout.utils.DensityUtil;

public class TwinklingRefreshLayout extends RelativeLayout {

    private final FrameLayout headerHolder;
    private final FrameLayout bottomHolder;
    private IHeaderView headerView;
    private IBottomView bottomView;
    private float headHeight;
    private float maxHeadHeight;
    private final float bottomHeight;
    private final float maxBottomHeight;
    private boolean enableRefresh = true;
    private boolean enableLoadmore = true;
    private boolean refreshing;
    private boolean loadingMore;
    private RefreshListenerAdapter listener;
    private final int touchSlop;
    private float downY;
    /** 1 while pulling down, -1 while pulling up, 0 otherwise. */
    private int pulling;
    private float offset;

    public TwinklingRefreshLayout(Context context) {
        this(context, null);
    }

    public TwinklingRefreshLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TwinklingRefreshLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        headHeight = DensityUtil.dp2px(context, 60);
        maxHeadHeight = DensityUtil.dp2px(context, 120);
        bottomHeight = DensityUtil.dp2px(context, 60);
        maxBottomHeight = DensityUtil.dp2px(context, 120);
        headerHolder = new FrameLayout(context);
        LayoutParams hp = new LayoutParams(LayoutParams.MATCH_PARENT, (int) maxHeadHeight);
        hp.addRule(ALIGN_PARENT_TOP);
        addView(headerHolder, hp);
        bottomHolder = new FrameLayout(context);
        LayoutParams bp = new LayoutParams(LayoutParams.MATCH_PARENT, (int) maxBottomHeight);
        bp.addRule(ALIGN_PARENT_BOTTOM);
        addView(bottomHolder, bp);
        setHeaderView(new SinaRefreshView(context));
        setBottomView(new LoadingView(context));
        applyOffset(0);
    }

    public void setOnRefreshListener(RefreshListenerAdapter listener) {
        this.listener = listener;
    }

    public void setEnableRefresh(boolean enableRefresh) {
        this.enableRefresh = enableRefresh;
    }

    public void setEnableLoadmore(boolean enableLoadmore) {
        this.enableLoadmore = enableLoadmore;
    }

    public void setHeaderView(IHeaderView headerView) {
        this.headerView = headerView;
        headerHolder.removeAllViews();
        headerHolder.addView(headerView.getView(), new FrameLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, (int) headHeight, Gravity.BOTTOM));
    }

    public void setBottomView(IBottomView bottomView) {
        this.bottomView = bottomView;
        bottomHolder.removeAllViews();
        bottomHolder.addView(bottomView.getView(), new FrameLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, (int) bottomHeight, Gravity.TOP | Gravity.CENTER_HORIZONTAL));
    }

    /** In dp. */
    public void setHeaderHeight(float headHeightDp) {
        headHeight = DensityUtil.dp2px(getContext(), headHeightDp);
        headerView.getView().getLayoutParams().height = (int) headHeight;
        headerView.getView().requestLayout();
    }

    /** In dp. */
    public void setMaxHeadHeight(float maxHeadHeightDp) {
        maxHeadHeight = DensityUtil.dp2px(getContext(), maxHeadHeightDp);
        headerHolder.getLayoutParams().height = (int) maxHeadHeight;
        headerHolder.requestLayout();
        applyOffset(offset);
    }

    /**
     * Snaps the list and header straight back with no animation, where the real layout animates
     * the header closed.
     */
    public void finishRefreshing() {
        refreshing = false;
        applyOffset(0);
        headerView.reset();
    }

    /**
     * Snaps straight back as well, where the real layout animates the footer away.
     */
    public void finishLoadmore() {
        loadingMore = false;
        applyOffset(0);
        bottomView.reset();
    }

    /** The list: the first child that isn't the header or the footer. */
    private View content() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child != headerHolder && child != bottomHolder) return child;
        }
        return null;
    }

    private void applyOffset(float offset) {
        this.offset = offset;
        View content = content();
        if (content != null) content.setTranslationY(offset);
        headerHolder.setTranslationY(Math.max(offset, 0) - maxHeadHeight);
        bottomHolder.setTranslationY(maxBottomHeight + Math.min(offset, 0));
    }

    /** Which way a drag of dy may pull, or 0 when the list can still scroll that way. */
    private int pullFor(float dy) {
        if (refreshing || loadingMore) return 0;
        View content = content();
        if (dy > touchSlop && enableRefresh && (content == null || !content.canScrollVertically(-1))) return 1;
        if (dy < -touchSlop && enableLoadmore && (content == null || !content.canScrollVertically(1))) return -1;
        return 0;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                pulling = 0;
                break;
            case MotionEvent.ACTION_MOVE:
                pulling = pullFor(ev.getY() - downY);
                return pulling != 0;
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                pulling = 0;
                return enableRefresh || enableLoadmore;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - downY;
                if (pulling == 0) pulling = pullFor(dy);
                if (pulling == 1) {
                    // The offset tracks the finger one to one, clamped to 0..maxHeadHeight; the
                    // real layout damps the pull with a decelerating curve, so its header lags the
                    // finger.
                    applyOffset(Math.max(0, Math.min(dy, maxHeadHeight)));
                    headerView.onPullingDown(offset / headHeight, maxHeadHeight, headHeight);
                } else if (pulling == -1) {
                    // Mirrors the pull-down: undamped and clamped to -maxBottomHeight..0, unlike
                    // the real layout's damped pull-up.
                    applyOffset(Math.min(0, Math.max(dy, -maxBottomHeight)));
                    bottomView.onPullingUp(-offset / bottomHeight, maxBottomHeight, bottomHeight);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                int pulled = pulling;
                pulling = 0;
                if (pulled == 1 && offset >= headHeight) {
                    refreshing = true;
                    applyOffset(headHeight);
                    headerView.startAnim(maxHeadHeight, headHeight);
                    if (listener != null) listener.onRefresh(this);
                } else if (pulled == -1 && -offset >= bottomHeight) {
                    loadingMore = true;
                    applyOffset(-bottomHeight);
                    bottomView.startAnim(maxBottomHeight, bottomHeight);
                    if (listener != null) listener.onLoadMore(this);
                } else if (!refreshing && !loadingMore) {
                    applyOffset(0);
                    if (pulled == 1) headerView.reset();
                    if (pulled == -1) bottomView.reset();
                }
                return true;
        }
        return super.onTouchEvent(ev);
    }
}
