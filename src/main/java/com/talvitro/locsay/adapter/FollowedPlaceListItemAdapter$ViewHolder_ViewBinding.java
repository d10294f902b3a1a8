/*
 * Fills each view field of a FollowedPlaceListItemAdapter.ViewHolder from a row view, and later
 * clears those fields. The constructor looks up fourteen views by resource id and assigns them to
 * the holder, which it keeps as target. unbind then drops that reference and sets the same fields
 * back to null. The two must run in that order, and unbind can run only once per binding.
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

public class FollowedPlaceListItemAdapter$ViewHolder_ViewBinding implements Unbinder {
  /**
   * Holder being filled. It is set in the constructor and reset to null by unbind, which is how a
   * second unbind call is detected.
   */
  private FollowedPlaceListItemAdapter.ViewHolder target;

  @UiThread
  public FollowedPlaceListItemAdapter$ViewHolder_ViewBinding(FollowedPlaceListItemAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // Each required lookup throws if the id is missing from source or the view is not of the given
    // class, and the quoted field name appears in the error message. So every layout that this
    // holder binds must contain all fourteen ids with matching view types.
    target.followedplaceLocationIcon = Utils.findRequiredViewAsType(source, R.id.followedplace_location_icon, "field 'followedplaceLocationIcon'", ImageView.class);
    target.followedplaceLocIcon = Utils.findRequiredViewAsType(source, R.id.followedplace_loc_icon, "field 'followedplaceLocIcon'", ImageView.class);
    target.followedplaceLocName = Utils.findRequiredViewAsType(source, R.id.followedplace_loc_name, "field 'followedplaceLocName'", TextView.class);
    target.followedplaceHotNum = Utils.findRequiredViewAsType(source, R.id.followedplace_hot_num, "field 'followedplaceHotNum'", TextView.class);
    target.followedplaceLocAttentionIcon = Utils.findRequiredViewAsType(source, R.id.followedplace_loc_attention_icon, "field 'followedplaceLocAttentionIcon'", TextView.class);
    target.followedplaceLocNearby = Utils.findRequiredViewAsType(source, R.id.followedplace_loc_nearby, "field 'followedplaceLocNearby'", TextView.class);
    target.followedplaceInitSession = Utils.findRequiredViewAsType(source, R.id.followedplace_init_session, "field 'followedplaceInitSession'", TextView.class);
    target.followedplaceInitBulletin = Utils.findRequiredViewAsType(source, R.id.followedplace_init_bulletin, "field 'followedplaceInitBulletin'", TextView.class);
    target.followedplaceInitInstruction = Utils.findRequiredViewAsType(source, R.id.followedplace_init_instruction, "field 'followedplaceInitInstruction'", TextView.class);
    // Plain View lookup with no cast, matching the holder field's declared View type.
    target.followedplaceNowlocationDevider = Utils.findRequiredView(source, R.id.followedplace_nowlocation_devider, "field 'followedplaceNowlocationDevider'");
    target.followedplaceNowlocationBulletinContent = Utils.findRequiredViewAsType(source, R.id.followedplace_nowlocation_bulletin_content, "field 'followedplaceNowlocationBulletinContent'", TextView.class);
    target.followedplaceNowlocationBulletinLl = Utils.findRequiredViewAsType(source, R.id.followedplace_nowlocation_bulletin_ll, "field 'followedplaceNowlocationBulletinLl'", RelativeLayout.class);
    target.followedplaceNowlocationInstructionContent = Utils.findRequiredViewAsType(source, R.id.followedplace_nowlocation_instruction_content, "field 'followedplaceNowlocationInstructionContent'", TextView.class);
    target.followedplaceNowlocationInstructionLl = Utils.findRequiredViewAsType(source, R.id.followedplace_nowlocation_instruction_ll, "field 'followedplaceNowlocationInstructionLl'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FollowedPlaceListItemAdapter.ViewHolder target = this.target;
    // Target is read and cleared before the fields, so a repeated call fails here instead of
    // nulling an already-cleared holder.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling each field means the holder no longer references the row's views after unbinding.
    target.followedplaceLocationIcon = null;
    target.followedplaceLocIcon = null;
    target.followedplaceLocName = null;
    target.followedplaceHotNum = null;
    target.followedplaceLocAttentionIcon = null;
    target.followedplaceLocNearby = null;
    target.followedplaceInitSession = null;
    target.followedplaceInitBulletin = null;
    target.followedplaceInitInstruction = null;
    target.followedplaceNowlocationDevider = null;
    target.followedplaceNowlocationBulletinContent = null;
    target.followedplaceNowlocationBulletinLl = null;
    target.followedplaceNowlocationInstructionContent = null;
    target.followedplaceNowlocationInstructionLl = null;
  }
}
