package com.talvitro.locsay.im.chat.layout.message;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.talvitro.locsay.R;
import com.talvitro.locsay.im.chat.layout.message.holder.MessageBaseHolder;
import com.talvitro.locsay.im.chat.layout.message.holder.MessageCustomHolder;
import com.talvitro.locsay.im.chat.layout.message.holder.MessageEmptyHolder;
import com.talvitro.locsay.im.chat.layout.message.holder.MessageGroupTipHolder;
import com.talvitro.locsay.im.chat.layout.message.holder.MessageHdHolder;
import com.talvitro.locsay.im.chat.layout.message.holder.MessageHeaderHolder;
import com.talvitro.locsay.im.chat.layout.message.holder.MessageTextHolder;
import com.talvitro.locsay.im.chat.layout.message.holder.MessageTipsHolder;
import com.talvitro.locsay.im.message.MessageInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * The chat's messages, oldest first. Row 0 is the header (the place chat's tip when shown, else
 * the loading mark), so message i sits at position i + 1.
 */
public class MessageListAdapter extends RecyclerView.Adapter<MessageBaseHolder> {

    private static final int TYPE_HEADER = -1;
    private static final int TYPE_HD = -2;
    /** Added to the message type for one's own messages, so rows of the two sides are not reused for each other. */
    private static final int SELF = 1 << 16;

    private final MessageLayout messageLayout;
    private final List<MessageInfo> data = new ArrayList<>();
    private boolean loading;
    private boolean showHd;
    private boolean showTips;
    private boolean showMatchHint;

    public MessageListAdapter(MessageLayout messageLayout) {
        this.messageLayout = messageLayout;
    }

    @Override
    public int getItemCount() {
        return data.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        if (position == 0) {
            return showHd ? TYPE_HD : TYPE_HEADER;
        }
        MessageInfo msg = data.get(position - 1);
        return msg.isSelf() ? msg.getMsgType() + SELF : msg.getMsgType();
    }

    @Override
    public MessageBaseHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        MessageBaseHolder holder;
        if (viewType == TYPE_HEADER) {
            holder = new MessageHeaderHolder(inflater.inflate(R.layout.im_message_item_header, parent, false));
        } else if (viewType == TYPE_HD) {
            holder = new MessageHdHolder(inflater.inflate(R.layout.im_message_item_hd, parent, false));
        } else if (viewType % SELF == MessageInfo.MSG_TYPE_TIPS) {
            holder = new MessageTipsHolder(inflater.inflate(R.layout.im_message_item_tips, parent, false));
        } else {
            View row = inflater.inflate(R.layout.im_message_item_content, parent, false);
            int msgType = viewType % SELF;
            MessageEmptyHolder content;
            if (msgType == MessageInfo.MSG_TYPE_CUSTOM) {
                content = new MessageCustomHolder(row);
            } else if (msgType == MessageInfo.MSG_TYPE_MEDIA_IMAGE || msgType == MessageInfo.MSG_TYPE_MEDIA_VIDEO) {
                content = new MessageGroupTipHolder(row);
            } else {
                content = new MessageTextHolder(row);
            }
            content.style = messageLayout;
            content.messageListener = messageLayout.getOnItemClickListener();
            content.longClickListener = messageLayout.getOnItemClickListener();
            content.checkListener = messageLayout.getOnCheckChangeListener();
            holder = content;
        }
        holder.adapter = this;
        return holder;
    }

    @Override
    public void onBindViewHolder(MessageBaseHolder holder, int position) {
        if (position == 0) {
            if (holder instanceof MessageHdHolder) {
                ((MessageHdHolder) holder).setVisibility(showTips, showMatchHint);
            } else {
                ((MessageHeaderHolder) holder).setLoadingStatus(loading);
            }
            holder.layoutViews(null, position);
            return;
        }
        holder.layoutViews(data.get(position - 1), position);
    }

    /**
     * The messages, oldest first; the list itself, not a copy.
     */
    public List<MessageInfo> getDataSource() {
        return data;
    }

    public MessageInfo getItem(int position) {
        return position < 1 || position > data.size() ? null : data.get(position - 1);
    }

    public void setLoading(boolean loading) {
        this.loading = loading;
        notifyItemChanged(0);
    }

    public void showVisibility(boolean showHd, boolean showTips, boolean showMatchHint) {
        this.showHd = showHd;
        this.showTips = showTips;
        this.showMatchHint = showMatchHint;
        notifyItemChanged(0);
    }

    public void clear() {
        data.clear();
        notifyDataSetChanged();
    }

    public void addMessage(MessageInfo msg) {
        data.add(msg);
        notifyItemInserted(data.size());
    }

    /**
     * Puts older messages, oldest first, before the ones shown.
     */
    public void addOlderMessages(List<MessageInfo> older) {
        data.addAll(0, older);
        notifyItemRangeInserted(1, older.size());
    }

    public void removeMessage(int index) {
        if (index >= 0 && index < data.size()) {
            data.remove(index);
            notifyItemRemoved(index + 1);
        }
    }

    public void refreshMessage(MessageInfo msg) {
        int index = data.indexOf(msg);
        if (index >= 0) {
            notifyItemChanged(index + 1);
        }
    }

    /**
     * Whether the list shows this IM message already.
     */
    public boolean contains(Object timMessage) {
        for (MessageInfo msg : data) {
            if (msg.getTIMMessage() == timMessage) {
                return true;
            }
        }
        return false;
    }
}
