/*
 * Binds FriendApplyActivity's list view and sends clicks on the close icon to onViewClicked
 * through a debouncing listener. When only the activity is given, the decor view is used as the
 * root. unbind nulls the activity's list field, detaches the listener, and throws if called a
 * second time.
 */
package com.talvitro.locsay.ui.friend;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talvitro.locsay.R;
import com.talvitro.locsay.widget.ListViewForScrollView;

public class FriendApplyActivity_ViewBinding implements Unbinder {
  private FriendApplyActivity target;

  private View view2131296887;

  @UiThread
  public FriendApplyActivity_ViewBinding(FriendApplyActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public FriendApplyActivity_ViewBinding(final FriendApplyActivity target, View source) {
    this.target = target;

    View view;
    target.friendapplyList = Utils.findRequiredViewAsType(source, R.id.friendapply_list, "field 'friendapplyList'", ListViewForScrollView.class);
    // The close icon is kept in a field so unbind can remove its listener.
    view = Utils.findRequiredView(source, R.id.friendapply_close_iv, "method 'onViewClicked'");
    view2131296887 = view;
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
    FriendApplyActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.friendapplyList = null;

    view2131296887.setOnClickListener(null);
    view2131296887 = null;
  }
}
