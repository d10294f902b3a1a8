/*
 * Reacts to location-provider changes: when the system reports that providers changed and
 * CoordinateUtil.checkGPSIsOpen returns true, it waits two seconds and then asks the
 * LocationHelper singleton for a current location.
 */
package com.talvitro.locsay.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.os.Handler;

import com.talvitro.locsay.widget.CoordinateUtil;
import com.talvitro.locsay.widget.LocationHelper;

/**
 * 定位开关变化广播
 */
public class GpsListenerReceiver extends BroadcastReceiver
{
	/**
	 * Overwritten on each providers-changed broadcast, so it holds only the result of the latest
	 * check.
	 */
	boolean gpsEnabled = false;
	@Override
	public void onReceive(Context context,Intent intent)
	{
		final String action = intent.getAction();
			switch (action) {
				case LocationManager.PROVIDERS_CHANGED_ACTION: //判断设置是变化
					gpsEnabled = CoordinateUtil.checkGPSIsOpen(context);
					if (gpsEnabled) {
						// new Handler() uses the Looper of the thread running onReceive, so the
						// location request runs 2000 ms later on that thread, after onReceive has
						// returned.
						new Handler().postDelayed(() -> locateAfterGpsOn(context) , 2000);
					}
					break;
			}
	}

	private void locateAfterGpsOn(Context context) {
		requestLocation(context);
	}

	private void requestLocation(Context context) {
		LocationHelper.getInstance().getCurrentLocation();
	}
}
