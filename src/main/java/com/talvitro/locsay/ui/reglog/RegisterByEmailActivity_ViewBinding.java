/*
 * Binds RegisterByEmailActivity's views in the ButterKnife style. The constructor looks up every
 * required view in the given root, stores the five views the activity keeps as fields, and gives
 * six views a DebouncingOnClickListener that forwards to onViewClicked. The six clickable views
 * are also held here, so unbind can clear their listeners and release the activity's view fields.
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

public class RegisterByEmailActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind; its null state marks the bindings as cleared.
   */
  private RegisterByEmailActivity target;

  /**
   * Kept so unbind can remove listeners, including on views the activity has no field for.
   */
  private View viewByPhone;

  private View viewAgreement;

  private View viewGetverifycode;

  private View viewFinish;

  private View viewLoginByexistAccount;

  private View viewJustStroll;

  @UiThread
  public RegisterByEmailActivity_ViewBinding(RegisterByEmailActivity target) {
    // Uses the window's decor view as the root, so an ID anywhere in the activity's layout is
    // found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RegisterByEmailActivity_ViewBinding(final RegisterByEmailActivity target, View source) {
    this.target = target;

    View view;
    // Required lookups fail with an exception when the ID is absent; the description string names
    // the field in that message.
    target.registerEmail = Utils.findRequiredViewAsType(source, R.id.register_email, "field 'registerEmail'", EditText.class);
    target.registerVerifycode = Utils.findRequiredViewAsType(source, R.id.register_verifycode, "field 'registerVerifycode'", EditText.class);
    // One lookup serves both the field assignment and the click listener.
    view = Utils.findRequiredView(source, R.id.register_getverifycode, "field 'registerGetverifycode' and method 'onViewClicked'");
    target.registerGetverifycode = Utils.castView(view, R.id.register_getverifycode, "field 'registerGetverifycode'", TextView.class);
    viewGetverifycode = view;
    // The debouncing listener drops repeated clicks that arrive in quick succession before
    // onViewClicked runs.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.register_finish, "field 'registerFinish' and method 'onViewClicked'");
    target.registerFinish = Utils.castView(view, R.id.register_finish, "field 'registerFinish'", TextView.class);
    viewFinish = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // Looked up only for the field; it gets no click listener.
    target.registerSendemail = Utils.findRequiredViewAsType(source, R.id.register_sendemail, "field 'registerSendemail'", TextView.class);
    view = Utils.findRequiredView(source, R.id.register_agreement, "method 'onViewClicked'");
    viewAgreement = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.register_by_phone, "method 'onViewClicked'");
    viewByPhone = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.register_login_byexist_account, "method 'onViewClicked'");
    viewLoginByexistAccount = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.register_just_stroll, "method 'onViewClicked'");
    viewJustStroll = view;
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
    RegisterByEmailActivity target = this.target;
    // A second unbind throws instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields stops the activity from holding views after unbinding.
    target.registerEmail = null;
    target.registerVerifycode = null;
    target.registerGetverifycode = null;
    target.registerFinish = null;
    target.registerSendemail = null;

    // Each listener captures target, so removing them releases the activity.
    viewGetverifycode.setOnClickListener(null);
    viewGetverifycode = null;
    viewFinish.setOnClickListener(null);
    viewFinish = null;
    viewAgreement.setOnClickListener(null);
    viewAgreement = null;
    viewByPhone.setOnClickListener(null);
    viewByPhone = null;
    viewLoginByexistAccount.setOnClickListener(null);
    viewLoginByexistAccount = null;
    viewJustStroll.setOnClickListener(null);
    viewJustStroll = null;
  }
}
