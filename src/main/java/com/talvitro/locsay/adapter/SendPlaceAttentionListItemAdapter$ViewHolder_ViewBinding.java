/*
 * Attaches the five view fields of the place-choice row holder to the children of an inflated row
 * by id, checking each view's type, and nulls them again on unbind. A missing id or wrong widget
 * type fails at construction, with the field named in the message. Unbind may run once and throws
 * if called again.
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

public class SendPlaceAttentionListItemAdapter$ViewHolder_ViewBinding implements Unbinder {
  private SendPlaceAttentionListItemAdapter.ViewHolder target;

  @UiThread
  public SendPlaceAttentionListItemAdapter$ViewHolder_ViewBinding(
      SendPlaceAttentionListItemAdapter.ViewHolder target, View source) {
    this.target = target;

    target.sendplaceLocationIcon = Utils.findRequiredViewAsType(source, R.id.sendplace_location_icon, "field 'sendplaceLocationIcon'", ImageView.class);
    // The choice box must be a CheckBox in the row layout, since the adapter's single-selection
    // logic listens on it.
    target.sendplaceLocationChoose = Utils.findRequiredViewAsType(source, R.id.sendplace_location_choose, "field 'sendplaceLocationChoose'", CheckBox.class);
    target.sendplaceLocIcon = Utils.findRequiredViewAsType(source, R.id.sendplace_loc_icon, "field 'sendplaceLocIcon'", ImageView.class);
    target.sendplaceLocName = Utils.findRequiredViewAsType(source, R.id.sendplace_loc_name, "field 'sendplaceLocName'", TextView.class);
    target.sendplaceLocNearby = Utils.findRequiredViewAsType(source, R.id.sendplace_loc_nearby, "field 'sendplaceLocNearby'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SendPlaceAttentionListItemAdapter.ViewHolder target = this.target;
    // A null target means unbind already ran on this binding.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.sendplaceLocationIcon = null;
    target.sendplaceLocationChoose = null;
    target.sendplaceLocIcon = null;
    target.sendplaceLocName = null;
    target.sendplaceLocNearby = null;
  }
}
