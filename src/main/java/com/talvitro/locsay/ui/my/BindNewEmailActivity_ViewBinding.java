/*
 * Connects BindNewEmailActivity to its layout. The constructor fills four view fields and attaches
 * click listeners to the get-code, close and save views, each forwarding to target.onViewClicked.
 * Save is looked up only as a click source, because the activity has no field for it. unbind nulls
 * the fields, detaches the three listeners, and throws IllegalStateException on a second call.
 */
package com.talvitro.locsay.ui.my;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talvitro.locsay.R;

public class BindNewEmailActivity_ViewBinding implements Unbinder {
  private BindNewEmailActivity target;

  private View closeView;

  private View getVerifyCodeView;

  private View saveView;

  @UiThread
  public BindNewEmailActivity_ViewBinding(BindNewEmailActivity target) {
    // The decor view is the lookup root, so the content view must be set first.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BindNewEmailActivity_ViewBinding(final BindNewEmailActivity target, View source) {
    this.target = target;

    View view;
    // Required lookups throw if the id is missing or of another type, and name the field in the
    // message.
    target.bindemailAlready = Utils.findRequiredViewAsType(source, R.id.bindemail_already, "field 'bindemailAlready'", TextView.class);
    target.bindemailEmail = Utils.findRequiredViewAsType(source, R.id.bindemail_email, "field 'bindemailEmail'", EditText.class);
    target.bindemailVerifycode = Utils.findRequiredViewAsType(source, R.id.bindemail_verifycode, "field 'bindemailVerifycode'", EditText.class);
    // One lookup serves both the bindemailGetverifycode field and its click listener.
    view = Utils.findRequiredView(source, R.id.bindemail_getverifycode, "field 'bindemailGetverifycode' and method 'onViewClicked'");
    target.bindemailGetverifycode = Utils.castView(view, R.id.bindemail_getverifycode, "field 'bindemailGetverifycode'", TextView.class);
    getVerifyCodeView = view;
    // The debouncing listener ignores further clicks until a post from the first click has run on
    // the main thread.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.bindemail_close_iv, "method 'onViewClicked'");
    closeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.bindemail_save, "method 'onViewClicked'");
    saveView = view;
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
    BindNewEmailActivity target = this.target;
    // A second unbind throws here, because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.bindemailAlready = null;
    target.bindemailEmail = null;
    target.bindemailVerifycode = null;
    target.bindemailGetverifycode = null;

    getVerifyCodeView.setOnClickListener(null);
    getVerifyCodeView = null;
    closeView.setOnClickListener(null);
    closeView = null;
    saveView.setOnClickListener(null);
    saveView = null;
  }
}
