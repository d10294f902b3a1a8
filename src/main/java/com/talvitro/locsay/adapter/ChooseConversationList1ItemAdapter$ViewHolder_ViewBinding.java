/*
 * Binds the icon and name views of a ChooseConversationList1ItemAdapter row to its ViewHolder and
 * releases them on unbind; each binding can be unbound once, after which a further unbind throws
 * IllegalStateException.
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

public class ChooseConversationList1ItemAdapter$ViewHolder_ViewBinding implements Unbinder {
  private ChooseConversationList1ItemAdapter.ViewHolder target;

  @UiThread
  public ChooseConversationList1ItemAdapter$ViewHolder_ViewBinding(ChooseConversationList1ItemAdapter.ViewHolder target, View source) {
    this.target = target;

    // Each lookup requires chooseconversation_icon and chooseconversation_name to exist in the row
    // layout with the given widget types, otherwise Butter Knife throws.
    target.chooseconversationIcon = Utils.findRequiredViewAsType(source, R.id.chooseconversation_icon, "field 'chooseconversationIcon'", ImageView.class);
    target.chooseconversationName = Utils.findRequiredViewAsType(source, R.id.chooseconversation_name, "field 'chooseconversationName'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ChooseConversationList1ItemAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.chooseconversationIcon = null;
    target.chooseconversationName = null;
  }
}
