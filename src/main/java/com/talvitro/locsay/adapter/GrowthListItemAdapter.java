/*
 * Renders each place from a HotToastRes response as a row. A row shows a type icon, the name, a
 * level icon set by UserLevelHelper, a level-up tip, and a line giving the reason and the heat
 * gained. getView reuses recycled rows through the ViewHolder in the view tag and rewrites each
 * field for the current place. The heat line is a SpannableString carrying a shrunken icon and a
 * coloured amount.
 */
package com.talvitro.locsay.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.talvitro.locsay.R;
import com.talvitro.locsay.apidata.HotToastRes;
import com.talvitro.locsay.widget.UserLevelHelper;

import java.util.List;

public class GrowthListItemAdapter extends BaseAdapter {
    private List<HotToastRes.PlacesBean> places;
    private Context context;

    public GrowthListItemAdapter(List<HotToastRes.PlacesBean> places, Context context) {
        this.places = places;
        this.context = context;
    }

    @Override
    public int getCount() {
        return places.size();
    }

    @Override
    public Object getItem(int position) {
        return places.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            // Inflated with no parent, so layout attributes on the XML root are not applied to the
            // row.
            convertView = LayoutInflater.from(context).inflate(R.layout.growth_list_item_view, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        HotToastRes.PlacesBean place = (HotToastRes.PlacesBean) getItem(position);
        if (place != null) {
            String place_type = place.getPlace_type();
            // Any type other than POI or IOI, including null, ends up with the square icon.
            if ("POI".equals(place_type)) {
                holder.growthListPlaceType.setImageResource(R.drawable.place_poi_icon);
            } else if ("IOI".equals(place_type)) {
                holder.growthListPlaceType.setImageResource(R.drawable.place_ioi_icon);
            } else if ("SQUARE".equals(place_type)) {
                holder.growthListPlaceType.setImageResource(R.drawable.place_square_icon);
            }else{
                holder.growthListPlaceType.setImageResource(R.drawable.place_square_icon);
            }

            String place_name = place.getPlace_name();
            holder.growthListPlaceName.setText(place_name);

            //设置等级
            int level = place.getLevel();
            UserLevelHelper.levelDisplay(level, holder.growthListLevel);

            // GONE removes the tip's space entirely when the place did not level up.
            if (place.isLevel_up()) {
                holder.growthListLevelTip.setVisibility(View.VISIBLE);
            } else {
                holder.growthListLevelTip.setVisibility(View.GONE);
            }
            String hot_reason = place.getHot_reason();
            int add_hot = place.getAdd_hot();

            Drawable drawable = context.getResources().getDrawable(R.drawable.growth_hot);
            int dww = drawable.getIntrinsicWidth();
            int hhh = drawable.getIntrinsicHeight();
            // The icon is drawn at a third of its intrinsic size, e.g. 60x45 becomes 20x15; a
            // non-positive dimension becomes 0.
            dww = dww > 0 ? dww / 3 : 0;
            hhh = hhh > 0 ? hhh / 3 : 0;
            drawable.setBounds(0, 0, dww, hhh);

            ImageSpan span = new ImageSpan(drawable, ImageSpan.ALIGN_BASELINE);
            String text = hot_reason + "：热度 +" + add_hot;
            SpannableString spannableString = new SpannableString(text);
            // The suffix ：热度 + puts a space at offset length+3 and the plus sign at length+4, and
            // the icon replaces the space. E.g. reason 签到 gives 签到：热度 +5, with the icon over index
            // 5.
            spannableString.setSpan(span, hot_reason.length() + 3, hot_reason.length() + 4,
                    Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            // The colour runs from the plus sign to the end, e.g. indices 6 to 7 covering +5 in
            // 签到：热度 +5.
            spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#F74C31")),
                    hot_reason.length() + 4, text.length(),
                    Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            holder.growthListHotReason.setText(spannableString);
        }

        return convertView;
    }

    static class ViewHolder {
        @BindView(R.id.growth_list_place_type)
        ImageView growthListPlaceType;
        @BindView(R.id.growth_list_place_name)
        TextView growthListPlaceName;
        @BindView(R.id.growth_list_level)
        ImageView growthListLevel;
        @BindView(R.id.growth_list_level_tip)
        TextView growthListLevelTip;
        @BindView(R.id.growth_list_hot_reason)
        TextView growthListHotReason;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
