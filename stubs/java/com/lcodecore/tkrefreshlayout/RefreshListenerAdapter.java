// Stands in for TwinklingRefreshLayout's RefreshListenerAdapter (com.lcodecore:tkrefreshlayout, not served).
package com.lcodecore.tkrefreshlayout;

public abstract class RefreshListenerAdapter {

    /** A pull-down went past the header height. */
    public void onRefresh(TwinklingRefreshLayout refreshLayout) {
    }

    /** A pull-up went past the footer height. */
    public void onLoadMore(TwinklingRefreshLayout refreshLayout) {
    }
}
