/*
 * Holds one page of instructions. Each carries place data, follow state, author, content,
 * counters, an update time, images and a list of comments. The item fields match those of
 * InstructionRes, with the comments list added. CommentsBean differs from the comment shape of
 * InstructionCommentsRes: it has update_time instead of create_time, holds reply_account_name and
 * reply_comment_id directly, and has no nested replies.
 */
package com.talvitro.locsay.apidata;

import java.util.List;

/**
 * Reply of the instruction list calls: one page of instructions.
 */
public class InstructionListRes {

    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    /**
     * One instruction of a list, with its first comments.
     */
    public static class ListBean {

        private int id;
        private String name;
        private int place_id;
        private String place_name;
        private int place_level;
        private String place_type;
        /**
         * Has a getter only, so unlike the followed flag of LocSearch it cannot be flipped on this
         * object.
         */
        private boolean followed;
        private int account_id;
        private String account_name;
        private String account_icon;
        private String content;
        private int refer_count;
        /**
         * A field of its own; nothing here makes it equal the size of comments.
         */
        private int comment_count;
        /**
         * A long here, while BulletinRes keeps its update_time as a string.
         */
        private long update_time;
        private List<String> images;
        private List<CommentsBean> comments;

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public int getPlace_id() {
            return place_id;
        }

        public String getPlace_name() {
            return place_name;
        }

        public int getPlace_level() {
            return place_level;
        }

        public String getPlace_type() {
            return place_type;
        }

        public boolean isFollowed() {
            return followed;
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

        public int getRefer_count() {
            return refer_count;
        }

        public int getComment_count() {
            return comment_count;
        }

        public long getUpdate_time() {
            return update_time;
        }

        public List<String> getImages() {
            return images;
        }

        public List<CommentsBean> getComments() {
            return comments;
        }

        /**
         * A comment shown under an instruction in a list.
         */
        public static class CommentsBean {

            private int id;
            private int instruction_id;
            private int account_id;
            private String account_name;
            private String content;
            private int place_level;
            /**
             * When not set, reply_account_name reads null and reply_comment_id reads 0.
             */
            private String reply_account_name;
            private int reply_comment_id;
            private long update_time;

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

            public String getContent() {
                return content;
            }

            public int getPlace_level() {
                return place_level;
            }

            public String getReply_account_name() {
                return reply_account_name;
            }

            public int getReply_comment_id() {
                return reply_comment_id;
            }

            public long getUpdate_time() {
                return update_time;
            }
        }
    }
}
