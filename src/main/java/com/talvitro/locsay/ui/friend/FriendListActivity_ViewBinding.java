/*
 * Connects FriendListActivity's view fields to the views in its layout, and sends taps on the
 * close, new-apply and chatroom views to onViewClicked. unbind reverses all of this and may run
 * only once.
 */
package com.talvitro.locsay.ui.friend;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talvitro.locsay.R;
import com.talvitro.locsay.ui.friend.util.QuickIndexBar;
import com.talvitro.locsay.view.BadgeButton;

public class FriendListActivity_ViewBinding implements Unbinder {
    private FriendListActivity target;

    @UiThread
    public FriendListActivity_ViewBinding(FriendListActivity target) {
        // Searches the activity window's decor view, so any id anywhere in the window can be
        // found.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public FriendListActivity_ViewBinding(FriendListActivity target, View source) {
        this.target = target;

        // Each lookup fails at once if the id is absent or the view has another type; the quoted
        // text names the field in that error.
        target.friendSearchEt = Utils.findRequiredViewAsType(source, R.id.friend_search_et, "field 'friendSearchEt'", EditText.class);
        target.friendNewapplyUnreadTv = Utils.findRequiredViewAsType(source, R.id.friend_newapply_unread_tv, "field 'friendNewapplyUnreadTv'", BadgeButton.class);
        target.friendChatroomUnreadTv = Utils.findRequiredViewAsType(source, R.id.friend_chatroom_unread_tv, "field 'friendChatroomUnreadTv'", BadgeButton.class);
        target.friendListRv = Utils.findRequiredViewAsType(source, R.id.friend_list_rv, "field 'friendListRv'", RecyclerView.class);
        target.friendListQib = Utils.findRequiredViewAsType(source, R.id.friend_list_qib, "field 'friendListQib'", QuickIndexBar.class);
        target.friendFuncLl = Utils.findRequiredViewAsType(source, R.id.friend_func_ll, "field 'friendFuncLl'", LinearLayout.class);
        closeView = Utils.findRequiredView(source, R.id.friend_close_iv, "method 'onViewClicked'");
        // The debouncing listener drops repeat taps that arrive in quick succession, so the
        // activity cannot be finished or opened twice from one burst of taps.
        closeView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        // All three click views share one handler, which tells them apart by view id.
        newApplyView = Utils.findRequiredView(source, R.id.friend_newapply_rl, "method 'onViewClicked'");
        newApplyView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        chatRoomView = Utils.findRequiredView(source, R.id.friend_chatroom_rl, "method 'onViewClicked'");
        chatRoomView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        FriendListActivity target = this.target;
        // A second unbind throws rather than silently running on cleared references.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Clearing the fields and removing the listeners drops every reference between the
        // binding, the activity and its views.
        target.friendSearchEt = null;
        target.friendNewapplyUnreadTv = null;
        target.friendChatroomUnreadTv = null;
        target.friendListRv = null;
        target.friendListQib = null;
        target.friendFuncLl = null;

        closeView.setOnClickListener(null);
        closeView = null;
        newApplyView.setOnClickListener(null);
        newApplyView = null;
        chatRoomView.setOnClickListener(null);
        chatRoomView = null;
    }

    /**
     * These are kept only so that unbind can detach their listeners.
     */
    private View closeView;
    private View newApplyView;
    private View chatRoomView;
}
