/*
 * Connects MyPlaceActivity's annotated view fields and its two buttons. The constructor looks up
 * each view by id in the source view (the window's decor view by default) and sends clicks on both
 * buttons to onViewClicked through debouncing listeners. unbind clears those fields and listeners;
 * a second call throws IllegalStateException.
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

public class MyPlaceActivity_ViewBinding implements Unbinder {
  private MyPlaceActivity target;

  private View closeView;

  private View markView;

  @UiThread
  public MyPlaceActivity_ViewBinding(MyPlaceActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MyPlaceActivity_ViewBinding(final MyPlaceActivity target, View source) {
    this.target = target;

    View view;
    // The required lookups throw when an id is missing or the view has the wrong type, so a layout
    // without these ids fails while binding.
    target.myplaceLocationMap = Utils.findRequiredViewAsType(source, R.id.myplace_location_map, "field 'myplaceLocationMap'", TextureMapView.class);
    target.myplaceResultList = Utils.findRequiredViewAsType(source, R.id.myplace_result_list, "field 'myplaceResultList'", ListView.class);
    target.myplaceResultLl = Utils.findRequiredViewAsType(source, R.id.myplace_result_ll, "field 'myplaceResultLl'", TwinklingRefreshLayout.class);
    target.myplaceNameTv = Utils.findRequiredViewAsType(source, R.id.myplace_name_tv, "field 'myplaceNameTv'", TextView.class);
    target.myplaceResultTip = Utils.findRequiredViewAsType(source, R.id.myplace_result_tip, "field 'myplaceResultTip'", TextView.class);
    view = Utils.findRequiredView(source, R.id.myplace_close_iv, "method 'onViewClicked'");
    closeView = view;
    // The debouncing listener ignores clicks that follow another click too closely, so a double
    // tap does not open the page twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.myplace_mark_iv, "method 'onViewClicked'");
    markView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MyPlaceActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared first, so any later unbind call fails the null check above.
    this.target = null;

    target.myplaceLocationMap = null;
    target.myplaceResultList = null;
    target.myplaceResultLl = null;
    target.myplaceNameTv = null;
    target.myplaceResultTip = null;

    // The listeners are detached so that these views stop pointing back to the activity.
    closeView.setOnClickListener(null);
    closeView = null;
    markView.setOnClickListener(null);
    markView = null;
  }
}
