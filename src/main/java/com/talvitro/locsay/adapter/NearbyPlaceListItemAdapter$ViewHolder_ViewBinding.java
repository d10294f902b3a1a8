/*
 * Finds the three views of a nearby-place row by id and stores them in
 * NearbyPlaceListItemAdapter.ViewHolder, and unbind nulls them again. A missing id fails at
 * construction. unbind may be called once; a second call throws because the target reference is
 * already cleared.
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

public class NearbyPlaceListItemAdapter$ViewHolder_ViewBinding implements Unbinder {
  private NearbyPlaceListItemAdapter.ViewHolder target;

  @UiThread
  public NearbyPlaceListItemAdapter$ViewHolder_ViewBinding(NearbyPlaceListItemAdapter.ViewHolder target,
      View source) {
    this.target = target;

    target.nearbyplaceAvatarIv = Utils.findRequiredViewAsType(source, R.id.nearbyplace_avatar_iv, "field 'nearbyplaceAvatarIv'", ImageView.class);
    target.nearbyplaceNameTv = Utils.findRequiredViewAsType(source, R.id.nearbyplace_name_tv, "field 'nearbyplaceNameTv'", TextView.class);
    target.nearbyplaceHotNum = Utils.findRequiredViewAsType(source, R.id.nearbyplace_hot_num, "field 'nearbyplaceHotNum'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NearbyPlaceListItemAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulled first, so the check above catches any later call.
    this.target = null;

    target.nearbyplaceAvatarIv = null;
    target.nearbyplaceNameTv = null;
    target.nearbyplaceHotNum = null;
  }
}
