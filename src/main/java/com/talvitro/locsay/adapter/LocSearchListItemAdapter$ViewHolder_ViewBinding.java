/*
 * Binds the six views of a location search row to the fields of
 * LocSearchListItemAdapter.ViewHolder by looking each one up by id in the row view, and clears
 * them again on unbind. The constructor fills every field, and unbind may run once after that; a
 * second call finds the target already null and throws.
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

public class LocSearchListItemAdapter$ViewHolder_ViewBinding implements Unbinder {
  /**
   * Holder whose fields this binding fills; unbind sets it to null, which is how a repeated unbind
   * is detected.
   */
  private LocSearchListItemAdapter.ViewHolder target;

  @UiThread
  public LocSearchListItemAdapter$ViewHolder_ViewBinding(LocSearchListItemAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // Each lookup is required: if the id is missing from the row, or the view has another type,
    // the library throws and names the quoted field in the message.
    target.locsearchLocationIcon = Utils.findRequiredViewAsType(source, R.id.locsearch_location_icon, "field 'locsearchLocationIcon'", ImageView.class);
    target.locsearchLocIcon = Utils.findRequiredViewAsType(source, R.id.locsearch_loc_icon, "field 'locsearchLocIcon'", ImageView.class);
    target.locsearchLocName = Utils.findRequiredViewAsType(source, R.id.locsearch_loc_name, "field 'locsearchLocName'", TextView.class);
    target.locsearchLocAttentionIcon = Utils.findRequiredViewAsType(source, R.id.locsearch_loc_attention_icon, "field 'locsearchLocAttentionIcon'", TextView.class);
    target.locsearchLocNearby = Utils.findRequiredViewAsType(source, R.id.locsearch_loc_nearby, "field 'locsearchLocNearby'", TextView.class);
    target.locsearchInitSession = Utils.findRequiredViewAsType(source, R.id.locsearch_init_session, "field 'locsearchInitSession'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LocSearchListItemAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields drops the holder's references to the row views.
    target.locsearchLocationIcon = null;
    target.locsearchLocIcon = null;
    target.locsearchLocName = null;
    target.locsearchLocAttentionIcon = null;
    target.locsearchLocNearby = null;
    target.locsearchInitSession = null;
  }
}
