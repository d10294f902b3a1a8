// Stands in for TwinklingRefreshLayout's IHeaderView (com.lcodecore:tkrefreshlayout, not served): what the pull-down header shows.
package com.lcodecore.tkrefreshlayout;

import android.view.View;

public interface IHeaderView {

    View getView();

    /** fraction is the pull distance over the header height: 1 or more releases into a refresh. */
    void onPullingDown(float fraction, float maxHeadHeight, float headHeight);

    void startAnim(float maxHeadHeight, float headHeight);

    void reset();
}
