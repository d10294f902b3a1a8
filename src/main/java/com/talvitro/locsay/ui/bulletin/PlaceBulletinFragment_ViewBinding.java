/*
 * Connects the three view fields of PlaceBulletinFragment to views in the given root by id, and
 * clears them again on unbind. Each lookup is required, so the constructor fails if an id is
 * missing or has the wrong view type.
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

public class PlaceBulletinFragment_ViewBinding implements Unbinder {
  private PlaceBulletinFragment target;

  @UiThread
  public PlaceBulletinFragment_ViewBinding(PlaceBulletinFragment target, View source) {
    this.target = target;

    target.jianwenNoneTipRl = Utils.findRequiredViewAsType(source, R.id.jianwen_none_tip_rl, "field 'jianwenNoneTipRl'", RelativeLayout.class);
    target.placebulletinResultList = Utils.findRequiredViewAsType(source, R.id.placebulletin_result_list, "field 'placebulletinResultList'", ListView.class);
    target.placebulletinResultLl = Utils.findRequiredViewAsType(source, R.id.placebulletin_result_ll, "field 'placebulletinResultLl'", TwinklingRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PlaceBulletinFragment target = this.target;
    // Fails on a second call, because target is set to null on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.jianwenNoneTipRl = null;
    target.placebulletinResultList = null;
    target.placebulletinResultLl = null;
  }
}
