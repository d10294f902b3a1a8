// Stand-in for the Tencent IM SDK (com.tencent.imsdk 5.1.62): the only served build holds Android-native libraries alone, which no JVM can load; this one keeps users, conversations and messages in memory, with no network.
package com.tencent.imsdk;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * A message and its elements. Sending stamps it with the sender, its conversation, a time and an
 * id; until then those are empty.
 */
public class TIMMessage {
    private static long lastId;

    private final List<TIMElem> elements = new ArrayList<>();
    private TIMMessageOfflinePushSettings offlinePushSettings;
    private String customStr = "";
    private String msgId = "";
    private String sender = "";
    private TIMConversationType type;
    /** The peer as the sender saw it: a group id, or the other user of a one-to-one chat. */
    private String to;
    private long timestamp;
    /** Users who deleted this message from their own view, and users who have read it. */
    final Set<String> removedBy = new HashSet<>();
    final Set<String> readBy = new HashSet<>();

    /**
     * Returns 0 on success, 1 for a null element.
     */
    public int addElement(TIMElem elem) {
        if (elem == null) {
            return 1;
        }
        elements.add(elem);
        return 0;
    }

    public TIMElem getElement(int i) {
        return i >= 0 && i < elements.size() ? elements.get(i) : null;
    }

    public int getElementCount() {
        return elements.size();
    }

    public TIMMessageOfflinePushSettings getOfflinePushSettings() {
        return offlinePushSettings;
    }

    public void setOfflinePushSettings(TIMMessageOfflinePushSettings settings) {
        this.offlinePushSettings = settings;
    }

    public String getCustomStr() {
        return customStr;
    }

    public void setCustomStr(String customStr) {
        this.customStr = customStr;
    }

    public String getMsgId() {
        return msgId;
    }

    public String getSender() {
        return sender;
    }

    /** Seconds since the epoch. */
    public long timestamp() {
        return timestamp;
    }

    public boolean isSelf() {
        return sender.equals(TIMManager.getInstance().getLoginUser());
    }

    /**
     * The conversation as the logged-in user sees it: for a one-to-one message the peer is the
     * other side. Null until the message is sent.
     */
    public TIMConversation getConversation() {
        if (type == null) {
            return null;
        }
        if (type == TIMConversationType.C2C && !isSelf()) {
            return new TIMConversation(type, sender);
        }
        return new TIMConversation(type, to);
    }

    /**
     * Copies the elements and settings of another message, so it can be sent again as new.
     */
    public boolean copyFrom(TIMMessage other) {
        if (other == null) {
            return false;
        }
        elements.clear();
        elements.addAll(other.elements);
        offlinePushSettings = other.offlinePushSettings;
        customStr = other.customStr;
        return true;
    }

    /**
     * Deletes the message from the logged-in user's view only.
     */
    public boolean remove() {
        String user = TIMManager.getInstance().getLoginUser();
        if (user == null || type == null) {
            return false;
        }
        removedBy.add(user);
        return true;
    }

    boolean isVisibleTo(String user) {
        return !removedBy.contains(user);
    }

    boolean isUnreadFor(String user) {
        return !sender.equals(user) && !readBy.contains(user) && !removedBy.contains(user);
    }

    void stamp(String sender, TIMConversationType type, String to) {
        synchronized (TIMMessage.class) {
            lastId = Math.max(lastId + 1, System.currentTimeMillis());
            msgId = String.valueOf(lastId);
        }
        this.sender = sender;
        this.type = type;
        this.to = to;
        this.timestamp = System.currentTimeMillis() / 1000;
        readBy.add(sender);
        for (TIMElem elem : elements) {
            if (elem instanceof TIMImageElem) {
                ((TIMImageElem) elem).upload();
            }
        }
    }
}
