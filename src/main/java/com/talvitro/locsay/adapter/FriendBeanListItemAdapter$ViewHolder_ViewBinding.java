/*
 * Binds the single avatar ImageView of a FriendBeanListItemAdapter row to its ViewHolder field,
 * and unbind sets it back to null. Lookup throws if the id is missing or is not an ImageView.
 * unbind can run only once.
 */
package com.talvitro.locsay.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talvitro.locsay.R;

public class FriendBeanListItemAdapter$ViewHolder_ViewBinding implements Unbinder {
  private FriendBeanListItemAdapter.ViewHolder target;

  @UiThread
  public FriendBeanListItemAdapter$ViewHolder_ViewBinding(FriendBeanListItemAdapter.ViewHolder target, View source) {
    this.target = target;

    target.friendbeanAvatarIv = Utils.findRequiredViewAsType(source, R.id.friendbean_avatar_iv, "field 'friendbeanAvatarIv'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FriendBeanListItemAdapter.ViewHolder target = this.target;
    // A repeated unbind throws because target was set to null the first time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.friendbeanAvatarIv = null;
  }
}
