/*
 * Fills a bulletin row holder's view fields from an inflated row and later clears them. The
 * constructor looks up each of the thirty-one ids under the given root, checks the view's class
 * and writes the view straight into the holder's package-visible field. unbind nulls the same
 * thirty-one fields in the same order. ButterKnife.bind in the holder's constructor creates this
 * object, so the lookups run once per inflated row and are then reused for every rebind of that
 * row.
 */
package com.talvitro.locsay.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talvitro.locsay.R;
import com.talvitro.locsay.widget.wninegridview.NineGridlayout;

/**
 * One instance serves one holder; the Unbinder interface lets its owner release the views later,
 * but only once.
 */
public class BulletinListItemAdapter$ViewHolder_ViewBinding implements Unbinder {
  /**
   * The holder being filled, kept until unbind sets this to null; that null is how a second unbind
   * is recognised.
   */
  private BulletinListItemAdapter.ViewHolder target;

  /**
   * Runs on the UI thread, as the annotation requires. source must be the root of the row layout
   * so that every id below lies inside it.
   */
  @UiThread
  public BulletinListItemAdapter$ViewHolder_ViewBinding(BulletinListItemAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // Each lookup is required: if the id is missing under source, or the view there is not of the
    // given class, ButterKnife throws with the quoted field description in its message. A layout
    // edit that drops or retypes one of these views therefore fails at inflation, not later in
    // getView.
    target.bulletinListAccountIcon = Utils.findRequiredViewAsType(source, R.id.bulletin_list_account_icon, "field 'bulletinListAccountIcon'", ImageView.class);
    target.bulletinListAccountName = Utils.findRequiredViewAsType(source, R.id.bulletin_list_account_name, "field 'bulletinListAccountName'", TextView.class);
    target.bulletinListPlaceLevelIv = Utils.findRequiredViewAsType(source, R.id.bulletin_list_place_level_iv, "field 'bulletinListPlaceLevelIv'", ImageView.class);
    target.bulletinListCreateTime = Utils.findRequiredViewAsType(source, R.id.bulletin_list_create_time, "field 'bulletinListCreateTime'", TextView.class);
    target.bulletinListPlaceType = Utils.findRequiredViewAsType(source, R.id.bulletin_list_place_type, "field 'bulletinListPlaceType'", ImageView.class);
    target.bulletinListReceptionType = Utils.findRequiredViewAsType(source, R.id.bulletin_list_reception_type, "field 'bulletinListReceptionType'", TextView.class);
    // The layout must declare the grid as the app's NineGridlayout class, not as a plain
    // container, or this type check throws.
    target.bulletinListNineimage = Utils.findRequiredViewAsType(source, R.id.bulletin_list_nineimage, "field 'bulletinListNineimage'", NineGridlayout.class);
    // Containers are bound by their concrete layout class: LinearLayout here and for the review
    // panel, RelativeLayout for the broadcast bar. Changing the element in the layout means
    // changing both this class argument and the holder's field type.
    target.bulletinListCommentsRl = Utils.findRequiredViewAsType(source, R.id.bulletin_list_comments_rl, "field 'bulletinListCommentsRl'", LinearLayout.class);
    target.bulletinListCommentsTv1 = Utils.findRequiredViewAsType(source, R.id.bulletin_list_comments_tv1, "field 'bulletinListCommentsTv1'", TextView.class);
    target.bulletinListCommentsTv2 = Utils.findRequiredViewAsType(source, R.id.bulletin_list_comments_tv2, "field 'bulletinListCommentsTv2'", TextView.class);
    target.bulletinListCommentsTv3 = Utils.findRequiredViewAsType(source, R.id.bulletin_list_comments_tv3, "field 'bulletinListCommentsTv3'", TextView.class);
    target.bulletinListToPlaceName = Utils.findRequiredViewAsType(source, R.id.bulletin_list_to_place_name, "field 'bulletinListToPlaceName'", TextView.class);
    target.bulletinListSendType = Utils.findRequiredViewAsType(source, R.id.bulletin_list_send_type, "field 'bulletinListSendType'", TextView.class);
    target.bulletinListPlacenameContent = Utils.findRequiredViewAsType(source, R.id.bulletin_list_placename_content, "field 'bulletinListPlacenameContent'", TextView.class);
    target.bulletinListForwardConversationCreatetime = Utils.findRequiredViewAsType(source, R.id.bulletin_list_forward_conversation_createtime, "field 'bulletinListForwardConversationCreatetime'", TextView.class);
    target.bulletinListForwardConversationContent = Utils.findRequiredViewAsType(source, R.id.bulletin_list_forward_conversation_content, "field 'bulletinListForwardConversationContent'", TextView.class);
    target.bulletinListDeleteComment = Utils.findRequiredViewAsType(source, R.id.bulletin_list_delete_comment, "field 'bulletinListDeleteComment'", ImageView.class);
    target.bulletinListPublicComment = Utils.findRequiredViewAsType(source, R.id.bulletin_list_public_comment, "field 'bulletinListPublicComment'", ImageView.class);
    target.bulletinListForwardComment = Utils.findRequiredViewAsType(source, R.id.bulletin_list_forward_comment, "field 'bulletinListForwardComment'", ImageView.class);
    target.bulletinListReviewTip1 = Utils.findRequiredViewAsType(source, R.id.bulletin_list_review_tip1, "field 'bulletinListReviewTip1'", TextView.class);
    target.bulletinListReviewPlacetype = Utils.findRequiredViewAsType(source, R.id.bulletin_list_review_placetype, "field 'bulletinListReviewPlacetype'", ImageView.class);
    target.bulletinListReviewPlacename = Utils.findRequiredViewAsType(source, R.id.bulletin_list_review_placename, "field 'bulletinListReviewPlacename'", TextView.class);
    target.bulletinListReviewTip2 = Utils.findRequiredViewAsType(source, R.id.bulletin_list_review_tip2, "field 'bulletinListReviewTip2'", TextView.class);
    target.bulletinListReviewConfirm = Utils.findRequiredViewAsType(source, R.id.bulletin_list_review_confirm, "field 'bulletinListReviewConfirm'", ImageView.class);
    target.bulletinListReviewCancel = Utils.findRequiredViewAsType(source, R.id.bulletin_list_review_cancel, "field 'bulletinListReviewCancel'", ImageView.class);
    target.bulletinListReviewCount = Utils.findRequiredViewAsType(source, R.id.bulletin_list_review_count, "field 'bulletinListReviewCount'", TextView.class);
    target.bulletinListReviewRl = Utils.findRequiredViewAsType(source, R.id.bulletin_list_review_rl, "field 'bulletinListReviewRl'", LinearLayout.class);
    target.bulletinListHotNum = Utils.findRequiredViewAsType(source, R.id.bulletin_list_hot_num, "field 'bulletinListHotNum'", TextView.class);
    target.bulletinListAccountNum = Utils.findRequiredViewAsType(source, R.id.bulletin_list_account_num, "field 'bulletinListAccountNum'", TextView.class);
    target.bulletinListPlaceNum = Utils.findRequiredViewAsType(source, R.id.bulletin_list_place_num, "field 'bulletinListPlaceNum'", TextView.class);
    target.bulletinListBroadcastRl = Utils.findRequiredViewAsType(source, R.id.bulletin_list_broadcast_rl, "field 'bulletinListBroadcastRl'", RelativeLayout.class);
  }

