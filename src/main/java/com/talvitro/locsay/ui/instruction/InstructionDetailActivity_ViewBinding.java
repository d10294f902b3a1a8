/*
 * Connects InstructionDetailActivity's @BindView fields and its @OnClick method to views found
 * under a root view, and undoes that in unbind. The constructor looks up each view by id through
 * ButterKnife's Utils, which fails at once if a required view is missing or has the wrong type.
 * Four clickable views each get a DebouncingOnClickListener that forwards to onViewClicked, and
 * are kept in fields so unbind can detach them later. unbind nulls every field it set and may only
 * run once per binding.
 */
package com.talvitro.locsay.ui.instruction;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talvitro.locsay.R;
import com.talvitro.locsay.widget.ScrollInListView;
import com.talvitro.locsay.widget.wninegridview.NineGridlayout;

public class InstructionDetailActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind; its null value marks a binding that has already been
   * cleared.
   */
  private InstructionDetailActivity target;

  /**
   * The four click views are held only so that unbind can remove their listeners.
   */
  private View closeView;
  private View publicCommentView;
  private View forwardCommentView;
  private View moreView;

  @UiThread
  public InstructionDetailActivity_ViewBinding(InstructionDetailActivity target) {
    // Uses the window's decor view as the root, so every bound id must be inside the activity's
    // own view tree.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public InstructionDetailActivity_ViewBinding(final InstructionDetailActivity target, View source) {
    this.target = target;

    View view;
    // The description string is used in the error raised when the view is missing or has another
    // type.
    target.instructiondetailAccountIcon = Utils.findRequiredViewAsType(source, R.id.instructiondetail_account_icon, "field 'instructiondetailAccountIcon'", ImageView.class);
    target.instructiondetailAccountName = Utils.findRequiredViewAsType(source, R.id.instructiondetail_account_name, "field 'instructiondetailAccountName'", TextView.class);
    target.instructiondetailPlaceLevelIv = Utils.findRequiredViewAsType(source, R.id.instructiondetail_place_level_iv, "field 'instructiondetailPlaceLevelIv'", ImageView.class);
    target.instructiondetailCreateTime = Utils.findRequiredViewAsType(source, R.id.instructiondetail_create_time, "field 'instructiondetailCreateTime'", TextView.class);
    target.instructiondetailPlaceType = Utils.findRequiredViewAsType(source, R.id.instructiondetail_place_type, "field 'instructiondetailPlaceType'", ImageView.class);
    target.instructiondetailToPlaceName = Utils.findRequiredViewAsType(source, R.id.instructiondetail_to_place_name, "field 'instructiondetailToPlaceName'", TextView.class);
    target.instructiondetailReceptionType = Utils.findRequiredViewAsType(source, R.id.instructiondetail_reception_type, "field 'instructiondetailReceptionType'", TextView.class);
    target.instructionListNineimage = Utils.findRequiredViewAsType(source, R.id.instruction_list_nineimage, "field 'instructionListNineimage'", NineGridlayout.class);
    target.instructiondetailPlacenameContent = Utils.findRequiredViewAsType(source, R.id.instructiondetail_placename_content, "field 'instructiondetailPlacenameContent'", TextView.class);
    target.instructiondetailRefCount = Utils.findRequiredViewAsType(source, R.id.instructiondetail_ref_count, "field 'instructiondetailRefCount'", TextView.class);
    target.instructiondetailCommitNum = Utils.findRequiredViewAsType(source, R.id.instructiondetail_commit_num, "field 'instructiondetailCommitNum'", TextView.class);
    target.instructiondetailCommitList = Utils.findRequiredViewAsType(source, R.id.instructiondetail_commit_list, "field 'instructiondetailCommitList'", ScrollInListView.class);
    target.instructiondetailCommitTip = Utils.findRequiredViewAsType(source, R.id.instructiondetail_commit_tip, "field 'instructiondetailCommitTip'", TextView.class);
    target.instructiondetailTitle = Utils.findRequiredViewAsType(source, R.id.instructiondetail_title, "field 'instructiondetailTitle'", TextView.class);
    // The string names the handler method for the error raised if this id is not found.
    view = Utils.findRequiredView(source, R.id.instructiondetail_close_iv, "method 'onViewClicked'");
    closeView = view;
    // ButterKnife's debouncing listener drops further clicks until the main thread has handled the
    // current one. All four views share this handler, which switches on the view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.instructiondetail_public_comment, "method 'onViewClicked'");
    publicCommentView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.instructiondetail_forward_comment, "method 'onViewClicked'");
    forwardCommentView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.instructiondetail_more_iv, "method 'onViewClicked'");
    moreView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    InstructionDetailActivity target = this.target;
    // A second unbind fails here instead of touching fields already nulled.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulls each bound field so the activity no longer refers to the views.
    target.instructiondetailAccountIcon = null;
    target.instructiondetailAccountName = null;
    target.instructiondetailPlaceLevelIv = null;
    target.instructiondetailCreateTime = null;
    target.instructiondetailPlaceType = null;
    target.instructiondetailToPlaceName = null;
    target.instructiondetailReceptionType = null;
    target.instructionListNineimage = null;
    target.instructiondetailPlacenameContent = null;
    target.instructiondetailRefCount = null;
    target.instructiondetailCommitNum = null;
    target.instructiondetailCommitList = null;
    target.instructiondetailCommitTip = null;
    target.instructiondetailTitle = null;

    // Detaching each listener drops the anonymous classes that refer to target, then the stored
    // view is released.
    closeView.setOnClickListener(null);
    closeView = null;
    publicCommentView.setOnClickListener(null);
    publicCommentView = null;
    forwardCommentView.setOnClickListener(null);
    forwardCommentView = null;
    moreView.setOnClickListener(null);
    moreView = null;
  }
}
