/*
 * Drives the one chat that is open on screen, as a single shared instance that the IM SDK also
 * calls with every batch of incoming messages. setCurrentChatInfo must come first: it supplies the
 * chat, plus the list view and adapter that loading, sending and incoming messages write to, and
 * exitChat clears them again. Each SDK request captures the adapter at call time, so an answer
 * that arrives after the chat has closed updates that old list rather than failing. Loading the
 * first page, receiving messages and leaving the chat all mark the conversation read.
 */
package com.talvitro.locsay.im.chat;

import android.text.TextUtils;

import com.talvitro.locsay.im.chat.base.ChatInfo;
import com.talvitro.locsay.im.chat.layout.message.MessageLayout;
import com.talvitro.locsay.im.chat.layout.message.MessageListAdapter;
import com.talvitro.locsay.im.message.MessageBuilder;
import com.talvitro.locsay.im.message.MessageInfo;
import com.tencent.imsdk.TIMCallBack;
import com.tencent.imsdk.TIMConversation;
import com.tencent.imsdk.TIMConversationType;
import com.tencent.imsdk.TIMManager;
import com.tencent.imsdk.TIMMessage;
import com.tencent.imsdk.TIMMessageListener;
import com.tencent.imsdk.TIMValueCallBack;

import java.util.ArrayList;
import java.util.List;

/**
 * The open chat: loads its history, sends its messages and adds the ones that arrive while it is
 * shown, marking them read.
 */
public class ChatManager implements TIMMessageListener {

    /**
     * Messages fetched per history request; each load-more asks for up to 20 messages older than
     * the given one.
     */
    private static final int PAGE_SIZE = 20;

    private static ChatManager instance;

    private ChatInfo chatInfo;
    private MessageLayout messageLayout;
    private MessageListAdapter adapter;

    public static synchronized ChatManager getInstance() {
        if (instance == null) {
            // Created on first use. The constructor registers with TIMManager, so this
            // registration happens once per process.
            instance = new ChatManager();
        }
        return instance;
    }

    private ChatManager() {
        TIMManager.getInstance().addMessageListener(this);
    }

    public void setCurrentChatInfo(ChatInfo chatInfo, MessageLayout messageLayout, MessageListAdapter adapter) {
        this.chatInfo = chatInfo;
        this.messageLayout = messageLayout;
        this.adapter = adapter;
    }

    private boolean isGroup() {
        // Reached only after conversation() has returned non-null, which requires chatInfo to be
        // set.
        return chatInfo.getType() == TIMConversationType.Group;
    }

    private TIMConversation conversation() {
        // An empty id means the place chat has no IM conversation yet, and callers then do
        // nothing.
        if (chatInfo == null || TextUtils.isEmpty(chatInfo.getId())) {
            return null;
        }
        return TIMManager.getInstance().getConversation(chatInfo.getType(), chatInfo.getId());
    }

    /**
     * Loads a page of messages older than lastMessage (the newest page when null) and puts them
     * above the ones shown.
     */
    public void loadChatMessages(MessageInfo lastMessage) {
        TIMConversation conversation = conversation();
        if (conversation == null || adapter == null) {
            return;
        }
        // Captured so that exitChat setting adapter to null does not take away the callback's
        // target.
        final MessageListAdapter target = adapter;
        final boolean group = isGroup();
        target.setLoading(true);
        conversation.getMessage(PAGE_SIZE, lastMessage == null ? null : lastMessage.getTIMMessage(), new TIMValueCallBack<List<TIMMessage>>() {
            @Override
            public void onError(int code, String desc) {
                target.setLoading(false);
            }

            @Override
            public void onSuccess(List<TIMMessage> timMessages) {
                // IM answers newest first; the list shows oldest first.
                List<MessageInfo> older = new ArrayList<>();
                // Walks from the last index down, so an answer of m20..m1, newest first, becomes
                // m1..m20. Messages the list already has, and those for which MessageBuilder
                // returns null, are dropped.
                for (int i = timMessages.size() - 1; i >= 0; i--) {
                    TIMMessage timMessage = timMessages.get(i);
                    MessageInfo info = MessageBuilder.buildMessage(timMessage, group);
                    if (info != null && !target.contains(timMessage)) {
                        older.add(info);
                    }
                }
                target.addOlderMessages(older);
                target.setLoading(false);
                // Only the first page scrolls to the bottom and marks the conversation read; a
                // load-more keeps the reading position.
                if (lastMessage == null) {
                    scrollToEnd();
                    markRead();
                }
            }
        });
    }

