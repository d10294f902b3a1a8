/*
 * Connects RegisterSetInfoActivity's annotated fields to its layout. It looks up the avatar
 * ImageView and both EditTexts, and attaches debouncing click listeners to the avatar, close and
 * finish views, all of which call onViewClicked. unbind clears these references and throws if it
 * is called a second time.
 */
package com.talvitro.locsay.ui.reglog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talvitro.locsay.R;

public class RegisterSetInfoActivity_ViewBinding implements Unbinder {
  private RegisterSetInfoActivity target;

  private View avatarView;

  private View closeView;

  private View finishView;

  @UiThread
  public RegisterSetInfoActivity_ViewBinding(RegisterSetInfoActivity target) {
    // Uses the window's decor view as the root, so every ID is looked up in the full activity
    // layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RegisterSetInfoActivity_ViewBinding(final RegisterSetInfoActivity target, View source) {
    this.target = target;

    View view;
    // Throws if the view is absent, using the description string to name the field and method that
    // needed it.
    view = Utils.findRequiredView(source, R.id.register_avatar_iv, "field 'registerAvatarIv' and method 'onViewClicked'");
    target.registerAvatarIv = Utils.castView(view, R.id.register_avatar_iv, "field 'registerAvatarIv'", ImageView.class);
    avatarView = view;
    // The debouncing listener drops clicks that arrive right after an earlier one, so a double tap
    // calls onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.registerNicknameEt = Utils.findRequiredViewAsType(source, R.id.register_nickname_et, "field 'registerNicknameEt'", EditText.class);
    target.registerPasswordEt = Utils.findRequiredViewAsType(source, R.id.register_password_et, "field 'registerPasswordEt'", EditText.class);
    view = Utils.findRequiredView(source, R.id.register_setinfo_close_iv, "method 'onViewClicked'");
    closeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.register_finish, "method 'onViewClicked'");
    finishView = view;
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
    RegisterSetInfoActivity target = this.target;
    // A null target means unbind already ran; a second call fails instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.registerAvatarIv = null;
    target.registerNicknameEt = null;
    target.registerPasswordEt = null;

    // Removes the listeners so the views no longer reference the activity after unbinding.
    avatarView.setOnClickListener(null);
    avatarView = null;
    closeView.setOnClickListener(null);
    closeView = null;
    finishView.setOnClickListener(null);
    finishView = null;
  }
}
