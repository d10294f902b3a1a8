/*
 * Links MyHotActivity's view fields and its two click handlers to views found by id, then clears
 * them again on unbind. The constructor fills each field from the given root view and makes both
 * icons call onViewClicked through a debouncing listener. unbind nulls the fields, detaches the
 * listeners and drops the target, and it can run only once.
 */
package com.talvitro.locsay.ui.my;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.amap.api.maps.TextureMapView;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.talvitro.locsay.R;

public class MyHotActivity_ViewBinding implements Unbinder {
  private MyHotActivity target;

  private View closeView;

  private View markView;

  @UiThread
  public MyHotActivity_ViewBinding(MyHotActivity target) {
    // This overload uses the window's decor view as the root for every lookup.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MyHotActivity_ViewBinding(final MyHotActivity target, View source) {
    this.target = target;

    View view;
    // A required lookup throws if the id is missing or the view is not of the given type, and the
    // quoted text names the field in that error.
    target.myhotNameTv = Utils.findRequiredViewAsType(source, R.id.myhot_name_tv, "field 'myhotNameTv'", TextView.class);
    target.myhotLocationMap = Utils.findRequiredViewAsType(source, R.id.myhot_location_map, "field 'myhotLocationMap'", TextureMapView.class);
    target.myhotResultList = Utils.findRequiredViewAsType(source, R.id.myhot_result_list, "field 'myhotResultList'", ListView.class);
    target.myhotResultLl = Utils.findRequiredViewAsType(source, R.id.myhot_result_ll, "field 'myhotResultLl'", TwinklingRefreshLayout.class);
    target.myhotResultTip = Utils.findRequiredViewAsType(source, R.id.myhot_result_tip, "field 'myhotResultTip'", TextView.class);
    view = Utils.findRequiredView(source, R.id.myhot_close_iv, "method 'onViewClicked'");
    closeView = view;
    // A debouncing listener ignores a click that comes before the reset posted by the previous
    // click has run.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.myhot_mark_iv, "method 'onViewClicked'");
    markView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MyHotActivity target = this.target;
    // Calling unbind a second time throws, because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.myhotNameTv = null;
    target.myhotLocationMap = null;
    target.myhotResultList = null;
    target.myhotResultLl = null;
    target.myhotResultTip = null;

    // The stored views have their listeners cleared, so they no longer call back into the
    // activity.
    closeView.setOnClickListener(null);
    closeView = null;
    markView.setOnClickListener(null);
    markView = null;
  }
}
