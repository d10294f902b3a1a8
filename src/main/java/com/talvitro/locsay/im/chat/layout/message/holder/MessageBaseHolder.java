package com.talvitro.locsay.im.chat.layout.message.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.talvitro.locsay.im.chat.layout.message.MessageListAdapter;
import com.talvitro.locsay.im.message.MessageInfo;

/**
 * A row of the chat list.
 */
public abstract class MessageBaseHolder extends RecyclerView.ViewHolder {

    public View rootView;
    public MessageListAdapter adapter;

    public MessageBaseHolder(View itemView) {
        super(itemView);
        rootView = itemView;
    }

    /**
     * position is the adapter position; row 0 is the list's header, so messages start at 1.
     */
    public abstract void layoutViews(MessageInfo msg, int position);
}
