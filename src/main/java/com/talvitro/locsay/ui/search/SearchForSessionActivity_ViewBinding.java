/*
 * Connects SearchForSessionActivity to its layout: each required view is found under a root view
 * and written into the activity's bound fields. Clicks on the clear, close and clear-history views
 * all go to the activity's onViewClicked. Those three views are kept here so unbind can remove
 * their listeners after clearing the activity's fields, and unbind throws if called a second time.
 */
package com.talvitro.locsay.ui.search;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.talvitro.locsay.R;
import com.zhy.view.flowlayout.TagFlowLayout;

public class SearchForSessionActivity_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind; a null value marks the bindings as already released.
   */
  private SearchForSessionActivity target;

  private View searchContentClearIvView;

  private View searchCloseIvView;

  private View searchClearHistoryTvView;

  /**
   * Searches from the window's decor view, so the activity's content view must already be set or
   * the required lookups fail.
   */
  @UiThread
  public SearchForSessionActivity_ViewBinding(SearchForSessionActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Each lookup is required and type-checked; the description string names the field or method and
   * goes into the error raised when a view is missing or of the wrong type.
   */
  @UiThread
  public SearchForSessionActivity_ViewBinding(final SearchForSessionActivity target, View source
      ) {
    this.target = target;

    View view;
    target.searchContentEt = Utils.findRequiredViewAsType(source, R.id.search_content_et, "field 'searchContentEt'", EditText.class);
    view = Utils.findRequiredView(source, R.id.search_content_clear_iv, "field 'searchContentClearIv' and method 'onViewClicked'");
    target.searchContentClearIv = Utils.castView(view, R.id.search_content_clear_iv, "field 'searchContentClearIv'", ImageView.class);
    searchContentClearIvView = view;
    // Debounced so a quick double tap does not reach onViewClicked twice; the activity tells the
    // three click sources apart by view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.searchLastRecordLabel = Utils.findRequiredViewAsType(source, R.id.search_last_record_label, "field 'searchLastRecordLabel'", TagFlowLayout.class);
    target.searchLastRecordRl = Utils.findRequiredViewAsType(source, R.id.search_last_record_rl, "field 'searchLastRecordRl'", RelativeLayout.class);
    target.searchPanel = Utils.findRequiredViewAsType(source, R.id.search_panel, "field 'searchPanel'", LinearLayout.class);
    target.searchNoResultTip = Utils.findRequiredViewAsType(source, R.id.search_no_result_tip, "field 'searchNoResultTip'", TextView.class);
    target.locateConversationResultList = Utils.findRequiredViewAsType(source, R.id.locate_conversation_result_list, "field 'locateConversationResultList'", ListView.class);
    target.locateConversationResultLl = Utils.findRequiredViewAsType(source, R.id.locate_conversation_result_ll, "field 'locateConversationResultLl'", TwinklingRefreshLayout.class);
    // The close and clear-history views are not stored in the activity, so these fields are the
    // only references used later to detach their listeners.
    view = Utils.findRequiredView(source, R.id.search_close_iv, "method 'onViewClicked'");
    searchCloseIvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.search_all_clear_history_tv, "method 'onViewClicked'");
    searchClearHistoryTvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  /**
   * Nulls the target reference first so a repeated call throws, then clears the eight view fields
   * and detaches the three listeners, whose anonymous classes hold the activity.
   */
  @Override
  @CallSuper
  public void unbind() {
    SearchForSessionActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.searchContentEt = null;
    target.searchContentClearIv = null;
    target.searchLastRecordLabel = null;
    target.searchLastRecordRl = null;
    target.searchPanel = null;
    target.searchNoResultTip = null;
    target.locateConversationResultList = null;
    target.locateConversationResultLl = null;

    searchContentClearIvView.setOnClickListener(null);
    searchContentClearIvView = null;
    searchCloseIvView.setOnClickListener(null);
    searchCloseIvView = null;
    searchClearHistoryTvView.setOnClickListener(null);
    searchClearHistoryTvView = null;
  }
}
