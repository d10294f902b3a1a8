// Stands in for utilcode's Utils (com.blankj:utilcode 1.30.7 is built on AndroidX): finds the running Application, as the app never calls an init.
package com.blankj.utilcode.util;

import android.app.Application;

public final class Utils {

    private static Application app;

    private Utils() {
    }

    /** The running Application, found once through android.app.ActivityThread. */
    public static Application getApp() {
        if (app == null) {
            try {
                app = (Application) Class.forName("android.app.ActivityThread")
                        .getMethod("currentApplication").invoke(null);
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("no Application", e);
            }
            if (app == null) throw new IllegalStateException("no Application yet");
        }
        return app;
    }
}
