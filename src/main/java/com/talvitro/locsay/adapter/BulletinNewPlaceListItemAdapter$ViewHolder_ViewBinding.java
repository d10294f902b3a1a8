/*
 * Wires the fourteen views of a bulletin new-place list row into the fields of
 * BulletinNewPlaceListItemAdapter.ViewHolder and later clears them. The constructor looks up each
 * view by resource id under the source view and stores it on the holder. unbind nulls the same
 * fields and drops the holder reference. The constructor binds, and unbind may then succeed once
 * per binding.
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

public class BulletinNewPlaceListItemAdapter$ViewHolder_ViewBinding implements Unbinder {
  /**
   * Holder being filled. It is set in the constructor and reset to null by unbind, which is how a
   * second unbind call is detected.
   */
  private BulletinNewPlaceListItemAdapter.ViewHolder target;

  /**
   * Each lookup finds the view by id inside source and casts it to the named widget class. If a
   * view is missing or has another type, Butter Knife throws with the quoted field description in
   * its message, so the row layout must contain all fourteen ids.
   */
  @UiThread
  public BulletinNewPlaceListItemAdapter$ViewHolder_ViewBinding(BulletinNewPlaceListItemAdapter.ViewHolder target, View source) {
    this.target = target;

    target.newPlaceListAccountIcon = Utils.findRequiredViewAsType(source, R.id.new_place_list_account_icon, "field 'newPlaceListAccountIcon'", ImageView.class);
    target.newPlaceListUnreadTv = Utils.findRequiredViewAsType(source, R.id.new_place_list_unread_tv, "field 'newPlaceListUnreadTv'", TextView.class);
    target.newPlaceListBulletinIcon = Utils.findRequiredViewAsType(source, R.id.new_place_list_bulletin_icon, "field 'newPlaceListBulletinIcon'", ImageView.class);
    target.newPlaceListBulletinContent = Utils.findRequiredViewAsType(source, R.id.new_place_list_bulletin_content, "field 'newPlaceListBulletinContent'", TextView.class);
    target.newPlaceBulletinPlaceType = Utils.findRequiredViewAsType(source, R.id.new_place_bulletin_place_type, "field 'newPlaceBulletinPlaceType'", ImageView.class);
    target.newPlaceBulletinPlaceName = Utils.findRequiredViewAsType(source, R.id.new_place_bulletin_place_name, "field 'newPlaceBulletinPlaceName'", TextView.class);
    target.newPlaceListAccountName = Utils.findRequiredViewAsType(source, R.id.new_place_list_account_name, "field 'newPlaceListAccountName'", TextView.class);
    target.newPlaceListAccountRl = Utils.findRequiredViewAsType(source, R.id.new_place_list_account_rl, "field 'newPlaceListAccountRl'", RelativeLayout.class);
    target.newPlaceListPlaceType = Utils.findRequiredViewAsType(source, R.id.new_place_list_place_type, "field 'newPlaceListPlaceType'", ImageView.class);
    target.newPlaceListPlaceName = Utils.findRequiredViewAsType(source, R.id.new_place_list_place_name, "field 'newPlaceListPlaceName'", TextView.class);
    target.newPlaceListPlaceRl = Utils.findRequiredViewAsType(source, R.id.new_place_list_place_rl, "field 'newPlaceListPlaceRl'", RelativeLayout.class);
    target.newPlaceListAccountTime = Utils.findRequiredViewAsType(source, R.id.new_place_list_account_time, "field 'newPlaceListAccountTime'", TextView.class);
    target.newPlaceListBroadType = Utils.findRequiredViewAsType(source, R.id.new_place_list_broad_type, "field 'newPlaceListBroadType'", ImageView.class);
    target.newPlaceListBroadName = Utils.findRequiredViewAsType(source, R.id.new_place_list_broad_name, "field 'newPlaceListBroadName'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BulletinNewPlaceListItemAdapter.ViewHolder target = this.target;
    // Copying target into a local and clearing the field before anything else means a repeated
    // call finds null and throws, rather than clearing an already released holder again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Dropping every view reference lets the row's views be garbage collected even while the
    // holder object itself is still referenced.
    target.newPlaceListAccountIcon = null;
    target.newPlaceListUnreadTv = null;
    target.newPlaceListBulletinIcon = null;
    target.newPlaceListBulletinContent = null;
    target.newPlaceBulletinPlaceType = null;
    target.newPlaceBulletinPlaceName = null;
    target.newPlaceListAccountName = null;
    target.newPlaceListAccountRl = null;
    target.newPlaceListPlaceType = null;
    target.newPlaceListPlaceName = null;
    target.newPlaceListPlaceRl = null;
    target.newPlaceListAccountTime = null;
    target.newPlaceListBroadType = null;
    target.newPlaceListBroadName = null;
  }
}
