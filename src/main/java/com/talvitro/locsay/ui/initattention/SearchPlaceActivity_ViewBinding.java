/*
 * Binds eight view fields of SearchPlaceActivity from a root view and sends clicks on four views
 * to its onViewClicked, whose switch tells them apart by view id. The activity's
 * ButterKnife.bind(this) in initView creates this binding against the window's decor view through
 * the one-argument constructor. Every lookup is required, so a missing id fails during binding.
 * unbind clears the fields and detaches the four listeners, and it throws if it is called a second
 * time.
 */
package com.talvitro.locsay.ui.initattention;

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
import com.zhy.view.flowlayout.TagFlowLayout;

public class SearchPlaceActivity_ViewBinding implements Unbinder {
  private SearchPlaceActivity target;

  /**
   * This field and the three below keep the clickable views so unbind can remove their listeners.
   * They are needed because the close and search buttons have no field in the activity.
   */
  private View contentClearView;

  private View clearHistoryView;

  private View closeView;

  private View searchView;

  @UiThread
  public SearchPlaceActivity_ViewBinding(SearchPlaceActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Requires a root view that already contains every id below. Binding runs on the UI thread,
   * before the activity's initView goes on to use these fields.
   */
  @UiThread
  public SearchPlaceActivity_ViewBinding(final SearchPlaceActivity target, View source) {
    this.target = target;

    View view;
    target.searchPlaceContentEt = Utils.findRequiredViewAsType(source, R.id.search_place_content_et, "field 'searchPlaceContentEt'", EditText.class);
    // The content-clear icon is both an activity field and a click source, so one lookup is cast
    // into the field and also given a listener.
    view = Utils.findRequiredView(source, R.id.search_place_content_clear_iv, "field 'searchPlaceContentClearIv' and method 'onViewClicked'");
    target.searchPlaceContentClearIv = Utils.castView(view, R.id.search_place_content_clear_iv, "field 'searchPlaceContentClearIv'", ImageView.class);
    contentClearView = view;
    // Clicks are debounced here, and the search button also passes through ClickFilter inside
    // onViewClicked, so two filters apply to search taps.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.searchPlaceHistoryLabel = Utils.findRequiredViewAsType(source, R.id.search_place_history_label, "field 'searchPlaceHistoryLabel'", TagFlowLayout.class);
    target.searchPlaceHistoryRl = Utils.findRequiredViewAsType(source, R.id.search_place_history_rl, "field 'searchPlaceHistoryRl'", RelativeLayout.class);
    target.searchPlaceResultLl = Utils.findRequiredViewAsType(source, R.id.search_place_result_ll, "field 'searchPlaceResultLl'", TwinklingRefreshLayout.class);
    target.searchPlaceResultList = Utils.findRequiredViewAsType(source, R.id.search_place_result_list, "field 'searchPlaceResultList'", ListView.class);
    view = Utils.findRequiredView(source, R.id.search_place_clear_history_tv, "field 'searchPlaceClearHistoryTv' and method 'onViewClicked'");
    target.searchPlaceClearHistoryTv = Utils.castView(view, R.id.search_place_clear_history_tv, "field 'searchPlaceClearHistoryTv'", TextView.class);
    clearHistoryView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.searchNoResultTip = Utils.findRequiredViewAsType(source, R.id.search_no_result_tip, "field 'searchNoResultTip'", TextView.class);
    // The close button has only a click handler and no field, so the result is not cast to a type.
    view = Utils.findRequiredView(source, R.id.search_place_close_iv, "method 'onViewClicked'");
    closeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.search_place_search_tv, "method 'onViewClicked'");
    searchView = view;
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
    SearchPlaceActivity target = this.target;
    // target is cleared first, so a repeated unbind hits this check and throws instead of working
    // on views that were already released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.searchPlaceContentEt = null;
    target.searchPlaceContentClearIv = null;
    target.searchPlaceHistoryLabel = null;
    target.searchPlaceHistoryRl = null;
    target.searchPlaceResultLl = null;
    target.searchPlaceResultList = null;
    target.searchPlaceClearHistoryTv = null;
    target.searchNoResultTip = null;

    // Removing each listener before dropping its reference stops the views from keeping the
    // activity alive through the anonymous listeners.
    contentClearView.setOnClickListener(null);
    contentClearView = null;
    clearHistoryView.setOnClickListener(null);
    clearHistoryView = null;
    closeView.setOnClickListener(null);
    closeView = null;
    searchView.setOnClickListener(null);
    searchView = null;
  }
}