    /**
     * Shows the message as sending, sends it and shows the outcome. retry resends a message the
     * list already shows.
     */
    public void sendMessage(final MessageInfo msg, boolean retry) {
        TIMConversation conversation = conversation();
        if (conversation == null || adapter == null) {
            return;
        }
        final MessageListAdapter target = adapter;
        msg.setSelf(true);
        msg.setGroup(isGroup());
        msg.setFromUser(TIMManager.getInstance().getLoginUser());
        msg.setStatus(MessageInfo.MSG_STATUS_SENDING);
        // A retry, or a message already shown (such as one ChatLayout added while the conversation
        // was being created), is redrawn in place instead of being added twice.
        if (!retry && !target.getDataSource().contains(msg)) {
            target.addMessage(msg);
        } else {
            target.refreshMessage(msg);
        }
        scrollToEnd();
        conversation.sendMessage(msg.getTIMMessage(), new TIMValueCallBack<TIMMessage>() {
            @Override
            public void onError(int code, String desc) {
                msg.setStatus(MessageInfo.MSG_STATUS_SEND_FAIL);
                target.refreshMessage(msg);
            }

            @Override
            public void onSuccess(TIMMessage timMessage) {
                msg.setStatus(MessageInfo.MSG_STATUS_SEND_SUCCESS);
                // The SDK timestamp is in seconds; multiplying by 1000 gives milliseconds, e.g.
                // 1,500 s becomes 1,500,000 ms.
                msg.setMsgTime(timMessage.timestamp() * 1000);
                target.refreshMessage(msg);
            }
        });
    }

    /**
     * Deletes the message from IM and from the list; index is its place in the list.
     */
    public void deleteMessage(int index, MessageInfo msg) {
        if (msg.getTIMMessage() != null) {
            msg.getTIMMessage().remove();
        }
        if (adapter != null) {
            // The message's current position in the list takes precedence; index is used only when
            // indexOf gives -1 because the list no longer holds the message.
            int shown = adapter.getDataSource().indexOf(msg);
            adapter.removeMessage(shown >= 0 ? shown : index);
        }
    }

    /**
     * Redraws the message, or adds it at the end when the list does not show it yet.
     */
    public void refreshMessage(MessageInfo msg) {
        if (adapter == null || msg == null) {
            return;
        }
        if (adapter.getDataSource().contains(msg)) {
            adapter.refreshMessage(msg);
        } else {
            adapter.addMessage(msg);
            scrollToEnd();
        }
    }

    /**
     * Leaves the open chat: everything in it counts as read.
     */
    public void exitChat() {
        // Must run before chatInfo is cleared, because markRead finds the conversation through it.
        markRead();
        chatInfo = null;
        messageLayout = null;
        adapter = null;
    }

    @Override
    public boolean onNewMessages(List<TIMMessage> msgs) {
        if (chatInfo == null || adapter == null) {
            return false;
        }
        boolean added = false;
        for (TIMMessage timMessage : msgs) {
            TIMConversation conversation = timMessage.getConversation();
            // Only messages of the open conversation, matched by type and peer id, that are not
            // yet shown are added.
            if (conversation.getType() == chatInfo.getType() && conversation.getPeer().equals(chatInfo.getId())
                    && !adapter.contains(timMessage)) {
                MessageInfo info = MessageBuilder.buildMessage(timMessage, isGroup());
                if (info != null) {
                    adapter.addMessage(info);
                    added = true;
                }
            }
        }
        if (added) {
            scrollToEnd();
            markRead();
        }
        // Always false, so the SDK keeps passing the batch to its other listeners, such as the one
        // in AppContextHolder.
        return false;
    }

    private void markRead() {
        TIMConversation conversation = conversation();
        if (conversation == null) {
            return;
        }
        // A null message marks the whole conversation read; on success, ChatSessionManager is
        // asked to refresh its unread counts.
        conversation.setReadMessage(null, new TIMCallBack() {
            @Override
            public void onError(int code, String desc) {
            }

            @Override
            public void onSuccess() {
                ChatSessionManager.getInstance().refreshUnread();
            }
        });
    }

    private void scrollToEnd() {
        if (messageLayout != null) {
            messageLayout.scrollToEnd();
        }
    }
}
