/*
 * Supplies rows for an adapter-backed list of bulletin notifications, one row per ListBean in the
 * list passed to the constructor. getView reuses a recycled row when one is given and fetches its
 * ViewHolder from the row's tag; otherwise it inflates a new row and binds a holder to it. It then
 * writes the item's avatar, name, relative time, content, unread badge, source and target place
 * icons and names, review status texts and first image into the row. Tapping the avatar starts
 * UserActivity with the account id. Most visual properties are set on every branch because
 * recycled rows still carry the previous item's state.
 */
package com.talvitro.locsay.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.talvitro.locsay.R;
import com.talvitro.locsay.apidata.NotificationBulletinRes;
import com.talvitro.locsay.im.util.TimeFormatter;
import com.talvitro.locsay.ui.friend.UserActivity;
import com.talvitro.locsay.widget.transform.CircleTransform2;
import com.squareup.picasso.Picasso;

import java.util.Date;
import java.util.List;

public class BulletinBroadTipAdapter extends BaseAdapter {

    /**
     * Kept by reference, not copied, so getCount and getItem always reflect the caller's current
     * list; a null list would make getCount throw.
     */
    private List<NotificationBulletinRes.ListBean> items;
    /**
     * Used to inflate rows, read colors and start the profile activity.
     */
    private Context context;
    public BulletinBroadTipAdapter(List<NotificationBulletinRes.ListBean> items, Context context) {
        this.items = items;
        this.context = context;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are plain positions, so an id names a slot rather than a particular bulletin and
        // changes meaning if the list is reordered.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A null convertView means no row is available for reuse, so a layout is inflated and
        // paired with a new holder.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.bulletin_broadtip_list_item_view, null);
            holder = new ViewHolder(convertView);
            // Storing the holder as the tag lets the reuse branch below skip the view lookups.
            convertView.setTag(holder);
        }else {
            holder = (ViewHolder) convertView.getTag();
        }

        NotificationBulletinRes.ListBean item = (NotificationBulletinRes.ListBean) getItem(position);
        // A null item skips all binding, so the returned row shows either the fresh layout or
        // whatever a recycled row last displayed.
        if(item !=null){
            String icon = item.getAccount_icon();
            if (!TextUtils.isEmpty(icon)) {
                // Picasso resizes to 200x200, crops to fill that square, then applies the circle
                // transform; an empty or null URL takes the default-avatar branch with the same
                // pipeline, so every bind issues a new request for this ImageView.
                Picasso.get()
                        .load(icon)
                        .resize(200, 200)
                        .centerCrop()
                        .transform(new CircleTransform2())
                        .into(holder.bulletinBroadtipAccountIcon);
            } else {
                Picasso.get()
                        .load(R.drawable.avatar_default)
                        .resize(200, 200)
                        .centerCrop()
                        .transform(new CircleTransform2())
                        .into(holder.bulletinBroadtipAccountIcon);
            }
            // Final so the click lambda below can capture this row's id.
            final int accountId = item.getAccount_id();
            String accountName = item.getAccount_name();
            holder.bulletinBroadtipListAccountName.setText(accountName);

            // The Date constructor reads the value as milliseconds since the epoch.
            Date sendDate = new Date(item.getCreatetime());
            String relativeTime = TimeFormatter.getTimeFormatText(sendDate);
            holder.bulletinBroadtipListAccountTime.setText(relativeTime);

            String content = item.getBulletin_content();
            holder.bulletinBroadtipListContent.setText(content);

            String msgState = item.getType();
            // Only the exact string UNREAD shows the badge; any other value, including null, hides
            // it with GONE so the row collapses the space.
            if ("UNREAD".equals(msgState)) {
                holder.bulletinBroadtipUnreadTv.setVisibility(View.VISIBLE);
            } else {
                holder.bulletinBroadtipUnreadTv.setVisibility(View.GONE);
            }

            String placeType = item.getFrom_place_type();
            // Any type other than POI, IOI or SQUARE, including null, gets the square icon, so the
            // source icon is always replaced.
            if ("POI".equals(placeType)) {
                holder.bulletinBroadtipBulletinPlaceType.setImageResource(R.drawable.place_poi_icon);
            } else if ("IOI".equals(placeType)) {
                holder.bulletinBroadtipBulletinPlaceType.setImageResource(R.drawable.place_ioi_icon);
            } else if ("SQUARE".equals(placeType)) {
                holder.bulletinBroadtipBulletinPlaceType.setImageResource(R.drawable.place_square_icon);
            } else {
                holder.bulletinBroadtipBulletinPlaceType
                        .setImageResource(R.drawable.place_square_icon);
            }
            String placeName = item.getFrom_place_name();
            holder.bulletinBroadtipBulletinPlaceName.setText(placeName);

            String reviewPlaceType = item.getTo_place_type();
            // The target icon is set from the target type, and cleared when the type is empty.
            if (!TextUtils.isEmpty(reviewPlaceType)) {
                // Same mapping as the source place: an unknown non-empty type falls back to the
                // square icon.
                if ("POI".equals(reviewPlaceType)) {
                    holder.bulletinBroadtipReviewPlacetype
                            .setImageResource(R.drawable.place_poi_icon);
                } else if ("IOI".equals(reviewPlaceType)) {
                    holder.bulletinBroadtipReviewPlacetype
                            .setImageResource(R.drawable.place_ioi_icon);
                } else if ("SQUARE".equals(reviewPlaceType)) {
                    holder.bulletinBroadtipReviewPlacetype
                            .setImageResource(R.drawable.place_square_icon);
                } else {
                    holder.bulletinBroadtipReviewPlacetype
                            .setImageResource(R.drawable.place_square_icon);
                }
            } else {
                holder.bulletinBroadtipReviewPlacetype.setImageDrawable(null);
            }
            String reviewPlaceName = item.getTo_place_name();
            holder.bulletinBroadtipReviewPlacename.setText(reviewPlaceName);

            String reviewStatus = item.getAction();
            // SENT and REVIEWED share the question wording with the subtitle color and a visible
            // expand arrow; APPROVED and REJECTED hide the arrow with INVISIBLE, which keeps its
            // space. Any other action, including null, matches no branch and leaves the tips,
            // color and arrow exactly as the recycled row had them.
            if ("SENT".equals(reviewStatus) ||"REVIEWED".equals(reviewStatus)) {
                holder.bulletinBroadtipReviewTip1.setText("是否在");
                holder.bulletinBroadtipReviewTip2.setText("广播？");
                holder.bulletinBroadtipReviewTip2.setTextColor(context.getResources().getColor(R.color.colorSubTitle));
                holder.bulletinBroadtipExpandIv.setVisibility(View.VISIBLE);
            } else if ("APPROVED".equals(reviewStatus)) {
                holder.bulletinBroadtipReviewTip1.setText("已选择在");
                holder.bulletinBroadtipReviewTip2.setText("广播");
                holder.bulletinBroadtipReviewTip2.setTextColor(context.getResources().getColor(R.color.colorBroadText1));
                holder.bulletinBroadtipExpandIv.setVisibility(View.INVISIBLE);
            } else if ("REJECTED".equals(reviewStatus)) {
                holder.bulletinBroadtipReviewTip1.setText("已选择在");
                holder.bulletinBroadtipReviewTip2.setText("停播");
                holder.bulletinBroadtipReviewTip2.setTextColor(context.getResources().getColor(R.color.colorBroadText2));
                holder.bulletinBroadtipExpandIv.setVisibility(View.INVISIBLE);
            }


            List<String> images = item.getBulletin_images();
            // Only the first image is shown; a list with at least one entry makes the right-hand
            // container visible.
            if (images != null && images.size() > 0) {
                holder.bulletinBroadtipRightRl.setVisibility(View.VISIBLE);
                if (!TextUtils.isEmpty(images.get(0))){
                    Picasso.get().load(images.get(0))
                            .resize(200, 200)
                            .centerCrop()
                            .into(holder.bulletinBroadtipListIcon);
                } else {
                    // Cancelling first stops a still-pending load for the previous item from
                    // landing in this row after it has been cleared; for example, a recycled row
                    // still fetching image A shows nothing rather than A.
                    Picasso.get().cancelRequest(holder.bulletinBroadtipListIcon);
                    holder.bulletinBroadtipListIcon.setImageDrawable(null);
                }
            } else {
                // A null or empty list hides the whole container; the image inside is left as it
                // was but cannot be seen.
                holder.bulletinBroadtipRightRl.setVisibility(View.GONE);
            }


            // Setting a new listener on every bind replaces the previous one, so a recycled row
            // always opens the profile for its current accountId.
            holder.bulletinBroadtipAccountIcon.setOnClickListener( v -> {
                openUserProfile(accountId, v);
            });
        }


