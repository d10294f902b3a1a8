/*
 * Connects AllBulletinFragment's three annotated view fields to views found by id under a given
 * root, and clears them again on unbind. Each lookup is type-checked against the field's class.
 */
package com.talvitro.locsay.ui.bulletin;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.talvitro.locsay.R;

public class AllBulletinFragment_ViewBinding implements Unbinder {
  private AllBulletinFragment target;

  @UiThread
  public AllBulletinFragment_ViewBinding(AllBulletinFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType fails at bind time if the id is missing or the view has another type,
    // rather than leaving a null field.
    target.jianwenNoneTipRl = Utils.findRequiredViewAsType(source, R.id.jianwen_none_tip_rl, "field 'jianwenNoneTipRl'", RelativeLayout.class);
    target.allbulletinResultList = Utils.findRequiredViewAsType(source, R.id.allbulletin_result_list, "field 'allbulletinResultList'", ListView.class);
    target.allbulletinResultLl = Utils.findRequiredViewAsType(source, R.id.allbulletin_result_ll, "field 'allbulletinResultLl'", TwinklingRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AllBulletinFragment target = this.target;
    // A second unbind call throws here, because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.jianwenNoneTipRl = null;
    target.allbulletinResultList = null;
    target.allbulletinResultLl = null;
  }
}
