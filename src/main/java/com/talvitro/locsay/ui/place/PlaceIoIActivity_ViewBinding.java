/*
 * Binds the place-search screen's views from a layout root into the fields of a PlaceIoIActivity.
 * It also hooks four clickable views to that activity's single onViewClicked handler, which tells
 * them apart by view id. The constructor does every lookup and listener setup at once, and unbind
 * undoes it by clearing the activity's view fields, detaching the listeners and dropping the held
 * references. A binding is used once: after unbind the stored target is null and a second unbind
 * throws.
 */
package com.talvitro.locsay.ui.place;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.amap.api.maps.TextureMapView;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.talvitro.locsay.R;

public class PlaceIoIActivity_ViewBinding implements Unbinder {

    /**
     * Set by the constructor and nulled by unbind, so it also marks whether the bindings are still
     * live.
     */
    private PlaceIoIActivity target;
    /**
     * Clickable views are kept here, apart from the activity fields, so unbind can remove their
     * listeners; closeView, searchView and finishView have no field on the activity and are
     * reachable only through these references.
     */
    private View clearIconView;

    private View closeView;
    private View searchView;
    private View finishView;

    @UiThread
    public PlaceIoIActivity_ViewBinding(PlaceIoIActivity target) {
        // Uses the window's decor view as the search root, so every id below only has to occur
        // somewhere in the activity's whole window.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public PlaceIoIActivity_ViewBinding(final PlaceIoIActivity target, View source) {
        this.target = target;

        View view;
        // Each required lookup fails with the quoted field description if the id is missing or the
        // view has the wrong type, so a layout change shows up at bind time rather than as a later
        // null field.
        target.placeIoiContentEt = Utils.findRequiredViewAsType(source, R.id.place_ioi_content_et, "field 'placeIoiContentEt'", EditText.class);
        view = Utils.findRequiredView(source, R.id.place_ioi_content_clear_iv, "field 'placeIoiContentClearIv' and method 'onViewClicked'");
        // The clear icon is both a field and a click target, so the one found view is cast for the
        // field and also kept in clearIconView for unbinding.
        target.placeIoiContentClearIv = Utils.castView(view, R.id.place_ioi_content_clear_iv, "field 'placeIoiContentClearIv'", ImageView.class);
        clearIconView = view;
        // Debounced listener; all four clickable views forward to the same target method, so a new
        // clickable id also needs a case in that method.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        target.placeIoiMap = Utils.findRequiredViewAsType(source, R.id.place_ioi_map, "field 'placeIoiMap'", TextureMapView.class);
        target.placeIoiLocationIcon = Utils.findRequiredViewAsType(source, R.id.place_ioi_location_icon, "field 'placeIoiLocationIcon'", ImageView.class);
        target.placeIoiLocIcon = Utils.findRequiredViewAsType(source, R.id.place_ioi_loc_icon, "field 'placeIoiLocIcon'", ImageView.class);
        target.placeIoiLocName = Utils.findRequiredViewAsType(source, R.id.place_ioi_loc_name, "field 'placeIoiLocName'", TextView.class);
        target.placeIoiLocNearby = Utils.findRequiredViewAsType(source, R.id.place_ioi_loc_nearby, "field 'placeIoiLocNearby'", TextView.class);
        target.placeIoiNowRl = Utils.findRequiredViewAsType(source, R.id.place_ioi_now_rl, "field 'placeIoiNowRl'", RelativeLayout.class);
        target.placeIoiResultList = Utils.findRequiredViewAsType(source, R.id.place_ioi_result_list, "field 'placeIoiResultList'", ListView.class);
        target.placeIoiResultLl = Utils.findRequiredViewAsType(source, R.id.place_ioi_result_ll, "field 'placeIoiResultLl'", TwinklingRefreshLayout.class);
        target.searchNoResultTip = Utils.findRequiredViewAsType(source,R.id.search_no_result_tip,"field 'searchNoResultTip'",TextView.class);
        view = Utils.findRequiredView(source, R.id.place_ioi_close_iv, "method 'onViewClicked'");
        closeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        view = Utils.findRequiredView(source, R.id.place_ioi_search_tv, "method 'onViewClicked'");
        searchView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        view = Utils.findRequiredView(source,R.id.place_ioi_finish,"method 'onViewClicked'");
        finishView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
    }

    @CallSuper
    @Override
    public void unbind() {
        PlaceIoIActivity target = this.target;
        // Guards against a second unbind, which would otherwise reach the already-nulled listener
        // references below.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.placeIoiContentEt = null;
        target.placeIoiContentClearIv = null;
        target.placeIoiMap = null;
        target.placeIoiLocationIcon = null;
        target.placeIoiLocIcon = null;
        target.placeIoiLocName = null;
        target.placeIoiLocNearby = null;
        target.placeIoiNowRl = null;
        target.placeIoiResultList = null;
        target.placeIoiResultLl = null;
        target.searchNoResultTip = null;
        // The listener is removed before the reference is dropped so the view no longer holds the
        // anonymous listener, which captures the activity.
        clearIconView.setOnClickListener(null);
        clearIconView = null;

        closeView.setOnClickListener(null);
        closeView = null;
        searchView.setOnClickListener(null);
        searchView = null;
        finishView.setOnClickListener(null);
        finishView = null;
    }
}
