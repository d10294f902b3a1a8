/*
 * Connects MyNewCommentActivity to its layout. The constructor looks up the comment list and the
 * refresh layout, assigns them to the activity, and sends clicks on the close icon to
 * onViewClicked through a debouncing listener. unbind releases all three references.
 */
package com.talvitro.locsay.ui.my;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.talvitro.locsay.R;

public class MyNewCommentActivity_ViewBinding implements Unbinder {
  private MyNewCommentActivity target;

  private View closeView;

  @UiThread
  public MyNewCommentActivity_ViewBinding(MyNewCommentActivity target) {
    // The decor view is the root, so the lookups cover the whole activity window.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MyNewCommentActivity_ViewBinding(final MyNewCommentActivity target, View source) {
    this.target = target;

    View view;
    // Throws if the id is missing or the view is not of the given class; the string names the
    // field in the error.
    target.newCommentResultList = Utils.findRequiredViewAsType(source, R.id.new_comment_result_list, "field 'newCommentResultList'", ListView.class);
    target.newCommentResultLl = Utils.findRequiredViewAsType(source, R.id.new_comment_result_ll, "field 'newCommentResultLl'", TwinklingRefreshLayout.class);
    view = Utils.findRequiredView(source, R.id.new_comment_close_iv, "method 'onViewClicked'");
    closeView = view;
    // Rapid repeat clicks are filtered out before onViewClicked runs.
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
    MyNewCommentActivity target = this.target;
    // Because target is cleared first, calling unbind a second time throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.newCommentResultList = null;
    target.newCommentResultLl = null;

    closeView.setOnClickListener(null);
    closeView = null;
  }
}
