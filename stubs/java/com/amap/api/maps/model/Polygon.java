// Stand-in for AMap's Polygon (the served 3dmap jar ships only native libraries): a polygon kept on the map until removed.
package com.amap.api.maps.model;

import java.util.List;

public final class Polygon {
    private final PolygonOptions options;
    private final List<Polygon> polygons;

    /** Made by AMap.addPolygon: polygons is the map's list. */
    public Polygon(PolygonOptions options, List<Polygon> polygons) {
        this.options = options;
        this.polygons = polygons;
    }

    public void remove() {
        polygons.remove(this);
    }
}
