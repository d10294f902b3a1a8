// Stand-in for AMap's map controller (the served 3dmap jar ships only native libraries, and a map renderer is not rebuilt): keeps the camera, overlays, settings and listeners, and turns taps on the view into map and marker clicks.
package com.amap.api.maps;

import android.content.Context;
import android.graphics.PointF;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;
import com.amap.api.maps.model.Polygon;
import com.amap.api.maps.model.PolygonOptions;
import com.amap.api.maps.model.Polyline;
import com.amap.api.maps.model.PolylineOptions;

import java.util.ArrayList;
import java.util.List;

public class AMap {
    public interface OnMapClickListener {
        void onMapClick(LatLng latLng);
    }

    public interface OnMapLoadedListener {
        void onMapLoaded();
    }

    public interface OnMapTouchListener {
        void onTouch(MotionEvent event);
    }

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    public interface OnMyLocationChangeListener {
        void onMyLocationChange(Location location);
    }

    public interface InfoWindowAdapter {
        View getInfoWindow(Marker marker);

        View getInfoContents(Marker marker);
    }

    private static final float MAX_ZOOM = 20f;

    private final TextureMapView view;
    private final UiSettings uiSettings = new UiSettings();
    private final List<Marker> markers = new ArrayList<>();
    private final List<Polygon> polygons = new ArrayList<>();
    private final List<Polyline> polylines = new ArrayList<>();
    private CameraPosition camera = new CameraPosition(new LatLng(39.90923, 116.397428), 10, 0, 0);
    private float minZoom = 3f;
    private MyLocationStyle myLocationStyle = new MyLocationStyle();
    private boolean myLocationEnabled;
    private InfoWindowAdapter infoWindowAdapter;
    private OnMapClickListener mapClickListener;
    private OnMapLoadedListener mapLoadedListener;
    private OnMapTouchListener mapTouchListener;
    private OnMarkerClickListener markerClickListener;
    private OnMyLocationChangeListener myLocationChangeListener;
    private boolean loaded;
    private View infoWindow;
    private float downX;
    private float downY;

