package com.talvitro.locsay.apidata;

/**
 * Reply of the squares call: the south-west and north-east corners of the area returned.
 */
public class LocSquareRes {

    private double lat1_of_area;
    private double lng1_of_area;
    private double lat2_of_area;
    private double lng2_of_area;

    public double getLat1_of_area() {
        return lat1_of_area;
    }

    public double getLng1_of_area() {
        return lng1_of_area;
    }

    public double getLat2_of_area() {
        return lat2_of_area;
    }

    public double getLng2_of_area() {
        return lng2_of_area;
    }
}
