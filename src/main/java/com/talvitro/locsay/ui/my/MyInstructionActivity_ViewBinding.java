/*
 * Binds MyInstructionActivity's annotated view fields to views found under a source view, attaches
 * debouncing click listeners that route five views to onViewClicked, and undoes both in unbind.
 * Each clicked view is kept in a field so that unbind can remove its listener later. unbind clears
 * target first, so a second call finds null and throws IllegalStateException.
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

public class MyInstructionActivity_ViewBinding implements Unbinder {
  private MyInstructionActivity target;

  private View viewResultTip;

  private View viewCloseIv;

  private View viewQuestionIv;

  private View viewCommentRl;

  private View viewQuoteRl;

  @UiThread
  public MyInstructionActivity_ViewBinding(MyInstructionActivity target) {
    // Without an explicit source, the window's decor view is searched, which covers the activity's
    // whole content.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MyInstructionActivity_ViewBinding(final MyInstructionActivity target, View source) {
    this.target = target;

    View view;
    // The "Required" lookups fail with an exception naming the field when a view id is missing or
    // has the wrong type, so a layout change is caught at bind time instead of causing a null
    // later.
    target.myinstructionCommentCountTv = Utils.findRequiredViewAsType(source, R.id.myinstruction_comment_count_tv, "field 'myinstructionCommentCountTv'", BadgeButton.class);
    target.myinstructionQuoteCountTv = Utils.findRequiredViewAsType(source, R.id.myinstruction_quote_count_tv, "field 'myinstructionQuoteCountTv'", BadgeButton.class);
    target.myinstructionSearchEt = Utils.findRequiredViewAsType(source, R.id.myinstruction_search_et, "field 'myinstructionSearchEt'", EditText.class);
    target.myinstructionResultList = Utils.findRequiredViewAsType(source, R.id.myinstruction_result_list, "field 'myinstructionResultList'", ListView.class);
    target.myinstructionResultLl = Utils.findRequiredViewAsType(source, R.id.myinstruction_result_ll, "field 'myinstructionResultLl'", TwinklingRefreshLayout.class);
    target.myinstructionCommentExpandIv = Utils.findRequiredViewAsType(source, R.id.myinstruction_comment_expand_iv, "field 'myinstructionCommentExpandIv'", ImageView.class);
    target.myinstructionQuoteExpandIv = Utils.findRequiredViewAsType(source, R.id.myinstruction_quote_expand_iv, "field 'myinstructionQuoteExpandIv'", ImageView.class);
    target.myinstructionNameIv = Utils.findRequiredViewAsType(source, R.id.myinstruction_name_iv, "field 'myinstructionNameIv'", TextView.class);
    // The result tip is both a field and a click target, so it is found once, cast for the field
    // and also kept for its listener.
    view = Utils.findRequiredView(source, R.id.myinstruction_result_tip, "field 'myinstructionResultTip' and method 'onViewClicked'");
    target.myinstructionResultTip = Utils.castView(view, R.id.myinstruction_result_tip, "field 'myinstructionResultTip'", TextView.class);
    viewResultTip = view;
    // The debouncing listener ignores clicks that follow another too quickly, which keeps
    // onViewClicked from starting the same screen twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.myinstructionFuncLl = Utils.findRequiredViewAsType(source, R.id.myinstruction_func_ll, "field 'myinstructionFuncLl'", LinearLayout.class);
    target.myinstructionResultTip2 = Utils.findRequiredViewAsType(source, R.id.myinstruction_result_tip2, "field 'myinstructionResultTip2'", TextView.class);
    // The close, help, comment and quote views have no fields; they are looked up only to attach
    // listeners.
    view = Utils.findRequiredView(source, R.id.myinstruction_close_iv, "method 'onViewClicked'");
    viewCloseIv = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.myinstruction_question_iv, "method 'onViewClicked'");
    viewQuestionIv = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.myinstruction_comment_rl, "method 'onViewClicked'");
    viewCommentRl = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.myinstruction_quote_rl, "method 'onViewClicked'");
    viewQuoteRl = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MyInstructionActivity target = this.target;
    // This guard makes unbind valid exactly once per binding.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields drops the activity's references to the views, so that after unbind they
    // are null again.
    target.myinstructionCommentCountTv = null;
    target.myinstructionQuoteCountTv = null;
    target.myinstructionSearchEt = null;
    target.myinstructionResultList = null;
    target.myinstructionResultLl = null;
    target.myinstructionCommentExpandIv = null;
    target.myinstructionQuoteExpandIv = null;
    target.myinstructionNameIv = null;
    target.myinstructionResultTip = null;
    target.myinstructionFuncLl = null;
    target.myinstructionResultTip2 = null;

    // Each stored view has its listener removed so that it no longer calls back into the activity.
    viewResultTip.setOnClickListener(null);
    viewResultTip = null;
    viewCloseIv.setOnClickListener(null);
    viewCloseIv = null;
    viewQuestionIv.setOnClickListener(null);
    viewQuestionIv = null;
    viewCommentRl.setOnClickListener(null);
    viewCommentRl = null;
    viewQuoteRl.setOnClickListener(null);
    viewQuoteRl = null;
  }
}
