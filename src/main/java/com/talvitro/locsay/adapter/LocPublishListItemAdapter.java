/*
 * Shows candidate places as rows with a type icon, a name and a checkbox, and keeps each
 * ChoosePlace's choose flag equal to its checkbox. There is no separate selection list: the chosen
 * places are found by reading the flags on the items list passed in, which the adapter holds by
 * reference. getView reuses a recycled row through the ViewHolder kept in its tag.
 */
package com.talvitro.locsay.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.talvitro.locsay.R;
import com.talvitro.locsay.apidata.ChoosePlace;

import java.util.List;

public class LocPublishListItemAdapter extends BaseAdapter {
    private List<ChoosePlace> items;
    private Context context;

    public LocPublishListItemAdapter(List<ChoosePlace> items, Context context) {
        this.items = items;
        this.context = context;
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
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder holder;
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.locpublish_list_item_view, null);
            holder = new ViewHolder(view);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        // A null item leaves a recycled row showing the previous place.
        ChoosePlace item = (ChoosePlace) getItem(i);
        if (item != null) {
            final String type = item.getType();
            // An unrecognised or null type leaves the icon view unchanged, so a recycled row keeps
            // the icon it showed before.
            if ("POI".equals(type)) {
                holder.locPublishPoi.setImageResource(R.drawable.place_poi_icon);
            } else if ("IOI".equals(type)) {
                holder.locPublishPoi.setImageResource(R.drawable.place_ioi_icon);
            } else if ("SQUARE".equals(type)) {
                holder.locPublishPoi.setImageResource(R.drawable.place_square_icon);
            }
            holder.locPublishName.setText(item.getName());

            // keep the place's chosen state in step with the checkbox
            holder.locPublishChoose.setOnCheckedChangeListener((compoundButton, b) -> onPlaceChecked(item, compoundButton, b));
            // The listener is attached before setChecked, so this call reports to this item. When
            // the box already shows the state nothing fires, and the flag already matches.
            if (item.isChoose()) {
                holder.locPublishChoose.setChecked(true);
            } else {
                holder.locPublishChoose.setChecked(false);
            }
        }
        return view;
    }

    /**
     * Copies the box's new state onto the item's choose flag.
     */
    private static void onPlaceChecked(ChoosePlace item, CompoundButton compoundButton, boolean b) {
        if (b) {
            item.setChoose(true);
        } else {
            item.setChoose(false);
        }
    }

    static class ViewHolder {
        @BindView(R.id.loc_publish_poi)
        ImageView locPublishPoi;
        @BindView(R.id.loc_publish_name)
        TextView locPublishName;
        @BindView(R.id.loc_publish_choose)
        CheckBox locPublishChoose;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }

    }
}
