/*
 * Binds the avatar image and nickname text of a ChatAtListItemAdapter row to its ViewHolder fields
 * and clears them on unbind, in two steps: construct to bind, then unbind once; a second unbind
 * throws IllegalStateException.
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

public class ChatAtListItemAdapter$ViewHolder_ViewBinding implements Unbinder {
  private ChatAtListItemAdapter.ViewHolder target;

  @UiThread
  public ChatAtListItemAdapter$ViewHolder_ViewBinding(ChatAtListItemAdapter.ViewHolder target, View source) {
    this.target = target;

    // Both lookups throw if chatat_avatar_iv or chatat_nickname_tv is absent from the row layout
    // or has a different widget type.
    target.chatatAvatarIv = Utils.findRequiredViewAsType(source, R.id.chatat_avatar_iv, "field 'chatatAvatarIv'", ImageView.class);
    target.chatatNicknameTv = Utils.findRequiredViewAsType(source, R.id.chatat_nickname_tv, "field 'chatatNicknameTv'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ChatAtListItemAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.chatatAvatarIv = null;
    target.chatatNicknameTv = null;
  }
}
