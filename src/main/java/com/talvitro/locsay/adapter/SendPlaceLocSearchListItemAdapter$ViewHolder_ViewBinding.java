/*
 * Binds the five view fields of the search-result row holder to views in the row layout, looked up
 * by id. The constructor finds and casts each view from the source row, and unbind clears the same
 * fields. unbind may run only once per binding.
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

public class SendPlaceLocSearchListItemAdapter$ViewHolder_ViewBinding implements Unbinder {
	private SendPlaceLocSearchListItemAdapter.ViewHolder target;

	@UiThread
	public SendPlaceLocSearchListItemAdapter$ViewHolder_ViewBinding(SendPlaceLocSearchListItemAdapter.ViewHolder target, View source) {
		// Kept so that unbind can later reach the same holder and null its fields.
		this.target = target;

		// The quoted field name identifies the binding in the error raised when the id is absent
		// or the view has a different type.
		target.sendplaceLocsearchLocationIcon = Utils.findRequiredViewAsType(source, R.id.sendplace_locsearch_location_icon, "field 'sendplaceLocsearchLocationIcon'", ImageView.class);
		target.sendplaceLocsearchLocIcon = Utils.findRequiredViewAsType(source, R.id.sendplace_locsearch_loc_icon, "field 'sendplaceLocsearchLocIcon'", ImageView.class);
		target.sendplaceLocsearchLocName = Utils.findRequiredViewAsType(source, R.id.sendplace_locsearch_loc_name, "field 'sendplaceLocsearchLocName'", TextView.class);
		target.sendplaceLocsearchLocNearby = Utils.findRequiredViewAsType(source, R.id.sendplace_locsearch_loc_nearby, "field 'sendplaceLocsearchLocNearby'", TextView.class);
		target.sendplaceLocsearchInitSession = Utils.findRequiredViewAsType(source, R.id.sendplace_locsearch_init_session, "field 'sendplaceLocsearchInitSession'", TextView.class);
	}

	@Override
	@CallSuper
	public void unbind() {
		SendPlaceLocSearchListItemAdapter.ViewHolder target = this.target;
		// A second call finds target already null and throws instead of silently doing nothing.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		// Cleared before the holder's fields, so the binding stops referring to the holder even
		// though it is still cleared below.
		this.target = null;

		target.sendplaceLocsearchLocationIcon = null;
		target.sendplaceLocsearchLocIcon = null;
		target.sendplaceLocsearchLocName = null;
		target.sendplaceLocsearchLocNearby = null;
		target.sendplaceLocsearchInitSession = null;
	}
}
