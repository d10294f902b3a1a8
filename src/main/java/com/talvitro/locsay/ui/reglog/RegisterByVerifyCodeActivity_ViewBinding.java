/*
 * Binds the views of a RegisterByVerifyCodeActivity layout to its four fields and sends taps on
 * six views to the activity's onViewClicked, which switches on the view id. Each clickable view is
 * also kept here so that unbind can detach its listener. unbind may be called only once and clears
 * both the activity's fields and this object's references.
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

public class RegisterByVerifyCodeActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind; null means the bindings have already been cleared.
   */
  private RegisterByVerifyCodeActivity target;

  private View getVerifyCodeView;

  private View finishView;

  private View agreementView;

  private View byEmailView;

  private View loginByExistAccountView;

  private View justStrollView;

  @UiThread
  public RegisterByVerifyCodeActivity_ViewBinding(RegisterByVerifyCodeActivity target) {
    // Looks views up from the decor view, so setContentView must already have run, or the required
    // lookups below throw.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RegisterByVerifyCodeActivity_ViewBinding(final RegisterByVerifyCodeActivity target,
      View source) {
    this.target = target;

    View view;
    // Throws IllegalStateException, naming the quoted field, if the id is missing or the view is
    // not an EditText.
    target.registerAccount = Utils.findRequiredViewAsType(source, R.id.register_account, "field 'registerAccount'", EditText.class);
    target.registerVerifycode = Utils.findRequiredViewAsType(source, R.id.register_verifycode, "field 'registerVerifycode'", EditText.class);
    // The single lookup feeds both the field and the listener; castView then requires the view to
    // be a TextView.
    view = Utils.findRequiredView(source, R.id.register_getverifycode, "field 'registerGetverifycode' and method 'onViewClicked'");
    target.registerGetverifycode = Utils.castView(view, R.id.register_getverifycode, "field 'registerGetverifycode'", TextView.class);
    getVerifyCodeView = view;
    // The debouncing listener drops a tap that arrives before the previous click has been handled,
    // then forwards the view, whose id decides the branch in onViewClicked.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.register_finish, "field 'registerFinish' and method 'onViewClicked'");
    target.registerFinish = Utils.castView(view, R.id.register_finish, "field 'registerFinish'", TextView.class);
    finishView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // Bound for clicks only, with no activity field; the remaining views repeat this pattern.
    view = Utils.findRequiredView(source, R.id.register_agreement, "method 'onViewClicked'");
    agreementView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.register_by_email, "method 'onViewClicked'");
    byEmailView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.register_login_byexist_account, "method 'onViewClicked'");
    loginByExistAccountView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.register_just_stroll, "method 'onViewClicked'");
    justStrollView = view;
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
    RegisterByVerifyCodeActivity target = this.target;
    // A repeated call fails here because target was set to null by the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.registerAccount = null;
    target.registerVerifycode = null;
    target.registerGetverifycode = null;
    target.registerFinish = null;

    // Each listener holds the activity, so it is removed before the view reference is dropped.
    getVerifyCodeView.setOnClickListener(null);
    getVerifyCodeView = null;
    finishView.setOnClickListener(null);
    finishView = null;
    agreementView.setOnClickListener(null);
    agreementView = null;
    byEmailView.setOnClickListener(null);
    byEmailView = null;
    loginByExistAccountView.setOnClickListener(null);
    loginByExistAccountView = null;
    justStrollView.setOnClickListener(null);
    justStrollView = null;
  }
}
