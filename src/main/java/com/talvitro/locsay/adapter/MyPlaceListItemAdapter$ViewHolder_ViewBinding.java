/*
 * Looks up each view of a place-list row by its resource id and stores it in the matching field of
 * MyPlaceListItemAdapter.ViewHolder, then nulls those fields again in unbind. The constructor does
 * all eleven lookups at once. A row layout missing any id therefore fails as soon as the holder is
 * built, not when a field is first used. unbind may run once per instance, and the target
 * reference is what records whether the bindings are still live.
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

public class MyPlaceListItemAdapter$ViewHolder_ViewBinding implements Unbinder {
  /**
   * Holder being filled; it becomes null after unbind, which is how a second unbind call is
   * detected.
   */
  private MyPlaceListItemAdapter.ViewHolder target;

  @UiThread
  public MyPlaceListItemAdapter$ViewHolder_ViewBinding(MyPlaceListItemAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is not found under source, and the quoted field name
    // is used in that error; the class argument checks the view's type.
    target.placeListPlaceIcon = Utils.findRequiredViewAsType(source, R.id.place_list_place_icon, "field 'placeListPlaceIcon'", ImageView.class);
    target.placeListPlaceType = Utils.findRequiredViewAsType(source, R.id.place_list_place_type, "field 'placeListPlaceType'", ImageView.class);
    target.placeListPlaceName = Utils.findRequiredViewAsType(source, R.id.place_list_place_name, "field 'placeListPlaceName'", TextView.class);
    target.placeListMasterIcon = Utils.findRequiredViewAsType(source, R.id.place_list_master_icon, "field 'placeListMasterIcon'", ImageView.class);
    target.placeListMasterName = Utils.findRequiredViewAsType(source, R.id.place_list_master_name, "field 'placeListMasterName'", TextView.class);
    target.placeListRank = Utils.findRequiredViewAsType(source, R.id.place_list_rank, "field 'placeListRank'", TextView.class);
    target.placeListPlaceLevelIv = Utils.findRequiredViewAsType(source, R.id.place_list_place_level_iv, "field 'placeListPlaceLevelIv'", ImageView.class);
    target.placeListHot = Utils.findRequiredViewAsType(source, R.id.place_list_hot, "field 'placeListHot'", TextView.class);
    target.placeListRankgap = Utils.findRequiredViewAsType(source, R.id.place_list_rankgap, "field 'placeListRankgap'", TextView.class);
    target.placeListRankgapLl = Utils.findRequiredViewAsType(source, R.id.place_list_rankgap_ll, "field 'placeListRankgapLl'", LinearLayout.class);
    target.placeListListRl = Utils.findRequiredViewAsType(source, R.id.place_list_list_rl, "field 'placeListListRl'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MyPlaceListItemAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields, so a repeat call hits the exception above instead of running over
    // an already cleared holder.
    this.target = null;

    target.placeListPlaceIcon = null;
    target.placeListPlaceType = null;
    target.placeListPlaceName = null;
    target.placeListMasterIcon = null;
    target.placeListMasterName = null;
    target.placeListRank = null;
    target.placeListPlaceLevelIv = null;
    target.placeListHot = null;
    target.placeListRankgap = null;
    target.placeListRankgapLl = null;
    target.placeListListRl = null;
  }
}
