/*
 * Looks up each view field of a BulletinBroadTipAdapter.ViewHolder in an inflated list-item
 * layout, and later releases those references. The constructor resolves fourteen ids under the
 * given source view and stores each result on the target holder. Utils.findRequiredViewAsType
 * throws if an id is absent or its view has a different class, so a layout edit that drops or
 * retypes one of these views fails at binding time. unbind reverses the binding by nulling the
 * same fields, and it may run only once.
 */
package com.talvitro.locsay.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talvitro.locsay.R;

public class BulletinBroadTipAdapter$ViewHolder_ViewBinding implements Unbinder {
  /**
   * Holder whose fields this binding fills; set to null by unbind, and that null is how a second
   * unbind is detected.
   */
  private BulletinBroadTipAdapter.ViewHolder target;

  @UiThread
  public BulletinBroadTipAdapter$ViewHolder_ViewBinding(BulletinBroadTipAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // The quoted field name is only used in the exception message when the lookup fails; ids and
    // classes must match the @BindView declarations on the holder.
    target.bulletinBroadtipAccountIcon = Utils.findRequiredViewAsType(source, R.id.bulletin_broadtip_account_icon, "field 'bulletinBroadtipAccountIcon'", ImageView.class);
    target.bulletinBroadtipListIcon = Utils.findRequiredViewAsType(source, R.id.bulletin_broadtip_list_icon, "field 'bulletinBroadtipListIcon'", ImageView.class);
    target.bulletinBroadtipBulletinPlaceType = Utils.findRequiredViewAsType(source, R.id.bulletin_broadtip_bulletin_place_type, "field 'bulletinBroadtipBulletinPlaceType'", ImageView.class);
    target.bulletinBroadtipUnreadTv = Utils.findRequiredViewAsType(source, R.id.bulletin_broadtip_unread_tv, "field 'bulletinBroadtipUnreadTv'", TextView.class);
    target.bulletinBroadtipBulletinPlaceName = Utils.findRequiredViewAsType(source, R.id.bulletin_broadtip_bulletin_place_name, "field 'bulletinBroadtipBulletinPlaceName'", TextView.class);
    target.bulletinBroadtipListAccountName = Utils.findRequiredViewAsType(source, R.id.bulletin_broadtip_list_account_name, "field 'bulletinBroadtipListAccountName'", TextView.class);
    target.bulletinBroadtipListAccountTime = Utils.findRequiredViewAsType(source, R.id.bulletin_broadtip_list_account_time, "field 'bulletinBroadtipListAccountTime'", TextView.class);
    target.bulletinBroadtipListContent = Utils.findRequiredViewAsType(source, R.id.bulletin_broadtip_list_content, "field 'bulletinBroadtipListContent'", TextView.class);
    target.bulletinBroadtipReviewTip1 = Utils.findRequiredViewAsType(source, R.id.bulletin_broadtip_review_tip1, "field 'bulletinBroadtipReviewTip1'", TextView.class);
    target.bulletinBroadtipReviewPlacetype = Utils.findRequiredViewAsType(source, R.id.bulletin_broadtip_review_placetype, "field 'bulletinBroadtipReviewPlacetype'", ImageView.class);
    target.bulletinBroadtipReviewPlacename = Utils.findRequiredViewAsType(source, R.id.bulletin_broadtip_review_placename, "field 'bulletinBroadtipReviewPlacename'", TextView.class);
    target.bulletinBroadtipReviewTip2 = Utils.findRequiredViewAsType(source, R.id.bulletin_broadtip_review_tip2, "field 'bulletinBroadtipReviewTip2'", TextView.class);
    target.bulletinBroadtipExpandIv = Utils.findRequiredViewAsType(source, R.id.bulletin_broadtip_expand_iv, "field 'bulletinBroadtipExpandIv'", ImageView.class);
    target.bulletinBroadtipRightRl = Utils.findRequiredViewAsType(source, R.id.bulletin_broadtip_right_rl, "field 'bulletinBroadtipRightRl'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BulletinBroadTipAdapter.ViewHolder target = this.target;
    // Calling unbind twice is treated as a programming error rather than ignored.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields so that this binding no longer references the holder even if a
    // later line fails.
    this.target = null;

    // Nulling every field drops the holder's references to the row's views; the list here must
    // mirror the constructor's list exactly.
    target.bulletinBroadtipAccountIcon = null;
    target.bulletinBroadtipListIcon = null;
    target.bulletinBroadtipBulletinPlaceType = null;
    target.bulletinBroadtipUnreadTv = null;
    target.bulletinBroadtipBulletinPlaceName = null;
    target.bulletinBroadtipListAccountName = null;
    target.bulletinBroadtipListAccountTime = null;
    target.bulletinBroadtipListContent = null;
    target.bulletinBroadtipReviewTip1 = null;
    target.bulletinBroadtipReviewPlacetype = null;
    target.bulletinBroadtipReviewPlacename = null;
    target.bulletinBroadtipReviewTip2 = null;
    target.bulletinBroadtipExpandIv = null;
    target.bulletinBroadtipRightRl = null;
  }
}
