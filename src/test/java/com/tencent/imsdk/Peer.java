package com.tencent.imsdk;

import java.util.Collections;

/**
 * Another IM user sending to the app's user, who stays logged in: the message is stored and heard by the
 * listeners the way the IM service delivers a message from someone else.
 */
public final class Peer {

    public static TIMMessage send(String from, TIMConversationType type, String to, TIMMessage msg) {
        msg.stamp(from, type, to);
        TIMManager.getInstance().messagesOf(type, from, to).add(msg);
        TIMManager.getInstance().deliver(Collections.singletonList(msg));
        return msg;
    }

    public static TIMMessage text(String text) {
        TIMTextElem elem = new TIMTextElem();
        elem.setText(text);
        TIMMessage msg = new TIMMessage();
        msg.addElement(elem);
        return msg;
    }
}
