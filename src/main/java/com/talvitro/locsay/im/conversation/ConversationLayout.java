package com.talvitro.locsay.im.conversation;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.talvitro.locsay.im.chat.ChatSessionManager;

/**
 * The IM side of the conversations tab: the tab's own list shows the rows, this view keeps the
 * IM conversations and their unread total in step with it.
 */
public class ConversationLayout extends FrameLayout {

    public ConversationLayout(Context context) {
        super(context);
    }

    public ConversationLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public ConversationLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void initDefault() {
        ChatSessionManager.getInstance().refreshUnread();
    }

    /**
     * peer is the conversation's chat room id (a group) or the other user's IM account.
     */
    public void deleteConversation(String peer) {
        ChatSessionManager.getInstance().deleteConversation(peer);
    }
}
