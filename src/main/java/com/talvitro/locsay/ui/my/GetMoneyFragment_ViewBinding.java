/*
 * Binds and releases the two views GetMoneyFragment uses. The constructor looks both ids up under
 * the fragment's content view and throws if either is missing or of the wrong type. unbind nulls
 * both fields and throws if it is called a second time.
 */
package com.talvitro.locsay.ui.my;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talvitro.locsay.R;

public class GetMoneyFragment_ViewBinding implements Unbinder {
    private GetMoneyFragment target;

    @UiThread
    public GetMoneyFragment_ViewBinding(GetMoneyFragment target, View source) {
        this.target = target;

        // Both lookups use the source view passed to ButterKnife.bind(this, contentView), not the
        // activity window.
        target.wpResultNodata = Utils.findRequiredViewAsType(source, R.id.wp_result_nodata, "field 'wpResultNodata'", TextView.class);
        target.wpResultList = Utils.findRequiredViewAsType(source, R.id.wp_result_list, "field 'wpResultList'", ListView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        GetMoneyFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.wpResultNodata = null;
        target.wpResultList = null;
    }
}
