/*
 * Connects the place-detail screen's views to fields of a PlaceDetailActivity and sends clicks on
 * fourteen views to its one onViewClicked method, using Butter Knife's lookup helpers. The
 * constructor finds each view by resource id under a root view and casts it to the field's
 * declared type, including a map view, refresh layouts and several app widget classes. It also
 * stores every clickable view in a private field. unbind reverses both steps: it nulls the
 * forty-one view fields it set on the activity and detaches the fourteen listeners. Every id must
 * exist in the layout, and unbind may run only once.
 */
package com.talvitro.locsay.ui.place;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.amap.api.maps.TextureMapView;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.talvitro.locsay.R;
import com.talvitro.locsay.widget.ExpandableTextView;
import com.talvitro.locsay.widget.HorizontalListView;
import com.talvitro.locsay.widget.MyListView;
import com.talvitro.locsay.widget.MyScrollView;

public class PlaceDetailActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind; a null here is how unbind detects that it was already called.
   */
  private PlaceDetailActivity target;

  /**
   * Each of the fourteen clickable views is held here untyped so unbind can detach its listener.
   * Seven of them also have an activity field. The other seven (close, more, the three init views
   * and both xd rows) are reachable only through these fields.
   */
  private View viewLocationAvatar;

  private View viewLocAttention;

  private View viewBulletinLl;

  private View viewInstructionLl;

  private View viewBulletinMoreTip;

  private View viewInstructionMoreTip2;

  private View viewExpandLl;

  private View viewCloseIv;

  private View viewMoreIv;

  /**
   * The three init views are click-only targets with no activity field.
   */
  private View viewInitSession;

  private View viewInitBulletin;

  private View viewInitInstruction;

  /**
   * The xd row containers take clicks, while their icon and count views are bound separately as
   * display-only fields.
   */
  private View viewBulletinXdLl;

  private View viewInstructionXdLl;

  /**
   * Searches the window's decor view, so the content view must be set before this runs. Otherwise
   * the first required lookup throws.
   */
  @UiThread
  public PlaceDetailActivity_ViewBinding(PlaceDetailActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * A missing id throws an IllegalStateException quoting the field or method text, and a type
   * mismatch in castView also throws. Both stop construction part-way, leaving earlier fields
   * assigned and earlier listeners attached.
   */
  @UiThread
  public PlaceDetailActivity_ViewBinding(final PlaceDetailActivity target, View source) {
    this.target = target;

    View view;
    // Found once as a plain View so the same instance serves two roles: cast to ImageView for the
    // activity's field, and kept untyped for listener removal.
    view = Utils.findRequiredView(source, R.id.placedetail_location_avatar, "field 'placedetailLocationAvatar' and method 'onViewClicked'");
    target.placedetailLocationAvatar = Utils.castView(view, R.id.placedetail_location_avatar, "field 'placedetailLocationAvatar'", ImageView.class);
    viewLocationAvatar = view;
    // The debouncing listener drops clicks that come before its posted reset has run on the main
    // thread, so a double tap reaches onViewClicked once. target is captured here, which is why it
    // is declared final and why unbind must clear these listeners.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // These four views are display-only: bound to fields with a type check and no listener.
    target.placedetailHotIcon = Utils.findRequiredViewAsType(source, R.id.placedetail_hot_icon, "field 'placedetailHotIcon'", ImageView.class);
    target.placedetailHotNum = Utils.findRequiredViewAsType(source, R.id.placedetail_hot_num, "field 'placedetailHotNum'", TextView.class);
    target.placedetailLocIcon = Utils.findRequiredViewAsType(source, R.id.placedetail_loc_icon, "field 'placedetailLocIcon'", ImageView.class);
    target.placedetailLocName = Utils.findRequiredViewAsType(source, R.id.placedetail_loc_name, "field 'placedetailLocName'", TextView.class);
    // The attention text takes clicks and is also stored as a TextView field, so the activity can
    // both react to taps and change its text.
    view = Utils.findRequiredView(source, R.id.placedetail_loc_attention, "field 'placedetailLocAttention' and method 'onViewClicked'");
    target.placedetailLocAttention = Utils.castView(view, R.id.placedetail_loc_attention, "field 'placedetailLocAttention'", TextView.class);
    viewLocAttention = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.placedetailLocNearby = Utils.findRequiredViewAsType(source, R.id.placedetail_loc_nearby, "field 'placedetailLocNearby'", TextView.class);
    // Only the map view is stored here; nothing in this binding calls any method on it.
    target.placedetailLocMap = Utils.findRequiredViewAsType(source, R.id.placedetail_loc_map, "field 'placedetailLocMap'", TextureMapView.class);
    // castView checks against ExpandableTextView, so a layout that puts a plain TextView under
    // this id fails at construction.
    target.placedetailBaikeContent = Utils.findRequiredViewAsType(source, R.id.placedetail_baike_content, "field 'placedetailBaikeContent'", ExpandableTextView.class);
    target.placedetailFollowerCount = Utils.findRequiredViewAsType(source, R.id.placedetail_follower_count, "field 'placedetailFollowerCount'", TextView.class);
    target.placedetailFriendCount = Utils.findRequiredViewAsType(source, R.id.placedetail_friend_count, "field 'placedetailFriendCount'", TextView.class);
    // The friend and host lists are bound as HorizontalListView, an app widget class, each next to
    // its own count TextView.
    target.placedetailFriendList = Utils.findRequiredViewAsType(source, R.id.placedetail_friend_list, "field 'placedetailFriendList'", HorizontalListView.class);
    target.placedetailHostCount = Utils.findRequiredViewAsType(source, R.id.placedetail_host_count, "field 'placedetailHostCount'", TextView.class);
    target.placedetailHostList = Utils.findRequiredViewAsType(source, R.id.placedetail_host_list, "field 'placedetailHostList'", HorizontalListView.class);
    target.placedetailBulletinCount = Utils.findRequiredViewAsType(source, R.id.placedetail_bulletin_count, "field 'placedetailBulletinCount'", TextView.class);
    // The whole bulletin row, a LinearLayout, is the click target, not just its count text.
    view = Utils.findRequiredView(source, R.id.placedetail_bulletin_ll, "field 'placedetailBulletinLl' and method 'onViewClicked'");
    target.placedetailBulletinLl = Utils.castView(view, R.id.placedetail_bulletin_ll, "field 'placedetailBulletinLl'", LinearLayout.class);
    viewBulletinLl = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.placedetailInstructionCount = Utils.findRequiredViewAsType(source, R.id.placedetail_instruction_count, "field 'placedetailInstructionCount'", TextView.class);
    view = Utils.findRequiredView(source, R.id.placedetail_instruction_ll, "field 'placedetailInstructionLl' and method 'onViewClicked'");
    target.placedetailInstructionLl = Utils.castView(view, R.id.placedetail_instruction_ll, "field 'placedetailInstructionLl'", LinearLayout.class);
    viewInstructionLl = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // Bulletin and instruction results each bind two separate fields: a MyListView and a
    // TwinklingRefreshLayout.
    target.placedetailBulletinResultList = Utils.findRequiredViewAsType(source, R.id.placedetail_bulletin_result_list, "field 'placedetailBulletinResultList'", MyListView.class);
    target.placedetailBulletinResultLl = Utils.findRequiredViewAsType(source, R.id.placedetail_bulletin_result_ll, "field 'placedetailBulletinResultLl'", TwinklingRefreshLayout.class);
    target.placedetailInstructionResultList = Utils.findRequiredViewAsType(source, R.id.placedetail_instruction_result_list, "field 'placedetailInstructionResultList'", MyListView.class);
    target.placedetailInstructionResultLl = Utils.findRequiredViewAsType(source, R.id.placedetail_instruction_result_ll, "field 'placedetailInstructionResultLl'", TwinklingRefreshLayout.class);
    target.placedetailBulletinView = Utils.findRequiredViewAsType(source, R.id.placedetail_bulletin_view, "field 'placedetailBulletinView'", LinearLayout.class);
    target.placedetailInstructionView = Utils.findRequiredViewAsType(source, R.id.placedetail_instruction_view, "field 'placedetailInstructionView'", LinearLayout.class);
    target.placedetailBulletinIcon = Utils.findRequiredViewAsType(source, R.id.placedetail_bulletin_icon, "field 'placedetailBulletinIcon'", ImageView.class);
    target.placedetailInstructionIcon = Utils.findRequiredViewAsType(source, R.id.placedetail_instruction_icon, "field 'placedetailInstructionIcon'", ImageView.class);
    target.placedetailBaikeLl = Utils.findRequiredViewAsType(source, R.id.placedetail_baike_ll, "field 'placedetailBaikeLl'", LinearLayout.class);
    target.placedetailAttentionLl = Utils.findRequiredViewAsType(source, R.id.placedetail_attention_ll, "field 'placedetailAttentionLl'", LinearLayout.class);
    target.placedetailScrollview = Utils.findRequiredViewAsType(source, R.id.placedetail_scrollview, "field 'placedetailScrollview'", MyScrollView.class);
    // The xd icon and count views are display-only. Taps are taken by the xd row containers bound
    // near the end of the constructor.
    target.placedetailBulletinXdIcon = Utils.findRequiredViewAsType(source, R.id.placedetail_bulletin_xd_icon, "field 'placedetailBulletinXdIcon'", ImageView.class);
    target.placedetailBulletinXdCount = Utils.findRequiredViewAsType(source, R.id.placedetail_bulletin_xd_count, "field 'placedetailBulletinXdCount'", TextView.class);
    target.placedetailInstructionXdIcon = Utils.findRequiredViewAsType(source, R.id.placedetail_instruction_xd_icon, "field 'placedetailInstructionXdIcon'", ImageView.class);
    target.placedetailInstructionXdCount = Utils.findRequiredViewAsType(source, R.id.placedetail_instruction_xd_count, "field 'placedetailInstructionXdCount'", TextView.class);
    target.placedetailXdPanelLl = Utils.findRequiredViewAsType(source, R.id.placedetail_xd_panel_ll, "field 'placedetailXdPanelLl'", LinearLayout.class);
    target.placedetailKbPanelLl = Utils.findRequiredViewAsType(source, R.id.placedetail_kb_panel_ll, "field 'placedetailKbPanelLl'", LinearLayout.class);
    // Only the bulletin more-tip takes clicks. Its instruction counterpart bound next is
    // display-only, and the clickable instruction tip is more_tip2.
    view = Utils.findRequiredView(source, R.id.placedetail_bulletin_more_tip, "field 'placedetailBulletinMoreTip' and method 'onViewClicked'");
    target.placedetailBulletinMoreTip = Utils.castView(view, R.id.placedetail_bulletin_more_tip, "field 'placedetailBulletinMoreTip'", TextView.class);
    viewBulletinMoreTip = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.placedetailInstructionMoreTip = Utils.findRequiredViewAsType(source, R.id.placedetail_instruction_more_tip, "field 'placedetailInstructionMoreTip'", TextView.class);
    view = Utils.findRequiredView(source, R.id.placedetail_instruction_more_tip2, "field 'placedetailInstructionMoreTip2' and method 'onViewClicked'");
    target.placedetailInstructionMoreTip2 = Utils.castView(view, R.id.placedetail_instruction_more_tip2, "field 'placedetailInstructionMoreTip2'", TextView.class);
    viewInstructionMoreTip2 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // The expand row is clickable and kept as a LinearLayout field, so the activity can both react
    // to it and change it.
    view = Utils.findRequiredView(source, R.id.placedetail_expand_ll, "field 'placedetailExpandLl' and method 'onViewClicked'");
    target.placedetailExpandLl = Utils.castView(view, R.id.placedetail_expand_ll, "field 'placedetailExpandLl'", LinearLayout.class);
    viewExpandLl = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // A third instruction list pair, again a MyListView plus a TwinklingRefreshLayout, bound as
    // display-only fields.
    target.placedetailInstructionMoreResultList = Utils.findRequiredViewAsType(source, R.id.placedetail_instruction_more_result_list, "field 'placedetailInstructionMoreResultList'", MyListView.class);
    target.placedetailInstructionMoreResultLl = Utils.findRequiredViewAsType(source, R.id.placedetail_instruction_more_result_ll, "field 'placedetailInstructionMoreResultLl'", TwinklingRefreshLayout.class);
    // Every binding from here to the end is click-only. The view is held only in this class, and
    // the activity sees it only as the argument to onViewClicked.
    view = Utils.findRequiredView(source, R.id.placedetail_close_iv, "method 'onViewClicked'");
    viewCloseIv = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.placedetail_more_iv, "method 'onViewClicked'");
    viewMoreIv = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.placedetail_init_session, "method 'onViewClicked'");
    viewInitSession = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.placedetail_init_bulletin, "method 'onViewClicked'");
    viewInitBulletin = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.placedetail_init_instruction, "method 'onViewClicked'");
    viewInitInstruction = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // Both xd row bindings come last. Any click on them goes through the same onViewClicked as
    // every other target.
    view = Utils.findRequiredView(source, R.id.placedetail_bulletin_xd_ll, "method 'onViewClicked'");
    viewBulletinXdLl = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.placedetail_instruction_xd_ll, "method 'onViewClicked'");
    viewInstructionXdLl = view;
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
    // Copies the target to a local and clears the field first. A second call then throws at the
    // guard instead of calling setOnClickListener on fields that are already null.
    PlaceDetailActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulls all forty-one fields set by the constructor. Any later use of them by the activity
    // gets a NullPointerException.
    target.placedetailLocationAvatar = null;
    target.placedetailHotIcon = null;
    target.placedetailHotNum = null;
    target.placedetailLocIcon = null;
    target.placedetailLocName = null;
    target.placedetailLocAttention = null;
    target.placedetailLocNearby = null;
    target.placedetailLocMap = null;
    target.placedetailBaikeContent = null;
    target.placedetailFollowerCount = null;
    target.placedetailFriendCount = null;
    target.placedetailFriendList = null;
    target.placedetailHostCount = null;
    target.placedetailHostList = null;
    target.placedetailBulletinCount = null;
    target.placedetailBulletinLl = null;
    target.placedetailInstructionCount = null;
    target.placedetailInstructionLl = null;
    target.placedetailBulletinResultList = null;
    target.placedetailBulletinResultLl = null;
    target.placedetailInstructionResultList = null;
    target.placedetailInstructionResultLl = null;
    target.placedetailBulletinView = null;
    target.placedetailInstructionView = null;
    target.placedetailBulletinIcon = null;
    target.placedetailInstructionIcon = null;
    target.placedetailBaikeLl = null;
    target.placedetailAttentionLl = null;
    target.placedetailScrollview = null;
    target.placedetailBulletinXdIcon = null;
    target.placedetailBulletinXdCount = null;
    target.placedetailInstructionXdIcon = null;
    target.placedetailInstructionXdCount = null;
    target.placedetailXdPanelLl = null;
    target.placedetailKbPanelLl = null;
    target.placedetailBulletinMoreTip = null;
    target.placedetailInstructionMoreTip = null;
    target.placedetailInstructionMoreTip2 = null;
    target.placedetailExpandLl = null;
    target.placedetailInstructionMoreResultList = null;
    target.placedetailInstructionMoreResultLl = null;

    // Removes each of the fourteen listeners, since each one holds the activity. A view that
    // outlived the activity would otherwise keep it reachable. The views stay clickable, but a
    // click does nothing.
    viewLocationAvatar.setOnClickListener(null);
    viewLocationAvatar = null;
    viewLocAttention.setOnClickListener(null);
    viewLocAttention = null;
    viewBulletinLl.setOnClickListener(null);
    viewBulletinLl = null;
    viewInstructionLl.setOnClickListener(null);
    viewInstructionLl = null;
    viewBulletinMoreTip.setOnClickListener(null);
    viewBulletinMoreTip = null;
    viewInstructionMoreTip2.setOnClickListener(null);
    viewInstructionMoreTip2 = null;
    viewExpandLl.setOnClickListener(null);
    viewExpandLl = null;
    // The seven click-only views are released here. No other reference to them exists in this
    // class.
    viewCloseIv.setOnClickListener(null);
    viewCloseIv = null;
    viewMoreIv.setOnClickListener(null);
    viewMoreIv = null;
    viewInitSession.setOnClickListener(null);
    viewInitSession = null;
    viewInitBulletin.setOnClickListener(null);
    viewInitBulletin = null;
    viewInitInstruction.setOnClickListener(null);
    viewInitInstruction = null;
    viewBulletinXdLl.setOnClickListener(null);
    viewBulletinXdLl = null;
    // After this last release the binding holds no views and no target, so calling unbind again
    // throws at the guard.
    viewInstructionXdLl.setOnClickListener(null);
    viewInstructionXdLl = null;
  }
}
