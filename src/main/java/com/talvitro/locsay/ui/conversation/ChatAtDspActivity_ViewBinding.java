/*
 * Binds the member list and the close icon of ChatAtDspActivity, and clears them in unbind. The
 * list goes into the activity's field. The close icon only gets a debouncing listener that
 * forwards to onViewClicked, and is kept in closeIconView so its listener can be removed later.
 */
package com.talvitro.locsay.ui.conversation;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talvitro.locsay.R;
import com.talvitro.locsay.widget.ListViewForScrollView;

public class ChatAtDspActivity_ViewBinding implements Unbinder {
  private ChatAtDspActivity target;

  private View closeIconView;

  @UiThread
  public ChatAtDspActivity_ViewBinding(ChatAtDspActivity target) {
    // Lookups start at the window's decor view, covering the whole activity layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ChatAtDspActivity_ViewBinding(final ChatAtDspActivity target, View source) {
    this.target = target;

    View view;
    target.chatatList = Utils.findRequiredViewAsType(source, R.id.chatat_list, "field 'chatatList'", ListViewForScrollView.class);
    view = Utils.findRequiredView(source, R.id.chatat_close_iv, "method 'onViewClicked'");
    // Stored because the close icon has no field in the activity, and unbind must still reach it.
    closeIconView = view;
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
    ChatAtDspActivity target = this.target;
    // Guards against a second unbind; the first call has already nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.chatatList = null;

    closeIconView.setOnClickListener(null);
    closeIconView = null;
  }
}
