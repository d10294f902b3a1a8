package com.talvitro.locsay.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talvitro.locsay.R;
import com.talvitro.locsay.view.BadgeButton;

/**
 * Wires JianwenFragment's bound fields and its two click targets. It is created by
 * ButterKnife.bind and released through unbind.
 */
public class JianwenFragment_ViewBinding implements Unbinder {
  private JianwenFragment target;

  private View tipRlView;

  private View titleMoreView;

  @UiThread
  public JianwenFragment_ViewBinding(final JianwenFragment target, View source) {
    this.target = target;

    View view;
    // Each lookup throws if the id is absent from the layout or the view has a different type, so
    // the layout must contain all of these views.
    target.jianwenTablayout = Utils.findRequiredViewAsType(source, R.id.jianwen_tablayout, "field 'jianwenTablayout'", TabLayout.class);
    target.jianwenViewpager = Utils.findRequiredViewAsType(source, R.id.jianwen_viewpager, "field 'jianwenViewpager'", ViewPager.class);
    target.jianwenTipCountTv = Utils.findRequiredViewAsType(source, R.id.jianwen_tip_count_tv, "field 'jianwenTipCountTv'", BadgeButton.class);
    // jianwen_tip_rl is both a field and a click target. jianwen_title_more is only a click
    // target, so it is kept only to clear its listener later.
    view = Utils.findRequiredView(source, R.id.jianwen_tip_rl, "field 'jianwenTipRl' and method 'onViewClicked'");
    target.jianwenTipRl = Utils.castView(view, R.id.jianwen_tip_rl, "field 'jianwenTipRl'", RelativeLayout.class);
    tipRlView = view;
    // Debouncing drops a click that follows too soon after another ButterKnife click.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.jianwen_title_more, "method 'onViewClicked'");
    titleMoreView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    JianwenFragment target = this.target;
    // A second unbind fails instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.jianwenTablayout = null;
    target.jianwenViewpager = null;
    target.jianwenTipCountTv = null;
    target.jianwenTipRl = null;

    // Listeners are cleared so the views no longer hold the fragment.
    tipRlView.setOnClickListener(null);
    tipRlView = null;
    titleMoreView.setOnClickListener(null);
    titleMoreView = null;
  }
}
