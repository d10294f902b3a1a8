/*
 * Turns a list of place search results into rows from which the user can follow a place or open
 * its group chat. getView reuses the holder kept in the row's tag and sets the type badge, name,
 * follow button, nearby names and avatar again from the row's LocSearch.ListBean. It then attaches
 * handlers that capture that bean. toggleFollow sends a follow or unfollow request and changes the
 * bean's flag and the button together. openChat looks up a stored conversation for the place and
 * the saved account: an existing room opens in ChatActivity, a tourist login is sent to
 * registration, and anyone else gets ChatActivity with only the place name and id.
 */
package com.talvitro.locsay.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.blankj.utilcode.util.SPUtils;
import com.talvitro.locsay.MyApplication;
import com.talvitro.locsay.R;
import com.talvitro.locsay.api.ConversationRepo;
import com.talvitro.locsay.api.PlaceService;
import com.talvitro.locsay.apidata.LocSearch;
import com.talvitro.locsay.data.Conversation;
import com.talvitro.locsay.im.chat.base.ChatInfo;
import com.talvitro.locsay.ui.conversation.ChatActivity;
import com.talvitro.locsay.ui.reglog.RegisterByTouristActivity;
import com.talvitro.locsay.widget.TextAvatarDrawable;
import com.talvitro.locsay.widget.transform.CircleTransform;
import com.squareup.picasso.Picasso;
import com.tencent.imsdk.TIMConversationType;

import java.util.List;

public class LocSearchInitSessionListItemAdapter extends BaseAdapter {
    /**
     * Kept as given; getItem and the bound bean both use the row position as the list index.
     */
    private List<LocSearch.ListBean> data;
    private Context context;

