// Stands in for TwinklingRefreshLayout's IBottomView (com.lcodecore:tkrefreshlayout, not served): what the pull-up footer shows.
package com.lcodecore.tkrefreshlayout;

import android.view.View;

public interface IBottomView {

    View getView();

    /** fraction is the pull distance over the footer height: 1 or more releases into a load. */
    void onPullingUp(float fraction, float maxBottomHeight, float bottomHeight);

    void startAnim(float maxBottomHeight, float bottomHeight);

    void reset();
}
