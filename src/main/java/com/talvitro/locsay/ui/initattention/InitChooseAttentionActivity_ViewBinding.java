/*
 * Binds the views of InitChooseAttentionActivity from a root view and sends clicks on three of
 * them to the activity's onViewClicked. The constructor that takes only the activity uses the
 * window's decor view as that root. Each lookup is a required lookup, so a layout missing one of
 * these ids fails while binding rather than later. unbind reverses everything: it clears the
 * activity's view fields and detaches the three click listeners.
 */
package com.talvitro.locsay.ui.initattention;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.amap.api.maps.TextureMapView;
import com.talvitro.locsay.R;

public class InitChooseAttentionActivity_ViewBinding implements Unbinder {
  private InitChooseAttentionActivity target;

  /**
   * Kept only so unbind can remove the click listener from the attention-icon view.
   */
  private View locAttentionIconView;

  private View moreAttentionView;

  private View beginView;

  /**
   * Binding must run on the UI thread and after the activity's content view is set, because the
   * decor view has to hold these ids.
   */
  @UiThread
  public InitChooseAttentionActivity_ViewBinding(InitChooseAttentionActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public InitChooseAttentionActivity_ViewBinding(final InitChooseAttentionActivity target,
      View source) {
    this.target = target;

    View view;
    target.initChooseMap = Utils.findRequiredViewAsType(source, R.id.init_choose_map, "field 'initChooseMap'", TextureMapView.class);
    target.initChooseLocationIcon = Utils.findRequiredViewAsType(source, R.id.init_choose_location_icon, "field 'initChooseLocationIcon'", ImageView.class);
    target.initChooseLocIcon = Utils.findRequiredViewAsType(source, R.id.init_choose_loc_icon, "field 'initChooseLocIcon'", ImageView.class);
    target.initChooseLocName = Utils.findRequiredViewAsType(source, R.id.init_choose_loc_name, "field 'initChooseLocName'", TextView.class);
    target.initChooseLocNearby = Utils.findRequiredViewAsType(source, R.id.init_choose_loc_nearby, "field 'initChooseLocNearby'", TextView.class);
    // One lookup serves two roles: the same View becomes the TextView field and the click source.
    view = Utils.findRequiredView(source, R.id.init_choose_loc_attention_icon, "field 'initChooseLocAttentionIcon' and method 'onViewClicked'");
    target.initChooseLocAttentionIcon = Utils.castView(view, R.id.init_choose_loc_attention_icon, "field 'initChooseLocAttentionIcon'", TextView.class);
    locAttentionIconView = view;
    // DebouncingOnClickListener drops rapid repeat clicks before they reach doClick, so
    // onViewClicked is not invoked twice in a burst.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.init_choose_more_attention, "method 'onViewClicked'");
    moreAttentionView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.init_choose_begin, "method 'onViewClicked'");
    beginView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // target is cleared before anything else, so a second unbind hits the null check and throws
    // instead of touching views that were already released.
    InitChooseAttentionActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.initChooseMap = null;
    target.initChooseLocationIcon = null;
    target.initChooseLocIcon = null;
    target.initChooseLocName = null;
    target.initChooseLocNearby = null;
    target.initChooseLocAttentionIcon = null;

    // Listeners are removed before the references are dropped, so the views stop holding anonymous
    // classes that capture the activity.
    locAttentionIconView.setOnClickListener(null);
    locAttentionIconView = null;
    moreAttentionView.setOnClickListener(null);
    moreAttentionView = null;
    beginView.setOnClickListener(null);
    beginView = null;
  }
}
