/*
 * Feeds a list view with a hot list of places. Each row shows a place image or letter avatar, a
 * type icon, the hot count, a rank percentage, counts of new hot for the day and the month, a
 * level icon and a follow button. getView reuses rows through the ViewHolder kept in each row's
 * tag and sets the visible views on every call. choose marks one position with a highlight. Taps
 * on the follow button call PlaceService, and taps on the image open PlaceDetailActivity with the
 * place id. The followed state comes only from the bean, so the button changes only when the bean
 * changes and the row is drawn again.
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
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.talvitro.locsay.R;
import com.talvitro.locsay.api.PlaceService;
import com.talvitro.locsay.apidata.MyHotListRes;
import com.talvitro.locsay.ui.place.PlaceDetailActivity;
import com.talvitro.locsay.widget.TextAvatarDrawable;
import com.talvitro.locsay.widget.UserLevelHelper;
import com.talvitro.locsay.widget.transform.CircleTransform;
import com.squareup.picasso.Picasso;

import java.util.List;

/**
 * 位置的adapter
 */

public class MyHotListItemAdapter extends BaseAdapter {

    private Context context;
    /**
     * Kept as passed in; getCount and getItem read it directly.
     */
    private List<MyHotListRes.ListBean> items;
    /**
     * Position of the highlighted row; -1 highlights no row, since positions start at 0.
     */
    private int choose=-1;

    public MyHotListItemAdapter(List<MyHotListRes.ListBean> items, Context context) {
        this.items = items;
        this.context = context;
    }

    public int getChoose() {
        return choose;
    }

    /**
     * The highlight moves only when rows are next drawn, for example after notifyDataSetChanged.
     */
    public void setChoose(int choose) {
        this.choose = choose;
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
        // The id is the position, so it is not stable when the items list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.hot_list_item_view, null);
            holder = new ViewHolder(convertView);
            // The holder rides in the tag, so a recycled row skips the id lookups.
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final MyHotListRes.ListBean listBean = (MyHotListRes.ListBean) getItem(position);
        String icon_url = listBean.getPlace_image();
        String place_name = listBean.getPlace_name();
        // Without an image URL, the first character of the name is drawn as a 65 by 65 rounded
        // avatar. If the name is empty too, the image is cleared.
        if (TextUtils.isEmpty(icon_url)) {
            // Cancelling first stops a pending Picasso load for the row's previous item from
            // replacing the letter image or the cleared image.
            Picasso.get().cancelRequest(holder.hotListPlaceIcon);
            if (TextUtils.isEmpty(place_name)) {
                holder.hotListPlaceIcon.setImageDrawable(null);
            } else {
                char first = place_name.charAt(0);
                TextAvatarDrawable textDrawable2 = TextAvatarDrawable.builder()
                        .beginConfig()
                        .textColor(context.getResources().getColor(R.color.textAvatarColor))
                        .useFont(Typeface.DEFAULT)
                        .width(65)
                        .height(65)
                        .toUpperCase()
                        .withBorder(3, context.getResources().getColor(R.color.textAvatarColor))
                        .endConfig()
                        .buildRoundRect(String.valueOf(first), Color.WHITE, 15);
                holder.hotListPlaceIcon.setImageDrawable(textDrawable2);
            }
        } else {
            // The image is resized to 200 by 200, center-cropped, then passed through
            // CircleTransform before it is set.
            Picasso
                    .get()
                    .load(icon_url)
                    .resize(200, 200)
                    .centerCrop()
                    .transform(new CircleTransform())
                    .into(holder.hotListPlaceIcon);
        }
        holder.hotListPlaceName.setText(listBean.getPlace_name());
        String loc_type = listBean.getPlace_type();
        if ("POI".equals(loc_type)) {
            holder.hotListPlaceType.setImageResource(R.drawable.place_poi_icon);
        } else if ("IOI".equals(loc_type)) {
            holder.hotListPlaceType.setImageResource(R.drawable.place_ioi_icon);
        } else if ("SQUARE".equals(loc_type)) {
            holder.hotListPlaceType.setImageResource(R.drawable.place_square_icon);
        }else {
            // Any other type, including null, gets the square icon.
            holder.hotListPlaceType.setImageResource(R.drawable.place_square_icon);
        }
        holder.hotListHotSum.setText(""+listBean.getHot());
        // Example: a rank percentage of 12 shows as "12%".
        holder.hotListRank.setText(listBean.getRank_percentage() + "%");
        int day_new_hot = listBean.getDay_new_hot();
        int month_new_hot = listBean.getMonth_new_hot();
        // The block is hidden only when both counts are zero. With day 0 and month 5 it shows "0"
        // and "5", so a zero can appear next to a nonzero count.
        if (day_new_hot == 0 && month_new_hot == 0) {
            holder.hotListNewLl.setVisibility(View.GONE);
        }else {
            holder.hotListNewLl.setVisibility(View.VISIBLE);
            holder.hotListDaynewCount.setText(""+day_new_hot);
            holder.hotListMonthnewCount.setText(""+month_new_hot);
        }
        boolean isFollowd = listBean.isPlace_followed();
        // A followed place gets a disabled button, and a disabled view delivers no clicks.
        if (isFollowd) {
            holder.hotListPlaceAttention.setText(context.getResources().getString(R.string.already_follow));
            holder.hotListPlaceAttention.setTextColor(context.getResources().getColor(R.color.grgray));
            holder.hotListPlaceAttention.setBackground(context.getResources().getDrawable(R.drawable.info_gray_border_10));
            holder.hotListPlaceAttention.setEnabled(false);
        } else {
            holder.hotListPlaceAttention.setText(context.getResources().getString(R.string.add_follow));
            holder.hotListPlaceAttention.setTextColor(context.getResources().getColor(R.color.white));
            holder.hotListPlaceAttention.setBackground(context.getResources().getDrawable(R.drawable.info_orange_bg_10));
            holder.hotListPlaceAttention.setEnabled(true);
        }
        //关注按钮
        holder.hotListPlaceAttention.setOnClickListener(v -> togglePlaceFollow(listBean, v));
        UserLevelHelper.levelDisplay(listBean.getPlace_level(), holder.hotListPlaceLevelIv);
        //查看详情
        holder.hotListPlaceIcon.setOnClickListener(v -> {
            openPlaceDetail(listBean,v);
        });
        // The background is set in both branches, so a recycled row loses a highlight it had for
        // another position.
        if(position==choose){
            holder.hotListListRl.setBackgroundResource(R.color.placeChoose);
        }else {
            holder.hotListListRl.setBackgroundResource(R.color.transparent);
        }
        return convertView;
    }

