package com.talvitro.locsay.im.utils;

import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

/**
 * Shows small popup menus.
 */
public class PopupWindows {

    /**
     * Shows view in a popup at (x, y) from the top left of parent's window; touching outside
     * closes it.
     */
    public static PopupWindow popupWindow(View view, View parent, int x, int y) {
        PopupWindow popup = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popup.setBackgroundDrawable(new ColorDrawable(0));
        popup.setOutsideTouchable(true);
        popup.showAtLocation(parent, Gravity.TOP | Gravity.START, x, y);
        return popup;
    }
}
