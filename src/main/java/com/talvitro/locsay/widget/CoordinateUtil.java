/*
 * Reports whether location can be obtained: true when either the GPS or the network provider is
 * enabled, false when neither is or the location service is unavailable.
 */
package com.talvitro.locsay.widget;

import android.content.Context;
import android.location.LocationManager;

public class CoordinateUtil {

    /**
     * 定位服务是否打开（GPS或网络定位任一可用）
     */
    public static boolean checkGPSIsOpen(Context context) {
        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        if (locationManager == null) {
            return false;
        }
        return locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)
                || locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
    }
}