    /** The device's location service stands in for the SDK's own locating. */
    private final LocationListener locationListener = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            if (myLocationEnabled && myLocationChangeListener != null) {
                myLocationChangeListener.onMyLocationChange(location);
            }
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
        }

        @Override
        public void onProviderEnabled(String provider) {
        }

        @Override
        public void onProviderDisabled(String provider) {
        }
    };

    AMap(TextureMapView view) {
        this.view = view;
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    public Projection getProjection() {
        return new Projection(camera, view.mapWidth(), view.mapHeight());
    }

    public void moveCamera(CameraUpdate update) {
        CameraPosition next = update.applyTo(camera);
        camera = new CameraPosition(next.target, clampZoom(next.zoom), next.tilt, next.bearing);
        // The app moves the camera from timer threads too; the views are touched on the main thread.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            placeInfoWindow();
        } else {
            view.post(this::placeInfoWindow);
        }
    }

    /**
     * Moves the camera at once with no animation, unlike AMap, which animates the change over
     * time.
     */
    public void animateCamera(CameraUpdate update) {
        moveCamera(update);
    }

    public void setMinZoomLevel(float zoom) {
        minZoom = Math.max(3f, Math.min(MAX_ZOOM, zoom));
        moveCamera(CameraUpdateFactory.newCameraPosition(camera));
    }

    private float clampZoom(float zoom) {
        return Math.max(minZoom, Math.min(MAX_ZOOM, zoom));
    }

    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(options, markers, this::placeInfoWindow);
        markers.add(marker);
        return marker;
    }

    public Polygon addPolygon(PolygonOptions options) {
        Polygon polygon = new Polygon(options, polygons);
        polygons.add(polygon);
        return polygon;
    }

    public Polyline addPolyline(PolylineOptions options) {
        Polyline polyline = new Polyline(options);
        polylines.add(polyline);
        return polyline;
    }

    public void clear() {
        for (Marker marker : new ArrayList<>(markers)) {
            marker.remove();
        }
        polygons.clear();
        polylines.clear();
    }

    /**
     * The style is only stored and never read, so its interval, icon, colours and type have no
     * effect here; locating happens once, as setMyLocationEnabled does it, unlike AMap, which
     * applies the style.
     */
    public void setMyLocationStyle(MyLocationStyle style) {
        myLocationStyle = style;
    }

    /** Enabling locates once, as MyLocationStyle.LOCATION_TYPE_SHOW does: the last known fix, else the next one. */
    public void setMyLocationEnabled(boolean enabled) {
        myLocationEnabled = enabled;
        LocationManager manager = (LocationManager) view.getContext().getSystemService(Context.LOCATION_SERVICE);
        if (manager == null) {
            return;
        }
        try {
            manager.removeUpdates(locationListener);
            if (!enabled) {
                return;
            }
            Location last = manager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
            if (last == null) {
                last = manager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
            }
            if (last != null) {
                final Location fix = last;
                view.post(() -> locationListener.onLocationChanged(fix));
            } else {
                manager.requestSingleUpdate(LocationManager.GPS_PROVIDER, locationListener, Looper.getMainLooper());
            }
        } catch (SecurityException | IllegalArgumentException e) {
            // No location permission or no GPS provider: the map shows no location.
        }
    }

    public void setInfoWindowAdapter(InfoWindowAdapter adapter) {
        infoWindowAdapter = adapter;
    }

    public void setOnMapClickListener(OnMapClickListener listener) {
        mapClickListener = listener;
    }

    public void setOnMapLoadedListener(OnMapLoadedListener listener) {
        mapLoadedListener = listener;
        onViewSized();
    }

    public void setOnMapTouchListener(OnMapTouchListener listener) {
        mapTouchListener = listener;
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        markerClickListener = listener;
    }

    public void setOnMyLocationChangeListener(OnMyLocationChangeListener listener) {
        myLocationChangeListener = listener;
    }

    /** The map is loaded once its view has a size. */
    void onViewSized() {
        if (!loaded && mapLoadedListener != null && view.getWidth() > 0) {
            loaded = true;
            final OnMapLoadedListener listener = mapLoadedListener;
            view.post(listener::onMapLoaded);
        }
        view.post(this::placeInfoWindow);
    }

    void onDestroy() {
        setMyLocationEnabled(false);
    }

    /** Every touch goes to the touch listener; a tap hits the top marker under it, else the map. */
    void onTouch(MotionEvent event) {
        if (mapTouchListener != null) {
            mapTouchListener.onTouch(event);
        }
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downX = event.getX();
            downY = event.getY();
        } else if (event.getActionMasked() == MotionEvent.ACTION_UP
                && Math.hypot(event.getX() - downX, event.getY() - downY) <= ViewConfiguration.get(view.getContext()).getScaledTouchSlop()) {
            tap(event.getX(), event.getY());
        }
    }

    /**
     * Hits use a fixed 48dp box standing on the marker's point, whatever its icon, unlike AMap,
     * which hit-tests against the icon's own size and anchor.
     */
    private void tap(float x, float y) {
        Projection projection = getProjection();
        float density = view.getResources().getDisplayMetrics().density;
        for (int i = markers.size() - 1; i >= 0; i--) {
            Marker marker = markers.get(i);
            if (marker.getPosition() == null) {
                continue;
            }
            // The icon stands on its point: about 48dp high and 48dp wide.
            PointF point = projection.toScreen(marker.getPosition());
            if (Math.abs(x - point.x) <= 24 * density && y - point.y <= 8 * density && point.y - y <= 48 * density) {
                if (markerClickListener == null || !markerClickListener.onMarkerClick(marker)) {
                    marker.showInfoWindow();
                }
                return;
            }
        }
        if (mapClickListener != null) {
            mapClickListener.onMapClick(projection.fromScreen(x, y));
        }
    }

    /** Shows the adapter's view above the marker whose info window is open, or none. */
    private void placeInfoWindow() {
        // Map screens move the camera from timer threads too; the view changes on the main thread.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            view.post(this::placeInfoWindow);
            return;
        }
        if (infoWindow != null) {
            view.removeView(infoWindow);
            infoWindow = null;
        }
        Marker shown = null;
        for (Marker marker : markers) {
            if (marker.isInfoWindowShown()) {
                shown = marker;
            }
        }
        if (shown == null || shown.getPosition() == null || infoWindowAdapter == null) {
            return;
        }
        // If both adapter methods return null, nothing is shown, and the getInfoContents view is
        // added without a frame. AMap instead draws its default window around the contents, or
        // with the title and snippet.
        infoWindow = infoWindowAdapter.getInfoWindow(shown);
        if (infoWindow == null) {
            infoWindow = infoWindowAdapter.getInfoContents(shown);
        }
        if (infoWindow == null) {
            return;
        }
        infoWindow.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        PointF point = getProjection().toScreen(shown.getPosition());
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        params.leftMargin = (int) point.x - infoWindow.getMeasuredWidth() / 2;
        params.topMargin = (int) (point.y - infoWindow.getMeasuredHeight() - 48 * view.getResources().getDisplayMetrics().density);
        view.addView(infoWindow, params);
    }
}
