/*
 * Resizes the icon of each item in a bottom navigation bar by reaching into the bar's first child,
 * the menu view, and overwriting the width and height in each item's icon layout params.
 */
package com.talvitro.locsay.widget;

import android.support.design.internal.BottomNavigationItemView;
import android.support.design.internal.BottomNavigationMenuView;
import android.support.design.widget.BottomNavigationView;
import android.view.View;
import android.widget.ImageView;

import com.talvitro.locsay.R;

public class BottomNavIconSizer {
    public static void setImageSize(BottomNavigationView bottomNavigationView, int width, int height) {
        // The first child is cast to the menu view outside the try, so only failures inside the
        // loop are caught and printed.
        BottomNavigationMenuView bottomNavigationMenuView = (BottomNavigationMenuView) bottomNavigationView.getChildAt(0);
        try {
            for (int i = 0; i < bottomNavigationMenuView.getChildCount(); i++) {
                View v = bottomNavigationMenuView.getChildAt(i);
                BottomNavigationItemView itemView = (BottomNavigationItemView) v;
                ImageView img = itemView.findViewById(R.id.icon);
                // Values go straight into layout params, so they are pixels, not dp.
                img.getLayoutParams().width = width;
                img.getLayoutParams().height = height;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
