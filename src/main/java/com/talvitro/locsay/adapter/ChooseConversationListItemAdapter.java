/*
 * Feeds a ListView with rows that each show only an avatar for one conversation. getView inflates
 * the row layout when no recycled view is given and keeps a ViewHolder in the view's tag. It then
 * picks the image by conversation type: for "owner" the place icon or a letter avatar drawn from
 * the place name, for "reception" the icon of a person looked up by account id, and for any other
 * type the account icon. Picasso loads the remote and default images into the holder's image view.
 */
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

import butterknife.BindView;
import butterknife.ButterKnife;

import com.talvitro.locsay.R;
import com.talvitro.locsay.api.FriendApi;
import com.talvitro.locsay.data.Conversation;
import com.talvitro.locsay.data.People;
import com.talvitro.locsay.widget.TextAvatarDrawable;
import com.talvitro.locsay.widget.transform.CircleTransform;
import com.talvitro.locsay.widget.transform.CircleTransform2;
import com.squareup.picasso.Picasso;

import java.util.List;

public class ChooseConversationListItemAdapter extends BaseAdapter {

       /**
        * Conversations in display order, kept without copying; getCount, getItem and getItemId all
        * read this list directly.
        */
       private List<Conversation> conversations;

        /**
         * Used to inflate rows and to read the avatar text colour.
         */
        private Context context;

        public ChooseConversationListItemAdapter(Context context, List<Conversation> conversations) {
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

            // The position doubles as the id, so an id follows the slot, not the conversation,
            // when the list is reordered.
            return position;
        }

        @Override
        public View getView(int position, View view, ViewGroup viewGroup) {
            ViewHolder viewHolder = null;

            // A null view means there is no recycled row. A new row is inflated with the parent
            // for layout params but not attached (attachToRoot false). Otherwise the holder stored
            // in the tag is reused.
            if (view == null) {

                view = LayoutInflater.from(context).inflate(R.layout.chooseconversation_list_item_view, viewGroup,false);
                viewHolder = new ViewHolder(view);

                view.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) view.getTag();
            }

            Conversation c = (Conversation) getItem(position);
            // A null entry leaves the recycled row showing whatever image it had before.
            if (c != null){

                String type = c.getType();
                String place_icon = c.getPlace_icon();
                String place_name = c.getPlace_name();
                String account_icon = c.getAccount_icon();

                String account_name = c.getAccount_name();

                // "owner" rows show the place; "reception" rows show a related account; any other
                // type, including null, shows the conversation's account icon.
                if ("owner".equals(type)){
                    //显示场所的图标
                    if (TextUtils.isEmpty(place_icon)){
                        // Cancelling first stops an earlier Picasso load for this recycled image
                        // view from arriving after the letter avatar is set and replacing it.
                        Picasso.get().cancelRequest(viewHolder.conversationAvatarIv);
                        //显示份文本图像
                        if(!TextUtils.isEmpty(place_name)){

                            // With no place icon, a letter avatar is drawn from the first
                            // character of the place name. An empty name clears the image view.
                            char firstName = place_name.charAt(0);


                            // Builds a 65 by 65 rounded rectangle with corner radius 15, a white
                            // fill, a border of width 3 and the letter upper-cased in the avatar
                            // text colour; for example the place name "cafe" gives "C".
                            TextAvatarDrawable avatarDrawable = TextAvatarDrawable.builder()
                                    .beginConfig()
                                    .textColor(context.getResources().getColor(R.color.textAvatarColor))
                                    .useFont(Typeface.DEFAULT)
                                    .width(65)
                                    .height(65)
                                    .toUpperCase()
                                    .withBorder(3,context.getResources().getColor(R.color.textAvatarColor))
                                    .endConfig()
                                    .buildRoundRect(String.valueOf(firstName),Color.WHITE,15);

                            viewHolder.conversationAvatarIv.setImageDrawable(avatarDrawable);
                        } else {
                            viewHolder.conversationAvatarIv.setImageDrawable(null);
                        }
                    }else {
                        //显示头像
                        Picasso.get().load(place_icon).resize(200, 200)
                                .centerCrop().transform(new CircleTransform())
                                .into(viewHolder.conversationAvatarIv);
                    }
                }else if ("reception".equals(type)) {
                    //显示从属用户的头像
                    People people = FriendApi.getPeopleFromDB(c.getAccount_id());
                    // The stored person's icon is used only when the conversation also carries an
                    // account icon. If account_icon is empty, the default avatar is shown even
                    // when the stored person has an icon.
                    if (people != null && !TextUtils.isEmpty(people.getIcon())){
                        if (TextUtils.isEmpty(account_icon)){
                            //显示默认头像
                            Picasso.get().load(R.drawable.avatar_default).resize(200, 200)
                                    .centerCrop()
                                    .into(viewHolder.conversationAvatarIv);
                        }else{
                            // If the stored person's icon fails to load, the default avatar is
                            // shown instead.
                            Picasso.get().load(people.getIcon()).error(R.drawable.avatar_default).resize(200, 200)
                                    .centerCrop()
                                    .transform(new CircleTransform2())
                                    .into(viewHolder.conversationAvatarIv);
                        }
                    }else {
                        // With no stored person, or one without an icon, the conversation's own
                        // account icon is used, or the default avatar if that is empty.
                        if (TextUtils.isEmpty(account_icon)){
                            //显示默认头像
                            Picasso.get().load(R.drawable.avatar_default).resize(200, 200)
                                    .centerCrop()
                                    .into(viewHolder.conversationAvatarIv);
                        }else{
                            Picasso.get().load(account_icon).error(R.drawable.avatar_default).resize(200, 200)
                                    .centerCrop()
                                    .transform(new CircleTransform2())
                                    .into(viewHolder.conversationAvatarIv);
                        }
                    }
                }else {
                    // Same choice as the fallback above: the account icon if present, else the
                    // default avatar with no transform.
                    if (TextUtils.isEmpty(account_icon)){
                        //显示默认头像
                        Picasso.get().load(R.drawable.avatar_default).resize(200, 200)
                                .centerCrop()
                                .into(viewHolder.conversationAvatarIv);
                    }else{
                        Picasso.get().load(account_icon).error(R.drawable.avatar_default).resize(200, 200)
                                .centerCrop()
                                .transform(new CircleTransform2())
                                .into(viewHolder.conversationAvatarIv);
                    }
                }
            }
            return view;
        }

        /**
         * Keeps the row's avatar view so getView avoids repeated lookups; ButterKnife fills the
         * annotated field from the row view in the constructor.
         */
        static class ViewHolder {

            @BindView(R.id.conversation_avatar_iv)
            ImageView conversationAvatarIv;

            ViewHolder(View view) {
                ButterKnife.bind(this, view);
            }
        }

}