    public LocSearchInitSessionListItemAdapter(List<LocSearch.ListBean> data, Context context) {
        this.data = data;
        this.context = context;
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Object getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row id equals the position, so it changes when items shift.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if(convertView == null) {
            // A new row is built only when nothing can be recycled; storing the holder in the tag
            // lets later binds skip the view lookups.
            convertView = LayoutInflater.from(context).inflate(R.layout.locsearch_list_item_view, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        }
        else {
            holder = (ViewHolder)convertView.getTag();
        }
        LocSearch.ListBean listBean = (LocSearch.ListBean)getItem(position);
        String type = listBean.getType();
        // Constant-first equals keeps a null type from throwing. Other types get the square badge
        // that a new row starts with.
        if ("POI".equals(type)) {
            holder.locsearchLocIcon.setImageResource(R.drawable.place_poi_icon);
        }
        else if ("IOI".equals(type)) {
            holder.locsearchLocIcon.setImageResource(R.drawable.place_ioi_icon);
        }
        else if ("SQUARE".equals(type)) {
            holder.locsearchLocIcon.setImageResource(R.drawable.place_square_icon);
        }
        else {
            holder.locsearchLocIcon.setImageResource(R.drawable.place_square_icon);
        }
        holder.locsearchLocName.setText(listBean.getName());
        // Set on every bind so the handler captures this position's bean and holder, not the ones
        // the recycled row showed before.
        holder.locsearchLocAttentionIcon.setOnClickListener((v) -> {
            toggleFollow(listBean, holder, v);
        });
        // Every property is set in both branches, since a recycled row may still carry the
        // opposite follow state.
        if (listBean.isFollowed()) {
            holder.locsearchLocAttentionIcon.setText(context.getResources().getString(R.string.already_follow));
            holder.locsearchLocAttentionIcon.setTextColor(context.getResources().getColor(R.color.grgray));
            holder.locsearchLocAttentionIcon.setBackground(context.getResources().getDrawable(R.drawable.info_gray_border_10));
            holder.locsearchLocAttentionIcon.setEnabled(false);
        }
        else {
            holder.locsearchLocAttentionIcon.setText(context.getResources().getString(R.string.add_follow));
            holder.locsearchLocAttentionIcon.setTextColor(context.getResources().getColor(R.color.white));
            holder.locsearchLocAttentionIcon.setBackground(context.getResources().getDrawable(R.drawable.info_orange_bg_10));
            holder.locsearchLocAttentionIcon.setEnabled(true);
        }
        String near = listBean.getNearby_place_names();
        // Only null clears the line; an empty string still gets the prefix and a space.
        if (near != null) {
            holder.locsearchLocNearby.setText("附近 " + near);
        }
        else {
            holder.locsearchLocNearby.setText("");
        }
        String userName = listBean.getName();
        String avatar = listBean.getIcon();
        // Cancels any Picasso load still pending for this recycled ImageView so it can't overwrite
        // the placeholder chosen below.
        if (TextUtils.isEmpty(avatar)) {
            Picasso.get().cancelRequest(holder.locsearchLocationIcon);
            if (!TextUtils.isEmpty(userName)) {
                // Only the first character reaches the builder; for example "lake" gives "l",
                // drawn with upper case, a 65 by 65 size and a 3-wide border on white.
                char c = userName.charAt(0);
                TextAvatarDrawable drawable = TextAvatarDrawable.builder()
                        .beginConfig()
                        .textColor(context.getResources().getColor(R.color.textAvatarColor))
                        .useFont(Typeface.DEFAULT)
                        .width(65)
                        .height(65)
                        .toUpperCase()
                        .withBorder(3, context.getResources().getColor(R.color.textAvatarColor))
                        .endConfig()
                        .buildRoundRect(String.valueOf(c), Color.WHITE, 15);
                holder.locsearchLocationIcon.setImageDrawable(drawable);
            }
            else {
                holder.locsearchLocationIcon.setImageResource(R.drawable.avatar_default);
            }
        }
        else {
            // The remote icon is resized to 200 by 200, center-cropped and made round before it is
            // shown.
            Picasso.get().load(avatar).resize(200, 200).centerCrop().transform(new CircleTransform()).into(holder.locsearchLocationIcon);
        }
        // Tapping the chat label opens the place's existing room or a new chat through openChat.
        holder.locsearchInitSession.setOnClickListener((v) -> {
            openChat(listBean, v);
        });
        return convertView;
    }

    /**
     * The request is sent and the button flipped at once, without waiting for a reply.
     * listBean.isFollowed is changed too, so the next bind styles the button the same way.
     */
    private void toggleFollow(LocSearch.ListBean listBean, ViewHolder holder, View v) {
        if (listBean.isFollowed() == false) {
            // The id is sent as a decimal string, e.g. 42 becomes "42".
            PlaceService.placeFollow(context, ""+listBean.getId());
            listBean.setFollowed(true);
            holder.locsearchLocAttentionIcon.setText(context.getResources().getString(R.string.already_follow));
            holder.locsearchLocAttentionIcon.setTextColor(context.getResources().getColor(R.color.grgray));
            holder.locsearchLocAttentionIcon.setBackground(context.getResources().getDrawable(R.drawable.info_gray_border_10));
            holder.locsearchLocAttentionIcon.setEnabled(false);
        }
        else {
            PlaceService.placeUnfollow(context, ""+listBean.getId());
            listBean.setFollowed(false);
            holder.locsearchLocAttentionIcon.setText(context.getResources().getString(R.string.add_follow));
            holder.locsearchLocAttentionIcon.setTextColor(context.getResources().getColor(R.color.white));
            holder.locsearchLocAttentionIcon.setBackground(context.getResources().getDrawable(R.drawable.info_orange_bg_10));
            holder.locsearchLocAttentionIcon.setEnabled(true);
        }
    }

    private void openChat(LocSearch.ListBean listBean, View v) {
        // The saved account name and id select which stored conversation counts as this user's
        // room for the place.
        final String account = SPUtils.getInstance().getString("ACCOUNT");
        final int accountId = SPUtils.getInstance().getInt("ACCOUNT_ID");
        Conversation c = ConversationRepo.getConversationByPlaceid(listBean.getId(),accountId,account);
        // A stored conversation supplies the chat room id, so ChatActivity opens on that room with
        // first_create set to false.
        if(c!=null) {
            ChatInfo chatInfo = new ChatInfo();
            chatInfo.setType(TIMConversationType.Group);
            chatInfo.setId(c.getChat_room_id());
            chatInfo.setChatName(c.getPlace_name());
            Intent intent = new Intent(MyApplication.getInstance(), ChatActivity.class);
            intent.putExtra("chatInfo", chatInfo);
            intent.putExtra("place_id",c.getPlace_id());
            intent.putExtra("first_create",false);
            // Needed because the activity is started from the application context rather than from
            // an Activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            MyApplication.getInstance().startActivity(intent);
        }
        else{
            String loginType = SPUtils.getInstance().getString("LOGIN_TYPE");
            // The constant-first comparison copes with a missing login type; tourist logins
            // without a stored room go to registration instead of a chat.
            if("tourist".equals(loginType)){
                context.startActivity(new Intent(context, RegisterByTouristActivity.class));
            }else {
                // For a room not yet stored, ChatInfo gets no id, and no first_create extra is
                // sent; ChatActivity receives only the type, the name and the place id.
                ChatInfo chatInfo = new ChatInfo();
                chatInfo.setType(TIMConversationType.Group);
                chatInfo.setChatName(listBean.getName());
                Intent intent = new Intent(MyApplication.getInstance(), ChatActivity.class);
                intent.putExtra("chatInfo", chatInfo);
                intent.putExtra("place_id", listBean.getId());
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                MyApplication.getInstance().startActivity(intent);
            }
        }
    }

    static class ViewHolder {
        @BindView(R.id.locsearch_location_icon)
        ImageView locsearchLocationIcon;
        @BindView(R.id.locsearch_loc_icon)
        ImageView locsearchLocIcon;
        @BindView(R.id.locsearch_loc_name)
        TextView locsearchLocName;
        @BindView(R.id.locsearch_loc_attention_icon)
        TextView locsearchLocAttentionIcon;
        @BindView(R.id.locsearch_loc_nearby)
        TextView locsearchLocNearby;
        @BindView(R.id.locsearch_init_session)
        TextView locsearchInitSession;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
