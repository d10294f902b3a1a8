// Stand-in for the Tencent IM SDK (com.tencent.imsdk 5.1.62): the only served build holds Android-native libraries alone, which no JVM can load; this one keeps users, conversations and messages in memory, with no network.
package com.tencent.imsdk;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The logged-in user, every conversation's messages (kept for the whole process, like a server
 * would) and the new-message listeners.
 */
public class TIMManager {
    private static final TIMManager instance = new TIMManager();
    /** How long the IM server takes to answer a login. */
    private static final long ROUND_TRIP_MILLIS = 200;

    /** Messages by conversation key: "Group/" + group id, or "C2C/" + both users in order. */
    private final Map<String, List<TIMMessage>> messages = new HashMap<>();
    private final List<TIMMessageListener> listeners = new CopyOnWriteArrayList<>();
    private final Map<String, TIMOfflinePushToken> pushTokens = new HashMap<>();
    private String loginUser;

    public static TIMManager getInstance() {
        return instance;
    }

    /**
     * Answers as the SDK does, after its round trip to the IM server: later, on the main thread, never inside the call.
     */
    public void login(String identifier, String userSig, TIMCallBack callBack) {
        Handler main = new Handler(Looper.getMainLooper());
        if (identifier == null || identifier.isEmpty() || userSig == null || userSig.isEmpty()) {
            main.postDelayed(() -> callBack.onError(6017, "invalid identifier or userSig"), ROUND_TRIP_MILLIS);
            return;
        }
        loginUser = identifier;
        TIMFriendshipManager.getInstance().profileOf(identifier);
        main.postDelayed(callBack::onSuccess, ROUND_TRIP_MILLIS);
    }

    public void logout(TIMCallBack callBack) {
        loginUser = null;
        callBack.onSuccess();
    }

    /**
     * Null while nobody is logged in.
     */
    public String getLoginUser() {
        return loginUser;
    }

    public TIMConversation getConversation(TIMConversationType type, String peer) {
        return new TIMConversation(type, peer);
    }

    /**
     * The conversations in which the logged-in user can see at least one message.
     */
    public synchronized List<TIMConversation> getConversationList() {
        List<TIMConversation> list = new ArrayList<>();
        if (loginUser == null) {
            return list;
        }
        for (Map.Entry<String, List<TIMMessage>> entry : messages.entrySet()) {
            for (TIMMessage msg : entry.getValue()) {
                TIMConversation conversation = msg.getConversation();
                if (msg.isVisibleTo(loginUser) && key(conversation.getType(), loginUser, conversation.getPeer()).equals(entry.getKey())) {
                    list.add(conversation);
                    break;
                }
            }
        }
        return list;
    }

    /**
     * Deletes the conversation and its messages from the logged-in user's view.
     */
    public boolean deleteConversation(TIMConversationType type, String peer) {
        if (loginUser == null) {
            return false;
        }
        for (TIMMessage msg : messagesOf(type, loginUser, peer)) {
            msg.removedBy.add(loginUser);
        }
        return true;
    }

    public void addMessageListener(TIMMessageListener listener) {
        listeners.add(listener);
    }

    public void removeMessageListener(TIMMessageListener listener) {
        listeners.remove(listener);
    }

    public void setOfflinePushToken(TIMOfflinePushToken token, TIMCallBack callBack) {
        if (loginUser == null) {
            callBack.onError(6014, "not logged in");
            return;
        }
        synchronized (this) {
            pushTokens.put(loginUser, token);
        }
        callBack.onSuccess();
    }

    synchronized List<TIMMessage> messagesOf(TIMConversationType type, String user, String peer) {
        String key = key(type, user, peer);
        List<TIMMessage> list = messages.get(key);
        if (list == null) {
            list = new CopyOnWriteArrayList<>();
            messages.put(key, list);
        }
        return list;
    }

    void deliver(List<TIMMessage> msgs) {
        for (TIMMessageListener listener : listeners) {
            if (listener.onNewMessages(msgs)) {
                break;
            }
        }
    }

    private static String key(TIMConversationType type, String user, String peer) {
        if (type == TIMConversationType.Group) {
            return "Group/" + peer;
        }
        return user.compareTo(peer) < 0 ? "C2C/" + user + "/" + peer : "C2C/" + peer + "/" + user;
    }
}
