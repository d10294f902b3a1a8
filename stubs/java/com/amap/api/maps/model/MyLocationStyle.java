// Stand-in for AMap's MyLocationStyle (the served 3dmap jar ships only native libraries): how the my-location dot is shown.
package com.amap.api.maps.model;

public final class MyLocationStyle {
    /** Locate once and show the dot. */
    public static final int LOCATION_TYPE_SHOW = 0;

    private long interval = 1000;
    private BitmapDescriptor myLocationIcon;
    private int strokeColor;
    private float strokeWidth;
    private int radiusFillColor;
    private int myLocationType = LOCATION_TYPE_SHOW;

    public MyLocationStyle interval(long interval) {
        this.interval = interval;
        return this;
    }

    public MyLocationStyle myLocationIcon(BitmapDescriptor icon) {
        myLocationIcon = icon;
        return this;
    }

    public MyLocationStyle strokeColor(int color) {
        strokeColor = color;
        return this;
    }

    public MyLocationStyle strokeWidth(float width) {
        strokeWidth = width;
        return this;
    }

    public MyLocationStyle radiusFillColor(int color) {
        radiusFillColor = color;
        return this;
    }

    public MyLocationStyle myLocationType(int type) {
        myLocationType = type;
        return this;
    }
}
