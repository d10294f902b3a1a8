/*
 * Connects WoFragment to its layout: the constructor looks up each view by id, assigns it to the
 * fragment's annotated fields and routes eight clickable views to onViewClicked. ButterKnife.bind
 * in WoFragment.initView creates it and returns it as the Unbinder. unbind() reverses all of this
 * and may run only once; a second call throws.
 */
package com.talvitro.locsay.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talvitro.locsay.R;
import com.talvitro.locsay.view.BadgeButton;
import com.talvitro.locsay.widget.HorizontalListView;
import com.talvitro.locsay.widget.ListViewForScrollView;

public class WoFragment_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and nulled by unbind, which uses the null to detect a repeated unbind.
   */
  private WoFragment target;

  /**
   * Clickable views are kept here, including the two with no fragment field, so unbind can remove
   * their listeners.
   */
  private View viewMyAvatarIv;

  private View viewMyInfoStatusTv;

  private View viewMyBarSet;

  private View viewMyInfoEdit;

  private View viewMyHotRl;

  private View viewMyOwnerRl;

  private View viewMyBulletinRl;

  private View viewMyInstructionRl;

  /**
   * Must run on the UI thread; any missing id makes the lookup throw, so every id listed must
   * exist in wo_fragment.
   */
  @UiThread
  public WoFragment_ViewBinding(final WoFragment target, View source) {
    this.target = target;

    View view;
    // The description string only appears in the exception text when the view is missing or has
    // the wrong type.
    view = Utils.findRequiredView(source, R.id.my_avatar_iv, "field 'myAvatarIv' and method 'onViewClicked'");
    target.myAvatarIv = Utils.castView(view, R.id.my_avatar_iv, "field 'myAvatarIv'", ImageView.class);
    viewMyAvatarIv = view;
    // Each click listener is a DebouncingOnClickListener, so rapid repeated clicks are filtered
    // before onViewClicked, which switches on the view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // Views that are only displayed are found and cast in one step and get no listener.
    target.myNicknameTv = Utils.findRequiredViewAsType(source, R.id.my_nickname_tv, "field 'myNicknameTv'", TextView.class);
    target.myWeiyuidTv = Utils.findRequiredViewAsType(source, R.id.my_weiyuid_tv, "field 'myWeiyuidTv'", TextView.class);
    target.myPlaceTv = Utils.findRequiredViewAsType(source, R.id.my_place_tv, "field 'myPlaceTv'", TextView.class);
    target.myInfoLevelIv = Utils.findRequiredViewAsType(source, R.id.my_info_level_iv, "field 'myInfoLevelIv'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.my_info_status_tv, "field 'myInfoStatusTv' and method 'onViewClicked'");
    target.myInfoStatusTv = Utils.castView(view, R.id.my_info_status_tv, "field 'myInfoStatusTv'", TextView.class);
    viewMyInfoStatusTv = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.myHotCount = Utils.findRequiredViewAsType(source, R.id.my_hot_count, "field 'myHotCount'", TextView.class);
    target.myHotUnread = Utils.findRequiredViewAsType(source, R.id.my_hot_unread, "field 'myHotUnread'", BadgeButton.class);
    target.myOwnerCount = Utils.findRequiredViewAsType(source, R.id.my_owner_count, "field 'myOwnerCount'", TextView.class);
    target.myOwnerUnread = Utils.findRequiredViewAsType(source, R.id.my_owner_unread, "field 'myOwnerUnread'", BadgeButton.class);
    target.myBulletinCount = Utils.findRequiredViewAsType(source, R.id.my_bulletin_count, "field 'myBulletinCount'", TextView.class);
    target.myBulletinUnread = Utils.findRequiredViewAsType(source, R.id.my_bulletin_unread, "field 'myBulletinUnread'", BadgeButton.class);
    target.myInstructionCount = Utils.findRequiredViewAsType(source, R.id.my_instruction_count, "field 'myInstructionCount'", TextView.class);
    target.myInstructionUnread = Utils.findRequiredViewAsType(source, R.id.my_instruction_unread, "field 'myInstructionUnread'", BadgeButton.class);
    target.myFriendCount = Utils.findRequiredViewAsType(source, R.id.my_friend_count, "field 'myFriendCount'", TextView.class);
    target.myFriendList = Utils.findRequiredViewAsType(source, R.id.my_friend_list, "field 'myFriendList'", HorizontalListView.class);
    target.myDynamicList = Utils.findRequiredViewAsType(source, R.id.my_dynamic_list, "field 'myDynamicList'", ListViewForScrollView.class);
    target.myBannerList = Utils.findRequiredViewAsType(source, R.id.my_banner_list, "field 'myBannerList'", ListViewForScrollView.class);
    // Settings, edit-info and the four counter rows have no fragment field; they are looked up
    // only to attach click handling.
    view = Utils.findRequiredView(source, R.id.my_bar_set, "method 'onViewClicked'");
    viewMyBarSet = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.my_info_edit, "method 'onViewClicked'");
    viewMyInfoEdit = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.my_hot_rl, "method 'onViewClicked'");
    viewMyHotRl = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.my_owner_rl, "method 'onViewClicked'");
    viewMyOwnerRl = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.my_bulletin_rl, "method 'onViewClicked'");
    viewMyBulletinRl = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.my_instruction_rl, "method 'onViewClicked'");
    viewMyInstructionRl = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  /**
   * Returns the fragment's view fields to null and removes every listener set in the constructor;
   * callers overriding it must call it too.
   */
  @Override
  @CallSuper
  public void unbind() {
    WoFragment target = this.target;
    // Guards against a second unbind, since the fields below would already be cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first drops this object's link to the fragment, so it is released even if a
    // later step throws.
    this.target = null;

    // Nulls every bound field; fragment code that touches these views after onDestroyView will
    // find them null.
    target.myAvatarIv = null;
    target.myNicknameTv = null;
    target.myWeiyuidTv = null;
    target.myPlaceTv = null;
    target.myInfoLevelIv = null;
    target.myInfoStatusTv = null;
    target.myHotCount = null;
    target.myHotUnread = null;
    target.myOwnerCount = null;
    target.myOwnerUnread = null;
    target.myBulletinCount = null;
    target.myBulletinUnread = null;
    target.myInstructionCount = null;
    target.myInstructionUnread = null;
    target.myFriendCount = null;
    target.myFriendList = null;
    target.myDynamicList = null;
    target.myBannerList = null;

    // Removing listeners stops clicks on a view that outlives this binding from reaching
    // onViewClicked.
    viewMyAvatarIv.setOnClickListener(null);
    viewMyAvatarIv = null;
    viewMyInfoStatusTv.setOnClickListener(null);
    viewMyInfoStatusTv = null;
    viewMyBarSet.setOnClickListener(null);
    viewMyBarSet = null;
    viewMyInfoEdit.setOnClickListener(null);
    viewMyInfoEdit = null;
    viewMyHotRl.setOnClickListener(null);
    viewMyHotRl = null;
    viewMyOwnerRl.setOnClickListener(null);
    viewMyOwnerRl = null;
    viewMyBulletinRl.setOnClickListener(null);
    viewMyBulletinRl = null;
    viewMyInstructionRl.setOnClickListener(null);
    viewMyInstructionRl = null;
  }
}
