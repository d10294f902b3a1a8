/*
 * Feeds a list view with location search results, one row per LocSearch.ListBean, showing a type
 * icon, the name, nearby places, an image or letter avatar and a follow button. getView reuses
 * rows through the ViewHolder kept in each row's tag and sets every view on each call, so a
 * recycled row keeps nothing from its previous item. Tapping follow records the place id as a
 * string in allPlaceList and puts a new LocAttention.ListBean at the front of locAttentionList;
 * callers read both through the getters. Replacing allPlaceList through its setter changes which
 * rows show as followed the next time they are drawn.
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
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.talvitro.locsay.R;
import com.talvitro.locsay.apidata.LocAttention;
import com.talvitro.locsay.apidata.LocSearch;
import com.talvitro.locsay.widget.TextAvatarDrawable;
import com.talvitro.locsay.widget.transform.CircleTransform;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

/**
 * 位置的adapter
 */

public class LocSearchListItemAdapter extends BaseAdapter {

    private Context context;
    /**
     * Kept as passed in; getCount and getItem read it directly, so its size sets the row count.
     */
    private List<LocSearch.ListBean> items;

    public List<String> getAllPlaceList() {
        return allPlaceList;
    }

    public void setAllPlaceList(List<String> allPlaceList) {
        this.allPlaceList = allPlaceList;
    }

    /**
     * Ids of followed places as decimal strings; getView tests membership with ""+id, so entries
     * must use that same form.
     */
    private List<String> allPlaceList;

    public List<LocAttention.ListBean> getLocAttentionList() {
        return locAttentionList;
    }

    public void setLocAttentionList(List<LocAttention.ListBean> locAttentionList) {
        this.locAttentionList = locAttentionList;
    }

    /**
     * Places followed from this list, newest first; followLocation adds to it, and nothing else in
     * this class reads it.
     */
    private List<LocAttention.ListBean> locAttentionList;

    /**
     * Both lists start empty, so contains and add(0, ...) work before either setter is called.
     */
    public LocSearchListItemAdapter(List<LocSearch.ListBean> items, Context context) {
        this.items = items;
        this.context = context;
        this.allPlaceList = new ArrayList<>();
        this.locAttentionList = new ArrayList<>();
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
            convertView = LayoutInflater.from(context).inflate(R.layout.locsearch_list_item_view, null);
            holder = new ViewHolder(convertView);
            // The holder rides in the tag, so a recycled row skips the id lookups.
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final LocSearch.ListBean listBean = (LocSearch.ListBean) getItem(position);
        String loc_type = listBean.getType();
        // Other types get the square icon that a new row starts with.
        if ("POI".equals(loc_type)) {
            holder.locsearchLocIcon.setImageResource(R.drawable.place_poi_icon);
        } else if ("IOI".equals(loc_type)) {
            holder.locsearchLocIcon.setImageResource(R.drawable.place_ioi_icon);
        } else if ("SQUARE".equals(loc_type)) {
            holder.locsearchLocIcon.setImageResource(R.drawable.place_square_icon);
        } else {
            holder.locsearchLocIcon.setImageResource(R.drawable.place_square_icon);
        }
        holder.locsearchLocName.setText(listBean.getName());
        //关注按钮
        holder.locsearchLocAttentionIcon.setOnClickListener(v -> followLocation(listBean, holder,v));
        // Example: a bean with id 42 shows as followed when allPlaceList holds "42". The button is
        // then disabled, and a disabled view delivers no clicks, so followLocation cannot run
        // again from this row.
        if (allPlaceList.contains(""+listBean.getId())) {
            holder.locsearchLocAttentionIcon.setText(context.getResources().getString(R.string.already_follow));
            holder.locsearchLocAttentionIcon.setTextColor(context.getResources().getColor(R.color.grgray));
            holder.locsearchLocAttentionIcon.setBackground(context.getResources().getDrawable(R.drawable.info_gray_border_10));
            holder.locsearchLocAttentionIcon.setEnabled(false);
        } else {
            holder.locsearchLocAttentionIcon.setText(context.getResources().getString(R.string.add_follow));
            holder.locsearchLocAttentionIcon.setTextColor(context.getResources().getColor(R.color.white));
            holder.locsearchLocAttentionIcon.setBackground(context.getResources().getDrawable(R.drawable.info_orange_bg_10));
            holder.locsearchLocAttentionIcon.setEnabled(true);
        }
        //附近的地方
        String nearby_place_names = listBean.getNearby_place_names();
        // The else branch clears the text so a recycled row does not keep the previous item's
        // nearby names.
        if (nearby_place_names != null) {
            holder.locsearchLocNearby.setText("附近 "+nearby_place_names);
        }else {
            holder.locsearchLocNearby.setText("");
        }
        String loc_name = listBean.getName();
        String icon_url = listBean.getIcon();
        // Without an icon URL, the first character of the name is drawn as a 65 by 65 rounded
        // avatar. If the name is empty too, the default avatar is shown.
        if (TextUtils.isEmpty(icon_url)) {
            // Cancelling first stops a pending Picasso load for the row's previous item from
            // overwriting the default or letter image set below.
            Picasso.get().cancelRequest(holder.locsearchLocationIcon);
            holder.locsearchLocationIcon.setImageResource(R.drawable.avatar_default);
            if(!TextUtils.isEmpty(loc_name)) {
                char first = loc_name.charAt(0);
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
                holder.locsearchLocationIcon.setImageDrawable(textDrawable2);
            }
        } else {
            // The image is resized to 200 by 200, center-cropped, then passed through
            // CircleTransform before Picasso sets it on the view.
            Picasso
                    .get()
                    .load(icon_url)
                    .resize(200, 200)
                    .centerCrop()
                    .transform(new CircleTransform())
                    .into(holder.locsearchLocationIcon);
        }
        //会话
        holder.locsearchInitSession.setVisibility(View.GONE);
        return convertView;
    }

    /**
     * Changes only the tapped row's button and the two local lists; this method calls no service.
     * The button gets the same state as the followed branch of getView, so the row looks the same
     * when it is redrawn. The id is added as ""+id, the form getView tests for.
     */
    private void followLocation(LocSearch.ListBean listBean, ViewHolder holder, View v) {
        //触发关注操作
        allPlaceList.add(0, "" + listBean.getId());
        holder.locsearchLocAttentionIcon.setText(context.getResources().getString(R.string.already_follow));
        holder.locsearchLocAttentionIcon.setTextColor(context.getResources().getColor(R.color.grgray));
        holder.locsearchLocAttentionIcon.setBackground(context.getResources().getDrawable(R.drawable.info_gray_border_10));
        holder.locsearchLocAttentionIcon.setEnabled(false);
        LocAttention.ListBean attentionInfo = new LocAttention.ListBean();
        attentionInfo.setName(listBean.getName());
        attentionInfo.setSquare_idx("");
        attentionInfo.setPlace_id(listBean.getId());
        attentionInfo.setType(listBean.getType());
        attentionInfo.setChecked(true);
        locAttentionList.add(0,attentionInfo);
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
