/*
 * Connects PlaceErweimaActivity's annotated view fields and its close-icon click handler to the
 * views of a layout. The constructor looks up each view by id in a source view and stores it on
 * the activity, and unbind later undoes all of it.
 */
package com.talvitro.locsay.ui.place;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talvitro.locsay.R;

public class PlaceErweimaActivity_ViewBinding implements Unbinder {
  private PlaceErweimaActivity target;

  private View closeView;

  @UiThread
  public PlaceErweimaActivity_ViewBinding(PlaceErweimaActivity target) {
    // Uses the window's decor view as the search root, so the layout must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PlaceErweimaActivity_ViewBinding(final PlaceErweimaActivity target, View source) {
    this.target = target;

    View view;
    // Each lookup throws if the id is missing or the view has the wrong type, and the description
    // string names the field in that error.
    target.placeerweimaAvatarIv = Utils.findRequiredViewAsType(source, R.id.placeerweima_avatar_iv, "field 'placeerweimaAvatarIv'", ImageView.class);
    target.placeerweimaTypeIv = Utils.findRequiredViewAsType(source, R.id.placeerweima_type_iv, "field 'placeerweimaTypeIv'", ImageView.class);
    target.placeerweimaNameTv = Utils.findRequiredViewAsType(source, R.id.placeerweima_name_tv, "field 'placeerweimaNameTv'", TextView.class);
    target.placeerweimaNearbyTv = Utils.findRequiredViewAsType(source, R.id.placeerweima_nearby_tv, "field 'placeerweimaNearbyTv'", TextView.class);
    target.placeerweimaWeiyuIv = Utils.findRequiredViewAsType(source, R.id.placeerweima_weiyu_iv, "field 'placeerweimaWeiyuIv'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.placeerweima_close_iv, "method 'onViewClicked'");
    closeView = view;
    // The debouncing listener drops rapid repeat clicks before they reach onViewClicked.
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
    PlaceErweimaActivity target = this.target;
    // Binding can be cleared only once; a second call finds target null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.placeerweimaAvatarIv = null;
    target.placeerweimaTypeIv = null;
    target.placeerweimaNameTv = null;
    target.placeerweimaNearbyTv = null;
    target.placeerweimaWeiyuIv = null;

    // Removing the listener drops the anonymous class's reference to the activity.
    closeView.setOnClickListener(null);
    closeView = null;
  }
}
