/*
 * Connects MyBulletinNewPlaceActivity's list and refresh-layout fields and its close-click handler
 * to views found under a root view. The constructor fills both fields and wires the close icon to
 * onViewClicked through a debouncing listener. unbind undoes this once, clearing the fields and
 * the listener, and throws if called again.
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

public class MyBulletinNewPlaceActivity_ViewBinding implements Unbinder {
  private MyBulletinNewPlaceActivity target;

  /**
   * Kept so that unbind can remove the click listener it set.
   */
  private View viewNewPlaceCloseIv;

  @UiThread
  public MyBulletinNewPlaceActivity_ViewBinding(MyBulletinNewPlaceActivity target) {
    // Searches the window's decor view, so the activity's content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MyBulletinNewPlaceActivity_ViewBinding(final MyBulletinNewPlaceActivity target,
      View source) {
    this.target = target;

    View view;
    // A missing id or a view of the wrong type makes this lookup fail with an exception, naming
    // the field in the message.
    target.newPlaceResultList = Utils.findRequiredViewAsType(source, R.id.new_place_result_list, "field 'newPlaceResultList'", ListView.class);
    target.newPlaceResultLl = Utils.findRequiredViewAsType(source, R.id.new_place_result_ll, "field 'newPlaceResultLl'", TwinklingRefreshLayout.class);
    view = Utils.findRequiredView(source, R.id.new_place_close_iv, "method 'onViewClicked'");
    viewNewPlaceCloseIv = view;
    // The debouncing listener ignores clicks that follow a handled one too quickly, so a double
    // tap on close calls finish only once.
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
    MyBulletinNewPlaceActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes any second unbind fail the null check above.
    this.target = null;

    target.newPlaceResultList = null;
    target.newPlaceResultLl = null;

    viewNewPlaceCloseIv.setOnClickListener(null);
    viewNewPlaceCloseIv = null;
  }
}
