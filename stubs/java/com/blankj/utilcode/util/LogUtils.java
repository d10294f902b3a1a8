// Stands in for utilcode's LogUtils (com.blankj:utilcode 1.30.7 is built on AndroidX): logs the joined contents under the caller's file name.
package com.blankj.utilcode.util;

import android.util.Log;

public final class LogUtils {

    private LogUtils() {
    }

    public static void d(Object... contents) {
        log(Log.DEBUG, contents);
    }

    public static void i(Object... contents) {
        log(Log.INFO, contents);
    }

    public static void e(Object... contents) {
        log(Log.ERROR, contents);
    }

    /**
     * Logs just the space-joined contents, without the bordered head showing thread and caller
     * that utilcode's LogUtils adds by default.
     */
    private static void log(int priority, Object... contents) {
        StackTraceElement caller = new Throwable().getStackTrace()[2];
        String tag = caller.getFileName() == null ? "LogUtils" : caller.getFileName().replace(".java", "");
        StringBuilder sb = new StringBuilder();
        for (Object content : contents) {
            if (sb.length() > 0) sb.append(' ');
            sb.append(content instanceof Throwable ? Log.getStackTraceString((Throwable) content) : String.valueOf(content));
        }
        Log.println(priority, tag, sb.toString());
    }
}
