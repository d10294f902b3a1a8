/*
 * Wires each view field of the instruction-list row holder to its child view in an inflated row,
 * and clears those fields again on unbind. The constructor looks up fifteen view ids under the
 * given source view and casts each one to its field's type. Unbind drops the holder reference and
 * nulls all fifteen fields, and it may run only once per binding.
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

public class SendInstructionNearbyListItemAdapter$ViewHolder_ViewBinding implements Unbinder {
  /**
   * The holder being filled. It is non-null from construction until unbind, which uses null as the
   * already-cleared marker.
   */
  private SendInstructionNearbyListItemAdapter.ViewHolder target;

  /**
   * Each lookup goes through findRequiredViewAsType, which throws with the quoted field
   * description when the id is absent under source or the view has another type. The row layout
   * must therefore contain all fifteen ids with matching widget types.
   */
  @UiThread
  public SendInstructionNearbyListItemAdapter$ViewHolder_ViewBinding(
      SendInstructionNearbyListItemAdapter.ViewHolder target, View source) {
    this.target = target;

    target.sendinstructionListAccountIcon = Utils.findRequiredViewAsType(source, R.id.sendinstruction_list_account_icon, "field 'sendinstructionListAccountIcon'", ImageView.class);
    target.sendinstructionListAccountName = Utils.findRequiredViewAsType(source, R.id.sendinstruction_list_account_name, "field 'sendinstructionListAccountName'", TextView.class);
    target.sendinstructionListUpdateTime = Utils.findRequiredViewAsType(source, R.id.sendinstruction_list_update_time, "field 'sendinstructionListUpdateTime'", TextView.class);
    target.sendinstructionListPlaceType = Utils.findRequiredViewAsType(source, R.id.sendinstruction_list_place_type, "field 'sendinstructionListPlaceType'", ImageView.class);
    target.sendinstructionListToPlaceName = Utils.findRequiredViewAsType(source, R.id.sendinstruction_list_to_place_name, "field 'sendinstructionListToPlaceName'", TextView.class);
    target.sendinstructionListReceptionType = Utils.findRequiredViewAsType(source, R.id.sendinstruction_list_reception_type, "field 'sendinstructionListReceptionType'", TextView.class);
    // The image grid is checked against the custom NineGridlayout class, so the layout must
    // declare that exact widget (or a subclass) at this id.
    target.instructionListNineimage = Utils.findRequiredViewAsType(source, R.id.instruction_list_nineimage, "field 'instructionListNineimage'", NineGridlayout.class);
    target.sendinstructionListTitle = Utils.findRequiredViewAsType(source, R.id.sendinstruction_list_title, "field 'sendinstructionListTitle'", TextView.class);
    target.sendinstructionListPlacenameContent = Utils.findRequiredViewAsType(source, R.id.sendinstruction_list_placename_content, "field 'sendinstructionListPlacenameContent'", TextView.class);
    target.sendinstructionListCommentsTv1 = Utils.findRequiredViewAsType(source, R.id.sendinstruction_list_comments_tv1, "field 'sendinstructionListCommentsTv1'", TextView.class);
    target.sendinstructionListCommentsTv2 = Utils.findRequiredViewAsType(source, R.id.sendinstruction_list_comments_tv2, "field 'sendinstructionListCommentsTv2'", TextView.class);
    target.sendinstructionListCommentsTv3 = Utils.findRequiredViewAsType(source, R.id.sendinstruction_list_comments_tv3, "field 'sendinstructionListCommentsTv3'", TextView.class);
    // The comment container is cast to LinearLayout, so giving it another container type in the
    // layout fails here at bind time.
    target.sendinstructionListCommentsRl = Utils.findRequiredViewAsType(source, R.id.sendinstruction_list_comments_rl, "field 'sendinstructionListCommentsRl'", LinearLayout.class);
    target.sendinstructionListRefCount = Utils.findRequiredViewAsType(source, R.id.sendinstruction_list_ref_count, "field 'sendinstructionListRefCount'", TextView.class);
    target.sendinstructionListSend = Utils.findRequiredViewAsType(source, R.id.sendinstruction_list_send, "field 'sendinstructionListSend'", TextView.class);
  }

  /**
   * Unbind is one-shot: a second call finds target null and throws rather than doing nothing.
   */
  @Override
  @CallSuper
  public void unbind() {
    SendInstructionNearbyListItemAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields so the null check above rejects any later call on this binding.
    this.target = null;

    // After this the holder's view fields are null, so writing row data through the same holder
    // would throw NullPointerException until it is bound again.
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
