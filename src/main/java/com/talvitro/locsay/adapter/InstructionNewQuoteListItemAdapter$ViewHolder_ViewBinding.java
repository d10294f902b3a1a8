/*
 * Connects each view field of an InstructionNewQuoteListItemAdapter.ViewHolder to the child view
 * with the matching id inside one list row, and clears those fields again on request. The
 * constructor looks up eleven views in source and checks the widget class of each. unbind drops
 * its own reference to the holder first and then nulls every field it set, so it may run only once
 * for each binding.
 */
package com.talvitro.locsay.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talvitro.locsay.R;

public class InstructionNewQuoteListItemAdapter$ViewHolder_ViewBinding implements Unbinder {
  /**
   * Holds the holder whose fields were filled; set to null by unbind, which marks this binding as
   * cleared.
   */
  private InstructionNewQuoteListItemAdapter.ViewHolder target;

  @UiThread
  public InstructionNewQuoteListItemAdapter$ViewHolder_ViewBinding(
      InstructionNewQuoteListItemAdapter.ViewHolder target, View source) {
    this.target = target;

    // Each lookup throws if the row has no view with this id or the view is not of the given
    // class, naming the quoted field in the message, so the row layout must hold every id below
    // with a matching widget type.
    target.newQuoteListAccountIcon = Utils.findRequiredViewAsType(source, R.id.new_quote_list_account_icon, "field 'newQuoteListAccountIcon'", ImageView.class);
    target.newQuoteListUnreadTv = Utils.findRequiredViewAsType(source, R.id.new_quote_list_unread_tv, "field 'newQuoteListUnreadTv'", TextView.class);
    target.newQuoteListInstructionIcon = Utils.findRequiredViewAsType(source, R.id.new_quote_list_instruction_icon, "field 'newQuoteListInstructionIcon'", ImageView.class);
    target.newQuoteListInstructionContent = Utils.findRequiredViewAsType(source, R.id.new_quote_list_instruction_content, "field 'newQuoteListInstructionContent'", TextView.class);
    target.newQuoteInstructionPlaceType = Utils.findRequiredViewAsType(source, R.id.new_quote_instruction_place_type, "field 'newQuoteInstructionPlaceType'", ImageView.class);
    target.newQuoteInstructionPlaceName = Utils.findRequiredViewAsType(source, R.id.new_quote_instruction_place_name, "field 'newQuoteInstructionPlaceName'", TextView.class);
    target.newQuoteListAccountName = Utils.findRequiredViewAsType(source, R.id.new_quote_list_account_name, "field 'newQuoteListAccountName'", TextView.class);
    target.newQuoteListAccountTime = Utils.findRequiredViewAsType(source, R.id.new_quote_list_account_time, "field 'newQuoteListAccountTime'", TextView.class);
    target.newQuoteListHot = Utils.findRequiredViewAsType(source, R.id.new_quote_list_hot, "field 'newQuoteListHot'", TextView.class);
    target.newQuoteListTip = Utils.findRequiredViewAsType(source, R.id.new_quote_list_tip, "field 'newQuoteListTip'", TextView.class);
    target.newQuoteListQuoteLl = Utils.findRequiredViewAsType(source, R.id.new_quote_list_quote_ll, "field 'newQuoteListQuoteLl'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    InstructionNewQuoteListItemAdapter.ViewHolder target = this.target;
    // A second call throws instead of doing nothing, so each binding must be unbound exactly once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The reference is cleared before the fields, so any later call sees null and stops at the
    // check above.
    this.target = null;

    // Nulling the fields lets the row's views be released while the holder object itself may still
    // be referenced.
    target.newQuoteListAccountIcon = null;
    target.newQuoteListUnreadTv = null;
    target.newQuoteListInstructionIcon = null;
    target.newQuoteListInstructionContent = null;
    target.newQuoteInstructionPlaceType = null;
    target.newQuoteInstructionPlaceName = null;
    target.newQuoteListAccountName = null;
    target.newQuoteListAccountTime = null;
    target.newQuoteListHot = null;
    target.newQuoteListTip = null;
    target.newQuoteListQuoteLl = null;
  }
}
