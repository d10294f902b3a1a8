/*
 * Binds SettingActivity's four text fields and nine tappable views from a view tree, and routes
 * every tap on those nine views to the activity's single onViewClicked handler. The constructor
 * must run on the UI thread after the layout is inflated, because each lookup is by id in the
 * given tree. Unbind reverses the work once, clearing the activity's fields and detaching each
 * listener.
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

public class SettingActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which is also how a second unbind call is detected.
   */
  private SettingActivity target;

  /**
   * Each view field below is kept only so unbind can detach the listener it was given; none is
   * read anywhere else.
   */
  private View closeIv;

  private View weiyupwdRl;

  private View phoneRl;

  private View emailRl;

  private View aboutWeiyuRl;

  private View feedbackRl;

  private View privacyRl;

  private View exitBtn;

  private View recommendRl;

  @UiThread
  public SettingActivity_ViewBinding(SettingActivity target) {
    // Uses the window's decor view as the root, so ids are looked up across the whole window
    // content, and the content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SettingActivity_ViewBinding(final SettingActivity target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws with the quoted description if the id is missing from the tree
    // or the view is not a TextView, so a layout change fails at bind time rather than as a later
    // null.
    target.settingWeiyuid = Utils.findRequiredViewAsType(source, R.id.setting_weiyuid, "field 'settingWeiyuid'", TextView.class);
    target.settingWeiyupwd = Utils.findRequiredViewAsType(source, R.id.setting_weiyupwd, "field 'settingWeiyupwd'", TextView.class);
    target.settingPhone = Utils.findRequiredViewAsType(source, R.id.setting_phone, "field 'settingPhone'", TextView.class);
    target.settingEmail = Utils.findRequiredViewAsType(source, R.id.setting_email, "field 'settingEmail'", TextView.class);
    view = Utils.findRequiredView(source, R.id.setting_close_iv, "method 'onViewClicked'");
    closeIv = view;
    // The debouncing listener drops a second click that arrives before the first click's dispatch
    // is reset on the main thread, so a double tap does not run the handler twice; the anonymous
    // listener holds on to target until unbind removes it.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // Passes the tapped view itself, so the one handler can tell the rows apart by id; the
        // same pattern repeats for each view below.
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.setting_weiyupwd_rl, "method 'onViewClicked'");
    weiyupwdRl = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.setting_phone_rl, "method 'onViewClicked'");
    phoneRl = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.setting_email_rl, "method 'onViewClicked'");
    emailRl = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.setting_aboutweiyu_rl, "method 'onViewClicked'");
    aboutWeiyuRl = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.setting_feedback_rl, "method 'onViewClicked'");
    feedbackRl = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.setting_privacy_rl, "method 'onViewClicked'");
    privacyRl = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.setting_exit, "method 'onViewClicked'");
    exitBtn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.setting_recommend_rl, "method 'onViewClicked'");
    recommendRl = view;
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
    SettingActivity target = this.target;
    // A second call finds target already null and throws, instead of dereferencing view fields
    // that were already nulled.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.settingWeiyuid = null;
    target.settingWeiyupwd = null;
    target.settingPhone = null;
    target.settingEmail = null;

    // Removing each listener drops its captured reference to the activity, so a view that outlives
    // the activity does not keep it in memory.
    closeIv.setOnClickListener(null);
    closeIv = null;
    weiyupwdRl.setOnClickListener(null);
    weiyupwdRl = null;
    phoneRl.setOnClickListener(null);
    phoneRl = null;
    emailRl.setOnClickListener(null);
    emailRl = null;
    aboutWeiyuRl.setOnClickListener(null);
    aboutWeiyuRl = null;
    feedbackRl.setOnClickListener(null);
    feedbackRl = null;
    privacyRl.setOnClickListener(null);
    privacyRl = null;
    exitBtn.setOnClickListener(null);
    exitBtn = null;
    recommendRl.setOnClickListener(null);
    recommendRl = null;
  }
}
