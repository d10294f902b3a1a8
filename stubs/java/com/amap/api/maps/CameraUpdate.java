// Stand-in for AMap's CameraUpdate (the served 3dmap jar ships only native libraries): a camera change made by CameraUpdateFactory.
package com.amap.api.maps;

import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;

public final class CameraUpdate {
    /** The whole new camera, or null when only the target changes. */
    final CameraPosition position;
    final LatLng target;

    CameraUpdate(CameraPosition position, LatLng target) {
        this.position = position;
        this.target = target;
    }

    CameraPosition applyTo(CameraPosition camera) {
        if (position != null) {
            return position;
        }
        return new CameraPosition(target, camera.zoom, camera.tilt, camera.bearing);
    }
}
