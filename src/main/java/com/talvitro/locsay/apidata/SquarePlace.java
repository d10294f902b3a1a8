package com.talvitro.locsay.apidata;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Reply of the squares call: the squares and points of interest in the area.
 */
public class SquarePlace {

    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    /**
     * One square (two corners) or point of interest (lat1/lng1). type is SQUARE or POI.
     */
    public static class ListBean {

        private String type;
        private double lat1;
        private double lng1;
        private double lat2;
        private double lng2;
        @SerializedName("place_id")
        private int placeID;
        @SerializedName("place_name")
        private String placeName;
        @SerializedName("square_id")
        private String squareID;

        public String getType() {
            return type;
        }

        public double getLat1() {
            return lat1;
        }

        public double getLng1() {
            return lng1;
        }

        public double getLat2() {
            return lat2;
        }

        public double getLng2() {
            return lng2;
        }

        public int getPlaceID() {
            return placeID;
        }

        public String getPlaceName() {
            return placeName;
        }

        public String getSquareID() {
            return squareID;
        }
    }
}
