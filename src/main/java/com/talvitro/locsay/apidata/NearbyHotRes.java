/*
 * Holds the list of places near a point, each with name, type, icon, an int hot and a position as
 * two doubles; getList returns null if list was never filled.
 */
package com.talvitro.locsay.apidata;

import java.util.List;

/**
 * Reply of the nearby places call.
 */
public class NearbyHotRes {

    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    /**
     * One nearby place.
     */
    public static class ListBean {

        private int place_id;
        private String name;
        private String type;
        private String icon;
        private int hot;
        /**
         * Named point_x and point_y here, not poi_x and poi_y as in LocatedPlace, so code that
         * reads both classes must use each class's own getters.
         */
        private double point_x;
        private double point_y;

        public int getPlace_id() {
            return place_id;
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

        public int getHot() {
            return hot;
        }

        public double getPoint_x() {
            return point_x;
        }

        public double getPoint_y() {
            return point_y;
        }
    }
}
