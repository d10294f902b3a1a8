/*
 * Connects BulletinBroadTipActivity to its layout. The constructor finds the result list and the
 * close icon under a root view and assigns them. unbind later clears those references and removes
 * the click listener.
 */
package com.talvitro.locsay.ui.bulletin;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talvitro.locsay.R;

public class BulletinBroadTipActivity_ViewBinding implements Unbinder {
    private BulletinBroadTipActivity target;

    private View closeView;

    @UiThread
    public BulletinBroadTipActivity_ViewBinding(BulletinBroadTipActivity target) {
        // With no root given, the lookups search the activity's whole window decor view.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public BulletinBroadTipActivity_ViewBinding(final BulletinBroadTipActivity target, View source) {
        this.target = target;

        View view;
        target.bulletinBroadtipResultList = Utils.findRequiredViewAsType(source, R.id.bulletin_broadtip_result_list, "field 'bulletinBroadtipResultList'", ListView.class);
        view = Utils.findRequiredView(source, R.id.bulletin_broadtip_close_iv, "method 'onViewClicked'");
        closeView = view;
        // The debouncing listener drops taps that come in quick succession before they reach
        // onViewClicked.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickView) {
                target.onViewClicked(clickView);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        BulletinBroadTipActivity target = this.target;
        // A second unbind fails here rather than working on fields that are already cleared.
        if (target == null) { throw new IllegalStateException("Bindings already cleared."); }
        this.target = null;

        target.bulletinBroadtipResultList = null;

        closeView.setOnClickListener(null);
        closeView = null;
    }
}
