/*
 * Assigns the avatar image, name text and selection checkbox of a
 * ForwardConversationListItemAdapter.ViewHolder from a row view, and clears them in unbind. unbind
 * drops the target first, so a second call throws instead of running again.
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

public class ForwardConversationListItemAdapter$ViewHolder_ViewBinding implements Unbinder {
  private ForwardConversationListItemAdapter.ViewHolder target;

  @UiThread
  public ForwardConversationListItemAdapter$ViewHolder_ViewBinding(
      ForwardConversationListItemAdapter.ViewHolder target, View source) {
    this.target = target;

    // Each lookup throws if the id is absent from source or the view has a different class, and
    // the quoted field name appears in that error.
    target.forwardconversationAvatarIv = Utils.findRequiredViewAsType(source, R.id.forwardconversation_avatar_iv, "field 'forwardconversationAvatarIv'", ImageView.class);
    target.forwardconversationNameTv = Utils.findRequiredViewAsType(source, R.id.forwardconversation_name_tv, "field 'forwardconversationNameTv'", TextView.class);
    target.forwardconversationChooseCb = Utils.findRequiredViewAsType(source, R.id.forwardconversation_choose_cb, "field 'forwardconversationChooseCb'", CheckBox.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ForwardConversationListItemAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulled so the holder keeps no reference to the row's views.
    target.forwardconversationAvatarIv = null;
    target.forwardconversationNameTv = null;
    target.forwardconversationChooseCb = null;
  }
}
