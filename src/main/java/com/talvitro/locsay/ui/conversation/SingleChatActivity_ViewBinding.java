/*
 * Binds the title text and fragment container of a SingleChatActivity and sends clicks on the
 * close and more views to its onViewClicked. It keeps those two views so unbind can detach their
 * listeners. Lookups search a given root, or the activity's decor view when the one-argument
 * constructor is used; unbind may run once, and a second call throws.
 */
package com.talvitro.locsay.ui.conversation;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talvitro.locsay.R;

public class SingleChatActivity_ViewBinding implements Unbinder {
    private SingleChatActivity target;

    private View closeView;
    private View moreView;

    @UiThread
    public SingleChatActivity_ViewBinding(SingleChatActivity target) {
        // The decor view must already hold the layout, which holds because onCreate calls
        // ButterKnife.bind after setContentView.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public SingleChatActivity_ViewBinding(final SingleChatActivity target, View source) {
        this.target = target;

        View view;
        target.singlechatNameTv = Utils.findRequiredViewAsType(source, R.id.singlechat_name_tv, "field 'singlechatNameTv'", TextView.class);
        target.emptyView = Utils.findRequiredViewAsType(source, R.id.empty_view, "field 'emptyView'", RelativeLayout.class);
        // The close and more views are click sources only, with no target fields, so neither is
        // cast.
        view = Utils.findRequiredView(source, R.id.singlechat_close_iv, "method 'onViewClicked'");
        closeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.singlechat_more_iv, "method 'onViewClicked'");
        moreView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        SingleChatActivity target = this.target;
        // This guards against a second unbind and against clearing a target that has already been
        // released.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.singlechatNameTv = null;
        target.emptyView = null;

        // The listeners hold the target captured in the constructor, so they are removed to drop
        // that reference from the views.
        closeView.setOnClickListener(null);
        closeView = null;
        moreView.setOnClickListener(null);
        moreView = null;
    }
}
