/*
 * Bound service that asks LocationHelper for a "LOCATE_UPDATE" location every five minutes,
 * starting as soon as it is created. Binding returns a LocateBinder, which gives callers the
 * service instance. onDestroy stops the scheduler.
 */
package com.talvitro.locsay.service;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

import com.talvitro.locsay.widget.LocationHelper;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class LocateService extends Service{
    private Binder binder = new LocateBinder();
    /**
     * One thread, so the periodic requests never overlap and run off the main thread.
     */
    final ScheduledExecutorService scheduler = Executors.newScheduledThreadPool(1);

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    private static void requestLocationUpdate() {
        LocationHelper.getInstance().getCurrentLocation("LOCATE_UPDATE");
    }

    @Override
    public void onCreate() {
        Runnable runnable = () -> requestLocationUpdate();
        // Initial delay 0 fires the first request immediately; at a fixed rate, a run that takes
        // longer than 5 minutes delays the next one instead of running concurrently.
        scheduler.scheduleAtFixedRate(runnable, 0, 5, TimeUnit.MINUTES);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // shutdownNow cancels all future runs and interrupts a request that is in progress.
        scheduler.shutdownNow();
    }

    public class LocateBinder extends Binder {
        public LocateService getService() {
            return LocateService.this;
        }
    }
}
