/*
 * Holds the places reply as a list of ListBean entries, each giving one place's id, name, type,
 * image, hot, distance, counts and a time value. Both classes expose getters and no setters, so
 * nothing here can change the values.
 */
package com.talvitro.locsay.apidata;

import java.util.List;

/**
 * Reply of the bulletin places call: the places a bulletin has reached.
 */
public class BulletinPlacesRes {

    /**
     * If nothing assigns it, getList returns null rather than an empty list, so callers must check
     * before iterating.
     */
    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    /**
     * One place a bulletin reached.
     */
    public static class ListBean {

        private int place_id;
        private String place_name;
        private String place_type;
        private String type;
        private String image;
        /**
         * hot, account_num and comment_num are kept as strings while distance is an int, so any
         * arithmetic on those counts needs a parse first.
         */
        private String hot;
        private int distance;
        private String account_num;
        private String comment_num;
        /**
         * A long, unlike the int fields above; when unset it reads 0.
         */
        private long broadecast_time;

        public int getPlace_id() {
            return place_id;
        }

        public String getPlace_name() {
            return place_name;
        }

        public String getPlace_type() {
            return place_type;
        }

        public String getType() {
            return type;
        }

        public String getImage() {
            return image;
        }

        public String getHot() {
            return hot;
        }

        public int getDistance() {
            return distance;
        }

        public String getAccount_num() {
            return account_num;
        }

        public String getComment_num() {
            return comment_num;
        }

        public long getBroadecast_time() {
            return broadecast_time;
        }
    }
}
