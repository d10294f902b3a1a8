/*
 * Binds the conversation-chooser screen's views to fields of ForwardCardActivity and routes clicks
 * on its close icon and new-chat row to the activity's onViewClicked. The constructor finds each
 * view by id and attaches debounced listeners. unbind later detaches them and clears the fields.
 */
package com.talvitro.locsay.ui.conversation;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talvitro.locsay.R;

public class ForwardCardActivity_ViewBinding implements Unbinder {
    private ForwardCardActivity target;

    /**
     * Kept only so unbind can remove the listener this class attached.
     */
    private View closeView;
    private View newChatView;

    @UiThread
    public ForwardCardActivity_ViewBinding(ForwardCardActivity target) {
        // Uses the window's decor view as the root, so every id lookup searches the whole activity
        // layout.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public ForwardCardActivity_ViewBinding(final ForwardCardActivity target, View source) {
        this.target = target;

        View view;
        target.chooseconversationSearchEt = Utils.findRequiredViewAsType(source, R.id.chooseconversation_search_et, "field 'chooseconversationSearchEt'", EditText.class);
        target.chooseconversationList = Utils.findRequiredViewAsType(source, R.id.chooseconversation_list, "field 'chooseconversationList'", ListView.class);
        // findRequiredView throws if the id is missing from the layout; the quoted text names the
        // member in that error message.
        view = Utils.findRequiredView(source, R.id.chooseconversation_close_iv, "method 'onViewClicked'");
        closeView = view;
        // DebouncingOnClickListener drops rapid repeat clicks, so a double tap gives one
        // onViewClicked call.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.chooseconversation_newchat_rl, "method 'onViewClicked'");
        newChatView = view;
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
        ForwardCardActivity target = this.target;
        // A second unbind call fails here instead of clearing an already-released activity.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.chooseconversationSearchEt = null;
        target.chooseconversationList = null;

        closeView.setOnClickListener(null);
        closeView = null;
        newChatView.setOnClickListener(null);
        newChatView = null;
    }
}
