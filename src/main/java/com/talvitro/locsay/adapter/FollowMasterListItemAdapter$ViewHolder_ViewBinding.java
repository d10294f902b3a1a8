/*
 * Links the avatar ImageView of a followed-master row to its holder field and clears it on unbind.
 * It follows the same single-use unbind rule as the other binders here.
 */
package com.talvitro.locsay.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talvitro.locsay.R;

public class FollowMasterListItemAdapter$ViewHolder_ViewBinding implements Unbinder {
  private FollowMasterListItemAdapter.ViewHolder target;

  @UiThread
  public FollowMasterListItemAdapter$ViewHolder_ViewBinding(
      FollowMasterListItemAdapter.ViewHolder target, View source) {
    this.target = target;

    // Fails at bind time if follow_avatar_iv is missing from the row or is not an ImageView.
    target.followAvatarIv = Utils.findRequiredViewAsType(source, R.id.follow_avatar_iv, "field 'followAvatarIv'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FollowMasterListItemAdapter.ViewHolder target = this.target;
    // Guards against a second unbind, which would otherwise pass silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.followAvatarIv = null;
  }
}
