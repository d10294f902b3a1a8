/*
 * Binds the place-conversation screen's views to fields of PlaceConversationActivity: the search
 * text and clear icon, location name and attention icon, the nearby-hot and my-attention tag
 * flows, and the refreshable result list with its no-result tip. The same onViewClicked method
 * handles clicks on five views, and the activity tells them apart by view id. The constructor must
 * run against an inflated layout before the activity touches those fields. unbind reverses every
 * step and may be called only once.
 */
package com.talvitro.locsay.ui.conversation;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.talvitro.locsay.R;
import com.zhy.view.flowlayout.TagFlowLayout;

public class PlaceConversationActivity_ViewBinding implements Unbinder {
    private PlaceConversationActivity target;

    /**
     * Each clickable view is kept here, even when the activity also holds it as a field, so unbind
     * can detach its listener after the target's fields are cleared.
     */
    private View contentClearView;
    private View attentionView;
    private View closeView;
    private View searchView;
    private View initSessionView;

    @UiThread
    public PlaceConversationActivity_ViewBinding(PlaceConversationActivity target) {
        // Searches from the window's decor view, so the bound ids must be in the layout already
        // set on the activity.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public PlaceConversationActivity_ViewBinding(final PlaceConversationActivity target, View source) {
        this.target = target;

        View view;
        target.locateConversationContentTv = Utils.findRequiredViewAsType(source, R.id.locate_conversation_content_tv, "field 'locateConversationContentTv'", TextView.class);
        // This view is both a field and a click target, so it is found once as a plain View, then
        // cast with castView for the field and reused for the listener.
        view = Utils.findRequiredView(source, R.id.locate_conversation_content_clear_iv, "field 'locateConversationContentClearIv' and method 'onViewClicked'");
        // castView fails with an error naming the field if the view is not an ImageView, so a
        // layout type change shows up at bind time.
        target.locateConversationContentClearIv = Utils.castView(view, R.id.locate_conversation_content_clear_iv, "field 'locateConversationContentClearIv'", ImageView.class);
        contentClearView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.locateConversationLocationIcon = Utils.findRequiredViewAsType(source, R.id.locate_conversation_location_icon, "field 'locateConversationLocationIcon'", ImageView.class);
        target.locateConversationLocName = Utils.findRequiredViewAsType(source, R.id.locate_conversation_loc_name, "field 'locateConversationLocName'", TextView.class);
        view = Utils.findRequiredView(source, R.id.locate_conversation_loc_attention_icon, "field 'locateConversationLocAttentionIcon' and method 'onViewClicked'");
        // The attention icon is bound as a TextView, not an ImageView, so the layout must declare
        // it as a TextView or a subclass.
        target.locateConversationLocAttentionIcon = Utils.castView(view, R.id.locate_conversation_loc_attention_icon, "field 'locateConversationLocAttentionIcon'", TextView.class);
        attentionView = view;
        // Debounced like the others, so fast repeat taps on the attention icon do not send several
        // onViewClicked calls.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.locateConversationLocIcon = Utils.findRequiredViewAsType(source, R.id.locate_conversation_loc_icon, "field 'locateConversationLocIcon'", ImageView.class);
        target.locateConversationLocNearby = Utils.findRequiredViewAsType(source, R.id.locate_conversation_loc_nearby, "field 'locateConversationLocNearby'", TextView.class);
        target.locateConversationNearbyhotLabel = Utils.findRequiredViewAsType(source, R.id.locate_conversation_nearbyhot_label, "field 'locateConversationNearbyhotLabel'", TagFlowLayout.class);
        target.locateConversationMyattentionLabel = Utils.findRequiredViewAsType(source, R.id.locate_conversation_myattention_label, "field 'locateConversationMyattentionLabel'", TagFlowLayout.class);
        target.locateConversationNowRl = Utils.findRequiredViewAsType(source, R.id.locate_conversation_now_rl, "field 'locateConversationNowRl'", RelativeLayout.class);
        // The result container is a TwinklingRefreshLayout, the library's pull-to-refresh view,
        // and it wraps the ListView bound on the next line.
        target.locateConversationResultLl = Utils.findRequiredViewAsType(source, R.id.locate_conversation_result_ll, "field 'locateConversationResultLl'", TwinklingRefreshLayout.class);
        target.locateConversationResultList = Utils.findRequiredViewAsType(source, R.id.locate_conversation_result_list, "field 'locateConversationResultList'", ListView.class);
        target.searchNoResultTip = Utils.findRequiredViewAsType(source, R.id.search_no_result_tip, "field 'searchNoResultTip'", TextView.class);
        // The close icon, search text and init-session view are click targets only, with no
        // matching field, so just the listener is attached.
        view = Utils.findRequiredView(source, R.id.locate_conversation_close_iv, "method 'onViewClicked'");
        closeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.locate_conversation_search_tv, "method 'onViewClicked'");
        searchView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.locate_conversation_init_session, "method 'onViewClicked'");
        initSessionView = view;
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
        PlaceConversationActivity target = this.target;
        // The target reference doubles as the bound state: null means unbind has already run, and
        // a second call throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Clearing the fields lets the activity's views be collected even if the activity object
        // outlives its window.
        target.locateConversationContentTv = null;
        target.locateConversationContentClearIv = null;
        target.locateConversationLocationIcon = null;
        target.locateConversationLocName = null;
        target.locateConversationLocAttentionIcon = null;
        target.locateConversationLocIcon = null;
        target.locateConversationLocNearby = null;
        target.locateConversationNearbyhotLabel = null;
        target.locateConversationMyattentionLabel = null;
        target.locateConversationNowRl = null;
        target.locateConversationResultLl = null;
        target.locateConversationResultList = null;
        target.searchNoResultTip = null;

        // Listeners are removed as well, because each anonymous listener holds the target activity
        // and would otherwise keep it reachable from the views.
        contentClearView.setOnClickListener(null);
        contentClearView = null;
        attentionView.setOnClickListener(null);
        attentionView = null;
        closeView.setOnClickListener(null);
        closeView = null;
        searchView.setOnClickListener(null);
        searchView = null;
        initSessionView.setOnClickListener(null);
        initSessionView = null;
    }
}
