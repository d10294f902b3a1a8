/*
 * Binds the views of the forward-bulletin screen to fields of a ForwardBulletinActivity, sends
 * clicks on five views to its onViewClicked, and undoes all of it in unbind. The two-argument
 * constructor looks up each id under the given root view and casts the result to the field's
 * declared type, so a missing view or a wrong type fails while binding rather than later. Each
 * view with a click handler is also kept in a field of this object, because unbind has to detach
 * those listeners after the activity's fields are cleared. Create one binding per activity and
 * call unbind at most once.
 */
package com.talvitro.locsay.ui.bulletin;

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
import com.talvitro.locsay.widget.ListViewForScrollView;

public class ForwardBulletinActivity_ViewBinding implements Unbinder {
  /**
   * The activity being bound. It is set to null by unbind, which is how a repeated unbind is
   * detected.
   */
  private ForwardBulletinActivity target;

  /**
   * Kept only so unbind can remove this view's click listener. The activity's field for the same
   * view is cleared separately.
   */
  private View viewForwardBulletinContentClearIv;

  private View viewForwardBulletinLocAddIcon;

  /**
   * The begin, close and search views have no activity field, so these references are the only
   * handle unbind has on them.
   */
  private View viewForwardBulletinBegin;

  private View viewForwardBulletinCloseIv;

  private View viewForwardBulletinSearchTv;

  @UiThread
  public ForwardBulletinActivity_ViewBinding(ForwardBulletinActivity target) {
    // Searches from the window's decor view, so the activity's content view must already be set
    // before this runs, or the required lookups fail.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ForwardBulletinActivity_ViewBinding(final ForwardBulletinActivity target, View source) {
    this.target = target;

    View view;
    target.forwardBulletinMap = Utils.findRequiredViewAsType(source, R.id.forward_bulletin_map, "field 'forwardBulletinMap'", TextureMapView.class);
    target.forwardBulletinLocationIcon = Utils.findRequiredViewAsType(source, R.id.forward_bulletin_location_icon, "field 'forwardBulletinLocationIcon'", ImageView.class);
    target.forwardBulletinLocIcon = Utils.findRequiredViewAsType(source, R.id.forward_bulletin_loc_icon, "field 'forwardBulletinLocIcon'", ImageView.class);
    target.forwardBulletinLocName = Utils.findRequiredViewAsType(source, R.id.forward_bulletin_loc_name, "field 'forwardBulletinLocName'", TextView.class);
    target.forwardBulletinLocNearby = Utils.findRequiredViewAsType(source, R.id.forward_bulletin_loc_nearby, "field 'forwardBulletinLocNearby'", TextView.class);
    target.forwardBulletinPublishList = Utils.findRequiredViewAsType(source, R.id.forward_bulletin_publish_list, "field 'forwardBulletinPublishList'", ListViewForScrollView.class);
    target.forwardBulletinResultList = Utils.findRequiredViewAsType(source, R.id.forward_bulletin_result_list, "field 'forwardBulletinResultList'", ListView.class);
    target.forwardBulletinResultLl = Utils.findRequiredViewAsType(source, R.id.forward_bulletin_result_ll, "field 'forwardBulletinResultLl'", TwinklingRefreshLayout.class);
    target.forwardBulletinContentEt = Utils.findRequiredViewAsType(source, R.id.forward_bulletin_content_et, "field 'forwardBulletinContentEt'", EditText.class);
    // Lookup and cast are separate here because the raw view is also needed to attach the listener
    // and to be stored. The description names both the field and the method, for the error
    // message.
    view = Utils.findRequiredView(source, R.id.forward_bulletin_content_clear_iv, "field 'forwardBulletinContentClearIv' and method 'onViewClicked'");
    target.forwardBulletinContentClearIv = Utils.castView(view, R.id.forward_bulletin_content_clear_iv, "field 'forwardBulletinContentClearIv'", ImageView.class);
    viewForwardBulletinContentClearIv = view;
    // Every listener forwards the clicked view, so the activity can switch on its id. The
    // debouncing base class filters taps that come in quick succession.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.forwardBulletinPanelRl = Utils.findRequiredViewAsType(source, R.id.forward_bulletin_panel_rl, "field 'forwardBulletinPanelRl'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.forward_bulletin_loc_add_icon, "field 'forwardBulletinLocAddIcon' and method 'onViewClicked'");
    target.forwardBulletinLocAddIcon = Utils.castView(view, R.id.forward_bulletin_loc_add_icon, "field 'forwardBulletinLocAddIcon'", TextView.class);
    viewForwardBulletinLocAddIcon = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.searchNoResultTip = Utils.findRequiredViewAsType(source, R.id.search_no_result_tip, "field 'searchNoResultTip'", TextView.class);
    // This view is bound only for its click, and no activity field receives it.
    view = Utils.findRequiredView(source, R.id.forward_bulletin_begin, "method 'onViewClicked'");
    viewForwardBulletinBegin = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.forward_bulletin_close_iv, "method 'onViewClicked'");
    viewForwardBulletinCloseIv = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.forward_bulletin_search_tv, "method 'onViewClicked'");
    viewForwardBulletinSearchTv = view;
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
    ForwardBulletinActivity target = this.target;
    // Reading and clearing target first makes a second unbind throw instead of running again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Releases the activity's references to the bound views.
    target.forwardBulletinMap = null;
    target.forwardBulletinLocationIcon = null;
    target.forwardBulletinLocIcon = null;
    target.forwardBulletinLocName = null;
    target.forwardBulletinLocNearby = null;
    target.forwardBulletinPublishList = null;
    target.forwardBulletinResultList = null;
    target.forwardBulletinResultLl = null;
    target.forwardBulletinContentEt = null;
    target.forwardBulletinContentClearIv = null;
    target.forwardBulletinPanelRl = null;
    target.forwardBulletinLocAddIcon = null;
    target.searchNoResultTip = null;

    // Listeners are removed from the stored views so that those views no longer call into the
    // activity after unbinding.
    viewForwardBulletinContentClearIv.setOnClickListener(null);
    viewForwardBulletinContentClearIv = null;
    viewForwardBulletinLocAddIcon.setOnClickListener(null);
    viewForwardBulletinLocAddIcon = null;
    viewForwardBulletinBegin.setOnClickListener(null);
    viewForwardBulletinBegin = null;
    viewForwardBulletinCloseIv.setOnClickListener(null);
    viewForwardBulletinCloseIv = null;
    viewForwardBulletinSearchTv.setOnClickListener(null);
    viewForwardBulletinSearchTv = null;
  }
}
