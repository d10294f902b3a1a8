/*
 * Binds a GrowthListItemAdapter.ViewHolder to one inflated row by finding the place-type icon,
 * place name, level icon, level-up tip and hot-reason text by id and storing them in the holder.
 * unbind releases all five references and marks the binding as cleared. Calling it a second time
 * throws IllegalStateException. The description string passed with each lookup names the field in
 * the error raised when a view is missing or of the wrong type.
 */
package com.talvitro.locsay.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talvitro.locsay.R;

public class GrowthListItemAdapter$ViewHolder_ViewBinding implements Unbinder {
  private GrowthListItemAdapter.ViewHolder target;

  @UiThread
  public GrowthListItemAdapter$ViewHolder_ViewBinding(GrowthListItemAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // Each lookup casts to the declared widget type, so a layout that turns one of these views
    // into another class fails here at bind time.
    target.growthListPlaceType = Utils.findRequiredViewAsType(source, R.id.growth_list_place_type, "field 'growthListPlaceType'", ImageView.class);
    target.growthListPlaceName = Utils.findRequiredViewAsType(source, R.id.growth_list_place_name, "field 'growthListPlaceName'", TextView.class);
    target.growthListLevel = Utils.findRequiredViewAsType(source, R.id.growth_list_level, "field 'growthListLevel'", ImageView.class);
    target.growthListLevelTip = Utils.findRequiredViewAsType(source, R.id.growth_list_level_tip, "field 'growthListLevelTip'", TextView.class);
    target.growthListHotReason = Utils.findRequiredViewAsType(source, R.id.growth_list_hot_reason, "field 'growthListHotReason'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    GrowthListItemAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling the stored target first is what makes the check above reject a second call.
    this.target = null;

    target.growthListPlaceType = null;
    target.growthListPlaceName = null;
    target.growthListLevel = null;
    target.growthListLevelTip = null;
    target.growthListHotReason = null;
  }
}
