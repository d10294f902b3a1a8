/*
 * Binds the nine views of a new-comment row into NewCommentListItemAdapter.ViewHolder by id and
 * clears them in unbind. All lookups happen in the constructor. A row layout lacking any id, or
 * holding a view of the wrong type, fails when the holder is created. The target field is the only
 * state: set here, nulled by unbind, and checked so that unbind works only once.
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

public class NewCommentListItemAdapter$ViewHolder_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind.
   */
  private NewCommentListItemAdapter.ViewHolder target;

  @UiThread
  public NewCommentListItemAdapter$ViewHolder_ViewBinding(NewCommentListItemAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // The quoted text names the field in the error thrown when the id is not found.
    target.newcommentListAccountIcon = Utils.findRequiredViewAsType(source, R.id.newcomment_list_account_icon, "field 'newcommentListAccountIcon'", ImageView.class);
    target.newcommentListUnreadTv = Utils.findRequiredViewAsType(source, R.id.newcomment_list_unread_tv, "field 'newcommentListUnreadTv'", TextView.class);
    target.newcommentListBulletinIcon = Utils.findRequiredViewAsType(source, R.id.newcomment_list_bulletin_icon, "field 'newcommentListBulletinIcon'", ImageView.class);
    target.newcommentListBulletinContent = Utils.findRequiredViewAsType(source, R.id.newcomment_list_bulletin_content, "field 'newcommentListBulletinContent'", TextView.class);
    target.newcommentBulletinPlaceType = Utils.findRequiredViewAsType(source, R.id.newcomment_bulletin_place_type, "field 'newcommentBulletinPlaceType'", ImageView.class);
    target.newcommentBulletinPlaceName = Utils.findRequiredViewAsType(source, R.id.newcomment_bulletin_place_name, "field 'newcommentBulletinPlaceName'", TextView.class);
    target.newcommentListAccountName = Utils.findRequiredViewAsType(source, R.id.newcomment_list_account_name, "field 'newcommentListAccountName'", TextView.class);
    target.newcommentListAccountTime = Utils.findRequiredViewAsType(source, R.id.newcomment_list_account_time, "field 'newcommentListAccountTime'", TextView.class);
    target.newcommentListCommentContent = Utils.findRequiredViewAsType(source, R.id.newcomment_list_comment_content, "field 'newcommentListCommentContent'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Read into a local and cleared before the fields, so a second call fails at the check instead
    // of running again.
    NewCommentListItemAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.newcommentListAccountIcon = null;
    target.newcommentListUnreadTv = null;
    target.newcommentListBulletinIcon = null;
    target.newcommentListBulletinContent = null;
    target.newcommentBulletinPlaceType = null;
    target.newcommentBulletinPlaceName = null;
    target.newcommentListAccountName = null;
    target.newcommentListAccountTime = null;
    target.newcommentListCommentContent = null;
  }
}
