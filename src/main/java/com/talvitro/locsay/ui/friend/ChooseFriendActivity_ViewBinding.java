/*
 * Binds ChooseFriendActivity's three views and two click targets to the activity and releases them
 * again in unbind. Each constructor looks the views up under the given root and stores them in the
 * activity's fields. It also attaches debouncing listeners to the close and finish buttons, both
 * of which call onViewClicked. The one-argument constructor uses the window's decor view as the
 * root, and unbind clears the fields and listeners and may run only once.
 */
package com.talvitro.locsay.ui.friend;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talvitro.locsay.R;
import com.talvitro.locsay.ui.friend.util.QuickIndexBar;
import com.talvitro.locsay.widget.HorizontalListView;

public class ChooseFriendActivity_ViewBinding implements Unbinder {
  private ChooseFriendActivity target;

  private View view2131296852;

  private View view2131296853;

  @UiThread
  public ChooseFriendActivity_ViewBinding(ChooseFriendActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * The quoted strings name the field or method in the error raised when a required view id is
   * missing from the layout.
   */
  @UiThread
  public ChooseFriendActivity_ViewBinding(final ChooseFriendActivity target, View source) {
    this.target = target;

    View view;
    target.forwardfriendChooseList = Utils.findRequiredViewAsType(source, R.id.forwardfriend_choose_list, "field 'forwardfriendChooseList'", HorizontalListView.class);
    target.forwardfriendListRv = Utils.findRequiredViewAsType(source, R.id.forwardfriend_list_rv, "field 'forwardfriendListRv'", RecyclerView.class);
    target.forwardfriendListQib = Utils.findRequiredViewAsType(source, R.id.forwardfriend_list_qib, "field 'forwardfriendListQib'", QuickIndexBar.class);
    // The close view is kept in a field so unbind can detach its listener later; the finish view
    // is held the same way.
    view = Utils.findRequiredView(source, R.id.forwardfriend_close_iv, "method 'onViewClicked'");
    view2131296852 = view;
    // DebouncingOnClickListener ignores clicks that arrive before the previous one has been
    // released, so a quick double tap reaches onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.forwardfriend_finish, "method 'onViewClicked'");
    view2131296853 = view;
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
    ChooseFriendActivity target = this.target;
    // Because target is set to null here, a second unbind call fails with IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.forwardfriendChooseList = null;
    target.forwardfriendListRv = null;
    target.forwardfriendListQib = null;

    view2131296852.setOnClickListener(null);
    view2131296852 = null;
    view2131296853.setOnClickListener(null);
    view2131296853 = null;
  }
}
