/*
 * Binds the view fields of ICommentListItemAdapter.ViewHolder to the widgets in an inflated
 * comment row, and clears them again on unbind. The constructor looks up each widget by resource
 * id in the source view, checks its type, and writes it into the matching holder field. unbind
 * must be called at most once per instance; after that the holder's fields hold null.
 * ButterKnife.bind in the holder's constructor creates an instance of this class, so the fields
 * are filled before getView touches them.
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

/**
 * One instance per holder; it keeps the holder so that unbind can later null the same fields the
 * constructor set.
 */
public class ICommentListItemAdapter$ViewHolder_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and cleared by unbind; null here marks that unbinding already happened.
   */
  private ICommentListItemAdapter.ViewHolder target;

  @UiThread
  public ICommentListItemAdapter$ViewHolder_ViewBinding(ICommentListItemAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // Each lookup throws if the id is missing from the row layout or the view is of another type,
    // and the quoted field text names the culprit in that error; so the layout and the holder's
    // field types must agree.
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
    ICommentListItemAdapter.ViewHolder target = this.target;
    // A second unbind call fails here instead of silently doing nothing, because the target was
    // cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling every field drops the holder's references to the row's views, in the same set the
    // constructor filled.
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