    /**
     * Chooses follow or unfollow from the bean's current flag and sends the place id as a decimal
     * string. It changes neither the flag nor the button, so the row updates only once the bean is
     * changed and the row is drawn again.
     */
    private void togglePlaceFollow(MyHotListRes.ListBean listBean, View v) {
        if (!listBean.isPlace_followed()) {
            PlaceService.placeFollow(context, "" + listBean.getPlace_id());
        } else {
            PlaceService.placeUnfollow(context, "" + listBean.getPlace_id());
        }
    }
    /**
     * The place id goes under the key "place_id", with the type getPlace_id returns. The detail
     * activity must read it with that key and type.
     */
    private void openPlaceDetail(MyHotListRes.ListBean listBean,View v) {
        Intent intent = new Intent(context, PlaceDetailActivity.class);
        intent.putExtra("place_id",listBean.getPlace_id());
        context.startActivity(intent);
    }

    static class ViewHolder {
        @BindView(R.id.hot_list_list_rl)
        RelativeLayout hotListListRl;
        @BindView(R.id.hot_list_place_icon)
        ImageView hotListPlaceIcon;
        @BindView(R.id.hot_list_place_type)
        ImageView hotListPlaceType;
        @BindView(R.id.hot_list_place_name)
        TextView hotListPlaceName;
        @BindView(R.id.hot_list_hot_sum)
        TextView hotListHotSum;
        @BindView(R.id.hot_list_place_attention)
        TextView hotListPlaceAttention;
        @BindView(R.id.hot_list_place_level_iv)
        ImageView hotListPlaceLevelIv;
        @BindView(R.id.hot_list_rank)
        TextView hotListRank;
        @BindView(R.id.hot_list_daynew_count)
        TextView hotListDaynewCount;
        @BindView(R.id.hot_list_monthnew_count)
        TextView hotListMonthnewCount;
        @BindView(R.id.hot_list_new_ll)
        LinearLayout hotListNewLl;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }

    }
}
