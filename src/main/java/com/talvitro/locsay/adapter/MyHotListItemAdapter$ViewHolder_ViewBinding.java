/*
 * Binds the eleven views of a hot list row to the fields of MyHotListItemAdapter.ViewHolder by
 * looking each one up by id in the row view, and clears them again on unbind. The constructor
 * fills every field, including the row's root layout and the layout that groups the new counts.
 * unbind may run once after the constructor; a second call finds the target already null and
 * throws.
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

public class MyHotListItemAdapter$ViewHolder_ViewBinding implements Unbinder {
  /**
   * Holder whose fields this binding fills; unbind sets it to null, which is how a repeated unbind
   * is detected.
   */
  private MyHotListItemAdapter.ViewHolder target;

  @UiThread
  public MyHotListItemAdapter$ViewHolder_ViewBinding(MyHotListItemAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // Each lookup is required: if the id is missing from the row, or the view is not of the class
    // given, the library throws and names the quoted field in the message.
    target.hotListListRl = Utils.findRequiredViewAsType(source, R.id.hot_list_list_rl, "field 'hotListListRl'", RelativeLayout.class);
    target.hotListPlaceIcon = Utils.findRequiredViewAsType(source, R.id.hot_list_place_icon, "field 'hotListPlaceIcon'", ImageView.class);
    target.hotListPlaceType = Utils.findRequiredViewAsType(source, R.id.hot_list_place_type, "field 'hotListPlaceType'", ImageView.class);
    target.hotListPlaceName = Utils.findRequiredViewAsType(source, R.id.hot_list_place_name, "field 'hotListPlaceName'", TextView.class);
    target.hotListHotSum = Utils.findRequiredViewAsType(source, R.id.hot_list_hot_sum, "field 'hotListHotSum'", TextView.class);
    target.hotListPlaceAttention = Utils.findRequiredViewAsType(source, R.id.hot_list_place_attention, "field 'hotListPlaceAttention'", TextView.class);
    target.hotListPlaceLevelIv = Utils.findRequiredViewAsType(source, R.id.hot_list_place_level_iv, "field 'hotListPlaceLevelIv'", ImageView.class);
    target.hotListRank = Utils.findRequiredViewAsType(source, R.id.hot_list_rank, "field 'hotListRank'", TextView.class);
    target.hotListDaynewCount = Utils.findRequiredViewAsType(source, R.id.hot_list_daynew_count, "field 'hotListDaynewCount'", TextView.class);
    target.hotListMonthnewCount = Utils.findRequiredViewAsType(source, R.id.hot_list_monthnew_count, "field 'hotListMonthnewCount'", TextView.class);
    target.hotListNewLl = Utils.findRequiredViewAsType(source, R.id.hot_list_new_ll, "field 'hotListNewLl'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MyHotListItemAdapter.ViewHolder target = this.target;
    // A second unbind fails here instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling each field drops the holder's references to the row views.
    target.hotListListRl = null;
    target.hotListPlaceIcon = null;
    target.hotListPlaceType = null;
    target.hotListPlaceName = null;
    target.hotListHotSum = null;
    target.hotListPlaceAttention = null;
    target.hotListPlaceLevelIv = null;
    target.hotListRank = null;
    target.hotListDaynewCount = null;
    target.hotListMonthnewCount = null;
    target.hotListNewLl = null;
  }
}
