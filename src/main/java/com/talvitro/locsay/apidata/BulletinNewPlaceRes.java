/*
 * Holds one page of a paged list together with its paging counters: total, page and per_page sit
 * beside a list of ListBean entries, each a flat record of ids, names, types, a create_time and a
 * list of image strings. Nothing is computed here; every getter returns the stored field and every
 * setter overwrites it, so paging arithmetic and validation are left to callers.
 */
package com.talvitro.locsay.apidata;

import java.util.List;

public class BulletinNewPlaceRes {

    /**
     * The three int counters default to 0 when never set, so a 0 cannot be told apart from a
     * missing value.
     */
    private int total;
    private int page;
    private int per_page;
    /**
     * Stays null until setList runs, so callers that iterate it must check for null first.
     */
    private List<ListBean> list;

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public int getPage() {
        return page;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public int getPer_page() {
        return per_page;
    }

    public void setPer_page(int per_page) {
        this.per_page = per_page;
    }

    /**
     * Returns the stored list itself rather than a copy, so changes made through the result are
     * seen by this object.
     */
    public List<ListBean> getList() {
        return list;
    }

    /**
     * Keeps the caller's list reference as given, with no copy and no null check.
     */
    public void setList(List<ListBean> list) {
        this.list = list;
    }

    /**
     * Static nested, so entries can be created without an outer BulletinNewPlaceRes object, and an
     * entry carries no link back to the page holding it.
     */
    public static class ListBean {

        /**
         * Field names keep their snake case and each accessor repeats it, so renaming a field also
         * renames its getter and setter pair.
         */
        private int bulletin_id;
        private String bulletin_comment;
        private int bulletin_origin_place_id;
        private String bulletin_origin_place_name;
        private String bulletin_origin_place_type;
        private int from_account_id;
        private String from_account_screen_name;
        private String from_account_icon;
        /**
         * The from_place, to_place and bulletin_origin_place groups each pair an int id with a
         * String name and type; nothing ties the groups together, so a setter on one never changes
         * another.
         */
        private int from_place_id;
        private String from_place_name;
        private String from_place_type;
        private int to_place_id;
        private String to_place_name;
        private String to_place_type;
        private String to_place_picture;
        /**
         * Declared long while every id here is an int, so values above 2147483647 fit in this
         * field but would overflow an int id.
         */
        private long create_time;
        private String broadcast;
        private String type;
        /**
         * Null until set, and like the outer list it is stored and returned by reference.
         */
        private List<String> bulletin_images;

        public int getBulletin_id() {
            return bulletin_id;
        }

        public void setBulletin_id(int bulletin_id) {
            this.bulletin_id = bulletin_id;
        }

        public String getBulletin_comment() {
            return bulletin_comment;
        }

        public void setBulletin_comment(String bulletin_comment) {
            this.bulletin_comment = bulletin_comment;
        }

        public int getBulletin_origin_place_id() {
            return bulletin_origin_place_id;
        }

        public void setBulletin_origin_place_id(int bulletin_origin_place_id) {
            this.bulletin_origin_place_id = bulletin_origin_place_id;
        }

        public String getBulletin_origin_place_name() {
            return bulletin_origin_place_name;
        }

        public void setBulletin_origin_place_name(String bulletin_origin_place_name) {
            this.bulletin_origin_place_name = bulletin_origin_place_name;
        }

        public String getBulletin_origin_place_type() {
            return bulletin_origin_place_type;
        }

        public void setBulletin_origin_place_type(String bulletin_origin_place_type) {
            this.bulletin_origin_place_type = bulletin_origin_place_type;
        }

        public int getFrom_account_id() {
            return from_account_id;
        }

        public void setFrom_account_id(int from_account_id) {
            this.from_account_id = from_account_id;
        }

        public String getFrom_account_screen_name() {
            return from_account_screen_name;
        }

        public void setFrom_account_screen_name(String from_account_screen_name) {
            this.from_account_screen_name = from_account_screen_name;
        }

        public String getFrom_account_icon() {
            return from_account_icon;
        }

        public void setFrom_account_icon(String from_account_icon) {
            this.from_account_icon = from_account_icon;
        }

        public int getFrom_place_id() {
            return from_place_id;
        }

        public void setFrom_place_id(int from_place_id) {
            this.from_place_id = from_place_id;
        }

        public String getFrom_place_name() {
            return from_place_name;
        }

        public void setFrom_place_name(String from_place_name) {
            this.from_place_name = from_place_name;
        }

        public String getFrom_place_type() {
            return from_place_type;
        }

        public void setFrom_place_type(String from_place_type) {
            this.from_place_type = from_place_type;
        }

        public int getTo_place_id() {
            return to_place_id;
        }

        public void setTo_place_id(int to_place_id) {
            this.to_place_id = to_place_id;
        }

        public String getTo_place_name() {
            return to_place_name;
        }

        public void setTo_place_name(String to_place_name) {
            this.to_place_name = to_place_name;
        }

        public String getTo_place_type() {
            return to_place_type;
        }

        public void setTo_place_type(String to_place_type) {
            this.to_place_type = to_place_type;
        }

        public String getTo_place_picture() {
            return to_place_picture;
        }

        public void setTo_place_picture(String to_place_picture) {
            this.to_place_picture = to_place_picture;
        }

        public long getCreate_time() {
            return create_time;
        }

        public void setCreate_time(long create_time) {
            this.create_time = create_time;
        }

        public String getBroadcast() {
            return broadcast;
        }

        public void setBroadcast(String broadcast) {
            this.broadcast = broadcast;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public List<String> getBulletin_images() {
            return bulletin_images;
        }

        public void setBulletin_images(List<String> bulletin_images) {
            this.bulletin_images = bulletin_images;
        }
    }
}
