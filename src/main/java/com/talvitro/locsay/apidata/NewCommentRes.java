/*
 * Holds a list of new comments, each with the commenter's name and icon, the comment text, a
 * second text field, images, a time and the place name and type.
 */
package com.talvitro.locsay.apidata;

import java.util.List;

/**
 * Reply of the new comments calls. id is the bulletin or instruction commented on.
 */
public class NewCommentRes {

    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    /**
     * One new comment.
     */
    public static class ListBean {

        private int id;
        private String type;
        private String account_icon;
        private String account_screen_name;
        /**
         * comment_content and content are two separate texts, and the getters return each
         * unchanged, so which one to show is up to the caller.
         */
        private String comment_content;
        private String content;
        private long create_time;
        /**
         * Null rather than empty when never filled, so check before reading its size.
         */
        private List<String> images;
        private String place_name;
        private String place_type;

        public int getId() {
            return id;
        }

        public String getType() {
            return type;
        }

        public String getAccount_icon() {
            return account_icon;
        }

        public String getAccount_screen_name() {
            return account_screen_name;
        }

        public String getComment_content() {
            return comment_content;
        }

        public String getContent() {
            return content;
        }

        public long getCreate_time() {
            return create_time;
        }

        public List<String> getImages() {
            return images;
        }

        public String getPlace_name() {
            return place_name;
        }

        public String getPlace_type() {
            return place_type;
        }
    }
}
