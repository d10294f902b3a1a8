/*
 * Wires the fourteen views of a comment row into CommentListItemAdapter.ViewHolder, and releases
 * them again. The constructor looks each view up by id on the row with a required lookup, which
 * fails and names the field if a view is missing or of the wrong type. unbind clears the holder
 * reference first and then nulls all fourteen fields, so the holder no longer keeps the row's
 * views alive.
 */
package com.talvitro.locsay.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talvitro.locsay.R;

public class CommentListItemAdapter$ViewHolder_ViewBinding implements Unbinder {
  /**
   * The holder being filled. unbind sets it to null, and a repeated unbind is detected by finding
   * it null.
   */
  private CommentListItemAdapter.ViewHolder target;

  /**
   * Annotated to run on the UI thread. source must be a row inflated from comment_list_item_view,
   * because every lookup is required and throws on a missing id.
   */
  @UiThread
  public CommentListItemAdapter$ViewHolder_ViewBinding(CommentListItemAdapter.ViewHolder target, View source) {
    this.target = target;

    // Each lookup passes the field name as a description, which appears in the failure message
    // when the view is absent or has another type.
    target.commentListAccountIcon = Utils.findRequiredViewAsType(source, R.id.comment_list_account_icon, "field 'commentListAccountIcon'", ImageView.class);
    target.commentListAccountName = Utils.findRequiredViewAsType(source, R.id.comment_list_account_name, "field 'commentListAccountName'", TextView.class);
    target.commentListPlaceLevelIv = Utils.findRequiredViewAsType(source, R.id.comment_list_place_level_iv, "field 'commentListPlaceLevelIv'", ImageView.class);
    target.commentListCreateTime = Utils.findRequiredViewAsType(source, R.id.comment_list_create_time, "field 'commentListCreateTime'", TextView.class);
    target.commentListPlaceType = Utils.findRequiredViewAsType(source, R.id.comment_list_place_type, "field 'commentListPlaceType'", ImageView.class);
    target.commentListToPlaceName = Utils.findRequiredViewAsType(source, R.id.comment_list_to_place_name, "field 'commentListToPlaceName'", TextView.class);
    target.commentListContent = Utils.findRequiredViewAsType(source, R.id.comment_list_content, "field 'commentListContent'", TextView.class);
    target.commentListReplycommentsMore = Utils.findRequiredViewAsType(source, R.id.comment_list_replycomments_more, "field 'commentListReplycommentsMore'", ListView.class);
    target.commentListReplycommentsMoreTip = Utils.findRequiredViewAsType(source, R.id.comment_list_replycomments_more_tip, "field 'commentListReplycommentsMoreTip'", TextView.class);
    target.commentListReplycommentsRl = Utils.findRequiredViewAsType(source, R.id.comment_list_replycomments_rl, "field 'commentListReplycommentsRl'", LinearLayout.class);
    target.commentListLikeCount = Utils.findRequiredViewAsType(source, R.id.comment_list_like_count, "field 'commentListLikeCount'", TextView.class);
    target.commentListLikeComment = Utils.findRequiredViewAsType(source, R.id.comment_list_like_comment, "field 'commentListLikeComment'", ImageView.class);
    target.commentListPublicComment = Utils.findRequiredViewAsType(source, R.id.comment_list_public_comment, "field 'commentListPublicComment'", ImageView.class);
    target.commentListForwardComment = Utils.findRequiredViewAsType(source, R.id.comment_list_forward_comment, "field 'commentListForwardComment'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CommentListItemAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.commentListAccountIcon = null;
    target.commentListAccountName = null;
    target.commentListPlaceLevelIv = null;
    target.commentListCreateTime = null;
    target.commentListPlaceType = null;
    target.commentListToPlaceName = null;
    target.commentListContent = null;
    target.commentListReplycommentsMore = null;
    target.commentListReplycommentsMoreTip = null;
    target.commentListReplycommentsRl = null;
    target.commentListLikeCount = null;
    target.commentListLikeComment = null;
    target.commentListPublicComment = null;
    target.commentListForwardComment = null;
  }
}
