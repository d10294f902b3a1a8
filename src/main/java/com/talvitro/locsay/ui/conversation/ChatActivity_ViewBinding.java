/*
 * Binds the chat screen's views and click handlers to a ChatActivity, and releases them again in
 * unbind. The constructor looks up each view by id under the source view and stores the typed view
 * in the activity's fields. For the location avatar, the attention label and the back icon, it
 * also installs a debouncing listener that forwards to target.onViewClicked. Those three views are
 * kept in fields of this class so unbind can detach their listeners later. unbind clears
 * everything once; a second call throws.
 */
package com.talvitro.locsay.ui.conversation;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talvitro.locsay.R;

public class ChatActivity_ViewBinding implements Unbinder {
  private ChatActivity target;

  private View locationAvatarView;

  private View attentionView;

  private View backIconView;

  @UiThread
  public ChatActivity_ViewBinding(ChatActivity target) {
    // Uses the window's decor view as the root, so the lookups search the activity's whole layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ChatActivity_ViewBinding(final ChatActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.chat_location_avatar, "field 'chatLocationAvatar' and method 'onViewClicked'");
    target.chatLocationAvatar = Utils.castView(view, R.id.chat_location_avatar, "field 'chatLocationAvatar'", ImageView.class);
    // Keeps the view so unbind can remove this listener; the activity field alone would be nulled
    // first.
    locationAvatarView = view;
    // Each debounced click goes to the one onViewClicked method, which has to tell the three views
    // apart by id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.chatLocIcon = Utils.findRequiredViewAsType(source, R.id.chat_loc_icon, "field 'chatLocIcon'", ImageView.class);
    target.chatLocName = Utils.findRequiredViewAsType(source, R.id.chat_loc_name, "field 'chatLocName'", TextView.class);
    view = Utils.findRequiredView(source, R.id.chat_loc_attention, "field 'chatLocAttention' and method 'onViewClicked'");
    target.chatLocAttention = Utils.castView(view, R.id.chat_loc_attention, "field 'chatLocAttention'", TextView.class);
    attentionView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.chatLocNearby = Utils.findRequiredViewAsType(source, R.id.chat_loc_nearby, "field 'chatLocNearby'", TextView.class);
    // The back icon is bound only for clicks and gets no activity field, so backIconView is the
    // only reference kept to it.
    view = Utils.findRequiredView(source, R.id.chat_back_icon, "method 'onViewClicked'");
    backIconView = view;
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
    ChatActivity target = this.target;
    // target doubles as the bound flag: once unbind has nulled it, a repeat call fails here rather
    // than touching cleared fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.chatLocationAvatar = null;
    target.chatLocIcon = null;
    target.chatLocName = null;
    target.chatLocAttention = null;
    target.chatLocNearby = null;

    // Listeners are detached so the views no longer hold callbacks into the finished activity.
    locationAvatarView.setOnClickListener(null);
    locationAvatarView = null;
    attentionView.setOnClickListener(null);
    attentionView = null;
    backIconView.setOnClickListener(null);
    backIconView = null;
  }
}
