/*
 * Connects the three view fields of a LocPublishListItemAdapter.ViewHolder to a row's child views
 * by id and widget class, and nulls them in unbind. unbind drops its holder reference first, so
 * calling it a second time throws.
 */
package com.talvitro.locsay.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talvitro.locsay.R;

public class LocPublishListItemAdapter$ViewHolder_ViewBinding implements Unbinder {
  private LocPublishListItemAdapter.ViewHolder target;

  @UiThread
  public LocPublishListItemAdapter$ViewHolder_ViewBinding(
      LocPublishListItemAdapter.ViewHolder target, View source) {
    this.target = target;

    // Each lookup throws if the id is absent from the row or has another widget class, naming the
    // quoted field in the message.
    target.locPublishPoi = Utils.findRequiredViewAsType(source, R.id.loc_publish_poi, "field 'locPublishPoi'", ImageView.class);
    target.locPublishName = Utils.findRequiredViewAsType(source, R.id.loc_publish_name, "field 'locPublishName'", TextView.class);
    target.locPublishChoose = Utils.findRequiredViewAsType(source, R.id.loc_publish_choose, "field 'locPublishChoose'", CheckBox.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LocPublishListItemAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.locPublishPoi = null;
    target.locPublishName = null;
    target.locPublishChoose = null;
  }
}
