/*
 * Fills the six view fields of the holder for a search row that has a chat button, looking each
 * one up by id in the row view. A missing id or a wrong widget class makes the constructor fail,
 * and the error message names the field. unbind clears the fields and throws IllegalStateException
 * if it is called a second time.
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

public class LocSearchInitSessionListItemAdapter$ViewHolder_ViewBinding implements Unbinder {
  private LocSearchInitSessionListItemAdapter.ViewHolder target;

  @UiThread
  public LocSearchInitSessionListItemAdapter$ViewHolder_ViewBinding(
      LocSearchInitSessionListItemAdapter.ViewHolder target, View source) {
    this.target = target;

    // Each lookup checks both that the view is present and its class; here it must be an
    // ImageView.
    target.locsearchLocationIcon = Utils.findRequiredViewAsType(source, R.id.locsearch_location_icon, "field 'locsearchLocationIcon'", ImageView.class);
    target.locsearchLocIcon = Utils.findRequiredViewAsType(source, R.id.locsearch_loc_icon, "field 'locsearchLocIcon'", ImageView.class);
    target.locsearchLocName = Utils.findRequiredViewAsType(source, R.id.locsearch_loc_name, "field 'locsearchLocName'", TextView.class);
    // The follow button is typed only as TextView, so any TextView subclass in the layout
    // satisfies the check.
    target.locsearchLocAttentionIcon = Utils.findRequiredViewAsType(source, R.id.locsearch_loc_attention_icon, "field 'locsearchLocAttentionIcon'", TextView.class);
    target.locsearchLocNearby = Utils.findRequiredViewAsType(source, R.id.locsearch_loc_nearby, "field 'locsearchLocNearby'", TextView.class);
    target.locsearchInitSession = Utils.findRequiredViewAsType(source, R.id.locsearch_init_session, "field 'locsearchInitSession'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LocSearchInitSessionListItemAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling target before the fields makes any later unbind hit the guard above.
    this.target = null;

    target.locsearchLocationIcon = null;
    target.locsearchLocIcon = null;
    target.locsearchLocName = null;
    target.locsearchLocAttentionIcon = null;
    target.locsearchLocNearby = null;
    target.locsearchInitSession = null;
  }
}
