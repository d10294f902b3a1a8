/*
 * Shows and hides the soft keyboard through InputMethodManager.
 */
package com.talvitro.locsay.widget;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * 软键盘显示与隐藏
 */
public class KeyboardUtils2 {

    /**
     * Uses the focused view's window token, falling back to the decor view when nothing has focus,
     * so the call still has a token for this window.
     */
    public static void hideInput(Activity activity) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        View view = activity.getCurrentFocus();
        if (view == null) {
            view = activity.getWindow().getDecorView();
        }
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    public static void showInput(Activity activity, View view) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Focus is requested first, because showSoftInput acts on the view that currently has
        // input focus.
        view.requestFocus();
        imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
    }
}
