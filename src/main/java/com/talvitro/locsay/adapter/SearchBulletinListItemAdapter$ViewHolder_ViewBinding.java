/*
 * Resolves the twenty-four views of a bulletin row by resource id and stores each one in the
 * matching field of a SearchBulletinListItemAdapter.ViewHolder. unbind clears all of them again.
 * Each lookup uses Utils.findRequiredViewAsType, which fails at bind time if the id is missing
 * from the inflated layout or the view cannot be cast to the stated class. The layout's view types
 * and the holder's field types must therefore agree. The binding keeps its holder until unbind,
 * and unbind can succeed only once.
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

public class SearchBulletinListItemAdapter$ViewHolder_ViewBinding implements Unbinder {
  /**
   * This is the holder whose fields get filled. unbind sets it to null, and that null is how the
   * binding marks itself as cleared.
   */
  private SearchBulletinListItemAdapter.ViewHolder target;

  @UiThread
  public SearchBulletinListItemAdapter$ViewHolder_ViewBinding(
      SearchBulletinListItemAdapter.ViewHolder target, View source) {
    this.target = target;

    // The quoted string only names the field in the error raised when a lookup fails; it plays no
    // part in finding the view.
    target.bulletinListAccountIcon = Utils.findRequiredViewAsType(source, R.id.bulletin_list_account_icon, "field 'bulletinListAccountIcon'", ImageView.class);
    target.bulletinListAccountName = Utils.findRequiredViewAsType(source, R.id.bulletin_list_account_name, "field 'bulletinListAccountName'", TextView.class);
    target.bulletinListCreateTime = Utils.findRequiredViewAsType(source, R.id.bulletin_list_create_time, "field 'bulletinListCreateTime'", TextView.class);
    target.bulletinListPlaceType = Utils.findRequiredViewAsType(source, R.id.bulletin_list_place_type, "field 'bulletinListPlaceType'", ImageView.class);
    // The image grid is resolved as the custom NineGridlayout class, so the view at this id in the
    // layout must be of that type.
    target.bulletinListNineimage = Utils.findRequiredViewAsType(source, R.id.bulletin_list_nineimage, "field 'bulletinListNineimage'", NineGridlayout.class);
    // The comments and review containers are cast to LinearLayout, while the broadcast container
    // is a RelativeLayout. Changing a container's type in the layout needs the same change here
    // and in the holder field.
    target.bulletinListCommentsRl = Utils.findRequiredViewAsType(source, R.id.bulletin_list_comments_rl, "field 'bulletinListCommentsRl'", LinearLayout.class);
    target.bulletinListCommentsTv1 = Utils.findRequiredViewAsType(source, R.id.bulletin_list_comments_tv1, "field 'bulletinListCommentsTv1'", TextView.class);
    target.bulletinListCommentsTv2 = Utils.findRequiredViewAsType(source, R.id.bulletin_list_comments_tv2, "field 'bulletinListCommentsTv2'", TextView.class);
    target.bulletinListCommentsTv3 = Utils.findRequiredViewAsType(source, R.id.bulletin_list_comments_tv3, "field 'bulletinListCommentsTv3'", TextView.class);
    target.bulletinListToPlaceName = Utils.findRequiredViewAsType(source, R.id.bulletin_list_to_place_name, "field 'bulletinListToPlaceName'", TextView.class);
    target.bulletinListSendType = Utils.findRequiredViewAsType(source, R.id.bulletin_list_send_type, "field 'bulletinListSendType'", TextView.class);
    target.bulletinListPlacenameContent = Utils.findRequiredViewAsType(source, R.id.bulletin_list_placename_content, "field 'bulletinListPlacenameContent'", TextView.class);
    target.bulletinListPublicComment = Utils.findRequiredViewAsType(source, R.id.bulletin_list_public_comment, "field 'bulletinListPublicComment'", ImageView.class);
    target.bulletinListForwardComment = Utils.findRequiredViewAsType(source, R.id.bulletin_list_forward_comment, "field 'bulletinListForwardComment'", ImageView.class);
    target.bulletinListReviewPlacetype = Utils.findRequiredViewAsType(source, R.id.bulletin_list_review_placetype, "field 'bulletinListReviewPlacetype'", ImageView.class);
    target.bulletinListReviewPlacename = Utils.findRequiredViewAsType(source, R.id.bulletin_list_review_placename, "field 'bulletinListReviewPlacename'", TextView.class);
    target.bulletinListReviewConfirm = Utils.findRequiredViewAsType(source, R.id.bulletin_list_review_confirm, "field 'bulletinListReviewConfirm'", ImageView.class);
    target.bulletinListReviewCancel = Utils.findRequiredViewAsType(source, R.id.bulletin_list_review_cancel, "field 'bulletinListReviewCancel'", ImageView.class);
    target.bulletinListReviewCount = Utils.findRequiredViewAsType(source, R.id.bulletin_list_review_count, "field 'bulletinListReviewCount'", TextView.class);
    target.bulletinListReviewRl = Utils.findRequiredViewAsType(source, R.id.bulletin_list_review_rl, "field 'bulletinListReviewRl'", LinearLayout.class);
    target.bulletinListHotNum = Utils.findRequiredViewAsType(source, R.id.bulletin_list_hot_num, "field 'bulletinListHotNum'", TextView.class);
    target.bulletinListAccountNum = Utils.findRequiredViewAsType(source, R.id.bulletin_list_account_num, "field 'bulletinListAccountNum'", TextView.class);
    target.bulletinListPlaceNum = Utils.findRequiredViewAsType(source, R.id.bulletin_list_place_num, "field 'bulletinListPlaceNum'", TextView.class);
    target.bulletinListBroadcastRl = Utils.findRequiredViewAsType(source, R.id.bulletin_list_broadcast_rl, "field 'bulletinListBroadcastRl'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SearchBulletinListItemAdapter.ViewHolder target = this.target;
    // Guards against a second unbind: the first call nulls target, so every later call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling each field drops the holder's references to the row views. After this, any use of
    // these fields by the adapter would meet null.
    target.bulletinListAccountIcon = null;
    target.bulletinListAccountName = null;
    target.bulletinListCreateTime = null;
    target.bulletinListPlaceType = null;
    target.bulletinListNineimage = null;
    target.bulletinListCommentsRl = null;
    target.bulletinListCommentsTv1 = null;
    target.bulletinListCommentsTv2 = null;
    target.bulletinListCommentsTv3 = null;
    target.bulletinListToPlaceName = null;
    target.bulletinListSendType = null;
    target.bulletinListPlacenameContent = null;
    target.bulletinListPublicComment = null;
    target.bulletinListForwardComment = null;
    target.bulletinListReviewPlacetype = null;
    target.bulletinListReviewPlacename = null;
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
