package com.talvitro.locsay.im.chat.layout.message.holder;

import android.view.View;
import android.widget.TextView;

import com.talvitro.locsay.R;
import com.talvitro.locsay.im.message.MessageInfo;
import com.tencent.imsdk.TIMElem;
import com.tencent.imsdk.TIMTextElem;

/**
 * 文本消息
 */
public class MessageTextHolder extends MessageContentHolder {

    private TextView msgBodyText;

    public MessageTextHolder(View itemView) {
        super(itemView);
    }

    @Override
    public int getVariableLayout() {
        return R.layout.im_message_content_text;
    }

    @Override
    public void initVariableViews() {
        msgBodyText = rootView.findViewById(R.id.im_msg_body_tv);
    }

    @Override
    public void layoutVariableViews(MessageInfo msg, int position) {
        TIMElem elem = msg.getTIMMessage().getElement(0);
        if (elem instanceof TIMTextElem) {
            msgBodyText.setText(((TIMTextElem) elem).getText());
        } else {
            msgBodyText.setText(String.valueOf(msg.getExtra()));
        }
        if (style.getChatContextFontSize() != 0) {
            msgBodyText.setTextSize(style.getChatContextFontSize());
        }
    }
}
