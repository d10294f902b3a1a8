/*
 * Lets a list adapter supply grouped row headers that the sticky header decoration creates, binds
 * and draws.
 */
package com.talvitro.locsay.ui.friend.util;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

/**
 * 分组标题的适配器：相邻两行getHeaderId不同，后一行即是新分组的第一行
 */
public interface StickyHeaderAdapter<T extends RecyclerView.ViewHolder> {

    long getHeaderId(int position);

    T onCreateHeaderViewHolder(ViewGroup parent);

    void onBindHeaderViewHolder(T holder, int position);
}
