package com.talvitro.locsay.im.chat;

import com.talvitro.locsay.im.conversation.UnreadManager;
import com.tencent.imsdk.TIMConversation;
import com.tencent.imsdk.TIMManager;
import com.tencent.imsdk.TIMMessage;
import com.tencent.imsdk.TIMMessageListener;

import java.util.List;

/**
 * Keeps the total of unread messages over all IM conversations, recounted whenever a message
 * arrives or a conversation is read or deleted, and hands it to UnreadManager.
 */
public class ChatSessionManager implements TIMMessageListener {

    private static ChatSessionManager instance;

    public static synchronized ChatSessionManager getInstance() {
        if (instance == null) {
            instance = new ChatSessionManager();
        }
        return instance;
    }

    private ChatSessionManager() {
        TIMManager.getInstance().addMessageListener(this);
        refreshUnread();
    }

    @Override
    public boolean onNewMessages(List<TIMMessage> msgs) {
        refreshUnread();
        return false;
    }

    /**
     * Deletes every conversation with this peer (group or one-to-one) from the user's view.
     */
    public void deleteConversation(String peer) {
        for (TIMConversation conversation : TIMManager.getInstance().getConversationList()) {
            if (conversation.getPeer().equals(peer)) {
                TIMManager.getInstance().deleteConversation(conversation.getType(), peer);
            }
        }
        refreshUnread();
    }

    public void refreshUnread() {
        long total = 0;
        for (TIMConversation conversation : TIMManager.getInstance().getConversationList()) {
            total += conversation.getUnreadMessageNum();
        }
        UnreadManager.getInstance().updateUnread((int) total);
    }
}
