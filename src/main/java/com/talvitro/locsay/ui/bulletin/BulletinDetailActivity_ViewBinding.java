/*
 * Wires BulletinDetailActivity to its layout. The constructor finds each required view under a
 * root view and stores most of them in the activity's fields. It also attaches a debouncing click
 * listener to seven of them, and every listener forwards the tap to the activity's single
 * onViewClicked method, which has to tell them apart by view id. Clickable views are also kept in
 * this object so that unbind can detach their listeners and drop the references; after that the
 * binding cannot be used again.
 */
package com.talvitro.locsay.ui.bulletin;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talvitro.locsay.R;
import com.talvitro.locsay.widget.ScrollInListView;
import com.talvitro.locsay.widget.wninegridview.NineGridlayout;

public class BulletinDetailActivity_ViewBinding implements Unbinder {
    /**
     * The activity being bound. unbind sets it to null, and that is also how a second unbind is
     * detected.
     */
    private BulletinDetailActivity target;

    /**
     * Clickable views are held here so that unbind can remove their listeners. Close, broadcast
     * and more have no activity field, so these are the only references kept to them.
     */
    private View publicCommentView;
    private View forwardCommentView;
    private View reviewConfirmView;
    private View reviewCancelView;
    private View closeView;
    private View broadcastView;
    private View moreView;

