/*
 * Binds PraiseActivity's praise list and finish icon and routes debounced clicks on that icon to
 * onViewClicked. The constructor fills the two fields and attaches the listener, and unbind clears
 * both and detaches it, which is allowed only once.
 */
package com.talvitro.locsay.ui.conversation;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talvitro.locsay.R;

public class PraiseActivity_ViewBinding implements Unbinder {
    private PraiseActivity target;

    private View finishView;

    @UiThread
    public PraiseActivity_ViewBinding(PraiseActivity target) {
        // Uses the activity's decor view as the lookup root, so setContentView must already have
        // run.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public PraiseActivity_ViewBinding(final PraiseActivity target, View source) {
        this.target = target;

        View view;
        target.conversationPraiseList = Utils.findRequiredViewAsType(source, R.id.conversation_praise_list, "field 'conversationPraiseList'", ListView.class);
        // The finish icon is both a field and a click target: it is looked up once, then castView
        // checks it is an ImageView before it is assigned.
        view = Utils.findRequiredView(source, R.id.conversation_praise_finish, "field 'conversationPraiseFinish' and method 'onViewClicked'");
        target.conversationPraiseFinish = Utils.castView(view, R.id.conversation_praise_finish, "field 'conversationPraiseFinish'", ImageView.class);
        finishView = view;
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
        PraiseActivity target = this.target;
        // Throws on a repeated call, since the target reference was already set to null by the
        // first unbind.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.conversationPraiseList = null;
        target.conversationPraiseFinish = null;

        // Removing the listener drops the anonymous listener's reference to the activity.
        finishView.setOnClickListener(null);
        finishView = null;
    }
}
