// Stands in for utilcode's Utils (com.blankj:utilcode 1.30.7 is built on AndroidX): finds the running Application, as the app never calls an init.
package com.blankj.utilcode.util;

import android.app.Application;

public final class Utils {

    private Utils() {
    }

    /** The running Application, found through android.app.ActivityThread. */
    public static Application getApp() {
        Application app;
        try {
            app = (Application) Class.forName("android.app.ActivityThread")
                    .getMethod("currentApplication").invoke(null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("no Application", e);
        }
        if (app == null) throw new IllegalStateException("no Application yet");
        return app;
    }
}
