/*
 * Binds the five view fields of the nearby-place row holder, including its selection checkbox, to
 * views in the row layout by id. unbind nulls those same fields and throws if it is called again
 * after clearing.
 */
package com.talvitro.locsay.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talvitro.locsay.R;

public class SendPlaceNearbyHotListItemAdapter$ViewHolder_ViewBinding implements Unbinder {
  private SendPlaceNearbyHotListItemAdapter.ViewHolder target;

  @UiThread
  public SendPlaceNearbyHotListItemAdapter$ViewHolder_ViewBinding(SendPlaceNearbyHotListItemAdapter.ViewHolder target, View source) {
    // Stored so that unbind can clear the same holder's fields later.
    this.target = target;

    target.sendplaceLocationIcon = Utils.findRequiredViewAsType(source, R.id.sendplace_location_icon, "field 'sendplaceLocationIcon'", ImageView.class);
    // The selection box must be a CheckBox; finding a different view type under this id fails at
    // bind time.
    target.sendplaceLocationChoose = Utils.findRequiredViewAsType(source, R.id.sendplace_location_choose, "field 'sendplaceLocationChoose'", CheckBox.class);
    target.sendplaceLocIcon = Utils.findRequiredViewAsType(source, R.id.sendplace_loc_icon, "field 'sendplaceLocIcon'", ImageView.class);
    target.sendplaceLocName = Utils.findRequiredViewAsType(source, R.id.sendplace_loc_name, "field 'sendplaceLocName'", TextView.class);
    target.sendplaceLocNearby = Utils.findRequiredViewAsType(source, R.id.sendplace_loc_nearby, "field 'sendplaceLocNearby'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SendPlaceNearbyHotListItemAdapter.ViewHolder target = this.target;
    // The target is null only after a previous unbind, so repeating the call is reported instead
    // of ignored.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The binding's own reference is dropped first, then each view field is released below.
    this.target = null;

    target.sendplaceLocationIcon = null;
    target.sendplaceLocationChoose = null;
    target.sendplaceLocIcon = null;
    target.sendplaceLocName = null;
    target.sendplaceLocNearby = null;
  }
}
