/*
 * Holds the list of places an account is master of, with each place's hot, rank, a difference
 * value and master type; getList returns null if list was never filled.
 */
package com.talvitro.locsay.apidata;

import java.util.List;

/**
 * Reply of the master places call: the places an account is master of.
 */
public class MyPlaceListRes {

    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    /**
     * One place the account is master of.
     */
    public static class ListBean {

        private int place_id;
        private String place_name;
        private String place_type;
        private String place_image;
        private int place_level;
        /**
         * hot and hot_rank are text while hot_difference_value is an int, so any arithmetic
         * between them needs parsing first.
         */
        private String hot;
        private String hot_rank;
        private int hot_difference_value;
        /**
         * Text with no fixed set of values in this class, so compare it as a string.
         */
        private String master_type;

        public int getPlace_id() {
            return place_id;
        }

        public String getPlace_name() {
            return place_name;
        }

        public String getPlace_type() {
            return place_type;
        }

        public String getPlace_image() {
            return place_image;
        }

        public int getPlace_level() {
            return place_level;
        }

        public String getHot() {
            return hot;
        }

        public String getHot_rank() {
            return hot_rank;
        }

        public int getHot_difference_value() {
            return hot_difference_value;
        }

        public String getMaster_type() {
            return master_type;
        }
    }
}
