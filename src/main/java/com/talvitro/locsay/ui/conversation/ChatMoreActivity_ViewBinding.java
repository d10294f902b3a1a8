/*
 * Binds the friend list, the message-tip check box and two clickable views of ChatMoreActivity,
 * and releases them in unbind. The list and the check box go into the activity's fields. The close
 * icon and the message-search row get debouncing listeners that forward to onViewClicked, and are
 * kept in this class's fields because the activity holds no reference to them. unbind nulls the
 * activity fields, detaches both listeners, and refuses to run twice.
 */
package com.talvitro.locsay.ui.conversation;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CheckBox;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talvitro.locsay.R;
import com.talvitro.locsay.widget.HorizontalListView;

public class ChatMoreActivity_ViewBinding implements Unbinder {
  private ChatMoreActivity target;

  private View closeIconView;

  private View msgSearchView;

  @UiThread
  public ChatMoreActivity_ViewBinding(ChatMoreActivity target) {
    // The decor view is used as the root, so views anywhere in the activity's layout are found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ChatMoreActivity_ViewBinding(final ChatMoreActivity target, View source) {
    this.target = target;

    View view;
    target.chatmoreFriendList = Utils.findRequiredViewAsType(source, R.id.chatmore_friend_list, "field 'chatmoreFriendList'", HorizontalListView.class);
    target.chatmoreMsgtipCb = Utils.findRequiredViewAsType(source, R.id.chatmore_msgtip_cb, "field 'chatmoreMsgtipCb'", CheckBox.class);
    view = Utils.findRequiredView(source, R.id.chatmore_close_iv, "method 'onViewClicked'");
    // Kept so unbind can clear this listener; the activity has no field for the close icon.
    closeIconView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // The same local variable is reused for the second clickable view, after the first has already
    // been saved in closeIconView.
    view = Utils.findRequiredView(source, R.id.chatmore_msgsearch_rl, "method 'onViewClicked'");
    msgSearchView = view;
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
    ChatMoreActivity target = this.target;
    // target acts as the bound flag; after the first unbind it is null and a repeat call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.chatmoreFriendList = null;
    target.chatmoreMsgtipCb = null;

    // Removing the listeners drops the views' callbacks into the activity.
    closeIconView.setOnClickListener(null);
    closeIconView = null;
    msgSearchView.setOnClickListener(null);
    msgSearchView = null;
  }
}
