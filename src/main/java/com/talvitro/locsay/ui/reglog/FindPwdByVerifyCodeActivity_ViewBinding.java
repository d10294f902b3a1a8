/*
 * Connects FindPwdByVerifyCodeActivity to its layout. The constructor looks up each view by id
 * under a root view, stores the five widgets in the activity's fields, and routes clicks on four
 * views to onViewClicked through debouncing listeners. unbind reverses this by nulling the fields
 * and detaching the listeners, and it may be called only once.
 */
package com.talvitro.locsay.ui.reglog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talvitro.locsay.R;

public class FindPwdByVerifyCodeActivity_ViewBinding implements Unbinder {
  private FindPwdByVerifyCodeActivity target;

  private View getverifycodeView;
  private View byemailView;
  private View finishView;
  private View closeView;

  /**
   * Uses the window's decor view as the root, so the layout must already be set when this runs.
   */
  @UiThread
  public FindPwdByVerifyCodeActivity_ViewBinding(FindPwdByVerifyCodeActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public FindPwdByVerifyCodeActivity_ViewBinding(final FindPwdByVerifyCodeActivity target,
      View source) {
    this.target = target;

    View view;
    // Lookup fails if the id is absent or the view has a different type, so a layout mismatch
    // shows up at bind time instead of as a later null field.
    target.findpwdPhone = Utils.findRequiredViewAsType(source, R.id.findpwd_phone, "field 'findpwdPhone'", EditText.class);
    target.findpwdVerifycode = Utils.findRequiredViewAsType(source, R.id.findpwd_verifycode, "field 'findpwdVerifycode'", EditText.class);
    target.findpwdPassword = Utils.findRequiredViewAsType(source, R.id.findpwd_password, "field 'findpwdPassword'", EditText.class);
    view = Utils.findRequiredView(source, R.id.findpwd_getverifycode, "field 'findpwdGetverifycode' and method 'onViewClicked'");
    target.findpwdGetverifycode = Utils.castView(view, R.id.findpwd_getverifycode, "field 'findpwdGetverifycode'", TextView.class);
    // Kept so unbind can detach the listener. The close and email views are kept for the same
    // reason, although the activity has no fields for them.
    getverifycodeView = view;
    // DebouncingOnClickListener filters rapid repeat clicks before they reach onViewClicked.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.findpwd_finish, "field 'findpwdFinish' and method 'onViewClicked'");
    target.findpwdFinish = Utils.castView(view, R.id.findpwd_finish, "field 'findpwdFinish'", TextView.class);
    finishView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.findpwd_close_iv, "method 'onViewClicked'");
    closeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.findpwd_byemail, "method 'onViewClicked'");
    byemailView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    FindPwdByVerifyCodeActivity target = this.target;
    // Clearing target first makes a second call throw instead of touching views that were already
    // released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.findpwdPhone = null;
    target.findpwdVerifycode = null;
    target.findpwdPassword = null;
    target.findpwdGetverifycode = null;
    target.findpwdFinish = null;

    getverifycodeView.setOnClickListener(null);
    getverifycodeView = null;
    finishView.setOnClickListener(null);
    finishView = null;
    closeView.setOnClickListener(null);
    closeView = null;
    byemailView.setOnClickListener(null);
    byemailView = null;
  }
}
