/*
 * Connects SetWeiyuIdActivity to its layout. The constructor binds the id EditText and sends the
 * close and confirm clicks to onViewClicked, and it keeps both clickable views so unbind can
 * remove their listeners. The one-argument form searches the window's decor view, so the content
 * view must already be set.
 */
package com.talvitro.locsay.ui.my;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talvitro.locsay.R;

public class SetWeiyuIdActivity_ViewBinding implements Unbinder {
  private SetWeiyuIdActivity target;

  private View closeView;

  private View confirmView;

  @UiThread
  public SetWeiyuIdActivity_ViewBinding(SetWeiyuIdActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SetWeiyuIdActivity_ViewBinding(final SetWeiyuIdActivity target, View source) {
    this.target = target;

    View view;
    // A missing or wrongly typed view fails here during binding, so doBusiness can use
    // setweiyuidEt directly.
    target.setweiyuidEt = Utils.findRequiredViewAsType(source, R.id.setweiyuid_et, "field 'setweiyuidEt'", EditText.class);
    view = Utils.findRequiredView(source, R.id.setweiyuid_close_iv, "method 'onViewClicked'");
    closeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.setweiyuid_confirm, "method 'onViewClicked'");
    confirmView = view;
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
    SetWeiyuIdActivity target = this.target;
    // target is set to null before cleanup, so a repeated unbind throws instead of clearing the
    // views twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.setweiyuidEt = null;

    closeView.setOnClickListener(null);
    closeView = null;
    confirmView.setOnClickListener(null);
    confirmView = null;
  }
}
