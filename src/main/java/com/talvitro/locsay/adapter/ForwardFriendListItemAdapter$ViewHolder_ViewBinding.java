/*
 * Binds the avatar, name and check box of a forward-friend row to the matching
 * ForwardFriendListItemAdapter.ViewHolder fields, and unbind sets those fields back to null. The
 * constructor looks up each view by id inside the row. Unbind can run only once for each binding.
 */
package com.talvitro.locsay.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talvitro.locsay.R;

public class ForwardFriendListItemAdapter$ViewHolder_ViewBinding implements Unbinder {
  private ForwardFriendListItemAdapter.ViewHolder target;

  @UiThread
  public ForwardFriendListItemAdapter$ViewHolder_ViewBinding(ForwardFriendListItemAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // findRequiredViewAsType throws when the id is not in the row or the view is not of the given
    // class, and the quoted field name goes into that error message.
    target.forwardfriendAvatarIv = Utils.findRequiredViewAsType(source, R.id.forwardfriend_avatar_iv, "field 'forwardfriendAvatarIv'", ImageView.class);
    target.forwardfriendNameTv = Utils.findRequiredViewAsType(source, R.id.forwardfriend_name_tv, "field 'forwardfriendNameTv'", TextView.class);
    target.forwardfriendChooseCb = Utils.findRequiredViewAsType(source, R.id.forwardfriend_choose_cb, "field 'forwardfriendChooseCb'", CheckBox.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ForwardFriendListItemAdapter.ViewHolder target = this.target;
    // A second unbind finds target already null and throws. Nulling target before the fields means
    // this binding keeps no reference to the holder afterwards.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.forwardfriendAvatarIv = null;
    target.forwardfriendNameTv = null;
    target.forwardfriendChooseCb = null;
  }
}
