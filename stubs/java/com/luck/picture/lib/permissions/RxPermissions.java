// Stands in for PictureSelector 2.2's permissions.RxPermissions (com.github.LuckSiege.PictureSelector, not served in a matching version): runtime permissions as an rxjava2 Observable.
package com.luck.picture.lib.permissions;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import io.reactivex.Observable;

public class RxPermissions {

    private static final int REQUEST_CODE = 42;

    private final Activity activity;

    public RxPermissions(Activity activity) {
        this.activity = activity;
    }

    /**
     * On subscribe, emits whether every permission is granted now; when one isn't, the system is asked
     * for them as well.
     */
    public Observable<Boolean> request(String... permissions) {
        return Observable.fromCallable(() -> {
            boolean granted = true;
            for (String permission : permissions) {
                granted &= ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED;
            }
            if (!granted) ActivityCompat.requestPermissions(activity, permissions, REQUEST_CODE);
            return granted;
        });
    }
}
