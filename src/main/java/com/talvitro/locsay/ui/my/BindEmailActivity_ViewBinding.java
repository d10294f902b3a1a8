/*
 * Connects BindEmailActivity to its layout. The two-argument constructor fills the activity's six
 * view fields and attaches click listeners to the get-code, save and close views, each forwarding
 * to target.onViewClicked. The get-code and save views are both a field and a click source, so a
 * single lookup feeds both. unbind reverses this: it nulls the fields, detaches the three
 * listeners, and throws IllegalStateException if run a second time.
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

public class BindEmailActivity_ViewBinding implements Unbinder {
  private BindEmailActivity target;

  private View closeView;

  private View getVerifyCodeView;

  private View saveView;

  @UiThread
  public BindEmailActivity_ViewBinding(BindEmailActivity target) {
    // Looks up views from the decor view, so the content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BindEmailActivity_ViewBinding(final BindEmailActivity target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws if the id is missing or of the wrong type; the quoted text names
    // the field in that message.
    target.bindemailTitleTv = Utils.findRequiredViewAsType(source, R.id.bindemail_title_tv, "field 'bindemailTitleTv'", TextView.class);
    target.bindemailAlready = Utils.findRequiredViewAsType(source, R.id.bindemail_already, "field 'bindemailAlready'", TextView.class);
    target.bindemailEmail = Utils.findRequiredViewAsType(source, R.id.bindemail_email, "field 'bindemailEmail'", EditText.class);
    target.bindemailVerifycode = Utils.findRequiredViewAsType(source, R.id.bindemail_verifycode, "field 'bindemailVerifycode'", EditText.class);
    view = Utils.findRequiredView(source, R.id.bindemail_getverifycode, "field 'bindemailGetverifycode' and method 'onViewClicked'");
    // castView checks the view already found against TextView instead of searching the layout
    // again.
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
    view = Utils.findRequiredView(source, R.id.bindemail_save, "field 'bindemailSave' and method 'onViewClicked'");
    target.bindemailSave = Utils.castView(view, R.id.bindemail_save, "field 'bindemailSave'", TextView.class);
    saveView = view;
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
  }

  @Override
  @CallSuper
  public void unbind() {
    BindEmailActivity target = this.target;
    // target is nulled next, which is what lets a repeated unbind be detected.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.bindemailTitleTv = null;
    target.bindemailAlready = null;
    target.bindemailEmail = null;
    target.bindemailVerifycode = null;
    target.bindemailGetverifycode = null;
    target.bindemailSave = null;

    // Detaching the listeners means the cleared activity's onViewClicked can no longer be reached
    // from its views.
    getVerifyCodeView.setOnClickListener(null);
    getVerifyCodeView = null;
    saveView.setOnClickListener(null);
    saveView = null;
    closeView.setOnClickListener(null);
    closeView = null;
  }
}