        return convertView;
    }

    /**
     * Only friendId is passed on, under the extra key friend_id.
     */
    private void openUserProfile(int friendId, View v) {
        Intent intent = new Intent(context, UserActivity.class);
        intent.putExtra("friend_id", friendId);
        context.startActivity(intent);
    }

    /**
     * Its fields are filled by ButterKnife.bind in the constructor, which uses the generated
     * binding to look up each id in the row.
     */
    static class ViewHolder {
        @BindView(R.id.bulletin_broadtip_account_icon)
        ImageView bulletinBroadtipAccountIcon;
        @BindView(R.id.bulletin_broadtip_list_icon)
        ImageView bulletinBroadtipListIcon;
        @BindView(R.id.bulletin_broadtip_bulletin_place_type)
        ImageView bulletinBroadtipBulletinPlaceType;
        @BindView(R.id.bulletin_broadtip_unread_tv)
        TextView bulletinBroadtipUnreadTv;
        @BindView(R.id.bulletin_broadtip_bulletin_place_name)
        TextView bulletinBroadtipBulletinPlaceName;
        @BindView(R.id.bulletin_broadtip_list_account_name)
        TextView bulletinBroadtipListAccountName;
        @BindView(R.id.bulletin_broadtip_list_account_time)
        TextView bulletinBroadtipListAccountTime;
        @BindView(R.id.bulletin_broadtip_list_content)
        TextView bulletinBroadtipListContent;
        @BindView(R.id.bulletin_broadtip_review_tip1)
        TextView bulletinBroadtipReviewTip1;
        @BindView(R.id.bulletin_broadtip_review_placetype)
        ImageView bulletinBroadtipReviewPlacetype;
        @BindView(R.id.bulletin_broadtip_review_placename)
        TextView bulletinBroadtipReviewPlacename;
        @BindView(R.id.bulletin_broadtip_review_tip2)
        TextView bulletinBroadtipReviewTip2;
        @BindView(R.id.bulletin_broadtip_expand_iv)
        ImageView bulletinBroadtipExpandIv;
        @BindView(R.id.bulletin_broadtip_right_rl)
        LinearLayout bulletinBroadtipRightRl;
        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
