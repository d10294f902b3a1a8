package com.talvitro.locsay.im.chat.layout.message.holder;

import android.view.View;
import android.widget.TextView;

import com.talvitro.locsay.R;
import com.talvitro.locsay.im.message.MessageInfo;

/**
 * A notice line in the middle of the list, such as the end of a conversation.
 */
public class MessageTipsHolder extends MessageBaseHolder {

    private final TextView tipsText;

    public MessageTipsHolder(View itemView) {
        super(itemView);
        tipsText = itemView.findViewById(R.id.im_tips_tv);
    }

    @Override
    public void layoutViews(MessageInfo msg, int position) {
        tipsText.setText(String.valueOf(msg.getExtra()));
    }
}
