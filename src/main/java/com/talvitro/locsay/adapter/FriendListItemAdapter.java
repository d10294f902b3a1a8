/*
 * Supplies rows of friends, each showing a circular avatar loaded through Picasso, an optional
 * name and a badge button. getView reuses a recycled row through the ViewHolder kept in its tag.
 * When showNames is false, every position shows only the friend's avatar. When it is true, the
 * last position is drawn as a footer whose label follows footerMode and whose badge follows
 * notifyNum, and the other positions show avatar and name. The list is kept by reference, not
 * copied.
 */
package com.talvitro.locsay.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.talvitro.locsay.R;
import com.talvitro.locsay.data.Friend;
import com.talvitro.locsay.view.BadgeButton;
import com.talvitro.locsay.widget.transform.CircleTransform2;
import com.squareup.picasso.Picasso;

import java.util.List;

public class FriendListItemAdapter extends BaseAdapter {
    private List<Friend> friends;
    /**
     * Pending notification count; any value above zero shows the footer badge.
     */
    private int notifyNum;
    /**
     * Picks the footer label in showNames mode: 0 gives 更多, 1 gives 发起群聊, and any other value sets
     * no text, so a recycled row keeps its old label.
     */
    private int footerMode;

    /**
     * Only stores the value; a footer already drawn keeps its badge state until getView runs for
     * it again.
     */
    public void setNotifyNum(int notifyNum) {
        this.notifyNum = notifyNum;
    }

    /**
     * 是否显示用户昵称 true-显示,false-不显示
     */
    private boolean showNames;
    private Context context;
    //底部按钮的功能 0为更多，1为发起群聊
    public FriendListItemAdapter(Context context, List<Friend> friends, boolean showNames, int footerMode) {
        this.friends = friends;
        this.context = context;
        this.showNames = showNames;
        this.footerMode = footerMode;
    }

    @Override
    public int getCount() {
        // In showNames mode the count includes the footer slot, so the last element of the list is
        // never drawn as a friend.
        return friends.size();
    }

    @Override
    public Object getItem(int position) {
        return friends.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are plain positions, so they change meaning when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A new row is inflated against the parent without attaching it, and its holder is stored
        // in the tag so reuse skips the view lookups.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.friend_list_item_view, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        //showNames为false，没有昵称
        if (!showNames) {
            Friend friend = (Friend) getItem(position);
            if (friend != null) {
                // The notify button is not touched in this mode, so it keeps whatever visibility
                // the layout or a recycled row left.
                holder.friendNameTv.setVisibility(View.GONE);
                //加载头像
                String url = friend.getIcon();
                // A null or empty icon URL falls back to the default avatar; both paths crop to
                // 200x200 and apply CircleTransform2.
                if(!TextUtils.isEmpty(url)){
                    Picasso.get()
                            .load(url)
                            .resize(200,200)
                            .centerCrop()
                            .error(R.drawable.avatar_default)//错误占位图
                            .transform(new CircleTransform2())
                            .into(holder.friendAvatarIv);
                }else{
                    Picasso.get()
                            .load(R.drawable.avatar_default)
                            .resize(200,200)
                            .centerCrop()
                            .transform(new CircleTransform2())
                            .into(holder.friendAvatarIv);
                }


            }

        } else {
            // The last position is the footer; e.g. with five elements, positions 0 to 3 show
            // friends and position 4 shows the footer.
            if (position != friends.size() - 1) {


                Friend friend = (Friend) getItem(position);
                if (friend != null) {
                    holder.friendNameTv.setVisibility(View.VISIBLE);
                    holder.friendNameTv.setText(friend.getScreen_name());
                    //加载头像
                    String url = friend.getIcon();
                    if(!TextUtils.isEmpty(url)){
                        // The avatar's tag holds the URL last requested for this ImageView, so a
                        // recycled row already showing that URL skips the request.
                        if (!url.equals(holder.friendAvatarIv.getTag())) {//同一头像地址不重复加载
                            Picasso.get()
                                    .load(url)
                                    .resize(200,200)
                                    .centerCrop()
                                    .error(R.drawable.avatar_default)//错误占位图
                                    .transform(new CircleTransform2())
                                    .into(holder.friendAvatarIv);
                            holder.friendAvatarIv.setTag(url);//头像地址

                        }
                    }else{
                        Picasso.get()
                                .load(R.drawable.avatar_default)
                                .resize(200,200)
                                .centerCrop()
                                .transform(new CircleTransform2())
                                .into(holder.friendAvatarIv);
                        // Clearing the tag makes a later non-empty URL load even if it matches one
                        // requested earlier on this view.
                        holder.friendAvatarIv.setTag(null);
                    }


                }
                // Friend rows hide the badge but keep its space, unlike the footer's GONE.
                holder.friendNotifyBt.setVisibility(View.INVISIBLE);


            } else {

                Picasso.get()
                        .load(R.drawable.more_friend)
                        .resize(200,200)
                        .centerCrop()
                        .transform(new CircleTransform2())
                        .into(holder.friendAvatarIv);
                // Cleared so a friend row reusing this view loads its avatar again instead of
                // matching a stale URL.
                holder.friendAvatarIv.setTag(null);

                holder.friendNameTv.setVisibility(View.VISIBLE);

                // The badge gets empty text; only its visibility signals that notifications exist.
                if (notifyNum > 0) {
                    holder.friendNotifyBt.setBadgeText("");
                    holder.friendNotifyBt.setVisibility(View.VISIBLE);
                } else {
                    holder.friendNotifyBt.setVisibility(View.GONE);
                }

                if (footerMode == 0) {
                    holder.friendNameTv.setText("更多");
                } else if (footerMode == 1) {
                    holder.friendNameTv.setText("发起群聊");
                }

            }

        }


        return convertView;
    }

    /**
     * Holds the three row views, which ButterKnife.bind fills through the matching ViewBinding
     * class.
     */
    static class ViewHolder {
        @BindView(R.id.friend_avatar_iv)
        ImageView friendAvatarIv;
        @BindView(R.id.friend_name_tv)
        TextView friendNameTv;
        @BindView(R.id.friend_notify_bt)
        BadgeButton friendNotifyBt;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
