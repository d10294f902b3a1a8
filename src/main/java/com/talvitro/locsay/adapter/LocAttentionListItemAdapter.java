/*
 * Lists followed places as rows with a type icon, a name, a marker and a checkbox, and gathers the
 * ids of checked places in checkBoxIdList. Each ListBean keeps its own checked flag. getView
 * restores the checkbox from that flag, and onItemChecked updates both the flag and the id list
 * when the box changes or a checked item is drawn. Callers read the selection through
 * getCheckBoxIdList.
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
import com.talvitro.locsay.apidata.LocAttention;

import java.util.ArrayList;
import java.util.List;

public class LocAttentionListItemAdapter extends BaseAdapter {
    private List<LocAttention.ListBean> items;
    private Context context;
    /**
     * Place ids as strings. An item whose flag is set but has never been drawn or toggled is not
     * in this list.
     */
    private List<String> checkBoxIdList;

    public List<String> getCheckBoxIdList() {
        return checkBoxIdList;
    }

    /**
     * Later checks go into the new list; it is not filled from the items' flags, and a null list
     * fails on the next check.
     */
    public void setCheckBoxIdList(List<String> checkBoxIdList) {
        this.checkBoxIdList = checkBoxIdList;
    }

    public LocAttentionListItemAdapter(List<LocAttention.ListBean> items, Context context) {
        this.items = items;
        this.context = context;
        checkBoxIdList = new ArrayList<>();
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
            view = LayoutInflater.from(context).inflate(R.layout.locattention_list_item_view, null);
            holder = new ViewHolder(view);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        LocAttention.ListBean item = (LocAttention.ListBean) getItem(i);
        // A null item leaves a recycled row showing the previous item's content.
        if (item != null) {
            final String type = item.getType();
            if ("POI".equals(type)) {
                holder.locAttentionPoi.setImageResource(R.drawable.place_poi_icon);
            } else if ("IOI".equals(type)) {
                holder.locAttentionPoi.setImageResource(R.drawable.place_ioi_icon);
            } else if ("SQUARE".equals(type)) {
                holder.locAttentionPoi.setImageResource(R.drawable.place_square_icon);
            } else {
                // An unknown or null type clears the icon so a recycled row does not keep an old
                // one.
                holder.locAttentionPoi.setImageDrawable(null);
            }

            holder.locAttentionName.setText(item.getName());

            // The marker is hidden when either coordinate is exactly zero; for example (0, 31.2)
            // hides it.
            if (item.getPoint_x() == 0 || item.getPoint_y() == 0) {
                holder.locAttentionTip.setVisibility(View.GONE);
            } else {
                holder.locAttentionTip.setVisibility(View.VISIBLE);
            }

            // keep the item's checked state and the checked id list in step with the checkbox
            holder.locAttentionChoose.setOnCheckedChangeListener((compoundButton, b) -> onItemChecked(item, compoundButton, b));
            // The listener is replaced first so that, on a recycled row, setChecked reports to
            // this item rather than the one shown before. A checked item is also reported directly,
            // since setChecked fires nothing when the box already shows that state.
            if (item.isChecked()) {
                holder.locAttentionChoose.setChecked(true);
                onItemChecked(item, holder.locAttentionChoose, true);
            } else {
                holder.locAttentionChoose.setChecked(false);
            }
        }
        return view;
    }

    /**
     * Checking adds the id once and sets the flag; unchecking removes the id, if present, and
     * clears the flag. For example, place id 42 adds the string "42".
     */
    private void onItemChecked(LocAttention.ListBean item, CompoundButton compoundButton, boolean b) {
        if (b) {
            // Appending "" turns the id into its text form, so add, contains and remove all
            // compare strings.
            if (!checkBoxIdList.contains(item.getPlace_id() + "")) {
                checkBoxIdList.add(item.getPlace_id() + "");
            }
            item.setChecked(true);
        } else {
            checkBoxIdList.remove(item.getPlace_id() + "");
            item.setChecked(false);
        }
    }

    static class ViewHolder {
        @BindView(R.id.loc_attention_poi)
        ImageView locAttentionPoi;
        @BindView(R.id.loc_attention_name)
        TextView locAttentionName;
        @BindView(R.id.loc_attention_tip)
        ImageView locAttentionTip;
        @BindView(R.id.loc_attention_choose)
        CheckBox locAttentionChoose;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }

    }
}
