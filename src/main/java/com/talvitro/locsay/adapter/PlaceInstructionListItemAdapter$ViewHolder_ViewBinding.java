/*
 * Looks up each view of a place-instruction list row by resource id and stores it in the matching
 * field of a PlaceInstructionListItemAdapter.ViewHolder, then releases those fields on unbind. The
 * constructor does every lookup at once. A row layout that lacks one of these ids, or holds one as
 * another view type, fails with an exception whose message uses the quoted field description. Each
 * binding can be cleared only once: unbind empties the held target before nulling the fields, so a
 * second call throws IllegalStateException.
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

public class PlaceInstructionListItemAdapter$ViewHolder_ViewBinding implements Unbinder {
  /**
   * Holder whose fields this binding filled; it becomes null after unbind, which is how a repeated
   * unbind is detected.
   */
  private PlaceInstructionListItemAdapter.ViewHolder target;

  /**
   * Runs on the UI thread with source as the row's root view. Every lookup searches beneath
   * source, and the holder's fields are usable as soon as this returns.
   */
  @UiThread
  public PlaceInstructionListItemAdapter$ViewHolder_ViewBinding(PlaceInstructionListItemAdapter.ViewHolder target, View source) {
    this.target = target;

    target.placeinstructionListAccountIcon = Utils.findRequiredViewAsType(source, R.id.placeinstruction_list_account_icon, "field 'placeinstructionListAccountIcon'", ImageView.class);
    target.placeinstructionListAccountName = Utils.findRequiredViewAsType(source, R.id.placeinstruction_list_account_name, "field 'placeinstructionListAccountName'", TextView.class);
    target.placeinstructionListPlaceLevelIv = Utils.findRequiredViewAsType(source, R.id.placeinstruction_list_place_level_iv, "field 'placeinstructionListPlaceLevelIv'", ImageView.class);
    target.placeinstructionListUpdateTime = Utils.findRequiredViewAsType(source, R.id.placeinstruction_list_update_time, "field 'placeinstructionListUpdateTime'", TextView.class);
    target.placeinstructionListPlaceType = Utils.findRequiredViewAsType(source, R.id.placeinstruction_list_place_type, "field 'placeinstructionListPlaceType'", ImageView.class);
    target.placeinstructionListToPlaceName = Utils.findRequiredViewAsType(source, R.id.placeinstruction_list_to_place_name, "field 'placeinstructionListToPlaceName'", TextView.class);
    target.placeinstructionListReceptionType = Utils.findRequiredViewAsType(source, R.id.placeinstruction_list_reception_type, "field 'placeinstructionListReceptionType'", TextView.class);
    // The view at this id must be a NineGridlayout, because the adapter calls setImagesData on it.
    target.instructionListNineimage = Utils.findRequiredViewAsType(source, R.id.instruction_list_nineimage, "field 'instructionListNineimage'", NineGridlayout.class);
    target.placeinstructionListTitle = Utils.findRequiredViewAsType(source, R.id.placeinstruction_list_title, "field 'placeinstructionListTitle'", TextView.class);
    target.placeinstructionListPlacenameContent = Utils.findRequiredViewAsType(source, R.id.placeinstruction_list_placename_content, "field 'placeinstructionListPlacenameContent'", TextView.class);
    target.placeinstructionListCommentsTv1 = Utils.findRequiredViewAsType(source, R.id.placeinstruction_list_comments_tv1, "field 'placeinstructionListCommentsTv1'", TextView.class);
    target.placeinstructionListCommentsTv2 = Utils.findRequiredViewAsType(source, R.id.placeinstruction_list_comments_tv2, "field 'placeinstructionListCommentsTv2'", TextView.class);
    target.placeinstructionListCommentsTv3 = Utils.findRequiredViewAsType(source, R.id.placeinstruction_list_comments_tv3, "field 'placeinstructionListCommentsTv3'", TextView.class);
    // The comment container is checked as a LinearLayout, so changing its type in the layout means
    // changing both this line and the holder field.
    target.placeinstructionListCommentsRl = Utils.findRequiredViewAsType(source, R.id.placeinstruction_list_comments_rl, "field 'placeinstructionListCommentsRl'", LinearLayout.class);
    target.placeinstructionListRefCount = Utils.findRequiredViewAsType(source, R.id.placeinstruction_list_ref_count, "field 'placeinstructionListRefCount'", TextView.class);
    target.placeinstructionListComment = Utils.findRequiredViewAsType(source, R.id.placeinstruction_list_comment, "field 'placeinstructionListComment'", ImageView.class);
    target.placeinstructionListForward = Utils.findRequiredViewAsType(source, R.id.placeinstruction_list_forward, "field 'placeinstructionListForward'", ImageView.class);
  }

  /**
   * Drops the holder's view references so the holder no longer keeps the row views reachable.
   */
  @Override
  @CallSuper
  public void unbind() {
    PlaceInstructionListItemAdapter.ViewHolder target = this.target;
    // A binding that was already cleared refuses to clear again rather than silently doing
    // nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target was read into a local first, so the field can be marked cleared while the views
    // below are still reached through that local.
    this.target = null;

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
