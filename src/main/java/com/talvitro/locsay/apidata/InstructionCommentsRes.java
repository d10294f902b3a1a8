/*
 * Holds one page of comments as ListBean entries. Each comment carries its author, text, place,
 * like state, counts, a create time and a nested list of ReplyCommentBean replies. Replies have no
 * id field of their own. They carry reply_comment_id and the reply account's id and name, and
 * create_time identifies them.
 */
package com.talvitro.locsay.apidata;

import java.util.List;

/**
 * Reply of the instruction comments call: one page of comments, each with its replies.
 */
public class InstructionCommentsRes {

    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    /**
     * One comment on an instruction.
     */
    public static class ListBean {

        private int id;
        private int instruction_id;
        private int account_id;
        private String account_name;
        private String account_icon;
        private String content;
        private int place_id;
        private int place_level;
        private String place_name;
        /**
         * like and like_count are separate fields with no setters, so neither changes the other,
         * and neither can be changed through this class.
         */
        private boolean like;
        private int like_count;
        /**
         * A number separate from the size of reply_comment; nothing here keeps the two equal.
         */
        private int reply_count;
        private long create_time;
        /**
         * Null if never assigned, so a comment with no replies may give null instead of an empty
         * list.
         */
        private List<ReplyCommentBean> reply_comment;

        public int getId() {
            return id;
        }

        public int getInstruction_id() {
            return instruction_id;
        }

        public int getAccount_id() {
            return account_id;
        }

        public String getAccount_name() {
            return account_name;
        }

        public String getAccount_icon() {
            return account_icon;
        }

        public String getContent() {
            return content;
        }

        public int getPlace_id() {
            return place_id;
        }

        public int getPlace_level() {
            return place_level;
        }

        public String getPlace_name() {
            return place_name;
        }

        public boolean isLike() {
            return like;
        }

        public int getLike_count() {
            return like_count;
        }

        public int getReply_count() {
            return reply_count;
        }

        public long getCreate_time() {
            return create_time;
        }

        public List<ReplyCommentBean> getReply_comment() {
            return reply_comment;
        }

        /**
         * One reply under a comment. create_time identifies the reply.
         */
        public static class ReplyCommentBean {

            private String content;
            /**
             * Because create_time identifies a reply, two replies with the same time value cannot
             * be told apart by this class alone.
             */
            private long create_time;
            private int reply_account_id;
            private String reply_account_name;
            private int reply_comment_id;

            public String getContent() {
                return content;
            }

            public long getCreate_time() {
                return create_time;
            }

            public int getReply_account_id() {
                return reply_account_id;
            }

            public String getReply_account_name() {
                return reply_account_name;
            }

            public int getReply_comment_id() {
                return reply_comment_id;
            }
        }
    }
}