    @UiThread
    public BulletinDetailActivity_ViewBinding(BulletinDetailActivity target) {
        // Uses the window's decor view as the root, so the lookups search the whole activity
        // layout.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public BulletinDetailActivity_ViewBinding(final BulletinDetailActivity target, View source) {
        this.target = target;

        View view;
        // Each required lookup throws if the id is not in the layout or the view is not of the
        // stated class. The quoted text names the field in that error message.
        target.bulletindetailAccountIcon = Utils.findRequiredViewAsType(source, R.id.bulletindetail_account_icon, "field 'bulletindetailAccountIcon'", ImageView.class);
        target.bulletindetailAccountName = Utils.findRequiredViewAsType(source, R.id.bulletindetail_account_name, "field 'bulletindetailAccountName'", TextView.class);
        target.bulletindetailPlaceLevelIv = Utils.findRequiredViewAsType(source, R.id.bulletindetail_place_level_iv, "field 'bulletindetailPlaceLevelIv'", ImageView.class);
        target.bulletindetailCreateTime = Utils.findRequiredViewAsType(source, R.id.bulletindetail_create_time, "field 'bulletindetailCreateTime'", TextView.class);
        target.bulletindetailPlaceType = Utils.findRequiredViewAsType(source, R.id.bulletindetail_place_type, "field 'bulletindetailPlaceType'", ImageView.class);
        target.bulletindetailToPlaceName = Utils.findRequiredViewAsType(source, R.id.bulletindetail_to_place_name, "field 'bulletindetailToPlaceName'", TextView.class);
        target.bulletindetailReceptionType = Utils.findRequiredViewAsType(source, R.id.bulletindetail_reception_type, "field 'bulletindetailReceptionType'", TextView.class);
        target.bulletindetailSendType = Utils.findRequiredViewAsType(source, R.id.bulletindetail_send_type, "field 'bulletindetailSendType'", TextView.class);
        // The image grid is checked as a NineGridlayout, so the layout entry for this id must be
        // that widget for the lookup to pass.
        target.bulletinListNineimage = Utils.findRequiredViewAsType(source, R.id.bulletin_list_nineimage, "field 'bulletinListNineimage'", NineGridlayout.class);
        target.bulletindetailPlacenameContent = Utils.findRequiredViewAsType(source, R.id.bulletindetail_placename_content, "field 'bulletindetailPlacenameContent'", TextView.class);
        // For a view that is both a field and a click target, the view is fetched once. It is then
        // cast for the field and reused for the listener, so both refer to the same object.
        view = Utils.findRequiredView(source, R.id.bulletindetail_public_comment, "field 'bulletindetailPublicComment' and method 'onViewClicked'");
        // castView checks the type against ImageView again before the field is assigned; the id
        // passed here must match the one used in the lookup above.
        target.bulletindetailPublicComment = Utils.castView(view, R.id.bulletindetail_public_comment, "field 'bulletindetailPublicComment'", ImageView.class);
        publicCommentView = view;
        // The anonymous listener captures target, which is why unbind must clear it from the view.
        // The debouncing base class drops repeat taps that arrive in quick succession.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickView) {
                target.onViewClicked(clickView);
            }
        });
        // Forward comment takes the same steps as public comment: fetch, cast to ImageView, store,
        // and attach a listener.
        view = Utils.findRequiredView(source, R.id.bulletindetail_forward_comment, "field 'bulletindetailForwardComment' and method 'onViewClicked'");
        target.bulletindetailForwardComment = Utils.castView(view, R.id.bulletindetail_forward_comment, "field 'bulletindetailForwardComment'", ImageView.class);
        forwardCommentView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickView) {
                target.onViewClicked(clickView);
            }
        });
        // The comment count, comment list and comment tip are display-only. They are assigned to
        // fields but get no listener, so unbind only nulls them.
        target.bulletindetailCommitNum = Utils.findRequiredViewAsType(source, R.id.bulletindetail_commit_num, "field 'bulletindetailCommitNum'", TextView.class);
        // The comment list is checked as ScrollInListView, not plain ListView, so the layout must
        // declare that widget for this id.
        target.bulletindetailCommitList = Utils.findRequiredViewAsType(source, R.id.bulletindetail_commit_list, "field 'bulletindetailCommitList'", ScrollInListView.class);
        target.bulletindetailCommitTip = Utils.findRequiredViewAsType(source, R.id.bulletindetail_commit_tip, "field 'bulletindetailCommitTip'", TextView.class);
        target.bulletindetailReviewPlacetype = Utils.findRequiredViewAsType(source, R.id.bulletindetail_review_placetype, "field 'bulletindetailReviewPlacetype'", ImageView.class);
        target.bulletindetailReviewPlacename = Utils.findRequiredViewAsType(source, R.id.bulletindetail_review_placename, "field 'bulletindetailReviewPlacename'", TextView.class);
        // Review confirm and review cancel both go to the same onViewClicked, so their ids must
        // stay distinct for the activity's switch to tell them apart.
        view = Utils.findRequiredView(source, R.id.bulletindetail_review_confirm, "field 'bulletindetailReviewConfirm' and method 'onViewClicked'");
        target.bulletindetailReviewConfirm = Utils.castView(view, R.id.bulletindetail_review_confirm, "field 'bulletindetailReviewConfirm'", ImageView.class);
        reviewConfirmView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickView) {
                target.onViewClicked(clickView);
            }
        });
        view = Utils.findRequiredView(source, R.id.bulletindetail_review_cancel, "field 'bulletindetailReviewCancel' and method 'onViewClicked'");
        target.bulletindetailReviewCancel = Utils.castView(view, R.id.bulletindetail_review_cancel, "field 'bulletindetailReviewCancel'", ImageView.class);
        reviewCancelView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickView) {
                target.onViewClicked(clickView);
            }
        });
        // From here to the forward conversation content, every view is display-only, and the
        // container is checked as a LinearLayout.
        target.bulletindetailReviewCount = Utils.findRequiredViewAsType(source, R.id.bulletindetail_review_count, "field 'bulletindetailReviewCount'", TextView.class);
        target.bulletindetailReviewRl = Utils.findRequiredViewAsType(source, R.id.bulletindetail_review_rl, "field 'bulletindetailReviewRl'", LinearLayout.class);
        target.bulletindetailHotNum = Utils.findRequiredViewAsType(source, R.id.bulletindetail_hot_num, "field 'bulletindetailHotNum'", TextView.class);
        target.bulletindetailAccountNum = Utils.findRequiredViewAsType(source, R.id.bulletindetail_account_num, "field 'bulletindetailAccountNum'", TextView.class);
        target.bulletindetailPlaceNum = Utils.findRequiredViewAsType(source, R.id.bulletindetail_place_num, "field 'bulletindetailPlaceNum'", TextView.class);
        target.bulletindetailReviewTip1 = Utils.findRequiredViewAsType(source, R.id.bulletindetail_review_tip1, "field 'bulletindetailReviewTip1'", TextView.class);
        target.bulletindetailReviewTip2 = Utils.findRequiredViewAsType(source, R.id.bulletindetail_review_tip2, "field 'bulletindetailReviewTip2'", TextView.class);
        target.bulletinListForwardConversationCreatetime = Utils.findRequiredViewAsType(source, R.id.bulletin_list_forward_conversation_createtime, "field 'bulletinListForwardConversationCreatetime'", TextView.class);
        target.bulletinListForwardConversationContent = Utils.findRequiredViewAsType(source, R.id.bulletin_list_forward_conversation_content, "field 'bulletinListForwardConversationContent'", TextView.class);
        // Close, broadcast and more are click targets with no activity field. The lookup text
        // names only the method, and the view is kept only in this binding.
        view = Utils.findRequiredView(source, R.id.bulletindetail_close_iv, "method 'onViewClicked'");
        closeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickView) {
                target.onViewClicked(clickView);
            }
        });
        view = Utils.findRequiredView(source, R.id.bulletindetail_broadcast_rl, "method 'onViewClicked'");
        broadcastView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickView) {
                target.onViewClicked(clickView);
            }
        });
        // Last click target. Like every listener here, it passes the clicked view itself, so its
        // id is what onViewClicked sees.
        view = Utils.findRequiredView(source, R.id.bulletindetail_more_iv, "method 'onViewClicked'");
        moreView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickView) {
                target.onViewClicked(clickView);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        BulletinDetailActivity target = this.target;
        // Throws on a second call. Because target is nulled before any field is cleared, a failure
        // part-way through still blocks a retry.
        if (target == null) { throw new IllegalStateException("Bindings already cleared."); }
        this.target = null;

        // Nulling the activity's fields releases its hold on the views. Any later use of these
        // fields in the activity will find null.
        target.bulletindetailAccountIcon = null;
        target.bulletindetailAccountName = null;
        target.bulletindetailPlaceLevelIv = null;
        target.bulletindetailCreateTime = null;
        target.bulletindetailPlaceType = null;
        target.bulletindetailToPlaceName = null;
        target.bulletindetailReceptionType = null;
        target.bulletindetailSendType = null;
        target.bulletinListNineimage = null;
        target.bulletindetailPlacenameContent = null;
        target.bulletindetailPublicComment = null;
        target.bulletindetailForwardComment = null;
        target.bulletindetailCommitNum = null;
        target.bulletindetailCommitList = null;
        target.bulletindetailCommitTip = null;
        target.bulletindetailReviewPlacetype = null;
        target.bulletindetailReviewPlacename = null;
        target.bulletindetailReviewConfirm = null;
        target.bulletindetailReviewCancel = null;
        target.bulletindetailReviewCount = null;
        target.bulletindetailReviewRl = null;
        target.bulletindetailHotNum = null;
        target.bulletindetailAccountNum = null;
        target.bulletindetailPlaceNum = null;
        target.bulletindetailReviewTip1 = null;
        target.bulletindetailReviewTip2 = null;
        target.bulletinListForwardConversationCreatetime = null;
        target.bulletinListForwardConversationContent = null;

        // Each listener is detached before its reference is dropped. Otherwise the view would keep
        // the listener, and through it the activity, reachable.
        publicCommentView.setOnClickListener(null);
        publicCommentView = null;
        forwardCommentView.setOnClickListener(null);
        forwardCommentView = null;
        reviewConfirmView.setOnClickListener(null);
        reviewConfirmView = null;
        reviewCancelView.setOnClickListener(null);
        reviewCancelView = null;
        closeView.setOnClickListener(null);
        closeView = null;
        broadcastView.setOnClickListener(null);
        broadcastView = null;
        moreView.setOnClickListener(null);
        moreView = null;
    }
}
