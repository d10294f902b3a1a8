package com.talvitro.locsay.im.component.popmenu;

/**
 * One entry of a conversation's long-press menu.
 */
public class ConversationAction {

    private String actionName;
    private OnActionClickListener actionClickListener;

    public String getActionName() {
        return actionName;
    }

    public void setActionName(String actionName) {
        this.actionName = actionName;
    }

    public OnActionClickListener getActionClickListener() {
        return actionClickListener;
    }

    public void setActionClickListener(OnActionClickListener actionClickListener) {
        this.actionClickListener = actionClickListener;
    }

    public interface OnActionClickListener {
        /**
         * position is the conversation's row and data the conversation.
         */
        void onActionClick(int position, Object data);
    }
}
