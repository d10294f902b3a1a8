/*
 * The outer class holds no fields of its own. The created conversation lives in the nested
 * DataBean, which exposes the conversation and chat room ids, the place, the creating account and
 * a time, all through getters.
 */
package com.talvitro.locsay.apidata;

/**
 * Message that tells of a newly created place conversation.
 */
public class CreateConversationMsgRes {

    /**
     * The created conversation.
     */
    public static class DataBean {

        private int conversation_id;
        /**
         * A string, while conversation_id is an int, so the two ids are not interchangeable.
         */
        private String chat_room_id;
        private int place_id;
        private String place_name;
        private int account_id;
        private String account_name;
        /**
         * A long; it reads 0 when unset.
         */
        private long time;

        public int getConversation_id() {
            return conversation_id;
        }

        public String getChat_room_id() {
            return chat_room_id;
        }

        public int getPlace_id() {
            return place_id;
        }

        public String getPlace_name() {
            return place_name;
        }

        public int getAccount_id() {
            return account_id;
        }

        public String getAccount_name() {
            return account_name;
        }

        public long getTime() {
            return time;
        }
    }
}
