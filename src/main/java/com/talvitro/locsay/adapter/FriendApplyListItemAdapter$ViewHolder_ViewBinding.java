/*
 * Binds the six views of a friend-request row to the FriendApplyListItemAdapter.ViewHolder fields:
 * avatar, unread marker, confirm control, nickname, time and reason. unbind sets all six back to
 * null. The constructor throws as soon as one id is missing from the row or names a view of
 * another class, and the quoted field name appears in that error.
 */
package com.talvitro.locsay.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talvitro.locsay.R;

public class FriendApplyListItemAdapter$ViewHolder_ViewBinding implements Unbinder {
  private FriendApplyListItemAdapter.ViewHolder target;

  @UiThread
  public FriendApplyListItemAdapter$ViewHolder_ViewBinding(FriendApplyListItemAdapter.ViewHolder target,
      View source) {
    this.target = target;

    target.friendapplyAvatarIv = Utils.findRequiredViewAsType(source, R.id.friendapply_avatar_iv, "field 'friendapplyAvatarIv'", ImageView.class);
    target.friendapplyUnreadTv = Utils.findRequiredViewAsType(source, R.id.friendapply_unread_tv, "field 'friendapplyUnreadTv'", TextView.class);
    target.friendapplyConfirmTv = Utils.findRequiredViewAsType(source, R.id.friendapply_confirm_tv, "field 'friendapplyConfirmTv'", TextView.class);
    target.friendapplyNicknameTv = Utils.findRequiredViewAsType(source, R.id.friendapply_nickname_tv, "field 'friendapplyNicknameTv'", TextView.class);
    target.friendapplyTimeTv = Utils.findRequiredViewAsType(source, R.id.friendapply_time_tv, "field 'friendapplyTimeTv'", TextView.class);
    target.friendapplyReasonTv = Utils.findRequiredViewAsType(source, R.id.friendapply_reason_tv, "field 'friendapplyReasonTv'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FriendApplyListItemAdapter.ViewHolder target = this.target;
    // A second unbind throws because the first one set target to null. The local copy lets the
    // fields be cleared after the binding has dropped its own reference.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.friendapplyAvatarIv = null;
    target.friendapplyUnreadTv = null;
    target.friendapplyConfirmTv = null;
    target.friendapplyNicknameTv = null;
    target.friendapplyTimeTv = null;
    target.friendapplyReasonTv = null;
  }
}
