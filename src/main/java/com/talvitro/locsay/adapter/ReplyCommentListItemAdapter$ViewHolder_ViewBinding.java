/*
 * Finds the two text views of a reply-comment row by resource id and stores them in the holder's
 * fields, and clears those fields again in unbind. Utils.findRequiredViewAsType fails when an id
 * is missing from the layout or the view has another type, so the row layout must contain both ids
 * as TextViews.
 */
package com.talvitro.locsay.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talvitro.locsay.R;

public class ReplyCommentListItemAdapter$ViewHolder_ViewBinding implements Unbinder {
  private ReplyCommentListItemAdapter.ViewHolder target;

  @UiThread
  public ReplyCommentListItemAdapter$ViewHolder_ViewBinding(
      ReplyCommentListItemAdapter.ViewHolder target, View source) {
    this.target = target;

    target.replycommentListName = Utils.findRequiredViewAsType(source, R.id.replycomment_list_name, "field 'replycommentListName'", TextView.class);
    target.replycommentListContent = Utils.findRequiredViewAsType(source, R.id.replycomment_list_content, "field 'replycommentListContent'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ReplyCommentListItemAdapter.ViewHolder target = this.target;
    // The first unbind sets target to null, so any second call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.replycommentListName = null;
    target.replycommentListContent = null;
  }
}
