/*
 * Shows short centered Toast tips from any thread and dims the activity window. Off-main-thread
 * calls are re-posted to a main-looper handler. A positive duration schedules an early cancel on
 * that same handler.
 */
package com.talvitro.locsay.widget;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.WindowManager;
import android.widget.Toast;

/**
 * 应用内提示：居中显示的短提示
 */
public class TipPopupUtils {
    /**
     * Shared main-looper handler. It carries both the re-posted tips and the delayed cancels.
     */
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static void showTip(Context context, String tip) {
        // A time of 0 means the toast runs for the normal short length.
        showTipWithTime(context, tip, 0);
    }

    /**
     * 标题与副标题两行显示，如“见闻发布成功 / 您在当地热度+3”
     */
    public static void showTip2(Activity activity, String title, String subTitle) {
        // The title and subtitle are joined with a newline into one toast.
        showTip(activity, title + "\n" + subTitle);
    }

    /**
     * time大于0时提示显示time毫秒后关闭，否则按短提示的时长显示
     */
    public static void showTipWithTime(Context context, String tip, int time) {
        // Callers on worker threads (e.g. saving a picture) are moved to the main thread.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            // The same call is re-posted to the main thread and takes the main-thread path there.
            mainHandler.post(() -> showTipWithTime(context, tip, time));
            return;
        }
        Toast toast = Toast.makeText(context, tip, Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
        if (time > 0) {
            // The cancel can only end the toast early. A time longer than the short duration has
            // no visible effect.
            mainHandler.postDelayed(() -> toast.cancel(), time);
        }
    }

    /**
     * 设置窗口背景透明度，弹出菜单时变暗，关闭时恢复1.0
     */
    public static void backgroundAlpha(Activity activity, float alpha) {
        // The attributes are changed and then set back, because editing them alone does not update
        // the window.
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        lp.alpha = alpha;
        activity.getWindow().setAttributes(lp);
    }
}
