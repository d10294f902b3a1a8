/*
 * ButterKnife view binding for BindPhoneActivity. It assigns six view fields from a root view and
 * sends clicks on four views to onViewClicked through debouncing listeners. The views with
 * listeners are kept, so unbind can detach them and null every field it set. Unbind may run only
 * once.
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

public class BindPhoneActivity_ViewBinding implements Unbinder {
  private BindPhoneActivity target;

  /**
   * Views that carry click listeners; they are kept only so that unbind can clear them.
   */
  private View getCodeView;
  private View saveView;
  private View closeView;
  private View chooseView;

  @UiThread
  public BindPhoneActivity_ViewBinding(BindPhoneActivity target) {
    // The decor view root means every ID is searched across the whole activity window.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BindPhoneActivity_ViewBinding(final BindPhoneActivity target, View source) {
    this.target = target;

    // Each lookup throws if its ID is absent or the view has the wrong type; the description names
    // the field in that error.
    target.bindphoneTitleTv = Utils.findRequiredViewAsType(source, R.id.bindphone_title_tv, "field 'bindphoneTitleTv'", TextView.class);
    target.bindphoneAlready = Utils.findRequiredViewAsType(source, R.id.bindphone_already, "field 'bindphoneAlready'", TextView.class);
    target.bindphonePhone = Utils.findRequiredViewAsType(source, R.id.bindphone_phone, "field 'bindphonePhone'", EditText.class);
    target.bindphoneVerifycode = Utils.findRequiredViewAsType(source, R.id.bindphone_verifycode, "field 'bindphoneVerifycode'", EditText.class);
    View view;
    // The get-code view is both a field and a click target, so it is found once and cast for the
    // field.
    view = Utils.findRequiredView(source, R.id.bindphone_getverifycode, "field 'bindphoneGetverifycode' and method 'onViewClicked'");
    target.bindphoneGetverifycode = Utils.castView(view, R.id.bindphone_getverifycode, "field 'bindphoneGetverifycode'", TextView.class);
    getCodeView = view;
    // Debouncing drops repeat clicks that arrive before the previous one has been handled; the
    // view is then passed to onViewClicked.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // Save is also a field here, so the view is cast to TextView for bindphoneSave before its
    // listener is set.
    view = Utils.findRequiredView(source, R.id.bindphone_save, "field 'bindphoneSave' and method 'onViewClicked'");
    target.bindphoneSave = Utils.castView(view, R.id.bindphone_save, "field 'bindphoneSave'", TextView.class);
    saveView = view;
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
    BindPhoneActivity target = this.target;
    // Nulling target first makes any second unbind call throw instead of clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.bindphoneTitleTv = null;
    target.bindphoneAlready = null;
    target.bindphonePhone = null;
    target.bindphoneVerifycode = null;
    target.bindphoneGetverifycode = null;
    target.bindphoneSave = null;

    // Removing each listener stops these views from holding listeners that capture the activity.
    getCodeView.setOnClickListener(null);
    getCodeView = null;
    saveView.setOnClickListener(null);
    saveView = null;
    closeView.setOnClickListener(null);
    closeView = null;
    chooseView.setOnClickListener(null);
    chooseView = null;
  }
}
