/*
 * Connects UserActivity's annotated fields and its onViewClicked handler to the views under a
 * given root. The constructor looks up each id, throws if a required view is missing, checks its
 * type and stores it on the activity. For the ten clickable ids it installs a
 * DebouncingOnClickListener that forwards to onViewClicked, and it keeps those views in its own
 * fields. unbind clears every field it set on the activity and every listener it installed, and a
 * second call throws.
 */
package com.talvitro.locsay.ui.friend;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talvitro.locsay.R;

public class UserActivity_ViewBinding implements Unbinder {
  /**
   * Non-null while bound; unbind sets it to null and uses that null to detect a second call.
   */
  private UserActivity target;

  /**
   * Each of these click-view fields is kept only so unbind can remove the listener it installed.
   */
  private View avatarView;

  private View followInterestView;

  private View applyAddFriendView;

  private View sendMsgView;

  private View moreView;

  private View closeView;

  private View hotView;

  private View ownerView;

  private View bulletinView;

  private View instructionView;

  @UiThread
  public UserActivity_ViewBinding(UserActivity target) {
    // With no root given, the window's decor view is searched, which covers the whole content
    // hierarchy of the activity.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public UserActivity_ViewBinding(final UserActivity target, View source) {
    this.target = target;

    View view;
    // The description string goes into the exception message if the id is missing or the view has
    // the wrong type, naming the field and the handler that needed it.
    view = Utils.findRequiredView(source, R.id.user_avatar_iv, "field 'userAvatarIv' and method 'onViewClicked'");
    target.userAvatarIv = Utils.castView(view, R.id.user_avatar_iv, "field 'userAvatarIv'", ImageView.class);
    avatarView = view;
    // The debouncing listener ignores a second click that arrives before the first has been
    // handled, so one double tap cannot run onViewClicked twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // Views that are only displayed need no listener, so the lookup and the type check happen in
    // one call.
    target.userAliasTv = Utils.findRequiredViewAsType(source, R.id.user_alias_tv, "field 'userAliasTv'", TextView.class);
    target.userNicknameTip = Utils.findRequiredViewAsType(source, R.id.user_nickname_tip, "field 'userNicknameTip'", TextView.class);
    target.userNicknameTv = Utils.findRequiredViewAsType(source, R.id.user_nickname_tv, "field 'userNicknameTv'", TextView.class);
    target.userWeiyuidTv = Utils.findRequiredViewAsType(source, R.id.user_weiyuid_tv, "field 'userWeiyuidTv'", TextView.class);
    target.userPlaceTv = Utils.findRequiredViewAsType(source, R.id.user_place_tv, "field 'userPlaceTv'", TextView.class);
    target.userHotCount = Utils.findRequiredViewAsType(source, R.id.user_hot_count, "field 'userHotCount'", TextView.class);
    target.userOwnerCount = Utils.findRequiredViewAsType(source, R.id.user_owner_count, "field 'userOwnerCount'", TextView.class);
    target.userBulletinCount = Utils.findRequiredViewAsType(source, R.id.user_bulletin_count, "field 'userBulletinCount'", TextView.class);
    target.userInstructionCount = Utils.findRequiredViewAsType(source, R.id.user_instruction_count, "field 'userInstructionCount'", TextView.class);
    target.userPlaceTypeIv = Utils.findRequiredViewAsType(source, R.id.user_place_type_iv, "field 'userPlaceTypeIv'", ImageView.class);
    target.userPlaceNameTv = Utils.findRequiredViewAsType(source, R.id.user_place_name_tv, "field 'userPlaceNameTv'", TextView.class);
    target.userPlacePanelLl = Utils.findRequiredViewAsType(source, R.id.user_place_panel_ll, "field 'userPlacePanelLl'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.user_follow_interest, "field 'userFollowInterest' and method 'onViewClicked'");
    target.userFollowInterest = Utils.castView(view, R.id.user_follow_interest, "field 'userFollowInterest'", TextView.class);
    followInterestView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.user_apply_add_friend, "field 'userApplyAddFriend' and method 'onViewClicked'");
    target.userApplyAddFriend = Utils.castView(view, R.id.user_apply_add_friend, "field 'userApplyAddFriend'", TextView.class);
    applyAddFriendView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.user_send_msg, "field 'userSendMsg' and method 'onViewClicked'");
    target.userSendMsg = Utils.castView(view, R.id.user_send_msg, "field 'userSendMsg'", TextView.class);
    sendMsgView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.userFuncPanelLl = Utils.findRequiredViewAsType(source, R.id.user_func_panel_ll, "field 'userFuncPanelLl'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.user_more_iv, "field 'userMoreIv' and method 'onViewClicked'");
    target.userMoreIv = Utils.castView(view, R.id.user_more_iv, "field 'userMoreIv'", ImageView.class);
    moreView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.userPlaceLevelIv = Utils.findRequiredViewAsType(source, R.id.user_place_level_iv, "field 'userPlaceLevelIv'", ImageView.class);
    // Close, hot, owner, bulletin and instruction have no field on the activity; only the click is
    // wired, and the view is remembered here for unbind.
    view = Utils.findRequiredView(source, R.id.user_close_iv, "method 'onViewClicked'");
    closeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.user_hot_rl, "method 'onViewClicked'");
    hotView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.user_owner_rl, "method 'onViewClicked'");
    ownerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.user_bulletin_rl, "method 'onViewClicked'");
    bulletinView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.user_instruction_rl, "method 'onViewClicked'");
    instructionView = view;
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
    UserActivity target = this.target;
    // Unbinding twice is treated as a misuse and fails loudly rather than doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the activity's view fields drops its references to the view tree; any access after
    // this point finds null.
    target.userAvatarIv = null;
    target.userAliasTv = null;
    target.userNicknameTip = null;
    target.userNicknameTv = null;
    target.userWeiyuidTv = null;
    target.userPlaceTv = null;
    target.userHotCount = null;
    target.userOwnerCount = null;
    target.userBulletinCount = null;
    target.userInstructionCount = null;
    target.userPlaceTypeIv = null;
    target.userPlaceNameTv = null;
    target.userPlacePanelLl = null;
    target.userFollowInterest = null;
    target.userApplyAddFriend = null;
    target.userSendMsg = null;
    target.userFuncPanelLl = null;
    target.userMoreIv = null;
    target.userPlaceLevelIv = null;

    // Removing the listeners stops the views from calling back into the activity through the
    // anonymous classes that hold it.
    avatarView.setOnClickListener(null);
    avatarView = null;
    followInterestView.setOnClickListener(null);
    followInterestView = null;
    applyAddFriendView.setOnClickListener(null);
    applyAddFriendView = null;
    sendMsgView.setOnClickListener(null);
    sendMsgView = null;
    moreView.setOnClickListener(null);
    moreView = null;
    closeView.setOnClickListener(null);
    closeView = null;
    hotView.setOnClickListener(null);
    hotView = null;
    ownerView.setOnClickListener(null);
    ownerView = null;
    bulletinView.setOnClickListener(null);
    bulletinView = null;
    instructionView.setOnClickListener(null);
    instructionView = null;
  }
}
