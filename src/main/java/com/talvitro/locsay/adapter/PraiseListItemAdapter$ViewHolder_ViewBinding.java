/*
 * Finds the six views of a praise list row by id, stores them in a
 * PraiseListItemAdapter.ViewHolder and nulls them again on unbind. A missing id or a wrong view
 * type makes the constructor throw, naming the field from the quoted description. unbind works
 * only once: the target is cleared first, so calling it again throws IllegalStateException.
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

public class PraiseListItemAdapter$ViewHolder_ViewBinding implements Unbinder {
  /**
   * The bound holder, or null once unbind has run.
   */
  private PraiseListItemAdapter.ViewHolder target;

  @UiThread
  public PraiseListItemAdapter$ViewHolder_ViewBinding(PraiseListItemAdapter.ViewHolder target, View source) {
    this.target = target;

    target.praiseAccountIcon = Utils.findRequiredViewAsType(source, R.id.praise_account_icon, "field 'praiseAccountIcon'", ImageView.class);
    target.praiseAccountName = Utils.findRequiredViewAsType(source, R.id.praise_account_name, "field 'praiseAccountName'", TextView.class);
    target.praiseMsgNum = Utils.findRequiredViewAsType(source, R.id.praise_msg_num, "field 'praiseMsgNum'", TextView.class);
    target.praiseMsgTime = Utils.findRequiredViewAsType(source, R.id.praise_msg_time, "field 'praiseMsgTime'", TextView.class);
    target.praisePlaceLevelIv = Utils.findRequiredViewAsType(source, R.id.praise_place_level_iv, "field 'praisePlaceLevelIv'", ImageView.class);
    // praiseLike must be an ImageView, because the adapter swaps its drawable and padding on each
    // toggle.
    target.praiseLike = Utils.findRequiredViewAsType(source, R.id.praise_like, "field 'praiseLike'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PraiseListItemAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.praiseAccountIcon = null;
    target.praiseAccountName = null;
    target.praiseMsgNum = null;
    target.praiseMsgTime = null;
    target.praisePlaceLevelIv = null;
    target.praiseLike = null;
  }
}
