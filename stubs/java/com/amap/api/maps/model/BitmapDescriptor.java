// Stand-in for AMap's BitmapDescriptor (the served 3dmap jar ships only native libraries): names the drawable of an icon.
package com.amap.api.maps.model;

public final class BitmapDescriptor {
    final int resourceId;

    BitmapDescriptor(int resourceId) {
        this.resourceId = resourceId;
    }
}
