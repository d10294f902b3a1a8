package com.talvitro.locsay.im.chat.layout.message.holder;

import android.view.View;
import android.widget.FrameLayout;

import com.talvitro.locsay.R;
import com.talvitro.locsay.im.chat.layout.message.MessageLayout;
import com.talvitro.locsay.im.message.MessageInfo;

/**
 * A message row whose content is its own layout, inflated into the row's content frame before
 * initVariableViews looks up its views.
 */
public abstract class MessageEmptyHolder extends MessageBaseHolder {

    /** The frame that holds the content layout; drawn as the bubble. */
    public FrameLayout contentView;
    /** The list's look: avatar size, bubbles, name visibility and fonts. */
    public MessageLayout style;
    public MessageLayout.MessageClickListener messageListener;
    public MessageLayout.MessageClickListener longClickListener;
    public MessageLayout.OnCheckChangeListener checkListener;

    public MessageEmptyHolder(View itemView) {
        super(itemView);
        contentView = itemView.findViewById(R.id.im_msg_content_fl);
        View.inflate(itemView.getContext(), getVariableLayout(), contentView);
        initVariableViews();
    }

    public abstract int getVariableLayout();

    public abstract void initVariableViews();

    @Override
    public void layoutViews(MessageInfo msg, int position) {
        // The sending spinner shows while the message is on its way.
        View sending = rootView.findViewById(R.id.message_sending_pb);
        if (sending != null) {
            sending.setVisibility(msg.getStatus() == MessageInfo.MSG_STATUS_SENDING ? View.VISIBLE : View.GONE);
        }
    }
}
