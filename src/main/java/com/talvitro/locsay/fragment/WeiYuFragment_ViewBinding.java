package com.talvitro.locsay.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.talvitro.locsay.R;

/**
 * Binds WeiYuFragment's views. There are no click handlers, so unbind only clears fields.
 */
public class WeiYuFragment_ViewBinding implements Unbinder {

    private WeiYuFragment target;

    @UiThread
    public WeiYuFragment_ViewBinding(WeiYuFragment target, View source) {
        this.target = target;
        // Each lookup throws if the id is missing or the view has a different type, so the layout
        // must contain all seven views.
        target.weiyuTitleAvatar = Utils.findRequiredViewAsType(source, R.id.weiyu_title_avatar, "field 'weiyuTitleAvatar'", ImageView.class);
        target.weiyuTitleLocname = Utils.findRequiredViewAsType(source, R.id.weiyu_title_locname, "field 'weiyuTitleLocname'", TextView.class);
        target.weiyuTitleKnowledgeIv = Utils.findRequiredViewAsType(source, R.id.weiyu_title_knowledge_iv, "field 'weiyuTitleKnowledgeIv'", ImageView.class);
        target.weiyuTitleKnowledge = Utils.findRequiredViewAsType(source, R.id.weiyu_title_knowledge, "field 'weiyuTitleKnowledge'", TextView.class);
        target.weiyuTitleLocinfoRl = Utils.findRequiredViewAsType(source, R.id.weiyu_title_locinfo_rl, "field 'weiyuTitleLocinfoRl'", RelativeLayout.class);
        target.weiyuConversationListResultLl = Utils.findRequiredViewAsType(source, R.id.weiyu_conversation_list_result_ll, "field 'weiyuConversationListResultLl'", TwinklingRefreshLayout.class);
        target.weiyuConversationList = Utils.findRequiredViewAsType(source, R.id.weiyu_conversation_list, "field 'weiyuConversationList'", ListView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        WeiYuFragment target = this.target;
        // Calling unbind twice throws instead of being ignored.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        // Clearing the fields lets destroyed views be collected while the fragment itself lives
        // on.
        target.weiyuTitleAvatar = null;
        target.weiyuTitleLocname = null;
        target.weiyuTitleKnowledgeIv = null;
        target.weiyuTitleKnowledge = null;
        target.weiyuTitleLocinfoRl = null;
        target.weiyuConversationListResultLl = null;
        target.weiyuConversationList = null;
    }
}
