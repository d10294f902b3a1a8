/*
 * Binds the avatar image view of a conversation-choice row to its holder, and releases it again.
 * The constructor looks the view up by id on the row and fails if it is missing or of another
 * type. unbind clears the reference.
 */
package com.talvitro.locsay.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talvitro.locsay.R;

public class ChooseConversationListItemAdapter$ViewHolder_ViewBinding implements Unbinder {
  private ChooseConversationListItemAdapter.ViewHolder target;

  @UiThread
  public ChooseConversationListItemAdapter$ViewHolder_ViewBinding(ChooseConversationListItemAdapter.ViewHolder target,
      View source) {
    this.target = target;

    target.conversationAvatarIv = Utils.findRequiredViewAsType(source, R.id.conversation_avatar_iv, "field 'conversationAvatarIv'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ChooseConversationListItemAdapter.ViewHolder target = this.target;
    // A second unbind call throws here, because the first call already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.conversationAvatarIv = null;
  }
}
