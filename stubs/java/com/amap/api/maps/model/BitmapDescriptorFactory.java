// Stand-in for AMap's BitmapDescriptorFactory (the served 3dmap jar ships only native libraries): icons from drawables.
package com.amap.api.maps.model;

public final class BitmapDescriptorFactory {
    private BitmapDescriptorFactory() {
    }

    public static BitmapDescriptor fromResource(int resourceId) {
        return new BitmapDescriptor(resourceId);
    }
}
