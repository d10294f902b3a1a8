/*
 * Attaches a GrowthTipListItemAdapter.ViewHolder to one inflated row by finding the type image,
 * title, subhead and content text by id and storing them in the holder. unbind drops all four
 * references and the stored target, after which any further call throws IllegalStateException.
 * Each lookup fails at bind time with the field's name if its view is missing or has another type.
 */
package com.talvitro.locsay.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talvitro.locsay.R;

public class GrowthTipListItemAdapter$ViewHolder_ViewBinding implements Unbinder {
  private GrowthTipListItemAdapter.ViewHolder target;

  @UiThread
  public GrowthTipListItemAdapter$ViewHolder_ViewBinding(GrowthTipListItemAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // Views are fetched from the given source view, so it must be the inflated growthtip row and
    // not its parent.
    target.growthtipListType = Utils.findRequiredViewAsType(source, R.id.growthtip_list_type, "field 'growthtipListType'", ImageView.class);
    target.growthtipListTitle = Utils.findRequiredViewAsType(source, R.id.growthtip_list_title, "field 'growthtipListTitle'", TextView.class);
    target.growthtipListSubnead = Utils.findRequiredViewAsType(source, R.id.growthtip_list_subnead, "field 'growthtipListSubnead'", TextView.class);
    target.growthtipListContent = Utils.findRequiredViewAsType(source, R.id.growthtip_list_content, "field 'growthtipListContent'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    GrowthTipListItemAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the target before the fields makes a second unbind fail at the check above.
    this.target = null;

    target.growthtipListType = null;
    target.growthtipListTitle = null;
    target.growthtipListSubnead = null;
    target.growthtipListContent = null;
  }
}
