/*
 * Ties the activity's view fields to views found in its window, sends clicks on four views to
 * onViewClicked, and undoes both in unbind. Lookups use the required-view helpers, so a missing id
 * or a wrong view type fails when the binding is built rather than later. The constructor has to
 * run on the UI thread after the content view exists, and unbind may run only once.
 */
package com.talvitro.locsay.ui.conversation;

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

import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.talvitro.locsay.R;

public class SendInstructionActivity_ViewBinding implements Unbinder {
  /**
   * The activity being bound; set to null by unbind, which is how a second unbind is detected.
   */
  private SendInstructionActivity target;

  /**
   * These fields keep the clickable views so unbind can remove their listeners; the close button
   * has no field on the activity, so this is its only reference here.
   */
  private View view2131297805;

  private View view2131297806;

  private View view2131297815;

  private View view2131297811;

  @UiThread
  public SendInstructionActivity_ViewBinding(SendInstructionActivity target) {
    // Uses the window's decor view as the search root, so views anywhere in the activity's window
    // can be found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SendInstructionActivity_ViewBinding(final SendInstructionActivity target, View source) {
    this.target = target;

    View view;
    target.sendInstructionContentEt = Utils.findRequiredViewAsType(source, R.id.send_instruction_content_et, "field 'sendInstructionContentEt'", EditText.class);
    // One lookup serves both the field and the click method; castView then checks that the found
    // view is an ImageView before assigning it.
    view = Utils.findRequiredView(source, R.id.send_instruction_content_clear_iv, "field 'sendInstructionContentClearIv' and method 'onViewClicked'");
    target.sendInstructionContentClearIv = Utils.castView(view, R.id.send_instruction_content_clear_iv, "field 'sendInstructionContentClearIv'", ImageView.class);
    view2131297805 = view;
    // A DebouncingOnClickListener drops repeat clicks that arrive before it re-enables, so a quick
    // double tap reaches onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.send_instruction_nearby_tab, "field 'sendInstructionNearbyTab' and method 'onViewClicked'");
    target.sendInstructionNearbyTab = Utils.castView(view, R.id.send_instruction_nearby_tab, "field 'sendInstructionNearbyTab'", TextView.class);
    view2131297815 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.send_instruction_my_tab, "field 'sendInstructionMyTab' and method 'onViewClicked'");
    target.sendInstructionMyTab = Utils.castView(view, R.id.send_instruction_my_tab, "field 'sendInstructionMyTab'", TextView.class);
    view2131297811 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.sendInstructionNearbyResultList = Utils.findRequiredViewAsType(source, R.id.send_instruction_nearby_result_list, "field 'sendInstructionNearbyResultList'", ListView.class);
    target.sendInstructionNearbyResultLl = Utils.findRequiredViewAsType(source, R.id.send_instruction_nearby_result_ll, "field 'sendInstructionNearbyResultLl'", TwinklingRefreshLayout.class);
    target.sendInstructionMyResultList = Utils.findRequiredViewAsType(source, R.id.send_instruction_my_result_list, "field 'sendInstructionMyResultList'", ListView.class);
    target.sendInstructionMyResultLl = Utils.findRequiredViewAsType(source, R.id.send_instruction_my_result_ll, "field 'sendInstructionMyResultLl'", TwinklingRefreshLayout.class);
    target.sendInstructionNowRl = Utils.findRequiredViewAsType(source, R.id.send_instruction_now_rl, "field 'sendInstructionNowRl'", RelativeLayout.class);
    target.sendInstructionSearchResultList = Utils.findRequiredViewAsType(source, R.id.send_instruction_search_result_list, "field 'sendInstructionSearchResultList'", ListView.class);
    target.sendInstructionSearchResultLl = Utils.findRequiredViewAsType(source, R.id.send_instruction_search_result_ll, "field 'sendInstructionSearchResultLl'", TwinklingRefreshLayout.class);
    target.searchNoResultTip = Utils.findRequiredViewAsType(source, R.id.search_no_result_tip, "field 'searchNoResultTip'", TextView.class);
    target.sendInstructionNoResultTip1 = Utils.findRequiredViewAsType(source, R.id.send_instruction_no_result_tip1, "field 'sendInstructionNoResultTip1'", TextView.class);
    target.sendInstructionNearbyResultRl = Utils.findRequiredViewAsType(source, R.id.send_instruction_nearby_result_rl, "field 'sendInstructionNearbyResultRl'", RelativeLayout.class);
    target.sendInstructionNoResultTip2 = Utils.findRequiredViewAsType(source, R.id.send_instruction_no_result_tip2, "field 'sendInstructionNoResultTip2'", TextView.class);
    target.sendInstructionMyResultRl = Utils.findRequiredViewAsType(source, R.id.send_instruction_my_result_rl, "field 'sendInstructionMyResultRl'", RelativeLayout.class);
    // The close button is looked up only for its click, with no field assigned on the activity.
    view = Utils.findRequiredView(source, R.id.send_instruction_close_iv, "method 'onViewClicked'");
    view2131297806 = view;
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
    SendInstructionActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.sendInstructionContentEt = null;
    target.sendInstructionContentClearIv = null;
    target.sendInstructionNearbyTab = null;
    target.sendInstructionMyTab = null;
    target.sendInstructionNearbyResultList = null;
    target.sendInstructionNearbyResultLl = null;
    target.sendInstructionMyResultList = null;
    target.sendInstructionMyResultLl = null;
    target.sendInstructionNowRl = null;
    target.sendInstructionSearchResultList = null;
    target.sendInstructionSearchResultLl = null;
    target.searchNoResultTip = null;
    target.sendInstructionNoResultTip1 = null;
    target.sendInstructionNearbyResultRl = null;
    target.sendInstructionNoResultTip2 = null;
    target.sendInstructionMyResultRl = null;

    view2131297805.setOnClickListener(null);
    view2131297805 = null;
    view2131297815.setOnClickListener(null);
    view2131297815 = null;
    view2131297811.setOnClickListener(null);
    view2131297811 = null;
    view2131297806.setOnClickListener(null);
    view2131297806 = null;
  }
}
