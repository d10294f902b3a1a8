/*
 * Connects SetPasswordActivity to its layout. The constructor fills the activity's seven view
 * fields, including the old-password row and the divider that doBusiness shows or hides, and sends
 * the close and save clicks to onViewClicked; unbind clears the same fields and listeners. The
 * one-argument form searches the window's decor view, so the content view must already be set,
 * which is the state when ButterKnife.bind(this) runs in initView.
 */
package com.talvitro.locsay.ui.my;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talvitro.locsay.R;

public class SetPasswordActivity_ViewBinding implements Unbinder {
  private SetPasswordActivity target;

  private View closeView;

  private View saveView;

  @UiThread
  public SetPasswordActivity_ViewBinding(SetPasswordActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SetPasswordActivity_ViewBinding(final SetPasswordActivity target, View source) {
    this.target = target;

    View view;
    // Typed lookups fail at bind time if an id is missing or the view has a different class, so
    // the activity can use these fields without null checks.
    target.setpasswordTitleRl = Utils.findRequiredViewAsType(source, R.id.setpassword_title_rl, "field 'setpasswordTitleRl'", RelativeLayout.class);
    target.setpasswordWeiyuid = Utils.findRequiredViewAsType(source, R.id.setpassword_weiyuid, "field 'setpasswordWeiyuid'", TextView.class);
    target.setpasswordOld = Utils.findRequiredViewAsType(source, R.id.setpassword_old, "field 'setpasswordOld'", EditText.class);
    target.setpasswordOldLl = Utils.findRequiredViewAsType(source, R.id.setpassword_old_ll, "field 'setpasswordOldLl'", LinearLayout.class);
    target.setpasswordNew = Utils.findRequiredViewAsType(source, R.id.setpassword_new, "field 'setpasswordNew'", EditText.class);
    target.setpasswordConfirm = Utils.findRequiredViewAsType(source, R.id.setpassword_confirm, "field 'setpasswordConfirm'", EditText.class);
    // The divider is only ever shown or hidden, so it is bound as a plain View with no cast.
    target.setpasswordOldDevider = Utils.findRequiredView(source, R.id.setpassword_old_devider, "field 'setpasswordOldDevider'");
    view = Utils.findRequiredView(source, R.id.setpassword_close_iv, "method 'onViewClicked'");
    closeView = view;
    // Both listeners are debouncing wrappers that drop a repeat click that arrives before they
    // re-enable; for save, SetPasswordActivity adds its own ClickFilter check on top of this.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.setpassword_save, "method 'onViewClicked'");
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
    SetPasswordActivity target = this.target;
    // Setting target to null first means a second call throws here rather than touching views that
    // were already released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.setpasswordTitleRl = null;
    target.setpasswordWeiyuid = null;
    target.setpasswordOld = null;
    target.setpasswordOldLl = null;
    target.setpasswordNew = null;
    target.setpasswordConfirm = null;
    target.setpasswordOldDevider = null;

    closeView.setOnClickListener(null);
    closeView = null;
    saveView.setOnClickListener(null);
    saveView = null;
  }
}
