package com.talvitro.locsay.widget;

import com.blankj.utilcode.util.SPUtils;

/**
 * Unread message counts of the place conversations, by chat room id, kept in the preferences so the
 * tab badge survives a restart.
 */
public class ConversationStore {

    /** 0 when the room has no count. */
    public static int getValue(String chatRoomId) {
        return SPUtils.getInstance().getInt(chatRoomId, 0);
    }

    public static void setValue(String chatRoomId, int unread) {
        SPUtils.getInstance().put(chatRoomId, unread);
    }

    public static void clearValue(String chatRoomId) {
        SPUtils.getInstance().put(chatRoomId, 0);
    }
}
