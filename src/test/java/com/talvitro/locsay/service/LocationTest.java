/*
 * Checks background locating with a shadowed location manager. Before each test its last known GPS
 * fix is set to latitude 39.9034, longitude 116.3976, which the test server resolves to place 11.
 * The receiver path registers the receiver, sets both providers, broadcasts the change and idles;
 * a locate follows only after two seconds of looper time, and only when the providers are on. The
 * service path builds, creates and binds the service, which must report the place without any time
 * advancing.
 */
package com.talvitro.locsay.service;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;

import com.talvitro.locsay.MyApplication;
import com.talvitro.locsay.ServerRule;
import com.talvitro.locsay.base.BusEvent;
import com.talvitro.locsay.receiver.GpsListenerReceiver;
import com.talvitro.locsay.server.Store;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowLocationManager;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * Locating in the background: when location is switched on (the receiver the home screen registers) and every five
 * minutes (the service it binds). The phone stands at the monument on the square (place 11 of the server's seed).
 */
@RunWith(RobolectricTestRunner.class)
public class LocationTest extends ServerRule.Base {
    private final Application app = RuntimeEnvironment.getApplication();
    private ShadowLocationManager locationManager;
    private Store.Account me;

    @Before
    public void atTheMonument() {
        me = server.signUp("13800000001", "张三", "secret1");
        // Kept in a field so atTheMonument and switchLocation act on the same shadow, with the fix
        // and the provider states together.
        locationManager = shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE));
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(39.9034);
        location.setLongitude(116.3976);
        location.setTime(System.currentTimeMillis());
        locationManager.setLastKnownLocation(LocationManager.GPS_PROVIDER, location);
    }

    private void switchLocation(boolean on) {
        // A new receiver is registered on each call, and the broadcast goes through the
        // application, so its onReceive runs once the looper idles.
        app.registerReceiver(new GpsListenerReceiver(), new IntentFilter(LocationManager.PROVIDERS_CHANGED_ACTION));
        locationManager.setProviderEnabled(LocationManager.GPS_PROVIDER, on);
        locationManager.setProviderEnabled(LocationManager.NETWORK_PROVIDER, on);
        app.sendBroadcast(new Intent(LocationManager.PROVIDERS_CHANGED_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void switchingLocationOnLocatesThePlaceTwoSecondsLater() {
        switchLocation(true);
        // Nothing is located right after the broadcast; only advancing the clock by two seconds
        // lets the delayed locate run.
        assertNull(server.find(BusEvent.Type.LOCATED_PLACE_SUCCESS));

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));

        // The awaited event's data is place id 11. The server has stored it as the account's
        // place, and the app holds the fix's latitude as its current position.
        assertEquals(11, server.await(BusEvent.Type.LOCATED_PLACE_SUCCESS));
        assertEquals(Integer.valueOf(11), me.placeId);
        assertEquals(39.9034, MyApplication.getInstance().currentLatLng.latitude, 1e-9);
    }

    @Test
    public void switchingLocationOffLocatesNothing() {
        switchLocation(false);
        // Three seconds is past the two-second delay, so a missing event here means the off case
        // skips locating rather than delaying it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));

        assertNull(server.find(BusEvent.Type.LOCATED_PLACE_SUCCESS));
        assertNull(me.placeId);
    }

    @Test
    public void theBoundServiceReportsTheLocationAtOnce() {
        // Binding alone, with no time advanced, must start the update; the service is unbound and
        // destroyed once the place is checked.
        ServiceController<LocateService> service = Robolectric.buildService(LocateService.class).create().bind();

        server.await(BusEvent.Type.UPDATE_LOCATEPLACE_SUCCESS);
        assertEquals(Integer.valueOf(11), me.placeId);
        service.unbind().destroy();
    }
}
