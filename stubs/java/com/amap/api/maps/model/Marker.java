// Stand-in for AMap's Marker (the served 3dmap jar ships only native libraries): a marker on the map, its options, object and info window state.
package com.amap.api.maps.model;

import java.util.List;

public final class Marker {
    private final MarkerOptions options;
    private final List<Marker> markers;
    private final Runnable infoWindowChanged;
    private Object object;
    private boolean infoWindowShown;

    /** Made by AMap.addMarker: markers is the map's list, infoWindowChanged redraws its info window. */
    public Marker(MarkerOptions options, List<Marker> markers, Runnable infoWindowChanged) {
        this.options = options;
        this.markers = markers;
        this.infoWindowChanged = infoWindowChanged;
    }

    public LatLng getPosition() {
        return options.position;
    }

    public String getSnippet() {
        return options.snippet;
    }

    public void setIcon(BitmapDescriptor icon) {
        options.icon = icon;
    }

    public void setObject(Object object) {
        this.object = object;
    }

    public Object getObject() {
        return object;
    }

    public void showInfoWindow() {
        for (Marker marker : markers) {
            marker.infoWindowShown = marker == this;
        }
        infoWindowChanged.run();
    }

    public void hideInfoWindow() {
        if (infoWindowShown) {
            infoWindowShown = false;
            infoWindowChanged.run();
        }
    }

    public boolean isInfoWindowShown() {
        return infoWindowShown;
    }

    public void remove() {
        hideInfoWindow();
        markers.remove(this);
    }
}
