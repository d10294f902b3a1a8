/*
 * Connects the place-search screen's views to fields of a PlaceActivity and sends clicks on four
 * views to its single onViewClicked method, using Butter Knife's lookup helpers. The constructor
 * finds each view by resource id under a root view and casts it to the field's type. It also keeps
 * a private reference to every clickable view so unbind can later remove that view's listener.
 * Construction needs the activity's layout to be in place already. unbind may run only once, and
 * afterwards the activity's view fields are null.
 */
package com.talvitro.locsay.ui.place;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.amap.api.maps.TextureMapView;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.talvitro.locsay.R;

public class PlaceActivity_ViewBinding implements Unbinder {
  /**
   * Activity whose fields are filled in. unbind sets this to null, and that null is also how a
   * second unbind call is detected.
   */
  private PlaceActivity target;

  /**
   * Clickable views are held here, apart from the activity's fields. The close, search and finish
   * views have no activity field, yet unbind must still find them to detach their listeners.
   */
  private View viewPlaceBulletinContentClearIv;

  private View viewPlaceBulletinCloseIv;

  private View viewPlaceBulletinSearchTv;

  private View viewPlaceBulletinFinish;

  /**
   * Uses the window's decor view as the search root, so any id in the whole window can be found.
   * The content view must already be set, or the first required lookup fails.
   */
  @UiThread
  public PlaceActivity_ViewBinding(PlaceActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Each required lookup throws an IllegalStateException that quotes the field or method text if
   * the id is absent. castView throws if the view has another type. Assignments and listeners made
   * before a failing lookup stay in place on the activity.
   */
  @UiThread
  public PlaceActivity_ViewBinding(final PlaceActivity target, View source) {
    this.target = target;

    View view;
    target.placeBulletinContentEt = Utils.findRequiredViewAsType(source, R.id.place_bulletin_content_et, "field 'placeBulletinContentEt'", EditText.class);
    // The clear icon is both a field and a click target. It is found once as a plain View, cast to
    // ImageView for the field, and kept untyped for removing its listener later.
    view = Utils.findRequiredView(source, R.id.place_bulletin_content_clear_iv, "field 'placeBulletinContentClearIv' and method 'onViewClicked'");
    target.placeBulletinContentClearIv = Utils.castView(view, R.id.place_bulletin_content_clear_iv, "field 'placeBulletinContentClearIv'", ImageView.class);
    viewPlaceBulletinContentClearIv = view;
    // DebouncingOnClickListener drops clicks that arrive before the reset it posts to the main
    // thread has run, so a fast double tap reaches onViewClicked once. The anonymous class
    // captures the final target, which is why unbind must detach it.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // The views bound from here to the next listener are display-only: each is type-checked and
    // stored, with no listener attached.
    target.placeBulletinMap = Utils.findRequiredViewAsType(source, R.id.place_bulletin_map, "field 'placeBulletinMap'", TextureMapView.class);
    target.placeBulletinLocationIcon = Utils.findRequiredViewAsType(source, R.id.place_bulletin_location_icon, "field 'placeBulletinLocationIcon'", ImageView.class);
    target.placeBulletinLocIcon = Utils.findRequiredViewAsType(source, R.id.place_bulletin_loc_icon, "field 'placeBulletinLocIcon'", ImageView.class);
    target.placeBulletinLocName = Utils.findRequiredViewAsType(source, R.id.place_bulletin_loc_name, "field 'placeBulletinLocName'", TextView.class);
    target.placeBulletinLocNearby = Utils.findRequiredViewAsType(source, R.id.place_bulletin_loc_nearby, "field 'placeBulletinLocNearby'", TextView.class);
    target.placeBulletinNowRl = Utils.findRequiredViewAsType(source, R.id.place_bulletin_now_rl, "field 'placeBulletinNowRl'", RelativeLayout.class);
    target.placeBulletinResultList = Utils.findRequiredViewAsType(source, R.id.place_bulletin_result_list, "field 'placeBulletinResultList'", ListView.class);
    target.placeBulletinResultLl = Utils.findRequiredViewAsType(source, R.id.place_bulletin_result_ll, "field 'placeBulletinResultLl'", TwinklingRefreshLayout.class);
    target.searchNoResultTip = Utils.findRequiredViewAsType(source, R.id.search_no_result_tip, "field 'searchNoResultTip'", TextView.class);
    // The close, search and finish views are bound only for clicks. The activity gets no field for
    // them and can tell them apart only by the View passed to onViewClicked.
    view = Utils.findRequiredView(source, R.id.place_bulletin_close_iv, "method 'onViewClicked'");
    viewPlaceBulletinCloseIv = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.place_bulletin_search_tv, "method 'onViewClicked'");
    viewPlaceBulletinSearchTv = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.place_bulletin_finish, "method 'onViewClicked'");
    viewPlaceBulletinFinish = view;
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
    // Copies the target to a local and clears the field before any other work. A repeat call then
    // hits the guard and throws, instead of calling setOnClickListener on fields that are already
    // null.
    PlaceActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Any use of these fields by the activity after unbind gets a NullPointerException.
    target.placeBulletinContentEt = null;
    target.placeBulletinContentClearIv = null;
    target.placeBulletinMap = null;
    target.placeBulletinLocationIcon = null;
    target.placeBulletinLocIcon = null;
    target.placeBulletinLocName = null;
    target.placeBulletinLocNearby = null;
    target.placeBulletinNowRl = null;
    target.placeBulletinResultList = null;
    target.placeBulletinResultLl = null;
    target.searchNoResultTip = null;

    // Each listener holds the activity, so any view that outlived it would keep the activity
    // reachable until its listener is removed. Each view stays clickable, but a click no longer
    // does anything.
    viewPlaceBulletinContentClearIv.setOnClickListener(null);
    viewPlaceBulletinContentClearIv = null;
    viewPlaceBulletinCloseIv.setOnClickListener(null);
    viewPlaceBulletinCloseIv = null;
    viewPlaceBulletinSearchTv.setOnClickListener(null);
    viewPlaceBulletinSearchTv = null;
    viewPlaceBulletinFinish.setOnClickListener(null);
    viewPlaceBulletinFinish = null;
  }
}
