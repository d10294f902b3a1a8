/*
 * Connects each view field of a list row's ViewHolder to the matching child of an inflated row,
 * and later clears those fields. The constructor looks up every view by resource id and casts it
 * to its declared widget type. unbind releases the same eleven references so the holder no longer
 * keeps the row's views alive, and it succeeds only once per binding.
 */
package com.talvitro.locsay.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talvitro.locsay.R;

public class BulletinBroadcastListItemAdapter$ViewHolder_ViewBinding implements Unbinder {
  /**
   * Holder being filled. It is set in the constructor and nulled by unbind, which is how a second
   * unbind is detected.
   */
  private BulletinBroadcastListItemAdapter.ViewHolder holder;

  @UiThread
  public BulletinBroadcastListItemAdapter$ViewHolder_ViewBinding(
      BulletinBroadcastListItemAdapter.ViewHolder holder, View source) {
    this.holder = holder;

    // Each lookup is required: if the id is missing from source or the view has another type,
    // Utils throws with the quoted field description, so a layout change fails at bind time rather
    // than leaving a null field.
    holder.bulletinbroadcastListRl = Utils.findRequiredViewAsType(source, R.id.bulletinbroadcast_list_rl, "field 'bulletinbroadcastListRl'", RelativeLayout.class);
    holder.bulletinbroadcastListAccountIcon = Utils.findRequiredViewAsType(source, R.id.bulletinbroadcast_list_account_icon, "field 'bulletinbroadcastListAccountIcon'", ImageView.class);
    holder.bulletinbroadcastListTime = Utils.findRequiredViewAsType(source, R.id.bulletinbroadcast_list_time, "field 'bulletinbroadcastListTime'", TextView.class);
    holder.bulletinbroadcastListSeize = Utils.findRequiredViewAsType(source, R.id.bulletinbroadcast_list_seize, "field 'bulletinbroadcastListSeize'", TextView.class);
    holder.bulletinbroadcastListPlaceType = Utils.findRequiredViewAsType(source, R.id.bulletinbroadcast_list_place_type, "field 'bulletinbroadcastListPlaceType'", ImageView.class);
    holder.bulletinbroadcastListPlaceDistance = Utils.findRequiredViewAsType(source, R.id.bulletinbroadcast_list_place_distance, "field 'bulletinbroadcastListPlaceDistance'", TextView.class);
    holder.bulletinbroadcastListPlaceName = Utils.findRequiredViewAsType(source, R.id.bulletinbroadcast_list_place_name, "field 'bulletinbroadcastListPlaceName'", TextView.class);
    holder.bulletinbroadcastListHotNum = Utils.findRequiredViewAsType(source, R.id.bulletinbroadcast_list_hot_num, "field 'bulletinbroadcastListHotNum'", TextView.class);
    holder.bulletinbroadcastListAccountNum = Utils.findRequiredViewAsType(source, R.id.bulletinbroadcast_list_account_num, "field 'bulletinbroadcastListAccountNum'", TextView.class);
    holder.bulletinbroadcastListCommentNum = Utils.findRequiredViewAsType(source, R.id.bulletinbroadcast_list_comment_num, "field 'bulletinbroadcastListCommentNum'", TextView.class);
    holder.bulletinbroadcastListLocalComment = Utils.findRequiredViewAsType(source, R.id.bulletinbroadcast_list_local_comment, "field 'bulletinbroadcastListLocalComment'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BulletinBroadcastListItemAdapter.ViewHolder holder = this.holder;
    // A null holder means the bindings were already released, so a repeated call fails instead of
    // silently passing.
    if (holder == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.holder = null;

    // Clearing happens after the holder is detached, so it runs only on the first successful call.
    holder.bulletinbroadcastListRl = null;
    holder.bulletinbroadcastListAccountIcon = null;
    holder.bulletinbroadcastListTime = null;
    holder.bulletinbroadcastListSeize = null;
    holder.bulletinbroadcastListPlaceType = null;
    holder.bulletinbroadcastListPlaceDistance = null;
    holder.bulletinbroadcastListPlaceName = null;
    holder.bulletinbroadcastListHotNum = null;
    holder.bulletinbroadcastListAccountNum = null;
    holder.bulletinbroadcastListCommentNum = null;
    holder.bulletinbroadcastListLocalComment = null;
  }
}
