/*
 * Holds the list of places where an account has hot, each with its figures for that place and
 * whether the place is followed; getList returns null if list was never filled.
 */
package com.talvitro.locsay.apidata;

import java.util.List;

/**
 * Reply of the hot places call: the places where an account has hot.
 */
public class MyHotListRes {

    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    /**
     * One place with the account's hot there.
     */
    public static class ListBean {

        private int place_id;
        private String place_name;
        private String place_type;
        private String place_image;
        private int place_level;
        /**
         * Text here, while LocatedPlace and NearbyHotRes keep hot as an int, so numeric use needs
         * parsing.
         */
        private String hot;
        /**
         * Plain ints default to 0 when missing, so a zero day or month gain cannot be told apart
         * from an absent value.
         */
        private int day_new_hot;
        private int month_new_hot;
        private String rank_percentage;
        private boolean place_followed;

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

        public int getDay_new_hot() {
            return day_new_hot;
        }

        public int getMonth_new_hot() {
            return month_new_hot;
        }

        public String getRank_percentage() {
            return rank_percentage;
        }

        public boolean isPlace_followed() {
            return place_followed;
        }
    }
}
