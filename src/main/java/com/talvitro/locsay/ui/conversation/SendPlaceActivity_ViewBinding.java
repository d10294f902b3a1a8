/*
 * Finds the views of a SendPlaceActivity, stores them in its fields, and sends clicks on five
 * views to its single onViewClicked handler. The binding keeps those five clickable views so
 * unbind can remove their listeners. The two-argument constructor does all lookups under a given
 * root view; the one-argument constructor uses the activity window's decor view as that root.
 * unbind may run once: it clears the target's view fields and the listeners, and a second call
 * throws.
 */
package com.talvitro.locsay.ui.conversation;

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

public class SendPlaceActivity_ViewBinding implements Unbinder {
    /**
     * Set to null in unbind, so a null value means the bindings are already cleared.
     */
    private SendPlaceActivity target;

    /**
     * Views that carry click listeners, kept only so unbind can detach them; the close and send
     * views have no matching field on the target.
     */
    private View clearView;
    private View nearbyhotTabView;
    private View closeView;
    private View attentionTabView;
    private View sendView;

    @UiThread
    public SendPlaceActivity_ViewBinding(SendPlaceActivity target) {
        // The decor view lets lookups search the whole window layout, so the activity must already
        // have its content view set before this runs.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public SendPlaceActivity_ViewBinding(final SendPlaceActivity target, View source) {
        this.target = target;

        View view;
        target.sendPlaceContentEt = Utils.findRequiredViewAsType(source, R.id.send_place_content_et, "field 'sendPlaceContentEt'", EditText.class);
        // The clear icon is both a target field and a click source, so it is found once as a plain
        // View and then cast, not looked up twice.
        view = Utils.findRequiredView(source, R.id.send_place_content_clear_iv, "field 'sendPlaceContentClearIv' and method 'onViewClicked'");
        target.sendPlaceContentClearIv = Utils.castView(view, R.id.send_place_content_clear_iv, "field 'sendPlaceContentClearIv'", ImageView.class);
        clearView = view;
        // Butter Knife's debouncing listener ignores a click that follows another too quickly, so
        // a fast double tap does not run onViewClicked twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // All five listeners call the same target method, which tells them apart by the
                // clicked view's id.
                target.onViewClicked(v);
            }
        });
        target.sendPlaceMap = Utils.findRequiredViewAsType(source, R.id.send_place_map, "field 'sendPlaceMap'", TextureMapView.class);
        view = Utils.findRequiredView(source, R.id.send_place_nearbyhot_tab, "field 'sendPlaceNearbyhotTab' and method 'onViewClicked'");
        target.sendPlaceNearbyhotTab = Utils.castView(view, R.id.send_place_nearbyhot_tab, "field 'sendPlaceNearbyhotTab'", TextView.class);
        nearbyhotTabView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.send_place_attention_tab, "field 'sendPlaceAttentionTab' and method 'onViewClicked'");
        target.sendPlaceAttentionTab = Utils.castView(view, R.id.send_place_attention_tab, "field 'sendPlaceAttentionTab'", TextView.class);
        attentionTabView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.sendPlaceNearbyhotList = Utils.findRequiredViewAsType(source, R.id.send_place_nearbyhot_list, "field 'sendPlaceNearbyhotList'", ListView.class);
        target.sendPlaceAttentionList = Utils.findRequiredViewAsType(source, R.id.send_place_attention_list, "field 'sendPlaceAttentionList'", ListView.class);
        target.sendPlaceNowRl = Utils.findRequiredViewAsType(source, R.id.send_place_now_rl, "field 'sendPlaceNowRl'", RelativeLayout.class);
        target.sendPlaceSearchResultList = Utils.findRequiredViewAsType(source, R.id.send_place_search_result_list, "field 'sendPlaceSearchResultList'", ListView.class);
        target.sendPlaceSearchResultLl = Utils.findRequiredViewAsType(source, R.id.send_place_search_result_ll, "field 'sendPlaceSearchResultLl'", TwinklingRefreshLayout.class);
        target.searchNoResultTip = Utils.findRequiredViewAsType(source, R.id.search_no_result_tip, "field 'searchNoResultTip'", TextView.class);
        // The close view is only a click source with no field on the target, so the description
        // names only the method and no cast is done.
        view = Utils.findRequiredView(source, R.id.send_place_close_iv, "method 'onViewClicked'");
        closeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // The send view is handled the same way as the close view: it is a listener only, with no
        // cast.
        view = Utils.findRequiredView(source, R.id.send_place_send_tv, "method 'onViewClicked'");
        sendView = view;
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
        SendPlaceActivity target = this.target;
        // A second unbind throws here instead of clearing fields on an activity that was already
        // released.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Cleared first, so this binding stops holding the activity even though the local copy is
        // still used for the resets below.
        this.target = null;

        target.sendPlaceContentEt = null;
        target.sendPlaceContentClearIv = null;
        target.sendPlaceMap = null;
        target.sendPlaceNearbyhotTab = null;
        target.sendPlaceAttentionTab = null;
        target.sendPlaceNearbyhotList = null;
        target.sendPlaceAttentionList = null;
        target.sendPlaceNowRl = null;
        target.sendPlaceSearchResultList = null;
        target.sendPlaceSearchResultLl = null;
        target.searchNoResultTip = null;

        // Each anonymous listener captured the final target, so removing the listeners drops the
        // views' path back to the activity.
        clearView.setOnClickListener(null);
        clearView = null;
        nearbyhotTabView.setOnClickListener(null);
        nearbyhotTabView = null;
        attentionTabView.setOnClickListener(null);
        attentionTabView = null;
        closeView.setOnClickListener(null);
        closeView = null;
        sendView.setOnClickListener(null);
        sendView = null;
    }
}
