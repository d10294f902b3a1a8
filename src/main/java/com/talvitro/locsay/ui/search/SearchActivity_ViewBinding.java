/*
 * Wires a SearchActivity to its layout by looking up each required view under a root view and
 * storing it in the activity's fields. Clicks on six of those views are all routed to the
 * activity's single onViewClicked method. Construction needs the layout already in place, since
 * every lookup is required. The six clickable views are also kept here so that unbind can detach
 * their listeners after clearing the activity's view fields, and unbind may run only once.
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

public class SearchActivity_ViewBinding implements Unbinder {
  /**
   * Activity whose fields are filled in; unbind sets this to null, which is how a second unbind
   * call is detected.
   */
  private SearchActivity target;

  /**
   * Clickable views are held here rather than read back from the target, because unbind nulls the
   * target's fields first and the close and clear-history views are not stored on the target at
   * all.
   */
  private View searchContentClearIvView;

  private View searchPlaceTbView;

  private View searchBulletinTbView;

  private View searchInstructionTbView;

  private View searchCloseIvView;

  private View searchClearHistoryTvView;

  /**
   * Uses the window's decor view as the search root, so the activity's content view must already
   * be set or the required lookups below cannot find their views.
   */
  @UiThread
  public SearchActivity_ViewBinding(SearchActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Every lookup searches only under source. Each description string names the field or method the
   * view serves and goes into the error raised when a required view is missing or has the wrong
   * type.
   */
  @UiThread
  public SearchActivity_ViewBinding(final SearchActivity target, View source) {
    this.target = target;

    // Reused for each clickable view: looked up once, cast for the field, remembered for unbind,
    // then given a listener.
    View view;
    target.searchContentEt = Utils.findRequiredViewAsType(source, R.id.search_content_et, "field 'searchContentEt'", EditText.class);
    view = Utils.findRequiredView(source, R.id.search_content_clear_iv, "field 'searchContentClearIv' and method 'onViewClicked'");
    target.searchContentClearIv = Utils.castView(view, R.id.search_content_clear_iv, "field 'searchContentClearIv'", ImageView.class);
    searchContentClearIvView = view;
    // The debouncing listener keeps a quick double tap from reaching onViewClicked twice; all six
    // listeners forward to that same method, which must tell them apart by view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.search_place_tb, "field 'searchPlaceTb' and method 'onViewClicked'");
    target.searchPlaceTb = Utils.castView(view, R.id.search_place_tb, "field 'searchPlaceTb'", TextView.class);
    searchPlaceTbView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.search_bulletin_tb, "field 'searchBulletinTb' and method 'onViewClicked'");
    target.searchBulletinTb = Utils.castView(view, R.id.search_bulletin_tb, "field 'searchBulletinTb'", TextView.class);
    searchBulletinTbView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.search_instruction_tb, "field 'searchInstructionTb' and method 'onViewClicked'");
    target.searchInstructionTb = Utils.castView(view, R.id.search_instruction_tb, "field 'searchInstructionTb'", TextView.class);
    searchInstructionTbView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // These views get no click handling, so each is fetched and cast in one step and nothing is
    // kept for unbind.
    target.searchChooseType = Utils.findRequiredViewAsType(source, R.id.search_choose_type, "field 'searchChooseType'", LinearLayout.class);
    target.searchPlaceResultList = Utils.findRequiredViewAsType(source, R.id.search_place_result_list, "field 'searchPlaceResultList'", ListView.class);
    target.searchPlaceResultLl = Utils.findRequiredViewAsType(source, R.id.search_place_result_ll, "field 'searchPlaceResultLl'", TwinklingRefreshLayout.class);
    target.searchBulletinResultList = Utils.findRequiredViewAsType(source, R.id.search_bulletin_result_list, "field 'searchBulletinResultList'", ListView.class);
    target.searchBulletinResultLl = Utils.findRequiredViewAsType(source, R.id.search_bulletin_result_ll, "field 'searchBulletinResultLl'", TwinklingRefreshLayout.class);
    target.searchInstructionResultList = Utils.findRequiredViewAsType(source, R.id.search_instruction_result_list, "field 'searchInstructionResultList'", ListView.class);
    target.searchInstructionResultLl = Utils.findRequiredViewAsType(source, R.id.search_instruction_result_ll, "field 'searchInstructionResultLl'", TwinklingRefreshLayout.class);
    target.searchLastRecordLabel = Utils.findRequiredViewAsType(source, R.id.search_last_record_label, "field 'searchLastRecordLabel'", TagFlowLayout.class);
    target.searchLastRecordRl = Utils.findRequiredViewAsType(source, R.id.search_last_record_rl, "field 'searchLastRecordRl'", RelativeLayout.class);
    target.searchPanel = Utils.findRequiredViewAsType(source, R.id.search_panel, "field 'searchPanel'", LinearLayout.class);
    target.searchNoResultTip = Utils.findRequiredViewAsType(source, R.id.search_no_result_tip, "field 'searchNoResultTip'", TextView.class);
    // The close button is bound only for its click and is not stored on the activity, so this
    // binding holds the only reference used for cleanup.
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
   * Rejects a repeated call, drops the target reference, then nulls all sixteen bound fields on
   * the activity; dropping the target first makes a second call throw instead of touching the
   * views again.
   */
  @Override
  @CallSuper
  public void unbind() {
    SearchActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.searchContentEt = null;
    target.searchContentClearIv = null;
    target.searchPlaceTb = null;
    target.searchBulletinTb = null;
    target.searchInstructionTb = null;
    target.searchChooseType = null;
    target.searchPlaceResultList = null;
    target.searchPlaceResultLl = null;
    target.searchBulletinResultList = null;
    target.searchBulletinResultLl = null;
    target.searchInstructionResultList = null;
    target.searchInstructionResultLl = null;
    target.searchLastRecordLabel = null;
    target.searchLastRecordRl = null;
    target.searchPanel = null;
    target.searchNoResultTip = null;

    // Detaching the listeners matters because each anonymous listener holds the activity, which
    // would otherwise stay reachable from these views.
    searchContentClearIvView.setOnClickListener(null);
    searchContentClearIvView = null;
    searchPlaceTbView.setOnClickListener(null);
    searchPlaceTbView = null;
    searchBulletinTbView.setOnClickListener(null);
    searchBulletinTbView = null;
    searchInstructionTbView.setOnClickListener(null);
    searchInstructionTbView = null;
    searchCloseIvView.setOnClickListener(null);
    searchCloseIvView = null;
    searchClearHistoryTvView.setOnClickListener(null);
    searchClearHistoryTvView = null;
  }
}
