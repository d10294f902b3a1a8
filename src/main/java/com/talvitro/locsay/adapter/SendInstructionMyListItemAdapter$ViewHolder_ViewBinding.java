/*
 * Fills the view fields of SendInstructionMyListItemAdapter.ViewHolder from a row's inflated
 * layout, and later clears them. The constructor looks up each of the fifteen view ids inside the
 * source view, casts it to its declared widget type and assigns it to the matching holder field.
 * unbind drops the holder reference and sets those same fields to null. Construction must come
 * first, and unbind may run only once per instance.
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

public class SendInstructionMyListItemAdapter$ViewHolder_ViewBinding implements Unbinder {
  /**
   * This is the holder being bound. The constructor sets it, and unbind sets it to null, which is
   * how a second unbind call is detected.
   */
  private SendInstructionMyListItemAdapter.ViewHolder target;

  /**
   * Must run on the main thread, since it reads the row's view hierarchy.
   */
  @UiThread
  public SendInstructionMyListItemAdapter$ViewHolder_ViewBinding(
      SendInstructionMyListItemAdapter.ViewHolder target, View source) {
    this.target = target;

    // Each lookup throws if the id is absent from source or if the view is not of the given class.
    // The quoted string names the field in that error message, so a layout that lacks any of these
    // ids fails here rather than at first use.
    target.sendinstructionListAccountIcon = Utils.findRequiredViewAsType(source, R.id.sendinstruction_list_account_icon, "field 'sendinstructionListAccountIcon'", ImageView.class);
    target.sendinstructionListAccountName = Utils.findRequiredViewAsType(source, R.id.sendinstruction_list_account_name, "field 'sendinstructionListAccountName'", TextView.class);
    target.sendinstructionListUpdateTime = Utils.findRequiredViewAsType(source, R.id.sendinstruction_list_update_time, "field 'sendinstructionListUpdateTime'", TextView.class);
    target.sendinstructionListPlaceType = Utils.findRequiredViewAsType(source, R.id.sendinstruction_list_place_type, "field 'sendinstructionListPlaceType'", ImageView.class);
    target.sendinstructionListToPlaceName = Utils.findRequiredViewAsType(source, R.id.sendinstruction_list_to_place_name, "field 'sendinstructionListToPlaceName'", TextView.class);
    target.sendinstructionListReceptionType = Utils.findRequiredViewAsType(source, R.id.sendinstruction_list_reception_type, "field 'sendinstructionListReceptionType'", TextView.class);
    target.instructionListNineimage = Utils.findRequiredViewAsType(source, R.id.instruction_list_nineimage, "field 'instructionListNineimage'", NineGridlayout.class);
    target.sendinstructionListTitle = Utils.findRequiredViewAsType(source, R.id.sendinstruction_list_title, "field 'sendinstructionListTitle'", TextView.class);
    target.sendinstructionListPlacenameContent = Utils.findRequiredViewAsType(source, R.id.sendinstruction_list_placename_content, "field 'sendinstructionListPlacenameContent'", TextView.class);
    target.sendinstructionListCommentsTv1 = Utils.findRequiredViewAsType(source, R.id.sendinstruction_list_comments_tv1, "field 'sendinstructionListCommentsTv1'", TextView.class);
    target.sendinstructionListCommentsTv2 = Utils.findRequiredViewAsType(source, R.id.sendinstruction_list_comments_tv2, "field 'sendinstructionListCommentsTv2'", TextView.class);
    target.sendinstructionListCommentsTv3 = Utils.findRequiredViewAsType(source, R.id.sendinstruction_list_comments_tv3, "field 'sendinstructionListCommentsTv3'", TextView.class);
    target.sendinstructionListCommentsRl = Utils.findRequiredViewAsType(source, R.id.sendinstruction_list_comments_rl, "field 'sendinstructionListCommentsRl'", LinearLayout.class);
    target.sendinstructionListRefCount = Utils.findRequiredViewAsType(source, R.id.sendinstruction_list_ref_count, "field 'sendinstructionListRefCount'", TextView.class);
    target.sendinstructionListSend = Utils.findRequiredViewAsType(source, R.id.sendinstruction_list_send, "field 'sendinstructionListSend'", TextView.class);
  }

  /**
   * Subclasses that override unbind must call this implementation so these fields are still
   * cleared.
   */
  @Override
  @CallSuper
  public void unbind() {
    SendInstructionMyListItemAdapter.ViewHolder target = this.target;
    // A second call finds the target already cleared and throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields, so the binding stops referring to the holder even while the
    // fields are being reset.
    this.target = null;

    // Sets every field assigned by the constructor to null, in the same order, so the holder stops
    // referencing the views of a discarded row.
    target.sendinstructionListAccountIcon = null;
    target.sendinstructionListAccountName = null;
    target.sendinstructionListUpdateTime = null;
    target.sendinstructionListPlaceType = null;
    target.sendinstructionListToPlaceName = null;
    target.sendinstructionListReceptionType = null;
    target.instructionListNineimage = null;
    target.sendinstructionListTitle = null;
    target.sendinstructionListPlacenameContent = null;
    target.sendinstructionListCommentsTv1 = null;
    target.sendinstructionListCommentsTv2 = null;
    target.sendinstructionListCommentsTv3 = null;
    target.sendinstructionListCommentsRl = null;
    target.sendinstructionListRefCount = null;
    target.sendinstructionListSend = null;
  }
}
