/*
 * Pairs a conversation id with a list of integer account ids as a mutable bean.
 */
package com.talvitro.locsay.apidata;

import java.util.List;

public class ConvPraiseReq {
    /**
     * Both fields are package-private, so classes in this package can also set them directly.
     */
    int conversation_id;
    List<Integer> like_account_ids;

    public int getConversation_id() {
        return conversation_id;
    }

    public void setConversation_id(int conversation_id) {
        this.conversation_id = conversation_id;
    }

    public List<Integer> getLike_account_ids() {
        return like_account_ids;
    }

    public void setLike_account_ids(List<Integer> like_account_ids) {
        this.like_account_ids = like_account_ids;
    }
}
