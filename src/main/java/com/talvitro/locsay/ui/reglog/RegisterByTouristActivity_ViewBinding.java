/*
 * Connects the views of a RegisterByTouristActivity layout to its fields and sends taps on seven
 * views to the activity's onViewClicked, passing the tapped view. The constructor looks up every
 * view once, fills the four typed fields, and keeps each clickable view in its own field so that
 * unbind can later detach its listener. unbind may run only once: it clears the activity's fields
 * and this object's references, so neither side keeps holding the other.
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

public class RegisterByTouristActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind; null marks the bindings as already cleared.
   */
  private RegisterByTouristActivity target;

  private View getVerifyCodeView;

  private View finishView;

  private View closeView;

  private View agreementView;

  private View wechatView;

  private View weiboView;

  private View qqView;

  @UiThread
  public RegisterByTouristActivity_ViewBinding(RegisterByTouristActivity target) {
    // Uses the window's decor view as the lookup root, so the activity's layout must already be
    // set, or the required lookups below throw.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RegisterByTouristActivity_ViewBinding(final RegisterByTouristActivity target,
      View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws IllegalStateException, naming the quoted field, if the id is
    // absent or the view is not an EditText, so a layout mismatch shows up at bind time rather
    // than as a later null dereference.
    target.registertouristAccount = Utils.findRequiredViewAsType(source, R.id.registertourist_account, "field 'registertouristAccount'", EditText.class);
    target.registertouristVerifycode = Utils.findRequiredViewAsType(source, R.id.registertourist_verifycode, "field 'registertouristVerifycode'", EditText.class);
    // One lookup serves both the field and the click listener; castView then checks that this same
    // view is a TextView.
    view = Utils.findRequiredView(source, R.id.registertourist_getverifycode, "field 'registertouristGetverifycode' and method 'onViewClicked'");
    target.registertouristGetverifycode = Utils.castView(view, R.id.registertourist_getverifycode, "field 'registertouristGetverifycode'", TextView.class);
    // Kept only so unbind can remove the listener again.
    getVerifyCodeView = view;
    // DebouncingOnClickListener ignores a tap that arrives before the previous click has been
    // handled on the main thread, then hands the view to onViewClicked.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.registertourist_finish, "field 'registertouristFinish' and method 'onViewClicked'");
    target.registertouristFinish = Utils.castView(view, R.id.registertourist_finish, "field 'registertouristFinish'", TextView.class);
    finishView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // Views without a field are bound for clicks only; the remaining views below follow the same
    // pattern.
    view = Utils.findRequiredView(source, R.id.registertourist_close_iv, "method 'onViewClicked'");
    closeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.registertourist_agreement, "method 'onViewClicked'");
    agreementView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.registertourist_wechat_iv, "method 'onViewClicked'");
    wechatView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.registertourist_weibo_iv, "method 'onViewClicked'");
    weiboView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.registertourist_qq_iv, "method 'onViewClicked'");
    qqView = view;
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
    RegisterByTouristActivity target = this.target;
    // A second call throws instead of passing silently; target is cleared first so that any later
    // call hits this check.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.registertouristAccount = null;
    target.registertouristVerifycode = null;
    target.registertouristGetverifycode = null;
    target.registertouristFinish = null;

    // Listeners are removed before the references are dropped, because each listener holds the
    // activity and the views may outlive this binding.
    getVerifyCodeView.setOnClickListener(null);
    getVerifyCodeView = null;
    finishView.setOnClickListener(null);
    finishView = null;
    closeView.setOnClickListener(null);
    closeView = null;
    agreementView.setOnClickListener(null);
    agreementView = null;
    wechatView.setOnClickListener(null);
    wechatView = null;
    weiboView.setOnClickListener(null);
    weiboView = null;
    qqView.setOnClickListener(null);
    qqView = null;
  }
}
