/*
 * Binds the two text fields of IReplyCommentListItemAdapter.ViewHolder to the widgets of an
 * inflated reply row by id and type, and nulls them again on unbind, which may be called only
 * once.
 */
package com.talvitro.locsay.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talvitro.locsay.R;

public class IReplyCommentListItemAdapter$ViewHolder_ViewBinding implements Unbinder {
  private IReplyCommentListItemAdapter.ViewHolder target;

  @UiThread
  public IReplyCommentListItemAdapter$ViewHolder_ViewBinding(
      IReplyCommentListItemAdapter.ViewHolder target, View source) {
    this.target = target;

    target.replycommentListName = Utils.findRequiredViewAsType(source, R.id.replycomment_list_name, "field 'replycommentListName'", TextView.class);
    target.replycommentListContent = Utils.findRequiredViewAsType(source, R.id.replycomment_list_content, "field 'replycommentListContent'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    IReplyCommentListItemAdapter.ViewHolder target = this.target;
    // Unbinding twice throws, because the first call cleared the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.replycommentListName = null;
    target.replycommentListContent = null;
  }
}
