/*
 * Binds NewBulletinActivity's content field, location and forward labels, and image grid. It also
 * routes clicks on the close, create, locate and forward views to the activity's onViewClicked,
 * and undoes all of this in unbind. Each lookup is required, so binding fails at once if an id is
 * missing from the layout or has a different view type. The four clickable views have no activity
 * field, so they are kept here only so unbind can clear their listeners. Call unbind at most once;
 * a second call throws.
 */
package com.talvitro.locsay.ui.bulletin;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talvitro.locsay.R;

public class NewBulletinActivity_ViewBinding implements Unbinder {
  private NewBulletinActivity target;

  private View viewNewbulletinCloseIv;

  private View viewNewbulletinCreate;

  private View viewNewbulletinLocateRl;

  private View viewNewbulletinForwardtoRl;

  @UiThread
  public NewBulletinActivity_ViewBinding(NewBulletinActivity target) {
    // Searches from the window's decor view, so the content view must be set first.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public NewBulletinActivity_ViewBinding(final NewBulletinActivity target, View source) {
    this.target = target;

    View view;
    // The error text names the field, so a missing or mistyped view can be traced to it.
    target.newbulletinContentEt = Utils.findRequiredViewAsType(source, R.id.newbulletin_content_et, "field 'newbulletinContentEt'", EditText.class);
    target.newbulletinLocateTv = Utils.findRequiredViewAsType(source, R.id.newbulletin_locate_tv, "field 'newbulletinLocateTv'", TextView.class);
    target.newbulletinForwardtoTv = Utils.findRequiredViewAsType(source, R.id.newbulletin_forwardto_tv, "field 'newbulletinForwardtoTv'", TextView.class);
    target.newbulletinRecycler = Utils.findRequiredViewAsType(source, R.id.newbulletin_recycler, "field 'newbulletinRecycler'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.newbulletin_close_iv, "method 'onViewClicked'");
    viewNewbulletinCloseIv = view;
    // Every listener forwards the view itself, so onViewClicked can switch on its id. The
    // debouncing base class filters rapid repeat taps.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.newbulletin_create, "method 'onViewClicked'");
    viewNewbulletinCreate = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.newbulletin_locate_rl, "method 'onViewClicked'");
    viewNewbulletinLocateRl = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.newbulletin_forwardto_rl, "method 'onViewClicked'");
    viewNewbulletinForwardtoRl = view;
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
    NewBulletinActivity target = this.target;
    // Clearing target before the fields makes a second unbind throw.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.newbulletinContentEt = null;
    target.newbulletinLocateTv = null;
    target.newbulletinForwardtoTv = null;
    target.newbulletinRecycler = null;

    // Listeners are detached so these views stop calling into the activity after unbinding.
    viewNewbulletinCloseIv.setOnClickListener(null);
    viewNewbulletinCloseIv = null;
    viewNewbulletinCreate.setOnClickListener(null);
    viewNewbulletinCreate = null;
    viewNewbulletinLocateRl.setOnClickListener(null);
    viewNewbulletinLocateRl = null;
    viewNewbulletinForwardtoRl.setOnClickListener(null);
    viewNewbulletinForwardtoRl = null;
  }
}
