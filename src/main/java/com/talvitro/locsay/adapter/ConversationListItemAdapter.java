package com.talvitro.locsay.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.talvitro.locsay.R;
import com.talvitro.locsay.data.Conversation;
import com.talvitro.locsay.view.BadgeButton;
import com.talvitro.locsay.widget.TextAvatarDrawable;
import com.talvitro.locsay.widget.TimeUtils2;
import com.talvitro.locsay.widget.transform.CircleTransform;
import com.talvitro.locsay.widget.transform.CircleTransform2;
import com.squareup.picasso.Picasso;

import java.util.List;

/**
 * 对话列表：头像、名称（单聊为对方昵称，地点对话为地点名称）、最后一条消息、时间与未读数
 */
public class ConversationListItemAdapter extends BaseAdapter {

    private List<Conversation> conversations;

    private Context context;

    /**
     * The list is kept by reference, so the caller refills it and calls notifyDataSetChanged.
     */
    public ConversationListItemAdapter(List<Conversation> conversations, Context context) {
        this.conversations = conversations;
        this.context = context;
    }

    @Override
    public int getCount() {
        return conversations.size();
    }

    @Override
    public Object getItem(int position) {
        return conversations.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        ViewHolder viewHolder;
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.conversation_list_item_view, viewGroup, false);
            viewHolder = new ViewHolder(view);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }

        Conversation c = conversations.get(position);
        boolean single = "single".equals(c.getType());
        viewHolder.nameTv.setText(single ? c.getAccount_name() : c.getPlace_name());
        // 有人@我时在消息前提示
        String lastMsg = c.getLastmsg() == null ? "" : c.getLastmsg();
        viewHolder.msgTv.setText(c.getUnreadat() ? "[有人@我]" + lastMsg : lastMsg);
        // lastime is in seconds
        String lastTime = c.getLastime();
        viewHolder.timeTv.setText(TextUtils.isEmpty(lastTime) ? "" : TimeUtils2.getTimeString(Long.parseLong(lastTime) * 1000));
        if (c.getUnread() > 0) {
            viewHolder.unreadTv.setBadgeText(c.getUnread() > 99 ? "99+" : "" + c.getUnread());
            viewHolder.unreadTv.setVisibility(View.VISIBLE);
        } else {
            viewHolder.unreadTv.setVisibility(View.GONE);
        }

        if (single) {
            if (TextUtils.isEmpty(c.getAccount_icon())) {
                Picasso.get().load(R.drawable.avatar_default).resize(200, 200).centerCrop()
                        .transform(new CircleTransform2())
                        .into(viewHolder.avatarIv);
            } else {
                Picasso.get().load(c.getAccount_icon()).error(R.drawable.avatar_default).resize(200, 200).centerCrop()
                        .transform(new CircleTransform2())
                        .into(viewHolder.avatarIv);
            }
        } else if (!TextUtils.isEmpty(c.getPlace_icon())) {
            Picasso.get().load(c.getPlace_icon()).resize(200, 200).centerCrop()
                    .transform(new CircleTransform())
                    .into(viewHolder.avatarIv);
        } else if (!TextUtils.isEmpty(c.getPlace_name())) {
            // 地点没有图标时用地点名称的首字做文字头像
            Picasso.get().cancelRequest(viewHolder.avatarIv);
            TextAvatarDrawable avatarDrawable = TextAvatarDrawable.builder()
                    .beginConfig()
                    .textColor(context.getResources().getColor(R.color.textAvatarColor))
                    .useFont(Typeface.DEFAULT)
                    .width(65)
                    .height(65)
                    .toUpperCase()
                    .withBorder(3, context.getResources().getColor(R.color.textAvatarColor))
                    .endConfig()
                    .buildRoundRect(String.valueOf(c.getPlace_name().charAt(0)), Color.WHITE, 15);
            viewHolder.avatarIv.setImageDrawable(avatarDrawable);
        } else {
            Picasso.get().cancelRequest(viewHolder.avatarIv);
            viewHolder.avatarIv.setImageDrawable(null);
        }
        return view;
    }

    static class ViewHolder {
        ImageView avatarIv;
        TextView nameTv;
        TextView msgTv;
        TextView timeTv;
        BadgeButton unreadTv;

        ViewHolder(View view) {
            avatarIv = view.findViewById(R.id.conversation_list_avatar_iv);
            nameTv = view.findViewById(R.id.conversation_list_name_tv);
            msgTv = view.findViewById(R.id.conversation_list_msg_tv);
            timeTv = view.findViewById(R.id.conversation_list_time_tv);
            unreadTv = view.findViewById(R.id.conversation_list_unread_tv);
        }
    }
}
