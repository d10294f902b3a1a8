/*
 * Fills the seven view fields of a bulletin search row's holder by looking each one up by id in
 * the row view, and clears them again on unbind. Each lookup goes through
 * Utils.findRequiredViewAsType, which checks that the view exists and has the expected class. A
 * layout that lacks an id, or uses the wrong widget class, therefore fails in the constructor, and
 * the error message names the field. unbind can succeed only once, because a second call finds
 * target already null and throws.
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

public class LocSearchBulletinListItemAdapter$ViewHolder_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and nulled by unbind; a null value marks the binding as released.
   */
  private LocSearchBulletinListItemAdapter.ViewHolder target;

  @UiThread
  public LocSearchBulletinListItemAdapter$ViewHolder_ViewBinding(
      LocSearchBulletinListItemAdapter.ViewHolder target, View source) {
    this.target = target;

    // The quoted string names the field in the error raised when the id is missing or the view is
    // not an ImageView.
    target.locsearchBulletinLocationIcon = Utils.findRequiredViewAsType(source, R.id.locsearch_bulletin_location_icon, "field 'locsearchBulletinLocationIcon'", ImageView.class);
    target.locsearchBulletinLocIcon = Utils.findRequiredViewAsType(source, R.id.locsearch_bulletin_loc_icon, "field 'locsearchBulletinLocIcon'", ImageView.class);
    target.locsearchBulletinLocName = Utils.findRequiredViewAsType(source, R.id.locsearch_bulletin_loc_name, "field 'locsearchBulletinLocName'", TextView.class);
    target.locsearchBulletinLocNearby = Utils.findRequiredViewAsType(source, R.id.locsearch_bulletin_loc_nearby, "field 'locsearchBulletinLocNearby'", TextView.class);
    target.locsearchBulletinLocHotNum = Utils.findRequiredViewAsType(source, R.id.locsearch_bulletin_loc_hot_num, "field 'locsearchBulletinLocHotNum'", TextView.class);
    target.locsearchBulletinLocAddIcon = Utils.findRequiredViewAsType(source, R.id.locsearch_bulletin_loc_add_icon, "field 'locsearchBulletinLocAddIcon'", TextView.class);
    target.locsearchBulletinLocChooseplace = Utils.findRequiredViewAsType(source, R.id.locsearch_bulletin_loc_chooseplace, "field 'locsearchBulletinLocChooseplace'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LocSearchBulletinListItemAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields so that the guard above rejects any later unbind call.
    this.target = null;

    target.locsearchBulletinLocationIcon = null;
    target.locsearchBulletinLocIcon = null;
    target.locsearchBulletinLocName = null;
    target.locsearchBulletinLocNearby = null;
    target.locsearchBulletinLocHotNum = null;
    target.locsearchBulletinLocAddIcon = null;
    target.locsearchBulletinLocChooseplace = null;
  }
}
