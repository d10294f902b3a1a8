// Stand-in for the Tencent IM SDK (com.tencent.imsdk 5.1.62): the only served build holds Android-native libraries alone, which no JVM can load; this one keeps users, conversations and messages in memory, with no network.
package com.tencent.imsdk;

import java.util.ArrayList;
import java.util.List;

/**
 * One conversation, by type and peer, as the logged-in user sees it. The messages themselves are
 * kept once for the whole process by TIMManager.
 */
public class TIMConversation {
    private final TIMConversationType type;
    private final String peer;

    TIMConversation(TIMConversationType type, String peer) {
        this.type = type;
        this.peer = peer;
    }

    public TIMConversationType getType() {
        return type;
    }

    public String getPeer() {
        return peer;
    }

    /**
     * Stores the message in this conversation, answers the callback, then tells every message
     * listener of it as a new message.
     */
    public void sendMessage(TIMMessage msg, TIMValueCallBack<TIMMessage> callBack) {
        TIMManager manager = TIMManager.getInstance();
        String user = manager.getLoginUser();
        if (user == null) {
            callBack.onError(6014, "not logged in");
            return;
        }
        if (peer == null || peer.isEmpty() || msg == null || msg.getElementCount() == 0) {
            callBack.onError(6017, "invalid parameters");
            return;
        }
        msg.stamp(user, type, peer);
        manager.messagesOf(type, user, peer).add(msg);
        callBack.onSuccess(msg);
        List<TIMMessage> msgs = new ArrayList<>();
        msgs.add(msg);
        manager.deliver(msgs);
    }

    /**
     * Up to count messages older than lastMsg (or the newest ones when lastMsg is null), newest
     * first.
     */
    public void getMessage(int count, TIMMessage lastMsg, TIMValueCallBack<List<TIMMessage>> callBack) {
        TIMManager manager = TIMManager.getInstance();
        String user = manager.getLoginUser();
        if (user == null) {
            callBack.onError(6014, "not logged in");
            return;
        }
        List<TIMMessage> all = manager.messagesOf(type, user, peer);
        List<TIMMessage> result = new ArrayList<>();
        int start = lastMsg == null ? all.size() - 1 : all.indexOf(lastMsg) - 1;
        for (int i = start; i >= 0 && result.size() < count; i--) {
            if (all.get(i).isVisibleTo(user)) {
                result.add(all.get(i));
            }
        }
        callBack.onSuccess(result);
    }

    public TIMMessage getLastMsg() {
        TIMManager manager = TIMManager.getInstance();
        String user = manager.getLoginUser();
        if (user == null) {
            return null;
        }
        List<TIMMessage> all = manager.messagesOf(type, user, peer);
        for (int i = all.size() - 1; i >= 0; i--) {
            if (all.get(i).isVisibleTo(user)) {
                return all.get(i);
            }
        }
        return null;
    }

    public long getUnreadMessageNum() {
        TIMManager manager = TIMManager.getInstance();
        String user = manager.getLoginUser();
        long count = 0;
        if (user != null) {
            for (TIMMessage msg : manager.messagesOf(type, user, peer)) {
                if (msg.isUnreadFor(user)) {
                    count++;
                }
            }
        }
        return count;
    }

    /**
     * Marks every message up to lastReadMsg (all of them when it is null) as read.
     */
    public void setReadMessage(TIMMessage lastReadMsg, TIMCallBack callBack) {
        TIMManager manager = TIMManager.getInstance();
        String user = manager.getLoginUser();
        if (user == null) {
            callBack.onError(6014, "not logged in");
            return;
        }
        List<TIMMessage> all = manager.messagesOf(type, user, peer);
        int end = lastReadMsg == null ? all.size() - 1 : all.indexOf(lastReadMsg);
        for (int i = 0; i <= end; i++) {
            all.get(i).readBy.add(user);
        }
        callBack.onSuccess();
    }
}
