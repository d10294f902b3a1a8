// Stands in for utilcode's FragmentUtils (com.blankj:utilcode 1.30.7 takes AndroidX fragments): the same calls on support-v4 fragments.
package com.blankj.utilcode.util;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

public final class FragmentUtils {

    private FragmentUtils() {
    }

    /** Adds each fragment to the container, tagged with its class name, and shows only the one at showIndex. */
    public static void add(FragmentManager fm, Fragment[] adds, int containerId, int showIndex) {
        FragmentTransaction ft = fm.beginTransaction();
        for (int i = 0; i < adds.length; i++) {
            Fragment fragment = adds[i];
            if (!fragment.isAdded() && fm.findFragmentByTag(fragment.getClass().getName()) == null) {
                ft.add(containerId, fragment, fragment.getClass().getName());
            }
            if (i == showIndex) ft.show(fragment);
            else ft.hide(fragment);
        }
        ft.commitAllowingStateLoss();
        fm.executePendingTransactions();
    }

    /** Shows the fragment at showIndex and hides the others. */
    public static void showHide(int showIndex, Fragment... fragments) {
        FragmentManager fm = fragments[showIndex].getFragmentManager();
        if (fm == null) return;
        FragmentTransaction ft = fm.beginTransaction();
        for (int i = 0; i < fragments.length; i++) {
            if (i == showIndex) ft.show(fragments[i]);
            else ft.hide(fragments[i]);
        }
        ft.commitAllowingStateLoss();
    }

    public static void setBackgroundColor(Fragment fragment, int color) {
        View view = fragment.getView();
        if (view != null) view.setBackgroundColor(color);
    }

    /** A fragment that handles the back key itself; true when it did. */
    public interface OnBackClickListener {
        boolean onBackClick();
    }
}
