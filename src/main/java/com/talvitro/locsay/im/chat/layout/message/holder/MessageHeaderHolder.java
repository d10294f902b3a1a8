/*
 * Header row of the message list that appears only while loading; setLoadingStatus stores the
 * flag, and the next layoutViews applies it to the row's size and visibility.
 */
package com.talvitro.locsay.im.chat.layout.message.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.talvitro.locsay.im.message.MessageInfo;

public class MessageHeaderHolder extends MessageBaseHolder {

    /**
     * 是否处于加载中
     */
    private boolean loading;

    public MessageHeaderHolder(View itemView) {
        super(itemView);
    }

    public void setLoadingStatus(boolean isLoading){
        this.loading = isLoading;
    }

    @Override
    public void layoutViews(MessageInfo msg, int position) {
        // The cast assumes the row sits directly in a RecyclerView.
        RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) rootView.getLayoutParams();
        if(loading){
            params.height = RecyclerView.LayoutParams.WRAP_CONTENT;
            params.width = RecyclerView.LayoutParams.MATCH_PARENT;
            rootView.setVisibility(View.VISIBLE);
        }else {
            // Zero width and height together with GONE make the row take no space in the list
            // instead of leaving a blank gap.
            params.height = 0;
            params.width = 0;
            rootView.setVisibility(View.GONE);
        }
        // Reapplying the params asks for a new layout with the changed size.
        rootView.setLayoutParams(params);
    }
}
