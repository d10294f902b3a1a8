/*
 * Connects NewIOIActivity's annotated fields and its click handler to views under a given root.
 * Four views are looked up by id and stored in the target. Four clickable views get debouncing
 * listeners that each forward to onViewClicked, which switches on the view id. The clickable views
 * are kept in fields so unbind can detach their listeners and drop every reference.
 */
package com.talvitro.locsay.ui.bulletin;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talvitro.locsay.R;

public class NewIOIActivity_ViewBinding implements Unbinder {
  private NewIOIActivity target;

  private View iconView;

  private View closeView;

  private View locateView;

  private View finishView;

  @UiThread
  public NewIOIActivity_ViewBinding(NewIOIActivity target) {
    // Uses the window's decor view as the lookup root, so the activity's layout must already be
    // set when this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public NewIOIActivity_ViewBinding(final NewIOIActivity target, View source) {
    this.target = target;

    View view;
    // Each required lookup fails with the quoted description if the id is missing or the view has
    // the wrong type.
    target.newioiNameEt = Utils.findRequiredViewAsType(source, R.id.newioi_name_et, "field 'newioiNameEt'", EditText.class);
    target.newioiContentEt = Utils.findRequiredViewAsType(source, R.id.newioi_content_et, "field 'newioiContentEt'", EditText.class);
    // newioi_icon is both a field and a click target, so it is found once, then cast for the
    // field.
    view = Utils.findRequiredView(source, R.id.newioi_icon, "field 'newioiIcon' and method 'onViewClicked'");
    target.newioiIcon = Utils.castView(view, R.id.newioi_icon, "field 'newioiIcon'", ImageView.class);
    iconView = view;
    // The debouncing listener suppresses rapid repeat clicks before they reach onViewClicked.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.newioiLocateTv = Utils.findRequiredViewAsType(source, R.id.newioi_locate_tv, "field 'newioiLocateTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.newioi_close_iv, "method 'onViewClicked'");
    closeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.newioi_locate_rl, "method 'onViewClicked'");
    locateView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.newioi_finish, "method 'onViewClicked'");
    finishView = view;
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
    NewIOIActivity target = this.target;
    // A second unbind throws, because the first one sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.newioiNameEt = null;
    target.newioiContentEt = null;
    target.newioiIcon = null;
    target.newioiLocateTv = null;

    // Clearing the listeners stops the views from keeping the activity reachable through them.
    iconView.setOnClickListener(null);
    iconView = null;
    closeView.setOnClickListener(null);
    closeView = null;
    locateView.setOnClickListener(null);
    locateView = null;
    finishView.setOnClickListener(null);
    finishView = null;
  }
}
