// Stands in for utilcode's AppUtils (com.blankj:utilcode 1.30.7 is built on AndroidX): the app's version from the package manager.
package com.blankj.utilcode.util;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

public final class AppUtils {

    private AppUtils() {
    }

    /** "" when the package can't be read. */
    public static String getAppVersionName() {
        PackageInfo pi = packageInfo();
        return pi == null || pi.versionName == null ? "" : pi.versionName;
    }

    /** -1 when the package can't be read. */
    public static int getAppVersionCode() {
        PackageInfo pi = packageInfo();
        return pi == null ? -1 : pi.versionCode;
    }

    private static PackageInfo packageInfo() {
        try {
            return Utils.getApp().getPackageManager().getPackageInfo(Utils.getApp().getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}
