/*
 * Connects the four view fields of a LocAttentionListItemAdapter.ViewHolder to a row's child views
 * by id and widget class, and clears them again in unbind. unbind nulls its held holder before the
 * fields, so a second call throws.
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

public class LocAttentionListItemAdapter$ViewHolder_ViewBinding implements Unbinder {
  private LocAttentionListItemAdapter.ViewHolder target;

  @UiThread
  public LocAttentionListItemAdapter$ViewHolder_ViewBinding(
      LocAttentionListItemAdapter.ViewHolder target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing from the row or names a view of another class,
    // naming the quoted field in the message.
    target.locAttentionPoi = Utils.findRequiredViewAsType(source, R.id.loc_attention_poi, "field 'locAttentionPoi'", ImageView.class);
    target.locAttentionName = Utils.findRequiredViewAsType(source, R.id.loc_attention_name, "field 'locAttentionName'", TextView.class);
    target.locAttentionTip = Utils.findRequiredViewAsType(source, R.id.loc_attention_tip, "field 'locAttentionTip'", ImageView.class);
    target.locAttentionChoose = Utils.findRequiredViewAsType(source, R.id.loc_attention_choose, "field 'locAttentionChoose'", CheckBox.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LocAttentionListItemAdapter.ViewHolder target = this.target;
    // Guards against a second unbind, which would otherwise null fields already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.locAttentionPoi = null;
    target.locAttentionName = null;
    target.locAttentionTip = null;
    target.locAttentionChoose = null;
  }
}
