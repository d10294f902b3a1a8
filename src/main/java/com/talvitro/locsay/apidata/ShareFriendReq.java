/*
 * Pairs a conversation id with a list of integer ids as a mutable bean; the package-private fields
 * can also be set directly from this package.
 */
package com.talvitro.locsay.apidata;

import java.util.List;

public class ShareFriendReq {
    int conversation_id;
    List<Integer> forward_friend_id;

    public int getConversation_id() {
        return conversation_id;
    }

    public void setConversation_id(int conversation_id) {
        this.conversation_id = conversation_id;
    }

    public List<Integer> getForward_friend_id() {
        return forward_friend_id;
    }

    public void setForward_friend_id(List<Integer> forward_friend_id) {
        this.forward_friend_id = forward_friend_id;
    }
}
