/*
 * Gets the device location through the system LocationManager and hands it on by tag.
 * getCurrentLocation posts the work to the main looper. requestLocation uses the freshest last
 * known fix, or asks an enabled provider for a single update. Either way the fix reaches
 * onLocation, which stores it in MyApplication.currentLatLng and mapCenter before any tag-specific
 * server call. Results arrive asynchronously, so callers read the shared fields only after the
 * update has happened.
 */
package com.talvitro.locsay.widget;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.maps.model.LatLng;
import com.talvitro.locsay.MyApplication;
import com.talvitro.locsay.api.PlaceService;

/**
 * 取得当前位置（系统LocationManager），记入MyApplication.currentLatLng和mapCenter后按tag处理：
 * 无tag：请求所在地点，结果以LOCATED_PLACE_SUCCESS送出；
 * LOCATE_PLACE：只更新位置，调用方随后读取mapCenter；
 * LOCATE_UPDATE：把位置上报给服务器（定时定位服务）。
 */
public class LocationHelper {
    /**
     * Tag that only updates the stored position, without any server call.
     */
    public static final String LOCATE_PLACE = "LOCATE_PLACE";
    /**
     * Tag that reports the position to the server through PlaceService.updateLocplace.
     */
    public static final String LOCATE_UPDATE = "LOCATE_UPDATE";

    private static LocationHelper instance;
    /**
     * Every request and every single-update callback runs on this main-thread handler's looper.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Lazily created process-wide instance. The method is synchronized, so concurrent first calls
     * still create only one.
     */
    public static synchronized LocationHelper getInstance() {
        if (instance == null) {
            instance = new LocationHelper();
        }
        return instance;
    }

    public void getCurrentLocation() {
        // An empty tag takes the default branch in onLocation, which asks for the located place.
        getCurrentLocation("");
    }

    /**
     * May be called from any thread (LocateService calls it from its scheduler); the request
     * itself runs on the main looper.
     */
    public void getCurrentLocation(String tag) {
        mainHandler.post(() -> requestLocation(tag));
    }

    /**
     * Returns without doing anything when the location service is unavailable.
     */
    private void requestLocation(String tag) {
        Context context = MyApplication.getInstance();
        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        if (locationManager == null) {
            return;
        }
        try {
            // 有最近一次的位置就直接使用，否则向可用的定位源请求一次
            Location last = null;
            // Only enabled providers are checked. The fix with the latest timestamp wins,
            // whichever provider produced it.
            for (String provider : locationManager.getProviders(true)) {
                Location location = locationManager.getLastKnownLocation(provider);
                if (location != null && (last == null || location.getTime() > last.getTime())) {
                    last = location;
                }
            }
            // A cached fix is used straight away, so no new fix is requested.
            if (last != null) {
                onLocation(tag, last);
                return;
            }
            // With no cached fix, the network provider is tried before GPS. Only the first enabled
            // one is asked. If neither is enabled, nothing is reported.
            for (String provider : new String[]{LocationManager.NETWORK_PROVIDER, LocationManager.GPS_PROVIDER}) {
                if (locationManager.isProviderEnabled(provider)) {
                    // The listener carries the tag so the result follows the same branch as a
                    // cached fix. The callback arrives on the main looper.
                    locationManager.requestSingleUpdate(provider, new SingleLocationListener(tag), Looper.getMainLooper());
                    return;
                }
            }
        } catch (SecurityException e) {
            // 未授予定位权限：不定位，等待授权后再次请求
        }
    }

    private void onLocation(String tag, Location location) {
        double latitude = location.getLatitude();
        double longitude = location.getLongitude();
        // A fix with either coordinate exactly 0 is dropped. It does not update the shared fields
        // and causes no server call.
        if (latitude == 0 || longitude == 0) {
            return;
        }
        MyApplication app = MyApplication.getInstance();
        LatLng latLng = new LatLng(latitude, longitude);
        // Both fields are set before the tag branch, so LOCATE_PLACE callers find the new position
        // in mapCenter.
        app.currentLatLng = latLng;
        app.mapCenter = latLng;
        if (LOCATE_UPDATE.equals(tag)) {
            // point_x为经度，point_y为纬度
            PlaceService.updateLocplace(app, longitude, latitude);
        } else if (!LOCATE_PLACE.equals(tag)) {
            // Coordinates are sent as decimal strings, latitude first. For example, 31.23 and
            // 121.47 become "31.23" and "121.47".
            PlaceService.locatedPlace(app, latitude + "", longitude + "", true);
        }
    }

    /**
     * Single-shot listener. Only onLocationChanged does anything, and it routes the fix through
     * onLocation with the tag it was created with.
     */
    private class SingleLocationListener implements LocationListener {
        private final String tag;

        SingleLocationListener(String tag) {
            this.tag = tag;
        }

        @Override
        public void onLocationChanged(Location location) {
            onLocation(tag, location);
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
    }
}
