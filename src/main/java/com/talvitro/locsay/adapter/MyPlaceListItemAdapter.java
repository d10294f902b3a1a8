/*
 * Feeds a list of places, one row per MyPlaceListRes.ListBean, drawing an icon, type badge, name,
 * rank, hot count, rank change, master badge and level for each. getView reuses recycled rows
 * through the ViewHolder kept in the view tag. Every branch therefore resets each view it touches,
 * or a row would show leftovers from a previous item. A position stored through setChoose gets a
 * highlighted background on the next redraw. Tapping a row's place icon opens PlaceDetailActivity
 * for that place.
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
import com.talvitro.locsay.apidata.MyPlaceListRes;
import com.talvitro.locsay.ui.place.PlaceDetailActivity;
import com.talvitro.locsay.widget.TextAvatarDrawable;
import com.talvitro.locsay.widget.UserLevelHelper;
import com.talvitro.locsay.widget.transform.CircleTransform;
import com.squareup.picasso.Picasso;

import java.util.List;

public class MyPlaceListItemAdapter extends BaseAdapter {

    private List<MyPlaceListRes.ListBean> items;
    private Context context;
    /**
     * Position of the highlighted row; -1 matches no position because positions start at 0, so no
     * row is highlighted by default.
     */
    private int choose = -1;


    public int getChoose() {
        return choose;
    }

    /**
     * Only stores the value; rows show the new highlight when the list next calls getView, for
     * example after notifyDataSetChanged.
     */
    public void setChoose(int choose) {
        this.choose = choose;
    }

    /**
     * The list is held by reference and must be non-null, because getCount calls size on it.
     */
    public MyPlaceListItemAdapter(List<MyPlaceListRes.ListBean>items, Context context) {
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
        // Row ids are just positions, so an id does not stay with an item if the list is
        // reordered.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            // Inflated without a parent, so the inflater does not apply the layout params of the
            // row's root.
            convertView = LayoutInflater.from(context).inflate(R.layout.place_list_item_view, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        final MyPlaceListRes.ListBean item = (MyPlaceListRes.ListBean) getItem(position);
        String logo = item.getPlace_image();
        String place_name = item.getPlace_name();
        // With no image URL, any pending Picasso load for this recycled ImageView is cancelled and
        // the old image cleared, so a late download for an earlier item cannot land here; a letter
        // avatar is then built from the name, or the icon stays blank if the name is empty.
        if (TextUtils.isEmpty(logo)) {
            Picasso.get().cancelRequest(holder.placeListPlaceIcon);
            holder.placeListPlaceIcon.setImageDrawable(null);
            if (!TextUtils.isEmpty(place_name)) {
                char c = place_name.charAt(0);
                // A 65 by 65 rounded square on white with corner radius 15 and border width 3,
                // letter uppercased; for example the name "park" gives "P".
                TextAvatarDrawable drawable = TextAvatarDrawable.builder()
                        .beginConfig()
                        .textColor(context.getResources().getColor(R.color.textAvatarColor))
                        .useFont(Typeface.DEFAULT)
                        .width(65)
                        .height(65)
                        .toUpperCase()
                        .withBorder(3,context.getResources().getColor(R.color.textAvatarColor))
                        .endConfig()
                        .buildRoundRect(String.valueOf(c), Color.WHITE, 15);

                holder.placeListPlaceIcon.setImageDrawable(drawable);
            }
        } else {
            Picasso.get().
                    load(logo)
                    .resize(200, 200)//改变大小
                    .centerCrop()
                    .transform(new CircleTransform())
                    .into(holder.placeListPlaceIcon);
        }

        holder.placeListPlaceName.setText(item.getPlace_name());
        String type = item.getPlace_type();
        // Null or unknown types fall back to the square icon, the same as SQUARE.
        if ("POI".equals(type)) {
            holder.placeListPlaceType.setImageResource(R.drawable.place_poi_icon);
        } else if ("IOI".equals(type)) {
            holder.placeListPlaceType.setImageResource(R.drawable.place_ioi_icon);
        } else if ("SQUARE".equals(type)) {
            holder.placeListPlaceType.setImageResource(R.drawable.place_square_icon);
        }else {
            holder.placeListPlaceType.setImageResource(R.drawable.place_square_icon);
        }
        // Appending an empty string turns the number into text; passing an int straight to setText
        // would be read as a string resource id.
        holder.placeListRank.setText(item.getHot_rank()+"");
        // A zero rank change hides the whole change group; otherwise the group is shown again,
        // since a recycled row may have hidden it.
        if (item.getHot_difference_value()==0){
            holder.placeListRankgapLl.setVisibility(View.GONE);
        }else {
            holder.placeListRankgapLl.setVisibility(View.VISIBLE);
            holder.placeListRankgap.setText(item.getHot_difference_value()+"");
        }
        holder.placeListHot.setText(item.getHot()+"");
        // Only master type first_master gets the orange icon, its label and colorBg1; any other
        // value, null included, gets the grey icon, the other label and colorTitle.
        if ("first_master".equals(item.getMaster_type())){
            holder.placeListMasterIcon.setImageResource(R.drawable.master_orange);
            holder.placeListMasterName.setText("首席地主");
            holder.placeListMasterName.setTextColor(context.getResources().getColor(R.color.colorBg1));
        }else {
            holder.placeListMasterIcon.setImageResource(R.drawable.master_grey);
            holder.placeListMasterName.setText("地主");
            holder.placeListMasterName.setTextColor(context.getResources().getColor(R.color.colorTitle));
        }
        UserLevelHelper.levelDisplay(item.getPlace_level(),holder.placeListPlaceLevelIv);
        // The listener captures this row's item and is replaced on every bind, so a recycled row
        // opens the item it now shows.
        holder.placeListPlaceIcon.setOnClickListener(view -> openPlaceDetail(item,view));
        // Both branches set a background, so a recycled row that was highlighted is cleared when
        // it is no longer the chosen one.
        if (position==choose){
            holder.placeListListRl.setBackgroundResource(R.color.placeChoose);
        }else {
            holder.placeListListRl.setBackgroundResource(R.color.transparent);
        }
        return convertView;
    }

    private void openPlaceDetail(MyPlaceListRes.ListBean item, View v) {
        Intent intent = new Intent(context, PlaceDetailActivity.class);
        intent.putExtra("place_id", item.getPlace_id());
        context.startActivity(intent);
    }

    /**
     * Keeps the row's views so getView avoids repeated lookups; ButterKnife fills the annotated
     * fields from the row view when the holder is made.
     */
    static class ViewHolder {
        @BindView(R.id.place_list_place_icon)
        ImageView placeListPlaceIcon;
        @BindView(R.id.place_list_place_type)
        ImageView placeListPlaceType;
        @BindView(R.id.place_list_place_name)
        TextView placeListPlaceName;
        @BindView(R.id.place_list_master_icon)
        ImageView placeListMasterIcon;
        @BindView(R.id.place_list_master_name)
        TextView placeListMasterName;
        @BindView(R.id.place_list_rank)
        TextView placeListRank;
        @BindView(R.id.place_list_place_level_iv)
        ImageView placeListPlaceLevelIv;
        @BindView(R.id.place_list_hot)
        TextView placeListHot;
        @BindView(R.id.place_list_rankgap)
        TextView placeListRankgap;
        @BindView(R.id.place_list_rankgap_ll)
        LinearLayout placeListRankgapLl;
        @BindView(R.id.place_list_list_rl)
        RelativeLayout placeListListRl;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

}
