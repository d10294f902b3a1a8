/*
 * Binds the chat's tip row: showTips decides whether the tip text is shown at all, and
 * showMatchHint chooses which of two fixed messages it shows.
 */
package com.talvitro.locsay.im.chat.layout.message.holder;

import android.view.View;
import android.widget.TextView;

import com.talvitro.locsay.R;
import com.talvitro.locsay.im.message.MessageInfo;

public class MessageHdHolder extends MessageBaseHolder {

    private TextView tipsText;

    /**
     * 是否显示消息提示
     */
    private boolean showTips;

    /**
     * 是否显示匹配提示
     */
    private boolean showMatchHint;


    public MessageHdHolder(View itemView) {
        super(itemView);
        tipsText = itemView.findViewById(R.id.chat_tips_tv);
    }

    /**
     * Must be called before layoutViews for the flags to take effect; they stay on the holder
     * until they are set again.
     */
    public void setVisibility(boolean showTips, boolean showMatchHint){
        this.showTips = showTips;
        this.showMatchHint = showMatchHint;
    }

    @Override
    public void layoutViews(MessageInfo msg, int position) {
        // With showTips false the text is hidden and showMatchHint is ignored.
        if(this.showTips){
            tipsText.setVisibility(View.VISIBLE);
            if(showMatchHint){
                tipsText.setText("您发送的消息会自动匹配该地\r\n关注人和现场用户");
            }else {
                tipsText.setText("当地用户发起了对话");
            }
        }else{
            tipsText.setVisibility(View.GONE);
        }
    }
}
