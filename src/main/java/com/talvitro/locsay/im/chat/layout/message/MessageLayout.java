package com.talvitro.locsay.im.chat.layout.message;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;

import com.talvitro.locsay.MyApplication;
import com.talvitro.locsay.im.chat.ChatManager;
import com.talvitro.locsay.im.message.MessageInfo;
import com.talvitro.locsay.menu.MessagePopupMenu;
import com.talvitro.locsay.ui.friend.FriendListActivity;
import com.tencent.imsdk.TIMElem;
import com.tencent.imsdk.TIMTextElem;

/**
 * The chat's message list. It also holds the list's look (avatar size, bubbles, names, fonts),
 * which the rows read, and the listeners the chat screen sets.
 */
public class MessageLayout extends RecyclerView {

    private MessageClickListener onItemClickListener;
    private OnCheckChangeListener onCheckChangeListener;
    private OnForwardClickListener onForwardClickListener;
    private OnMultiChooseClickListener onMultiChooseClickListener;
    private OnLoadMoreHandler onLoadMoreHandler;

    private int avatar;
    private int[] avatarSize;
    private int chatContextFontSize;
    private Drawable leftBubble;
    private Drawable rightBubble;
    private int leftNameVisibility;
    private int rightNameVisibility;
    private int nameFontColor;
    private int nameFontSize;

    public MessageLayout(Context context) {
        this(context, null);
    }

    public MessageLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        layoutManager.setStackFromEnd(true);
        setLayoutManager(layoutManager);
        // Scrolling to the top loads the older messages.
        addOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                if (newState == SCROLL_STATE_IDLE && !canScrollVertically(-1) && onLoadMoreHandler != null) {
                    onLoadMoreHandler.loadMore();
                }
            }
        });
    }

    public void scrollToEnd() {
        if (getAdapter() != null && getAdapter().getItemCount() > 0) {
            scrollToPosition(getAdapter().getItemCount() - 1);
        }
    }

    /**
     * showHd shows the place chat's tip row at the top; showMatchHint picks its text: the owner's
     * "matched to followers" hint, or the receiver's "a local user started this".
     */
    public void showVisibility(boolean showHd, boolean showTips, boolean showMatchHint) {
        ((MessageListAdapter) getAdapter()).showVisibility(showHd, showTips, showMatchHint);
    }

    /**
     * The long-press menu of a message: copy, to knowledge, to bulletin, to a friend, delete and
     * multi-choose. index is the message's place in the list (adapter position - 1).
     */
    public void showItemPopMenu(Activity activity, int index, MessageInfo msg, View view) {
        MessagePopupMenu menu = new MessagePopupMenu(activity);
        menu.setOnItemClickListener(item -> {
            if (item == MessagePopupMenu.MENUITEM.ITEM1) {
                TIMElem elem = msg.getTIMMessage().getElement(0);
                if (elem instanceof TIMTextElem) {
                    ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
                    clipboard.setPrimaryClip(ClipData.newPlainText("message", ((TIMTextElem) elem).getText()));
                }
            } else if (item == MessagePopupMenu.MENUITEM.ITEM2) {
                if (onForwardClickListener != null) {
                    onForwardClickListener.onForwardClick(msg, "instruction");
                }
            } else if (item == MessagePopupMenu.MENUITEM.ITEM3) {
                if (onForwardClickListener != null) {
                    onForwardClickListener.onForwardClick(msg, "bulletin");
                }
            } else if (item == MessagePopupMenu.MENUITEM.ITEM4) {
                // The friend picker opens the one-to-one chat, which sends imFriendInfo there.
                MyApplication.getInstance().imFriendInfo = msg;
                Intent intent = new Intent(activity, FriendListActivity.class);
                intent.putExtra("type", "choose");
                intent.putExtra("message_id", msg.getTIMMessage().getMsgId());
                activity.startActivity(intent);
            } else if (item == MessagePopupMenu.MENUITEM.ITEM5) {
                ChatManager.getInstance().deleteMessage(index, msg);
            } else if (item == MessagePopupMenu.MENUITEM.ITEM6) {
                if (onMultiChooseClickListener != null) {
                    onMultiChooseClickListener.onMultiChoose();
                }
            }
        });
        menu.showAsDropDown(view);
    }

    public void setAvatar(int resId) {
        this.avatar = resId;
    }

    public int getAvatar() {
        return avatar;
    }

    public void setAvatarSize(int[] size) {
        this.avatarSize = size;
    }

    public int[] getAvatarSize() {
        return avatarSize;
    }

    public void setChatContextFontSize(int size) {
        this.chatContextFontSize = size;
    }

    public int getChatContextFontSize() {
        return chatContextFontSize;
    }

    public Drawable getLeftBubble() {
        return leftBubble;
    }

    public Drawable getRightBubble() {
        return rightBubble;
    }

    /** 0 means the default: names show for others in group chats only. */
    public int getLeftNameVisibility() {
        return leftNameVisibility;
    }

    /** 0 means the default: one's own name is not shown. */
    public int getRightNameVisibility() {
        return rightNameVisibility;
    }

    /** 0 keeps the layout's color. */
    public int getNameFontColor() {
        return nameFontColor;
    }

    /** 0 keeps the layout's size. */
    public int getNameFontSize() {
        return nameFontSize;
    }

    public void setOnItemClickListener(MessageClickListener listener) {
        this.onItemClickListener = listener;
    }

    public MessageClickListener getOnItemClickListener() {
        return onItemClickListener;
    }

    public void setOnCheckChangeListener(OnCheckChangeListener listener) {
        this.onCheckChangeListener = listener;
    }

    public OnCheckChangeListener getOnCheckChangeListener() {
        return onCheckChangeListener;
    }

    public void setOnForwardClickListener(OnForwardClickListener listener) {
        this.onForwardClickListener = listener;
    }

    public void setOnMultiChooseClickListener(OnMultiChooseClickListener listener) {
        this.onMultiChooseClickListener = listener;
    }

    public void setOnLoadMoreHandler(OnLoadMoreHandler handler) {
        this.onLoadMoreHandler = handler;
    }

    public interface MessageClickListener {
        /** type is the card's type ("0" place, "1" instruction, "2" bulletin, "3" user) and id its object. */
        void onMessageClick(String type, int id);

        void onMessageLongClick(View view, int position, MessageInfo messageInfo);

        void onUserIconClick(View view, int position, MessageInfo messageInfo);
    }

    public interface OnCheckChangeListener {
        void onCheckChange(int position, boolean checked);
    }

    public interface OnForwardClickListener {
        /** where is "bulletin" or "instruction". */
        void onForwardClick(MessageInfo messageInfo, String where);
    }

    public interface OnMultiChooseClickListener {
        void onMultiChoose();
    }

    public interface OnLoadMoreHandler {
        void loadMore();
    }
}
