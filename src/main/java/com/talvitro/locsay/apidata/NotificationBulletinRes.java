/*
 * Holds a list of bulletin notifications, each joining a bulletin's text and images, the account
 * behind the action and the places it came from and went to. getList and getBulletin_images return
 * null when never filled.
 */
package com.talvitro.locsay.apidata;

import java.util.List;

/**
 * Reply of the bulletin notifications call.
 */
public class NotificationBulletinRes {

    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    /**
     * One notification about a bulletin.
     */
    public static class ListBean {

        private int bulletin_id;
        private String bulletin_content;
        private List<String> bulletin_images;
        private int account_id;
        private String account_name;
        private String account_icon;
        /**
         * action and type are free strings; nothing here limits their values, so compare them as
         * text.
         */
        private String action;
        private String type;
        /**
         * Spelled createtime, without the underscore of create_time in NewCommentRes, so under a
         * mapping by field name the reply key differs too.
         */
        private long createtime;
        /**
         * The source place carries only a name and type, while the target also has to_place_id, so
         * only the target can be looked up by id.
         */
        private String from_place_name;
        private String from_place_type;
        private int to_place_id;
        private String to_place_name;
        private String to_place_type;

        public int getBulletin_id() {
            return bulletin_id;
        }

        public String getBulletin_content() {
            return bulletin_content;
        }

        public List<String> getBulletin_images() {
            return bulletin_images;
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

        public String getAction() {
            return action;
        }

        public String getType() {
            return type;
        }

        public long getCreatetime() {
            return createtime;
        }

        public String getFrom_place_name() {
            return from_place_name;
        }

        public String getFrom_place_type() {
            return from_place_type;
        }

        public int getTo_place_id() {
            return to_place_id;
        }

        public String getTo_place_name() {
            return to_place_name;
        }

        public String getTo_place_type() {
            return to_place_type;
        }
    }
}
