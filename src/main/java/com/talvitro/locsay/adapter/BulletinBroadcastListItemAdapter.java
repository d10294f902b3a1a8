/*
 * Fills the rows of a list of places from BulletinPlacesRes.ListBean items. Each row shows an
 * avatar, a relative time, an action label, a place-type icon, the place name, a rounded distance
 * and three counters. getView reuses rows through the ViewHolder stored in the view's tag and
 * re-binds every field for each position, and the choose index set from outside picks the single
 * highlighted row. Taps on the comment text and on the avatar are passed to the two listener
 * interfaces, which callers register through their setters.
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.talvitro.locsay.R;
import com.talvitro.locsay.apidata.BulletinPlacesRes;
import com.talvitro.locsay.im.util.TimeFormatter;
import com.talvitro.locsay.widget.TextAvatarDrawable;
import com.talvitro.locsay.widget.transform.CircleTransform;
import com.squareup.picasso.Picasso;

import java.util.Date;
import java.util.List;

public class BulletinBroadcastListItemAdapter extends BaseAdapter {

    /**
     * Backing list read directly by getCount and getItem; the adapter stores the caller's list
     * itself rather than a copy.
     */
    private List<BulletinPlacesRes.ListBean> items;
    private Context context;
    private PlaceIconListener placeIconListener;
    private PlaceCommentListener placeCommentListener;

    /**
     * Position of the highlighted row. The default of -1 matches no position, because positions
     * start at 0. setChoose only stores the value, and the background changes when getView next
     * runs for that row.
     */
    private int choose = -1;

    public BulletinBroadcastListItemAdapter(List<BulletinPlacesRes.ListBean> items, Context context) {
        this.items = items;
        this.context = context;
    }

    public int getChoose() {
        return choose;
    }

    public void setChoose(int choose) {
        this.choose = choose;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int i) {
        return items.get(i);
    }

    @Override
    public long getItemId(int i) {
        // Ids are just positions, so they do not stay with an item when the list changes.
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder viewHolder;
        if (view == null) {
            // Inflating with a null parent skips attaching, and the layout params of the XML root
            // are ignored.
            view = LayoutInflater.from(context).inflate(R.layout.bulletinbroadcast_list_item_view, null);
            viewHolder = new ViewHolder(view);
            // The holder is kept in the tag so that a recycled row skips the view lookups.
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }

        BulletinPlacesRes.ListBean listBean = (BulletinPlacesRes.ListBean) getItem(i);
        if (listBean != null) {
            String placeName = listBean.getPlace_name();
            if (TextUtils.isEmpty(listBean.getImage())) {
                // Cancelling any pending Picasso load matters for recycled rows: an earlier row's
                // download would otherwise land in this icon after the letter avatar is set.
                Picasso.get().cancelRequest(viewHolder.bulletinbroadcastListAccountIcon);
                viewHolder.bulletinbroadcastListAccountIcon.setImageDrawable(null);
                // With an empty name the icon stays blank. Otherwise the first character,
                // upper-cased, is drawn on a 65 by 65 white rounded rectangle with corner radius
                // 15 and a border of width 3.
                if (!TextUtils.isEmpty(placeName)) {
                    char firstChar = placeName.charAt(0);
                    TextAvatarDrawable placesDrawable = TextAvatarDrawable.builder()
                            .beginConfig()
                            .textColor(context.getResources().getColor(R.color.textAvatarColor))
                            .useFont(Typeface.DEFAULT)
                            .width(65)
                            .height(65)
                            .toUpperCase()
                            .withBorder(3, context.getResources().getColor(R.color.textAvatarColor))
                            .endConfig()
                            .buildRoundRect(String.valueOf(firstChar), Color.WHITE, 15);
                    viewHolder.bulletinbroadcastListAccountIcon.setImageDrawable(placesDrawable);
                }
            } else
                Picasso.get().load(listBean.getImage()).resize(200, 200).centerCrop()
                        .transform(new CircleTransform()).into(viewHolder.bulletinbroadcastListAccountIcon);

            Date date = new Date(listBean.getBroadecast_time());
            String dateFormat = TimeFormatter.getTimeFormatText(date);
            viewHolder.bulletinbroadcastListTime.setText(dateFormat);

            String seizeType = listBean.getType();
            // Only "broadcast" and "retweet" set a label; for any other type the text is left as
            // it is.
            if ("broadcast".equals(seizeType))
                viewHolder.bulletinbroadcastListSeize.setText("广播至");
            else if ("retweet".equals(seizeType))
                viewHolder.bulletinbroadcastListSeize.setText("转发至");

            String placeType = listBean.getPlace_type();
            // Any place type other than POI and IOI, including null, gets the square icon.
            if ("POI".equals(placeType))
                viewHolder.bulletinbroadcastListPlaceType.setImageResource(R.drawable.place_poi_icon);
            else if ("IOI".equals(placeType))
                viewHolder.bulletinbroadcastListPlaceType.setImageResource(R.drawable.place_ioi_icon);
            else if ("SQUARE".equals(placeType))
                viewHolder.bulletinbroadcastListPlaceType.setImageResource(R.drawable.place_square_icon);
            else
                viewHolder.bulletinbroadcastListPlaceType.setImageResource(R.drawable.place_square_icon);

            String placeN = listBean.getPlace_name();
            if (!TextUtils.isEmpty(placeN)) {
                viewHolder.bulletinbroadcastListPlaceName.setText(placeN);
            } else {
                viewHolder.bulletinbroadcastListPlaceName.setText("");
            }

            // Distances below 50 show as <50m, negative ones included. Values up to 999 show in
            // whole metres. From 1000 on they show as kilometres with one truncated decimal: 1999
            // gives 1 and 999/100 = 9, so 1.9km, and 1050 gives 1.0km.
            int distance = listBean.getDistance();
            if (distance < 50) {
                viewHolder.bulletinbroadcastListPlaceDistance.setText("<50m");
            } else if (distance < 1000) {
                viewHolder.bulletinbroadcastListPlaceDistance.setText(distance + "m");
            } else {
                int i1 = distance / 1000;
                int i2 = distance % 1000 / 100;
                viewHolder.bulletinbroadcastListPlaceDistance.setText(i1 + "." + i2 + "km");
            }
            viewHolder.bulletinbroadcastListAccountNum.setText(listBean.getAccount_num() + "");
            viewHolder.bulletinbroadcastListHotNum.setText(listBean.getHot() + "");
            viewHolder.bulletinbroadcastListCommentNum.setText(listBean.getComment_num() + "");


            // Listeners are reattached on every bind, so a recycled row reports the item now at
            // this position and not the one it first showed.
            viewHolder.bulletinbroadcastListLocalComment.setOnClickListener(view1 -> notifyPlaceComment(listBean, view1));

            viewHolder.bulletinbroadcastListAccountIcon.setOnClickListener(view1 -> notifyPlaceIcon(listBean, view1));

            // Both branches set the background, so a recycled row never keeps an old highlight.
            if (i == choose) {
                viewHolder.bulletinbroadcastListRl.setBackgroundResource(R.color.placeChoose);
            } else {
                viewHolder.bulletinbroadcastListRl.setBackgroundResource(R.color.transparent);
            }
        }
        return view;
    }

    /**
     * Holds a row's child views; ButterKnife fills the annotated fields in the constructor.
     */
    static class ViewHolder {
        @BindView(R.id.bulletinbroadcast_list_rl)
        RelativeLayout bulletinbroadcastListRl;
        @BindView(R.id.bulletinbroadcast_list_account_icon)
        ImageView bulletinbroadcastListAccountIcon;
        @BindView(R.id.bulletinbroadcast_list_time)
        TextView bulletinbroadcastListTime;
        @BindView(R.id.bulletinbroadcast_list_seize)
        TextView bulletinbroadcastListSeize;
        @BindView(R.id.bulletinbroadcast_list_place_type)
        ImageView bulletinbroadcastListPlaceType;
        @BindView(R.id.bulletinbroadcast_list_place_distance)
        TextView bulletinbroadcastListPlaceDistance;
        @BindView(R.id.bulletinbroadcast_list_place_name)
        TextView bulletinbroadcastListPlaceName;
        @BindView(R.id.bulletinbroadcast_list_hot_num)
        TextView bulletinbroadcastListHotNum;
        @BindView(R.id.bulletinbroadcast_list_account_num)
        TextView bulletinbroadcastListAccountNum;
        @BindView(R.id.bulletinbroadcast_list_comment_num)
        TextView bulletinbroadcastListCommentNum;
        @BindView(R.id.bulletinbroadcast_list_local_comment)
        TextView bulletinbroadcastListLocalComment;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }


    private void notifyPlaceComment(BulletinPlacesRes.ListBean listBean, View view) {
        placeCommentListener.onItemPlaceCommentClick(listBean.getPlace_id() + "@@" + listBean.getPlace_name());
    }

    /**
     * Passes only the numeric place id to the registered icon listener.
     */
    private void notifyPlaceIcon(BulletinPlacesRes.ListBean listBean, View view) {
        placeIconListener.onItemPlaceIconClick(listBean.getPlace_id());
    }


    /**
     * Replaces any earlier icon listener; the adapter holds one at a time.
     */
    public void setOnItemPlaceIconListener(PlaceIconListener listener) {
        this.placeIconListener = listener;
    }

    public interface PlaceIconListener {
        void onItemPlaceIconClick(int placeId);
    }

    public void setOnItemPlaceCommentListener(PlaceCommentListener listener) {
        this.placeCommentListener = listener;
    }

    public interface PlaceCommentListener {
        void onItemPlaceCommentClick(String placeMessage);
    }
}
