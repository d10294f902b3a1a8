/*
 * Connects AboutActivity to its layout. The constructor looks up the version TextView and three
 * clickable views, and every click listener forwards to target.onViewClicked. The views are kept
 * so that unbind can detach their listeners and clear the activity's field. unbind may run only
 * once; a second call throws IllegalStateException.
 */
package com.talvitro.locsay.ui.my;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talvitro.locsay.R;

public class AboutActivity_ViewBinding implements Unbinder {
  private AboutActivity target;

  private View closeView;

  private View checkVersionView;

  private View deleteAccountView;

  @UiThread
  public AboutActivity_ViewBinding(AboutActivity target) {
    // Uses the window's decor view as the lookup root, so the activity's content view must already
    // be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AboutActivity_ViewBinding(final AboutActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is absent from the layout or is not a TextView, and
    // names the field in the message.
    target.aboutVersion = Utils.findRequiredViewAsType(source, R.id.about_version, "field 'aboutVersion'", TextView.class);
    view = Utils.findRequiredView(source, R.id.about_close_iv, "method 'onViewClicked'");
    closeView = view;
    // The debouncing listener ignores further clicks until a post from the first click has run on
    // the main thread; this adds to the ClickFilter check inside the activity.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.about_checkversion, "method 'onViewClicked'");
    checkVersionView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.about_deleteaccount, "method 'onViewClicked'");
    deleteAccountView = view;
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
    AboutActivity target = this.target;
    // Detects a repeated unbind, because target is set to null just below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.aboutVersion = null;

    closeView.setOnClickListener(null);
    closeView = null;
    checkVersionView.setOnClickListener(null);
    checkVersionView = null;
    deleteAccountView.setOnClickListener(null);
    deleteAccountView = null;
  }
}
