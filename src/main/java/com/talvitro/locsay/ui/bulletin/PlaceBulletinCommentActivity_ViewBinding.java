/*
 * Connects PlaceBulletinCommentActivity to its layout. The constructor looks up each view by id,
 * stores it in the matching activity field, and attaches click listeners to the close, comment and
 * forward views, all of which call onViewClicked. unbind reverses this by clearing the fields and
 * listeners, and it can succeed only once.
 */
package com.talvitro.locsay.ui.bulletin;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talvitro.locsay.R;
import com.talvitro.locsay.widget.ScrollInListView;
import com.talvitro.locsay.widget.wninegridview.NineGridlayout;

public class PlaceBulletinCommentActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which lets a second unbind call be detected.
   */
  private PlaceBulletinCommentActivity target;

  /**
   * The click views are kept so that unbind can remove their listeners.
   */
  private View closeIvView;

  private View publicCommentView;

  private View forwardCommentView;

  @UiThread
  public PlaceBulletinCommentActivity_ViewBinding(PlaceBulletinCommentActivity target) {
    // Given only the activity, lookups start from the window's decor view, so any view in the
    // content layout can be reached.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PlaceBulletinCommentActivity_ViewBinding(final PlaceBulletinCommentActivity target,
      View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is missing or the view has another type. The quoted
    // text names the field in that error.
    target.placebulletincommentTypeIv = Utils.findRequiredViewAsType(source, R.id.placebulletincomment_type_iv, "field 'placebulletincommentTypeIv'", ImageView.class);
    target.placebulletincommentNameTv = Utils.findRequiredViewAsType(source, R.id.placebulletincomment_name_tv, "field 'placebulletincommentNameTv'", TextView.class);
    target.placebulletincommentAccountIcon = Utils.findRequiredViewAsType(source, R.id.placebulletincomment_account_icon, "field 'placebulletincommentAccountIcon'", ImageView.class);
    target.placebulletincommentAccountName = Utils.findRequiredViewAsType(source, R.id.placebulletincomment_account_name, "field 'placebulletincommentAccountName'", TextView.class);
    target.placebulletincommentCreateTime = Utils.findRequiredViewAsType(source, R.id.placebulletincomment_create_time, "field 'placebulletincommentCreateTime'", TextView.class);
    target.placebulletincommentPlaceType = Utils.findRequiredViewAsType(source, R.id.placebulletincomment_place_type, "field 'placebulletincommentPlaceType'", ImageView.class);
    target.placebulletincommentToPlaceName = Utils.findRequiredViewAsType(source, R.id.placebulletincomment_to_place_name, "field 'placebulletincommentToPlaceName'", TextView.class);
    target.placebulletincommentReceptionType = Utils.findRequiredViewAsType(source, R.id.placebulletincomment_reception_type, "field 'placebulletincommentReceptionType'", TextView.class);
    target.placebulletincommentSendType = Utils.findRequiredViewAsType(source, R.id.placebulletincomment_send_type, "field 'placebulletincommentSendType'", TextView.class);
    target.bulletinListNineimage = Utils.findRequiredViewAsType(source, R.id.bulletin_list_nineimage, "field 'bulletinListNineimage'", NineGridlayout.class);
    target.placebulletincommentContent = Utils.findRequiredViewAsType(source, R.id.placebulletincomment_content, "field 'placebulletincommentContent'", TextView.class);
    target.placebulletincommentCommitNum = Utils.findRequiredViewAsType(source, R.id.placebulletincomment_commit_num, "field 'placebulletincommentCommitNum'", TextView.class);
    target.placebulletincommentCommitList = Utils.findRequiredViewAsType(source, R.id.placebulletincomment_commit_list, "field 'placebulletincommentCommitList'", ScrollInListView.class);
    target.placebulletincommentCommitTip = Utils.findRequiredViewAsType(source, R.id.placebulletincomment_commit_tip, "field 'placebulletincommentCommitTip'", TextView.class);
    // DebouncingOnClickListener shares one enabled flag across instances and ignores clicks until
    // that flag is reset on the main thread. A burst of taps on these buttons therefore produces a
    // single onViewClicked call.
    view = Utils.findRequiredView(source, R.id.placebulletincomment_close_iv, "method 'onViewClicked'");
    closeIvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // Same pattern for the public comment button. onViewClicked tells the buttons apart by view
    // id.
    view = Utils.findRequiredView(source, R.id.placebulletincomment_public_comment, "method 'onViewClicked'");
    publicCommentView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // Same pattern for the forward button, which opens the share sheet.
    view = Utils.findRequiredView(source, R.id.placebulletincomment_forward_comment, "method 'onViewClicked'");
    forwardCommentView = view;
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
    PlaceBulletinCommentActivity target = this.target;
    // A second call throws, because the first call already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this the activity's view fields are null, so the activity must not touch them after
    // unbind.
    target.placebulletincommentTypeIv = null;
    target.placebulletincommentNameTv = null;
    target.placebulletincommentAccountIcon = null;
    target.placebulletincommentAccountName = null;
    target.placebulletincommentCreateTime = null;
    target.placebulletincommentPlaceType = null;
    target.placebulletincommentToPlaceName = null;
    target.placebulletincommentReceptionType = null;
    target.placebulletincommentSendType = null;
    target.bulletinListNineimage = null;
    target.placebulletincommentContent = null;
    target.placebulletincommentCommitNum = null;
    target.placebulletincommentCommitList = null;
    target.placebulletincommentCommitTip = null;

    // The listeners are removed so these views no longer hold callbacks that reach the activity.
    closeIvView.setOnClickListener(null);
    closeIvView = null;
    publicCommentView.setOnClickListener(null);
    publicCommentView = null;
    forwardCommentView.setOnClickListener(null);
    forwardCommentView = null;
  }
}
