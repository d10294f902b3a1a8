/*
 * Holds one page of found places as ListBean entries with id, name, type, icon, hot, follow state,
 * nearby place names and a point. Only followed can be changed, through setFollowed.
 */
package com.talvitro.locsay.apidata;

import java.util.List;

/**
 * Reply of the place search: one page of places.
 */
public class LocSearch {

    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    /**
     * One place found.
     */
    public static class ListBean {

        private int id;
        private String name;
        private String type;
        private String icon;
        /**
         * A string here, unlike the int hot of InstructionNewQouteRes.
         */
        private String hot;
        private boolean followed;
        /**
         * A single string, not a list.
         */
        private String nearby_place_names;
        /**
         * The point is named poi_x and poi_y here, while other place classes use point_x and
         * point_y.
         */
        private double poi_x;
        private double poi_y;

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getType() {
            return type;
        }

        public String getIcon() {
            return icon;
        }

        public String getHot() {
            return hot;
        }

        public boolean isFollowed() {
            return followed;
        }

        public void setFollowed(boolean followed) {
            this.followed = followed;
        }

        public String getNearby_place_names() {
            return nearby_place_names;
        }

        public double getPoi_x() {
            return poi_x;
        }

        public double getPoi_y() {
            return poi_y;
        }
    }
}
