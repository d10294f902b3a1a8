/*
 * Static list of activities added and removed by callers; finishAll finishes every listed activity
 * not already finishing and empties the list.
 */
package com.talvitro.locsay.widget;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * 打开中的Activity列表，退出登录时一并关闭
 */
public class ActivityStack {
    private static final List<Activity> activities = new ArrayList<>();

    public static void addActivity(Activity activity) {
        activities.add(activity);
    }

    public static void removeActivity(Activity activity) {
        // Removing an activity that is not listed does nothing.
        activities.remove(activity);
    }

    /**
     * Works on a copy, because each finished activity later removes itself in onDestroy.
     */
    public static void finishAll() {
        for (Activity activity : new ArrayList<>(activities)) {
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
        // Cleared at once instead of waiting for each removal.
        activities.clear();
    }
}
