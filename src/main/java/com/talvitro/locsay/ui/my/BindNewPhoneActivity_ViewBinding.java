/*
 * ButterKnife view binding for BindNewPhoneActivity. It finds the annotated views under a root
 * view, assigns them to the activity's fields, and sends clicks on four views to onViewClicked.
 * Each clicked view is kept, so that unbind can detach its listener and drop both the activity's
 * references and its own. Unbind may run only once.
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

public class BindNewPhoneActivity_ViewBinding implements Unbinder {
  private BindNewPhoneActivity target;

  /**
   * These views carry click listeners; they are kept only so that unbind can clear them.
   */
  private View getCodeView;
  private View closeView;
  private View saveView;
  private View chooseView;

  @UiThread
  public BindNewPhoneActivity_ViewBinding(BindNewPhoneActivity target) {
    // Uses the window's decor view as the lookup root, so every ID is searched across the whole
    // window.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BindNewPhoneActivity_ViewBinding(final BindNewPhoneActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the ID is missing or the view has another type; the
    // description string names the field in that error.
    target.bindphoneAlready = Utils.findRequiredViewAsType(source, R.id.bindphone_already, "field 'bindphoneAlready'", TextView.class);
    target.bindphonePhone = Utils.findRequiredViewAsType(source, R.id.bindphone_phone, "field 'bindphonePhone'", EditText.class);
    target.bindphoneVerifycode = Utils.findRequiredViewAsType(source, R.id.bindphone_verifycode, "field 'bindphoneVerifycode'", EditText.class);
    View view;
    // This view is both a field and a click target, so it is found once and then cast to TextView
    // for bindphoneGetverifycode.
    view = Utils.findRequiredView(source, R.id.bindphone_getverifycode, "field 'bindphoneGetverifycode' and method 'onViewClicked'");
    target.bindphoneGetverifycode = Utils.castView(view, R.id.bindphone_getverifycode, "field 'bindphoneGetverifycode'", TextView.class);
    getCodeView = view;
    // ButterKnife's debouncing listener drops repeat clicks that arrive before the previous click
    // has been handled, then passes the view to onViewClicked.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.bindphone_close_iv, "method 'onViewClicked'");
    closeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.bindphone_save, "method 'onViewClicked'");
    saveView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.bindphone_choose, "method 'onViewClicked'");
    chooseView = view;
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
    BindNewPhoneActivity target = this.target;
    // Nulling target first makes a second unbind call fail here rather than clear the fields
    // again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.bindphoneAlready = null;
    target.bindphonePhone = null;
    target.bindphoneVerifycode = null;
    target.bindphoneGetverifycode = null;

    // Removing the listeners stops these views from holding the anonymous listeners, which capture
    // the activity.
    getCodeView.setOnClickListener(null);
    getCodeView = null;
    closeView.setOnClickListener(null);
    closeView = null;
    saveView.setOnClickListener(null);
    saveView = null;
    chooseView.setOnClickListener(null);
    chooseView = null;
  }
}
