/*
 * Connects NewInstructionActivity's five view fields and its onViewClicked handler to views found
 * under a layout root. The one-argument constructor uses the window's decor view as that root, and
 * the two-argument one looks up each view by id, assigns the fields, and gives three clickable
 * views a debouncing listener that forwards to onViewClicked. unbind() clears the fields and
 * listeners and may run only once.
 */
package com.talvitro.locsay.ui.instruction;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talvitro.locsay.R;

public class NewInstructionActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which is how a second unbind is detected.
   */
  private NewInstructionActivity target;

  /**
   * The three click views are kept so unbind can remove their listeners.
   */
  private View closeIvView;

  private View createView;

  private View locateRlView;

  @UiThread
  public NewInstructionActivity_ViewBinding(NewInstructionActivity target) {
    // Searches the whole window, starting from its decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public NewInstructionActivity_ViewBinding(final NewInstructionActivity target, View source) {
    this.target = target;

    View view;
    // Fails if the id is missing or the view has another type; the string names the field in the
    // error.
    target.newknowledgeRecycler = Utils.findRequiredViewAsType(source, R.id.newknowledge_recycler, "field 'newknowledgeRecycler'", RecyclerView.class);
    target.newknowledgeTitleEt = Utils.findRequiredViewAsType(source, R.id.newknowledge_title_et, "field 'newknowledgeTitleEt'", EditText.class);
    target.newknowledgeContentEt = Utils.findRequiredViewAsType(source, R.id.newknowledge_content_et, "field 'newknowledgeContentEt'", EditText.class);
    target.newknowledgeLocateTv = Utils.findRequiredViewAsType(source, R.id.newknowledge_locate_tv, "field 'newknowledgeLocateTv'", TextView.class);
    target.newknowledgeTitleTv = Utils.findRequiredViewAsType(source, R.id.newknowledge_title_tv, "field 'newknowledgeTitleTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.newknowledge_close_iv, "method 'onViewClicked'");
    closeIvView = view;
    // The debouncing listener drops a click that follows too quickly, and all three views forward
    // to the same handler, which switches on the id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.newknowledge_create, "method 'onViewClicked'");
    createView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.newknowledge_locate_rl, "method 'onViewClicked'");
    locateRlView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    NewInstructionActivity target = this.target;
    // Calling unbind twice throws instead of clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.newknowledgeRecycler = null;
    target.newknowledgeTitleEt = null;
    target.newknowledgeContentEt = null;
    target.newknowledgeLocateTv = null;
    target.newknowledgeTitleTv = null;

    // Removing listeners stops the views from keeping a reference to the activity.
    closeIvView.setOnClickListener(null);
    closeIvView = null;
    createView.setOnClickListener(null);
    createView = null;
    locateRlView.setOnClickListener(null);
    locateRlView = null;
  }
}
