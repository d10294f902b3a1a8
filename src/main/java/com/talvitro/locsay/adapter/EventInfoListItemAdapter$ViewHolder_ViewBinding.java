/*
 * Connects the four views of one event-info list row to the holder's fields, and clears them again
 * on unbind. The holder is kept only from the constructor to the first unbind, so unbind can
 * succeed once.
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

public class EventInfoListItemAdapter$ViewHolder_ViewBinding implements Unbinder {
  private EventInfoListItemAdapter.ViewHolder target;

  @UiThread
  public EventInfoListItemAdapter$ViewHolder_ViewBinding(EventInfoListItemAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // findRequiredViewAsType throws if an id is absent from the row or its view has another type,
    // so eventinfo_list_item_view must carry all four ids.
    target.eventinfoListIcon = Utils.findRequiredViewAsType(source, R.id.eventinfo_list_icon, "field 'eventinfoListIcon'", ImageView.class);
    target.eventinfoListTitle = Utils.findRequiredViewAsType(source, R.id.eventinfo_list_title, "field 'eventinfoListTitle'", TextView.class);
    target.eventinfoListSubhead = Utils.findRequiredViewAsType(source, R.id.eventinfo_list_subhead, "field 'eventinfoListSubhead'", TextView.class);
    target.eventinfoListContent = Utils.findRequiredViewAsType(source, R.id.eventinfo_list_content, "field 'eventinfoListContent'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    EventInfoListItemAdapter.ViewHolder target = this.target;
    // A second unbind finds target already null and fails loudly here instead of doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The reference is dropped before the fields are nulled, so this binder no longer keeps the
    // holder alive.
    this.target = null;

    target.eventinfoListIcon = null;
    target.eventinfoListTitle = null;
    target.eventinfoListSubhead = null;
    target.eventinfoListContent = null;
  }
}
