/*
 * Binds UserErweimaActivity's avatar, nickname, place and QR image views, and sends taps on the
 * close icon to onViewClicked; unbind clears those fields and detaches the listener.
 */
package com.talvitro.locsay.ui.my;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talvitro.locsay.R;

public class UserErweimaActivity_ViewBinding implements Unbinder {
  private UserErweimaActivity target;

  private View closeIv;

  @UiThread
  public UserErweimaActivity_ViewBinding(UserErweimaActivity target) {
    // Looks ids up from the window's decor view, so the content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public UserErweimaActivity_ViewBinding(final UserErweimaActivity target, View source) {
    this.target = target;

    View view;
    // Each lookup throws with the quoted description if the id is absent or the view has the wrong
    // type.
    target.erweimaAvatarIv = Utils.findRequiredViewAsType(source, R.id.erweima_avatar_iv, "field 'erweimaAvatarIv'", ImageView.class);
    target.erweimaNicknameTv = Utils.findRequiredViewAsType(source, R.id.erweima_nickname_tv, "field 'erweimaNicknameTv'", TextView.class);
    target.erweimaPlaceTv = Utils.findRequiredViewAsType(source, R.id.erweima_place_tv, "field 'erweimaPlaceTv'", TextView.class);
    target.erweimaWeiyuIv = Utils.findRequiredViewAsType(source, R.id.erweima_weiyu_iv, "field 'erweimaWeiyuIv'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.erweima_close_iv, "method 'onViewClicked'");
    closeIv = view;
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
    UserErweimaActivity target = this.target;
    // Only one unbind call is allowed; the nulled target marks the bindings as cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.erweimaAvatarIv = null;
    target.erweimaNicknameTv = null;
    target.erweimaPlaceTv = null;
    target.erweimaWeiyuIv = null;

    // Detaching the listener releases the reference to the activity that the anonymous listener
    // captured.
    closeIv.setOnClickListener(null);
    closeIv = null;
  }
}
