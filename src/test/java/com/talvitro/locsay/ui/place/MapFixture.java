package com.talvitro.locsay.ui.place;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import org.robolectric.RuntimeEnvironment;

import static org.robolectric.Shadows.shadowOf;

/**
 * What the map screens' tests need of the device: a GPS fix, and a finger tapping the map stand-in.
 */
public final class MapFixture {
    /** Map zoom of every map screen (their minimum zoom level). */
    private static final double WORLD = 256 * Math.pow(2, 17.5);

    private MapFixture() {
    }

    /** Grants location and gives the device a last known GPS fix. */
    public static void deviceAt(double lat, double lng) {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(lat);
        fix.setLongitude(lng);
        fix.setTime(System.currentTimeMillis());
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
    }

    /** A finger down and up at the point of the map view. */
    public static void tap(View map, float x, float y) {
        long now = SystemClock.uptimeMillis();
        MotionEvent down = MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0);
        MotionEvent up = MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0);
        map.dispatchTouchEvent(down);
        map.dispatchTouchEvent(up);
    }

    /** Taps the icon of a marker at the same latitude as the map's centre, lng degrees east of it. */
    public static void tapMarkerEastOfCentre(View map, double lng) {
        tap(map, (float) (map.getWidth() / 2.0 + lng / 360 * WORLD), map.getHeight() / 2f - 10);
    }
}
