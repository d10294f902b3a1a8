// Stand-in for Umeng share's SocializeUtils (the Umeng share SDK is not served): shows and closes a dialog without failing when its window is gone.
package com.umeng.socialize.utils;

import android.app.Dialog;
import android.view.WindowManager;

public class SocializeUtils {
    private SocializeUtils() {
    }

    public static void safeShowDialog(Dialog dialog) {
        if (dialog == null || dialog.isShowing()) {
            return;
        }
        try {
            dialog.show();
        } catch (WindowManager.BadTokenException e) {
            // Its activity has finished.
        }
    }

    public static void safeCloseDialog(Dialog dialog) {
        if (dialog == null || !dialog.isShowing()) {
            return;
        }
        try {
            dialog.dismiss();
        } catch (IllegalArgumentException e) {
            // Its window has already gone.
        }
    }
}
