// Stands in for TwinklingRefreshLayout's header.SinaRefreshView (com.lcodecore:tkrefreshlayout, not served): an arrow and a line of text that follow the pull.
package com.lcodecore.tkrefreshlayout.header;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lcodecore.tkrefreshlayout.IHeaderView;

/**
 * Holds an arrow, a hidden spinner and text: reset shows the arrow and pull text, pulling past the
 * header height flips the arrow to the release text, and startAnim swaps the arrow for the spinner
 * and refreshing text.
 */
public class SinaRefreshView extends LinearLayout implements IHeaderView {

    private final ImageView arrow;
    private final ProgressBar progress;
    private final TextView text;
    private String pullDownStr = "下拉刷新";
    private String releaseRefreshStr = "释放刷新";
    private String refreshingStr = "正在刷新";

    public SinaRefreshView(Context context) {
        this(context, null);
    }

    public SinaRefreshView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        arrow = new ImageView(context);
        arrow.setImageResource(android.R.drawable.arrow_down_float);
        progress = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
        progress.setVisibility(GONE);
        text = new TextView(context);
        text.setPadding(16, 0, 0, 0);
        addView(arrow);
        addView(progress);
        addView(text);
        reset();
    }

    public void setArrowResource(int resId) {
        arrow.setImageResource(resId);
    }

    public void setPullDownStr(String pullDownStr) {
        this.pullDownStr = pullDownStr;
        reset();
    }

    public void setReleaseRefreshStr(String releaseRefreshStr) {
        this.releaseRefreshStr = releaseRefreshStr;
    }

    public void setRefreshingStr(String refreshingStr) {
        this.refreshingStr = refreshingStr;
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public void onPullingDown(float fraction, float maxHeadHeight, float headHeight) {
        boolean release = fraction >= 1f;
        text.setText(release ? releaseRefreshStr : pullDownStr);
        arrow.setRotation(release ? 180f : 0f);
    }

    @Override
    public void startAnim(float maxHeadHeight, float headHeight) {
        text.setText(refreshingStr);
        arrow.setVisibility(GONE);
        progress.setVisibility(VISIBLE);
    }

    @Override
    public void reset() {
        text.setText(pullDownStr);
        arrow.setRotation(0f);
        arrow.setVisibility(VISIBLE);
        progress.setVisibility(GONE);
    }
}
