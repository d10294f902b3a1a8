/*
 * Watches the window's visible display height to detect the soft keyboard opening and closing.
 * setListener creates an observer on the activity's decor view, and each global layout compares
 * the new visible height with the last recorded one. No reference is kept by the caller.
 */
package com.talvitro.locsay.widget;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;

/**
 * 监听软键盘弹出与收起：可见区域高度变化超过200px即视为键盘变化
 */
public class SoftKeyboardObserver {
    private static final int KEYBOARD_MIN_HEIGHT = 200;

    private final View rootView;
    /**
     * Starts at 0. The first layout only records the baseline height and reports nothing.
     */
    private int visibleHeight;
    private final OnSoftKeyBoardChangeListener listener;

    private SoftKeyboardObserver(Activity activity, OnSoftKeyBoardChangeListener listener) {
        this.listener = listener;
        rootView = activity.getWindow().getDecorView();
        // The listener keeps this instance alive as long as the window exists.
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(() -> onLayoutChanged());
    }

    private void onLayoutChanged() {
        Rect r = new Rect();
        rootView.getWindowVisibleDisplayFrame(r);
        int height = r.height();
        // For example, a baseline of 1800 and a new height of 1000 report keyBoardShow(800) and
        // make 1000 the new baseline.
        if (visibleHeight == 0) {
            visibleHeight = height;
            return;
        }
        // Changes of 200px or less are ignored, and the baseline is kept.
        if (visibleHeight - height > KEYBOARD_MIN_HEIGHT) {
            listener.keyBoardShow(visibleHeight - height);
            visibleHeight = height;
        } else if (height - visibleHeight > KEYBOARD_MIN_HEIGHT) {
            listener.keyBoardHide(height - visibleHeight);
            visibleHeight = height;
        }
    }

    public static void setListener(Activity activity, OnSoftKeyBoardChangeListener listener) {
        new SoftKeyboardObserver(activity, listener);
    }

    public interface OnSoftKeyBoardChangeListener {
        void keyBoardShow(int height);

        void keyBoardHide(int height);
    }
}
