/*
 * Wires the adapter's row holder to its layout. The constructor finds each required child view of
 * the inflated row by resource id, casts it to the field's type and stores it on the holder, and
 * unbind clears those same fields. ButterKnife.bind, called from the holder's constructor, finds
 * this class by the holder's class name plus the _ViewBinding suffix, so renaming either breaks
 * that lookup at runtime. The binding keeps its holder reachable until unbind runs, and unbind may
 * run only once.
 */
package com.talvitro.locsay.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talvitro.locsay.R;
import com.talvitro.locsay.widget.wninegridview.NineGridlayout;

public class SearchInstructionListItemAdapter$ViewHolder_ViewBinding implements Unbinder {
  /**
   * Holder whose fields get filled in; set by the constructor and nulled by unbind, which uses
   * null to detect a second call.
   */
  private SearchInstructionListItemAdapter.ViewHolder target;

  @UiThread
  public SearchInstructionListItemAdapter$ViewHolder_ViewBinding(SearchInstructionListItemAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // findRequiredViewAsType throws IllegalStateException if source has no view with this id,
    // naming the field from the string argument, so a layout missing any of these ids fails at
    // bind time rather than later with a null field.
    target.placeinstructionListAccountIcon = Utils.findRequiredViewAsType(source, R.id.placeinstruction_list_account_icon, "field 'placeinstructionListAccountIcon'", ImageView.class);
    target.placeinstructionListAccountName = Utils.findRequiredViewAsType(source, R.id.placeinstruction_list_account_name, "field 'placeinstructionListAccountName'", TextView.class);
    target.placeinstructionListPlaceLevelIv = Utils.findRequiredViewAsType(source, R.id.placeinstruction_list_place_level_iv, "field 'placeinstructionListPlaceLevelIv'", ImageView.class);
    target.placeinstructionListUpdateTime = Utils.findRequiredViewAsType(source, R.id.placeinstruction_list_update_time, "field 'placeinstructionListUpdateTime'", TextView.class);
    target.placeinstructionListPlaceType = Utils.findRequiredViewAsType(source, R.id.placeinstruction_list_place_type, "field 'placeinstructionListPlaceType'", ImageView.class);
    target.placeinstructionListToPlaceName = Utils.findRequiredViewAsType(source, R.id.placeinstruction_list_to_place_name, "field 'placeinstructionListToPlaceName'", TextView.class);
    target.placeinstructionListReceptionType = Utils.findRequiredViewAsType(source, R.id.placeinstruction_list_reception_type, "field 'placeinstructionListReceptionType'", TextView.class);
    // The view found under each id is cast to the class given, so the layout must hold a
    // NineGridlayout under this id and the matching widget types for the other ids.
    target.instructionListNineimage = Utils.findRequiredViewAsType(source, R.id.instruction_list_nineimage, "field 'instructionListNineimage'", NineGridlayout.class);
    target.placeinstructionListTitle = Utils.findRequiredViewAsType(source, R.id.placeinstruction_list_title, "field 'placeinstructionListTitle'", TextView.class);
    target.placeinstructionListPlacenameContent = Utils.findRequiredViewAsType(source, R.id.placeinstruction_list_placename_content, "field 'placeinstructionListPlacenameContent'", TextView.class);
    target.placeinstructionListCommentsTv1 = Utils.findRequiredViewAsType(source, R.id.placeinstruction_list_comments_tv1, "field 'placeinstructionListCommentsTv1'", TextView.class);
    target.placeinstructionListCommentsTv2 = Utils.findRequiredViewAsType(source, R.id.placeinstruction_list_comments_tv2, "field 'placeinstructionListCommentsTv2'", TextView.class);
    target.placeinstructionListCommentsTv3 = Utils.findRequiredViewAsType(source, R.id.placeinstruction_list_comments_tv3, "field 'placeinstructionListCommentsTv3'", TextView.class);
    target.placeinstructionListCommentsRl = Utils.findRequiredViewAsType(source, R.id.placeinstruction_list_comments_rl, "field 'placeinstructionListCommentsRl'", LinearLayout.class);
    target.placeinstructionListRefCount = Utils.findRequiredViewAsType(source, R.id.placeinstruction_list_ref_count, "field 'placeinstructionListRefCount'", TextView.class);
    target.placeinstructionListComment = Utils.findRequiredViewAsType(source, R.id.placeinstruction_list_comment, "field 'placeinstructionListComment'", ImageView.class);
    target.placeinstructionListForward = Utils.findRequiredViewAsType(source, R.id.placeinstruction_list_forward, "field 'placeinstructionListForward'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SearchInstructionListItemAdapter.ViewHolder target = this.target;
    // A second call finds target already null and throws, so each binding is released exactly
    // once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The reference is dropped before the fields are cleared, so the binding stops keeping the
    // holder reachable.
    this.target = null;

    // Clearing each field lets the row views be collected even while the holder is still
    // referenced; every field set in the constructor has a matching line here, and a new field
    // needs both.
    target.placeinstructionListAccountIcon = null;
    target.placeinstructionListAccountName = null;
    target.placeinstructionListPlaceLevelIv = null;
    target.placeinstructionListUpdateTime = null;
    target.placeinstructionListPlaceType = null;
    target.placeinstructionListToPlaceName = null;
    target.placeinstructionListReceptionType = null;
    target.instructionListNineimage = null;
    target.placeinstructionListTitle = null;
    target.placeinstructionListPlacenameContent = null;
    target.placeinstructionListCommentsTv1 = null;
    target.placeinstructionListCommentsTv2 = null;
    target.placeinstructionListCommentsTv3 = null;
    target.placeinstructionListCommentsRl = null;
    target.placeinstructionListRefCount = null;
    target.placeinstructionListComment = null;
    target.placeinstructionListForward = null;
  }
}