  /**
   * CallSuper asks any subclass override to call this version, so the holder's fields still get
   * cleared.
   */
  @Override
  @CallSuper
  public void unbind() {
    // Copying the target into a local lets the field be nulled first. A null field means unbind
    // already ran, and a repeat call throws instead of doing nothing.
    BulletinListItemAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this the holder no longer references the row's views. It must not be passed to getView
    // again, because every field read there would be null.
    target.bulletinListAccountIcon = null;
    target.bulletinListAccountName = null;
    target.bulletinListPlaceLevelIv = null;
    target.bulletinListCreateTime = null;
    target.bulletinListPlaceType = null;
    target.bulletinListReceptionType = null;
    target.bulletinListNineimage = null;
    target.bulletinListCommentsRl = null;
    target.bulletinListCommentsTv1 = null;
    target.bulletinListCommentsTv2 = null;
    target.bulletinListCommentsTv3 = null;
    target.bulletinListToPlaceName = null;
    target.bulletinListSendType = null;
    target.bulletinListPlacenameContent = null;
    target.bulletinListForwardConversationCreatetime = null;
    target.bulletinListForwardConversationContent = null;
    target.bulletinListDeleteComment = null;
    target.bulletinListPublicComment = null;
    target.bulletinListForwardComment = null;
    target.bulletinListReviewTip1 = null;
    target.bulletinListReviewPlacetype = null;
    target.bulletinListReviewPlacename = null;
    target.bulletinListReviewTip2 = null;
    target.bulletinListReviewConfirm = null;
    target.bulletinListReviewCancel = null;
    target.bulletinListReviewCount = null;
    target.bulletinListReviewRl = null;
    target.bulletinListHotNum = null;
    target.bulletinListAccountNum = null;
    target.bulletinListPlaceNum = null;
    target.bulletinListBroadcastRl = null;
  }
}
