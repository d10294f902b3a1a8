/*
 * Connects a ChooseConversationActivity to its layout. The constructor finds two list views and
 * stores them in the activity's fields, then wires three clickable views so each click is passed
 * to the activity's onViewClicked along with the clicked view. Those three views are kept in
 * fields so unbind can later detach their listeners. Unbind clears all of these references and can
 * succeed only once per binding.
 */
package com.talvitro.locsay.ui.bulletin;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talvitro.locsay.R;
import com.talvitro.locsay.widget.HorizontalListView;

public class ChooseConversationActivity_ViewBinding implements Unbinder {
  private ChooseConversationActivity target;

  private View closeView;

  private View moreView;

  private View finishView;

  @UiThread
  public ChooseConversationActivity_ViewBinding(ChooseConversationActivity target) {
    // Searches from the window's decor view, so the activity's content view must already be set
    // when this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ChooseConversationActivity_ViewBinding(final ChooseConversationActivity target,
      View source) {
    this.target = target;

    View view;
    // Throws if the id is not found or the view is of another type; the quoted text names the
    // field in that error.
    target.forwardconversationChooseList = Utils.findRequiredViewAsType(source, R.id.forwardconversation_choose_list, "field 'forwardconversationChooseList'", HorizontalListView.class);
    target.forwardconversationList = Utils.findRequiredViewAsType(source, R.id.forwardconversation_list, "field 'forwardconversationList'", ListView.class);
    view = Utils.findRequiredView(source, R.id.forwardconversation_close_iv, "method 'onViewClicked'");
    closeView = view;
    // The debouncing listener ignores further clicks until the main thread has finished with the
    // current one, so a rapid double tap yields one onViewClicked call.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.forwardconversation_more_rl, "method 'onViewClicked'");
    moreView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.forwardconversation_finish, "method 'onViewClicked'");
    finishView = view;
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
    ChooseConversationActivity target = this.target;
    // A null target means the bindings were already cleared, so a second unbind call fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.forwardconversationChooseList = null;
    target.forwardconversationList = null;

    // Removing the listeners drops their captured references to the activity.
    closeView.setOnClickListener(null);
    closeView = null;
    moreView.setOnClickListener(null);
    moreView = null;
    finishView.setOnClickListener(null);
    finishView = null;
  }
}
