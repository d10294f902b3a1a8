// Stand-in for AMap's Polyline (the served 3dmap jar ships only native libraries): a line kept on the map.
package com.amap.api.maps.model;

public final class Polyline {
    private final PolylineOptions options;

    /** Made by AMap.addPolyline. */
    public Polyline(PolylineOptions options) {
        this.options = options;
    }
}
