/*
 * Holds the reply of the bulletin list calls as plain data: the top-level list, each bulletin with
 * its author, position, place, counters and type strings, the embedded comments as CommentsBean
 * and the chat messages as ConversationMsg. Every class here has only getters, so values are fixed
 * once the reply is parsed. Fields the reply leaves out keep Java's defaults: 0 or false for
 * primitives, null for strings and lists.
 */
package com.talvitro.locsay.apidata;

import java.util.List;

/**
 * Reply of the bulletin list calls: one page of bulletins, newest first.
 */
public class BulletinListRes {

    /**
     * Null rather than empty when the reply has no list.
     */
    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    /**
     * One bulletin of a list, with the first comments and, for a bulletin made from a chat, its messages.
     */
    public static class ListBean {

        private int bulletin_id;
        private int account_id;
        private String account_name;
        private String account_icon;
        /**
         * point_x and point_y are doubles kept exactly as sent; this class does not decide which
         * one is longitude.
         */
        private double point_x;
        private double point_y;
        private int place_id;
        private String place_name;
        private int place_level;
        private String place_type;
        private String content;
        /**
         * comment_count, hot_sum and the broadcast and reviewer counts are plain numbers from the
         * server; nothing here recomputes them.
         */
        private int comment_count;
        private int hot_sum;
        private int broadcast_place_count;
        private int broadcast_account_count;
        private int reviewer_count;
        /**
         * The to_place_* fields are kept apart from the place_* fields above; to_place_id is 0
         * when the reply omits it.
         */
        private int to_place_id;
        private String to_place_name;
        private double to_place_center_x;
        private String to_place_type;
        /**
         * bulletin_type, action, send_type, reception_type and bulletin_from_type are free
         * strings; any comparison is done by callers, and each may be null when absent.
         */
        private String bulletin_type;
        private boolean need_review;
        private String action;
        private String send_type;
        private String reception_type;
        /**
         * create_time, update_time and conversation_createtime are longs passed through unchanged.
         */
        private long create_time;
        private String bulletin_from_type;
        private long conversation_createtime;
        /**
         * Image addresses as strings in the order the reply gives them; null when the reply has
         * none.
         */
        private List<String> images;
        private long update_time;
        /**
         * The comments embedded in the list reply; comment_count is a separate field and is not
         * derived from this list.
         */
        private List<CommentsBean> comments;
        /**
         * Null for bulletins whose reply carries no msgs.
         */
        private List<ConversationMsg> msgs;

        public int getBulletin_id() {
            return bulletin_id;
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

        public double getPoint_x() {
            return point_x;
        }

        public double getPoint_y() {
            return point_y;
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

        public String getContent() {
            return content;
        }

        public int getComment_count() {
            return comment_count;
        }

        public int getHot_sum() {
            return hot_sum;
        }

        public int getBroadcast_place_count() {
            return broadcast_place_count;
        }

        public int getBroadcast_account_count() {
            return broadcast_account_count;
        }

        public int getReviewer_count() {
            return reviewer_count;
        }

        public int getTo_place_id() {
            return to_place_id;
        }

        public String getTo_place_name() {
            return to_place_name;
        }

        public double getTo_place_center_x() {
            return to_place_center_x;
        }

        public String getTo_place_type() {
            return to_place_type;
        }

        public String getBulletin_type() {
            return bulletin_type;
        }

        /**
         * Boolean getters take the is prefix, so need_review reads as isNeed_review.
         */
        public boolean isNeed_review() {
            return need_review;
        }

        public String getAction() {
            return action;
        }

        public String getSend_type() {
            return send_type;
        }

        public String getReception_type() {
            return reception_type;
        }

        public long getCreate_time() {
            return create_time;
        }

        public String getBulletin_from_type() {
            return bulletin_from_type;
        }

        public long getConversation_createtime() {
            return conversation_createtime;
        }

        public List<String> getImages() {
            return images;
        }

        public long getUpdate_time() {
            return update_time;
        }

        public List<CommentsBean> getComments() {
            return comments;
        }

        public List<ConversationMsg> getMsgs() {
            return msgs;
        }

        /**
         * A comment shown under a bulletin in a list. reply_comment_id is -1 for a top-level comment.
         */
        public static class CommentsBean {

            private int id;
            private int bulletin_id;
            private int account_id;
            private String account_name;
            /**
             * Kept per comment, separately from the bulletin's own place_level.
             */
            private int place_level;
            private String content;
            private String reply_account_name;
            private int reply_comment_id;
            private long create_time;

            public int getId() {
                return id;
            }

            public int getBulletin_id() {
                return bulletin_id;
            }

            public int getAccount_id() {
                return account_id;
            }

            public String getAccount_name() {
                return account_name;
            }

            public int getPlace_level() {
                return place_level;
            }

            public String getContent() {
                return content;
            }

            public String getReply_account_name() {
                return reply_account_name;
            }

            public int getReply_comment_id() {
                return reply_comment_id;
            }

            public long getCreate_time() {
                return create_time;
            }
        }

        /**
         * One chat message carried by a bulletin made from a conversation. msg_type is TEXT, PICTURE, VIDEO or VOICE.
         */
        public static class ConversationMsg {

            /**
             * Every field, ids and sizes included, is a String, so a caller needing width, height
             * or duration as numbers must parse them and handle null or non-numeric text.
             */
            private String msg_id;
            private String msg_type;
            /**
             * A String here, while the bulletin's and comments' account_id are ints, so comparing
             * them needs a conversion.
             */
            private String account_id;
            private String account_name;
            private String content;
            /**
             * Nothing here checks that the img_* or video_* fields match msg_type; all are read as
             * sent.
             */
            private String img_url;
            private String img_width;
            private String img_height;
            private String video_url;
            private String video_width;
            private String video_height;
            private String video_duration;

            public String getMsg_id() {
                return msg_id;
            }

            public String getMsg_type() {
                return msg_type;
            }

            public String getAccount_id() {
                return account_id;
            }

            public String getAccount_name() {
                return account_name;
            }

            public String getContent() {
                return content;
            }

            public String getImg_url() {
                return img_url;
            }

            public String getImg_width() {
                return img_width;
            }

            public String getImg_height() {
                return img_height;
            }

            public String getVideo_url() {
                return video_url;
            }

            public String getVideo_width() {
                return video_width;
            }

            public String getVideo_height() {
                return video_height;
            }

            public String getVideo_duration() {
                return video_duration;
            }
        }
    }
}
