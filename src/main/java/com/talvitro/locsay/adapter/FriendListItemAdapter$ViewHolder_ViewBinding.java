/*
 * Connects a FriendListItemAdapter.ViewHolder to one inflated row. The constructor looks up the
 * avatar image, name text and badge button by id and stores them in the holder's fields, and
 * unbind clears them again. Unbind works once per binding; a second call throws.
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
import com.talvitro.locsay.view.BadgeButton;

public class FriendListItemAdapter$ViewHolder_ViewBinding implements Unbinder {
  private FriendListItemAdapter.ViewHolder target;

  @UiThread
  public FriendListItemAdapter$ViewHolder_ViewBinding(FriendListItemAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // Each lookup throws an exception naming the field if the id is absent or the view is of
    // another type.
    target.friendAvatarIv = Utils.findRequiredViewAsType(source, R.id.friend_avatar_iv, "field 'friendAvatarIv'", ImageView.class);
    target.friendNameTv = Utils.findRequiredViewAsType(source, R.id.friend_name_tv, "field 'friendNameTv'", TextView.class);
    target.friendNotifyBt = Utils.findRequiredViewAsType(source, R.id.friend_notify_bt, "field 'friendNotifyBt'", BadgeButton.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FriendListItemAdapter.ViewHolder target = this.target;
    // The stored target is nulled before the fields, so any repeated call stops at this check.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.friendAvatarIv = null;
    target.friendNameTv = null;
    target.friendNotifyBt = null;
  }
}
