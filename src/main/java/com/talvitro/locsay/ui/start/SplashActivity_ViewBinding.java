/*
 * Assigns SplashActivity's two view fields by finding welcome_ly and contentFrameLayout in a
 * source view, and clears them again on unbind. The one-argument constructor uses the window's
 * decor view as that source.
 */
package com.talvitro.locsay.ui.start;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talvitro.locsay.R;

public class SplashActivity_ViewBinding implements Unbinder {
  private SplashActivity target;

  @UiThread
  public SplashActivity_ViewBinding(SplashActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SplashActivity_ViewBinding(SplashActivity target, View source) {
    this.target = target;

    // The lookup fails with an exception when the id is absent or the view is not of the requested
    // type.
    target.welcomeLy = Utils.findRequiredViewAsType(source, R.id.welcome_ly, "field 'welcomeLy'", FrameLayout.class);
    target.contentFrameLayout = Utils.findRequiredViewAsType(source, R.id.contentFrameLayout, "field 'contentFrameLayout'", PageFrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SplashActivity target = this.target;
    // After the first unbind the target is null, so a second call throws instead of clearing
    // fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.welcomeLy = null;
    target.contentFrameLayout = null;
  }
}
