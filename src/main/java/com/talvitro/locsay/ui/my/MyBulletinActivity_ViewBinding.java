/*
 * Binds MyBulletinActivity's annotated fields and its click handler to views in its layout, using
 * ButterKnife's Unbinder contract. The constructor looks up each view by id and casts it to the
 * field type, then attaches debounced listeners that send five clickable views to onViewClicked.
 * unbind undoes this and may run only once.
 */
package com.talvitro.locsay.ui.my;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.talvitro.locsay.R;
import com.talvitro.locsay.view.BadgeButton;

public class MyBulletinActivity_ViewBinding implements Unbinder {
  private MyBulletinActivity target;

  /**
   * Clickable views kept so that unbind can detach their listeners.
   */
  private View commentView;

  private View questionView;

  private View placeView;

  private View resultTipView;

  private View closeView;

  /**
   * Uses the window's decor view as the search root, so views anywhere in the activity's window
   * can be found.
   */
  @UiThread
  public MyBulletinActivity_ViewBinding(MyBulletinActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MyBulletinActivity_ViewBinding(final MyBulletinActivity target, View source) {
    this.target = target;

    View view;
    target.mybulletinCommentCountTv = Utils.findRequiredViewAsType(source, R.id.mybulletin_comment_count_tv, "field 'mybulletinCommentCountTv'", BadgeButton.class);
    target.mybulletinPlaceCountTv = Utils.findRequiredViewAsType(source, R.id.mybulletin_place_count_tv, "field 'mybulletinPlaceCountTv'", BadgeButton.class);
    target.mybulletinCommentExpandIv = Utils.findRequiredViewAsType(source, R.id.mybulletin_comment_expand_iv, "field 'mybulletinCommentExpandIv'", ImageView.class);
    target.mybulletinPlaceExpandIv = Utils.findRequiredViewAsType(source, R.id.mybulletin_place_expand_iv, "field 'mybulletinPlaceExpandIv'", ImageView.class);
    target.mybulletinSearchEt = Utils.findRequiredViewAsType(source, R.id.mybulletin_search_et, "field 'mybulletinSearchEt'", EditText.class);
    target.mybulletinResultList = Utils.findRequiredViewAsType(source, R.id.mybulletin_result_list, "field 'mybulletinResultList'", ListView.class);
    target.mybulletinResultLl = Utils.findRequiredViewAsType(source, R.id.mybulletin_result_ll, "field 'mybulletinResultLl'", TwinklingRefreshLayout.class);
    target.mybulletinNameTv = Utils.findRequiredViewAsType(source, R.id.mybulletin_name_tv, "field 'mybulletinNameTv'", TextView.class);
    // mybulletin_result_tip is both a bound field and a click target, so it is found once as a
    // View and then cast.
    view = Utils.findRequiredView(source, R.id.mybulletin_result_tip, "field 'mybulletinResultTip' and method 'onViewClicked'");
    target.mybulletinResultTip = Utils.castView(view, R.id.mybulletin_result_tip, "field 'mybulletinResultTip'", TextView.class);
    resultTipView = view;
    // DebouncingOnClickListener drops extra clicks that arrive before its reset runs, so a rapid
    // double tap reaches onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    target.mybulletinFuncLl = Utils.findRequiredViewAsType(source, R.id.mybulletin_func_ll, "field 'mybulletinFuncLl'", LinearLayout.class);
    target.mybulletinResultTip2 = Utils.findRequiredViewAsType(source, R.id.mybulletin_result_tip2, "field 'mybulletinResultTip2'", TextView.class);
    view = Utils.findRequiredView(source, R.id.mybulletin_close_iv, "method 'onViewClicked'");
    closeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.mybulletin_question_iv, "method 'onViewClicked'");
    questionView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.mybulletin_comment_rl, "method 'onViewClicked'");
    commentView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.mybulletin_place_rl, "method 'onViewClicked'");
    placeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
  }

  /**
   * A second call throws IllegalStateException, because target is nulled first to mark the binding
   * as cleared. The fields are nulled and the listeners removed, so the views no longer point back
   * into the activity.
   */
  @Override
  @CallSuper
  public void unbind() {
    MyBulletinActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mybulletinCommentCountTv = null;
    target.mybulletinPlaceCountTv = null;
    target.mybulletinCommentExpandIv = null;
    target.mybulletinPlaceExpandIv = null;
    target.mybulletinSearchEt = null;
    target.mybulletinResultList = null;
    target.mybulletinResultLl = null;
    target.mybulletinNameTv = null;
    target.mybulletinResultTip = null;
    target.mybulletinFuncLl = null;
    target.mybulletinResultTip2 = null;

    resultTipView.setOnClickListener(null);
    resultTipView = null;
    closeView.setOnClickListener(null);
    closeView = null;
    questionView.setOnClickListener(null);
    questionView = null;
    commentView.setOnClickListener(null);
    commentView = null;
    placeView.setOnClickListener(null);
    placeView = null;
  }
}
