/*
 * Attaches each view field of InstructionListItemAdapter.ViewHolder to the matching view inside an
 * inflated list row, and detaches them later. The constructor looks up all twenty views by layout
 * id under the source view and writes them straight into the holder's package-visible fields.
 * unbind sets the same twenty fields back to null. A binding can be cleared only once: unbind
 * nulls the stored target first, so a second call finds it null and throws.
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

public class InstructionListItemAdapter$ViewHolder_ViewBinding implements Unbinder {
  /**
   * Holder being filled. It stays non-null from construction until the first unbind, and unbind
   * uses that to tell whether it has already run.
   */
  private InstructionListItemAdapter.ViewHolder target;

  /**
   * Must run on the UI thread, as the annotation marks, because it reads views out of the row's
   * view hierarchy.
   */
  @UiThread
  public InstructionListItemAdapter$ViewHolder_ViewBinding(
      InstructionListItemAdapter.ViewHolder target, View source) {
    this.target = target;

    // findRequiredViewAsType finds the view by id under source and casts it to the given class. A
    // missing id or a wrong type throws an exception whose message includes the quoted field
    // description, so each string must name the field it fills.
    target.instructionListAccountIcon = Utils.findRequiredViewAsType(source, R.id.instruction_list_account_icon, "field 'instructionListAccountIcon'", ImageView.class);
    target.instructionListAccountName = Utils.findRequiredViewAsType(source, R.id.instruction_list_account_name, "field 'instructionListAccountName'", TextView.class);
    target.instructionListPlaceLevelIv = Utils.findRequiredViewAsType(source, R.id.instruction_list_place_level_iv, "field 'instructionListPlaceLevelIv'", ImageView.class);
    target.instructionListUpdateTime = Utils.findRequiredViewAsType(source, R.id.instruction_list_update_time, "field 'instructionListUpdateTime'", TextView.class);
    target.instructionListPlaceType = Utils.findRequiredViewAsType(source, R.id.instruction_list_place_type, "field 'instructionListPlaceType'", ImageView.class);
    target.instructionListTitle = Utils.findRequiredViewAsType(source, R.id.instruction_list_title, "field 'instructionListTitle'", TextView.class);
    target.instructionListToPlaceName = Utils.findRequiredViewAsType(source, R.id.instruction_list_to_place_name, "field 'instructionListToPlaceName'", TextView.class);
    target.instructionListReceptionType = Utils.findRequiredViewAsType(source, R.id.instruction_list_reception_type, "field 'instructionListReceptionType'", TextView.class);
    target.instructionListPlacenameContent = Utils.findRequiredViewAsType(source, R.id.instruction_list_placename_content, "field 'instructionListPlacenameContent'", TextView.class);
    // The image grid is a custom NineGridlayout, so the row layout must declare that class under
    // this id or the cast fails.
    target.instructionListNineimage = Utils.findRequiredViewAsType(source, R.id.instruction_list_nineimage, "field 'instructionListNineimage'", NineGridlayout.class);
    target.instructionListCommentsTv1 = Utils.findRequiredViewAsType(source, R.id.instruction_list_comments_tv1, "field 'instructionListCommentsTv1'", TextView.class);
    target.instructionListCommentsTv2 = Utils.findRequiredViewAsType(source, R.id.instruction_list_comments_tv2, "field 'instructionListCommentsTv2'", TextView.class);
    target.instructionListCommentsTv3 = Utils.findRequiredViewAsType(source, R.id.instruction_list_comments_tv3, "field 'instructionListCommentsTv3'", TextView.class);
    target.instructionListRefCount = Utils.findRequiredViewAsType(source, R.id.instruction_list_ref_count, "field 'instructionListRefCount'", TextView.class);
    target.instructionListCommentsRl = Utils.findRequiredViewAsType(source, R.id.instruction_list_comments_rl, "field 'instructionListCommentsRl'", LinearLayout.class);
    target.instructionListDelete = Utils.findRequiredViewAsType(source, R.id.instruction_list_delete, "field 'instructionListDelete'", ImageView.class);
    target.instructionListForward = Utils.findRequiredViewAsType(source, R.id.instruction_list_forward, "field 'instructionListForward'", ImageView.class);
    target.instructionListEdit = Utils.findRequiredViewAsType(source, R.id.instruction_list_edit, "field 'instructionListEdit'", ImageView.class);
    target.instructionListComment = Utils.findRequiredViewAsType(source, R.id.instruction_list_comment, "field 'instructionListComment'", ImageView.class);
    target.instructionListFresh = Utils.findRequiredViewAsType(source, R.id.instruction_list_fresh, "field 'instructionListFresh'", ImageView.class);
  }

  /**
   * Subclasses that override unbind must call this method, as CallSuper requires, or the holder
   * keeps its view references.
   */
  @Override
  @CallSuper
  public void unbind() {
    InstructionListItemAdapter.ViewHolder target = this.target;
    // A repeated unbind fails loudly here instead of doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the target before the fields marks this binding as spent, which is what the check
    // above relies on.
    this.target = null;

    // Dropping each reference lets the row's views be released once nothing else holds them.
    target.instructionListAccountIcon = null;
    target.instructionListAccountName = null;
    target.instructionListPlaceLevelIv = null;
    target.instructionListUpdateTime = null;
    target.instructionListPlaceType = null;
    target.instructionListTitle = null;
    target.instructionListToPlaceName = null;
    target.instructionListReceptionType = null;
    target.instructionListPlacenameContent = null;
    target.instructionListNineimage = null;
    target.instructionListCommentsTv1 = null;
    target.instructionListCommentsTv2 = null;
    target.instructionListCommentsTv3 = null;
    target.instructionListRefCount = null;
    target.instructionListCommentsRl = null;
    target.instructionListDelete = null;
    target.instructionListForward = null;
    target.instructionListEdit = null;
    target.instructionListComment = null;
    target.instructionListFresh = null;
  }
}
