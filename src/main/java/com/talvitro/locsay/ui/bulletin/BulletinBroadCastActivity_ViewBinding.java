/*
 * Connects BulletinBroadCastActivity's annotated view fields to views in a layout, and routes taps
 * on the four panel views and the close icon to the activity's onViewClicked. The binding keeps
 * its own references to those five clickable views, so unbind can detach their listeners after the
 * activity's fields have been set to null. A binding serves one target: once unbind runs, calling
 * it again throws.
 */
package com.talvitro.locsay.ui.bulletin;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.amap.api.maps.TextureMapView;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.talvitro.locsay.R;
import com.talvitro.locsay.widget.wninegridview.NineGridlayout;

public class BulletinBroadCastActivity_ViewBinding implements Unbinder {
  private BulletinBroadCastActivity target;

  /**
   * Kept only so unbind can remove its click listener, since the close icon has no field on the
   * activity.
   */
  private View viewCloseIv;

  private View viewPanelAll;

  private View viewPanelRemotest;

  private View viewPanelHotest;

  private View viewPanelCommentmost;

  @UiThread
  public BulletinBroadCastActivity_ViewBinding(BulletinBroadCastActivity target) {
    // Uses the window's decor view as the search root, so any id in the activity's content can be
    // found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BulletinBroadCastActivity_ViewBinding(final BulletinBroadCastActivity target, View source) {
    this.target = target;

    // Reused for each clickable view, which is found first and then cast, so the same view can be
    // stored and given a listener.
    View view;
    target.bulletinbroadcastAccountIcon = Utils.findRequiredViewAsType(source, R.id.bulletinbroadcast_account_icon, "field 'bulletinbroadcastAccountIcon'", ImageView.class);
    target.bulletinbroadcastAccountName = Utils.findRequiredViewAsType(source, R.id.bulletinbroadcast_account_name, "field 'bulletinbroadcastAccountName'", TextView.class);
    target.bulletinbroadcastCreateTime = Utils.findRequiredViewAsType(source, R.id.bulletinbroadcast_create_time, "field 'bulletinbroadcastCreateTime'", TextView.class);
    target.bulletinbroadcastPlaceType = Utils.findRequiredViewAsType(source, R.id.bulletinbroadcast_place_type, "field 'bulletinbroadcastPlaceType'", ImageView.class);
    target.bulletinbroadcastToPlaceName = Utils.findRequiredViewAsType(source, R.id.bulletinbroadcast_to_place_name, "field 'bulletinbroadcastToPlaceName'", TextView.class);
    target.bulletinbroadcastSendType = Utils.findRequiredViewAsType(source, R.id.bulletinbroadcast_send_type, "field 'bulletinbroadcastSendType'", TextView.class);
    target.bulletinbroadcastContent = Utils.findRequiredViewAsType(source, R.id.bulletinbroadcast_content, "field 'bulletinbroadcastContent'", TextView.class);
    target.bulletinbroadcastHotNum = Utils.findRequiredViewAsType(source, R.id.bulletinbroadcast_hot_num, "field 'bulletinbroadcastHotNum'", TextView.class);
    target.bulletinbroadcastAccountNum = Utils.findRequiredViewAsType(source, R.id.bulletinbroadcast_account_num, "field 'bulletinbroadcastAccountNum'", TextView.class);
    target.bulletinbroadcastPlaceNum = Utils.findRequiredViewAsType(source, R.id.bulletinbroadcast_place_num, "field 'bulletinbroadcastPlaceNum'", TextView.class);
    target.bulletinBroadcastMap = Utils.findRequiredViewAsType(source, R.id.bulletin_broadcast_map, "field 'bulletinBroadcastMap'", TextureMapView.class);
    // Found as a plain View so it can get a listener; castView then checks it is a TextView before
    // storing it in the field.
    view = Utils.findRequiredView(source, R.id.bulletinbroadcast_panel_all, "field 'bulletinbroadcastPanelAll' and method 'onViewClicked'");
    target.bulletinbroadcastPanelAll = Utils.castView(view, R.id.bulletinbroadcast_panel_all, "field 'bulletinbroadcastPanelAll'", TextView.class);
    viewPanelAll = view;
    // DebouncingOnClickListener drops rapid repeat clicks; all five clickable views share the one
    // onViewClicked handler, which tells them apart by the view passed in.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.bulletinbroadcast_panel_remotest, "field 'bulletinbroadcastPanelRemotest' and method 'onViewClicked'");
    target.bulletinbroadcastPanelRemotest = Utils.castView(view, R.id.bulletinbroadcast_panel_remotest, "field 'bulletinbroadcastPanelRemotest'", TextView.class);
    viewPanelRemotest = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.bulletinbroadcast_panel_hotest, "field 'bulletinbroadcastPanelHotest' and method 'onViewClicked'");
    target.bulletinbroadcastPanelHotest = Utils.castView(view, R.id.bulletinbroadcast_panel_hotest, "field 'bulletinbroadcastPanelHotest'", TextView.class);
    viewPanelHotest = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.bulletinbroadcast_panel_commentmost, "field 'bulletinbroadcastPanelCommentmost' and method 'onViewClicked'");
    target.bulletinbroadcastPanelCommentmost = Utils.castView(view, R.id.bulletinbroadcast_panel_commentmost, "field 'bulletinbroadcastPanelCommentmost'", TextView.class);
    viewPanelCommentmost = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.bulletinbroadcastResultList = Utils.findRequiredViewAsType(source, R.id.bulletinbroadcast_result_list, "field 'bulletinbroadcastResultList'", ListView.class);
    target.bulletinbroadcastResultLl = Utils.findRequiredViewAsType(source, R.id.bulletinbroadcast_result_ll, "field 'bulletinbroadcastResultLl'", TwinklingRefreshLayout.class);
    target.bulletinListNineimage = Utils.findRequiredViewAsType(source, R.id.bulletin_list_nineimage, "field 'bulletinListNineimage'", NineGridlayout.class);
    // Only a listener is attached here and nothing is stored on the activity, so the description
    // names the method alone.
    view = Utils.findRequiredView(source, R.id.bulletinbroadcast_close_iv, "method 'onViewClicked'");
    viewCloseIv = view;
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
    BulletinBroadCastActivity target = this.target;
    // Guards against a double unbind; target is cleared before the fields so a repeat call fails
    // at once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulls every view field the constructor set, dropping the activity's references to the
    // layout.
    target.bulletinbroadcastAccountIcon = null;
    target.bulletinbroadcastAccountName = null;
    target.bulletinbroadcastCreateTime = null;
    target.bulletinbroadcastPlaceType = null;
    target.bulletinbroadcastToPlaceName = null;
    target.bulletinbroadcastSendType = null;
    target.bulletinbroadcastContent = null;
    target.bulletinbroadcastHotNum = null;
    target.bulletinbroadcastAccountNum = null;
    target.bulletinbroadcastPlaceNum = null;
    target.bulletinBroadcastMap = null;
    target.bulletinbroadcastPanelAll = null;
    target.bulletinbroadcastPanelRemotest = null;
    target.bulletinbroadcastPanelHotest = null;
    target.bulletinbroadcastPanelCommentmost = null;
    target.bulletinbroadcastResultList = null;
    target.bulletinbroadcastResultLl = null;
    target.bulletinListNineimage = null;

    // Removing each listener before dropping the reference stops later taps from reaching the
    // activity after unbind.
    viewPanelAll.setOnClickListener(null);
    viewPanelAll = null;
    viewPanelRemotest.setOnClickListener(null);
    viewPanelRemotest = null;
    viewPanelHotest.setOnClickListener(null);
    viewPanelHotest = null;
    viewPanelCommentmost.setOnClickListener(null);
    viewPanelCommentmost = null;
    viewCloseIv.setOnClickListener(null);
    viewCloseIv = null;
  }
}
