/*
 * Turns a list of place search results into rows for an AdapterView, one row for each
 * LocSearch.ListBean in the given list. getView reuses a recycled row's ViewHolder from the view
 * tag, then sets every widget again from that row's bean: type badge, name, follow button, nearby
 * names, avatar and hot count. Taps go to three private handlers. The choose label calls the
 * ItemChooseListener and posts an ADD_LOCPLACE_SUCCESS bus event, the follow button sends a follow
 * request through PlaceService, and the avatar calls the PlaceIconClickListener. Both listeners
 * are read only at tap time, so they must be set before any row is tapped.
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
import com.talvitro.locsay.api.PlaceService;
import com.talvitro.locsay.apidata.LocSearch;
import com.talvitro.locsay.base.BusEvent;
import com.talvitro.locsay.widget.ClickFilter;
import com.talvitro.locsay.widget.TextAvatarDrawable;
import com.talvitro.locsay.widget.transform.CircleTransform;
import com.squareup.picasso.Picasso;

import java.util.List;

import xiaofei.library.hermeseventbus.HermesEventBus;

public class LocSearchBulletinListItemAdapter extends BaseAdapter {
    /**
     * Stored as given, not copied; getCount and getItem index straight into it, so a row's
     * position is its list index.
     */
    private List<LocSearch.ListBean> data;
    private Context context;
    private PlaceIconClickListener placeIconListener;
    private ItemChooseListener itemChooseListener;

    /**
     * Receives the id of the place whose avatar was tapped in a row.
     */
    public interface PlaceIconClickListener{
        void onPlaceIconClick(int place_id);
    }
    /**
     * Receives the id, name and type of the row whose choose label was tapped.
     */
    public interface ItemChooseListener{
        void onChooseClick(int id,String name,String type);
    }

    public LocSearchBulletinListItemAdapter(List<LocSearch.ListBean> data, Context context) {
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
        // The row id is just the position, so ids move when items are inserted or removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A null convertView means there is no row to recycle, so a new row is inflated, bound
        // once and given its holder as a tag; later reuse then skips the id lookups.
        if(convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.locsearch_bulletin_list_item_view, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        }
        else {
            // A recycled row still carries the holder stored when it was first inflated.
            holder = (ViewHolder)convertView.getTag();
        }
        LocSearch.ListBean listBean = (LocSearch.ListBean)getItem(position);
        String type = listBean.getType();
        // Constant-first equals keeps a null type from throwing. Types other than these three get
        // the square badge that a new row starts with.
        if ("POI".equals(type)) {
            holder.locsearchBulletinLocIcon.setImageResource(R.drawable.place_poi_icon);
        }
        else if ("IOI".equals(type)) {
            holder.locsearchBulletinLocIcon.setImageResource(R.drawable.place_ioi_icon);
        }
        else if ("SQUARE".equals(type)) {
            holder.locsearchBulletinLocIcon.setImageResource(R.drawable.place_square_icon);
        }
        else {
            holder.locsearchBulletinLocIcon.setImageResource(R.drawable.place_square_icon);
        }
        holder.locsearchBulletinLocName.setText(listBean.getName());
        // Listeners are replaced on every bind so a recycled row's handlers capture this
        // position's bean rather than the bean it showed before.
        holder.locsearchBulletinLocChooseplace.setOnClickListener((v) -> {
            chooseItem(listBean, v);
        });
        // Both branches set text, color, background and enabled state, because a recycled row may
        // still show the other follow state.
        if (listBean.isFollowed() == false) {
            holder.locsearchBulletinLocAddIcon.setText(context.getResources().getString(R.string.add_follow));
            holder.locsearchBulletinLocAddIcon.setTextColor(context.getResources().getColor(R.color.white));
            holder.locsearchBulletinLocAddIcon.setBackground(context.getResources().getDrawable(R.drawable.info_orange_bg_10));
            holder.locsearchBulletinLocAddIcon.setEnabled(true);
        }
        else {
            holder.locsearchBulletinLocAddIcon.setText(context.getResources().getString(R.string.already_follow));
            holder.locsearchBulletinLocAddIcon.setTextColor(context.getResources().getColor(R.color.grgray));
            holder.locsearchBulletinLocAddIcon.setBackground(context.getResources().getDrawable(R.drawable.info_gray_border_10));
            holder.locsearchBulletinLocAddIcon.setEnabled(false);
        }
        holder.locsearchBulletinLocAddIcon.setOnClickListener((v) -> {
            followPlace(listBean, v);
        });
        String near = listBean.getNearby_place_names();
        // Only null clears the line; an empty string still shows the prefix followed by a space.
        if (near != null) {
            holder.locsearchBulletinLocNearby.setText("附近 " + near);
        }
        else {
            holder.locsearchBulletinLocNearby.setText("");
        }
        String userName = listBean.getName();
        String avatar = listBean.getIcon();
        // With no icon URL, any Picasso load still pending for this recycled ImageView is
        // cancelled first, so a late image can't replace the placeholder set below.
        if (TextUtils.isEmpty(avatar)) {
            Picasso.get().cancelRequest(holder.locsearchBulletinLocationIcon);
            if (!TextUtils.isEmpty(userName)) {
                // Only the first character of the name is used; for example "park" passes "p" to a
                // builder set for upper case, a 65 by 65 size and a 3-wide border on a white round
                // rect.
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
                holder.locsearchBulletinLocationIcon.setImageDrawable(drawable);
            }
            else {
                holder.locsearchBulletinLocationIcon.setImageResource(R.drawable.avatar_default);
            }
        }
        else {
            // The remote icon is scaled to 200 by 200, center-cropped and made round by
            // CircleTransform before it is shown.
            Picasso.get().load(avatar).resize(200, 200).centerCrop().transform(new CircleTransform()).into(holder.locsearchBulletinLocationIcon);
        }
        holder.locsearchBulletinLocationIcon.setOnClickListener((v) -> {
            notifyPlaceIconClick(listBean, v);
        });
        // Concatenating with an empty string turns whatever getHot returns into its text form
        // before it is shown.
        holder.locsearchBulletinLocHotNum.setText("" + listBean.getHot());
        return convertView;
    }

    /**
     * Calls the listener set through setOnItemChooseListener, then posts an ADD_LOCPLACE_SUCCESS
     * event carrying the place id on the default HermesEventBus.
     */
    private void chooseItem(LocSearch.ListBean listBean, View v) {
        itemChooseListener.onChooseClick(listBean.getId(),listBean.getName(),listBean.getType());
        HermesEventBus.getDefault().post(new BusEvent(BusEvent.Type.ADD_LOCPLACE_SUCCESS,listBean.getId()));
    }

    /**
     * Ignores taps that ClickFilter reports as too quick and places already followed; otherwise it
     * sends the place id as a decimal string, e.g. 42 becomes "42". The bean is not changed here,
     * so the button style still comes from isFollowed on the next bind.
     */
    private void followPlace(LocSearch.ListBean listBean, View v) {
        if (ClickFilter.isFastClick(v) || listBean.isFollowed())
            return;
        PlaceService.placeFollow(context, ""+listBean.getId());
    }

    /**
     * Passes only the place id to the listener set through setOnPlaceIconClickListener.
     */
    private void notifyPlaceIconClick(LocSearch.ListBean listBean, View v) {
        int place_id = listBean.getId();
        placeIconListener.onPlaceIconClick(place_id);
    }

    public void setOnPlaceIconClickListener(PlaceIconClickListener listener) {
        this.placeIconListener = listener;
    }

    public void setOnItemChooseListener(ItemChooseListener listener){
        this.itemChooseListener = listener;
    }

    static class ViewHolder {
        @BindView(R.id.locsearch_bulletin_location_icon)
        ImageView locsearchBulletinLocationIcon;
        @BindView(R.id.locsearch_bulletin_loc_icon)
        ImageView locsearchBulletinLocIcon;
        @BindView(R.id.locsearch_bulletin_loc_name)
        TextView locsearchBulletinLocName;
        @BindView(R.id.locsearch_bulletin_loc_nearby)
        TextView locsearchBulletinLocNearby;
        @BindView(R.id.locsearch_bulletin_loc_hot_num)
        TextView locsearchBulletinLocHotNum;
        @BindView(R.id.locsearch_bulletin_loc_add_icon)
        TextView locsearchBulletinLocAddIcon;
        @BindView(R.id.locsearch_bulletin_loc_chooseplace)
        TextView locsearchBulletinLocChooseplace;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
