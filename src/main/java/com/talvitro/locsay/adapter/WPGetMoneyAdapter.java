/*
 * Shows bonus records in a ListView, one row per WPBonusInfo.DataBean from the list passed in.
 * Rows use the same wp_money_list_item_view layout as the withdrawal list, with a view holder
 * stored in each row's tag so recycled rows skip the view lookups.
 */
package com.talvitro.locsay.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.talvitro.locsay.R;
import com.talvitro.locsay.apidata.WPBonusInfo;
import com.talvitro.locsay.widget.TimeUtils2;

import java.util.List;

/**
 * 奖励记录：标题、时间与金额
 */
public class WPGetMoneyAdapter extends BaseAdapter {
    /**
     * Held by reference; getCount and getItem read it directly, so the caller changes it and then
     * notifies.
     */
    private List<WPBonusInfo.DataBean> bonuses;
    private Context context;

    public WPGetMoneyAdapter(List<WPBonusInfo.DataBean> bonuses, Context context) {
        this.bonuses = bonuses;
        this.context = context;
    }

    @Override
    public int getCount() {
        return bonuses.size();
    }

    @Override
    public WPBonusInfo.DataBean getItem(int position) {
        return bonuses.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            // Only a new row is inflated and given a holder; a recycled row already carries its
            // holder in its tag.
            convertView = LayoutInflater.from(context).inflate(R.layout.wp_money_list_item_view, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        WPBonusInfo.DataBean bonus = getItem(position);
        holder.title.setText(bonus.getTitle());
        // create_time is handed to TimeUtils2.getDetailTimeString as given, with no conversion
        // here.
        holder.time.setText(TimeUtils2.getDetailTimeString(bonus.getCreate_time()));
        // The amount is concatenated as returned, with no rounding, e.g. money 5 becomes "+5元".
        holder.money.setText("+" + bonus.getMoney() + "元");
        // The shared layout's status field is not used for bonuses, so it is hidden on every bind.
        holder.status.setVisibility(View.GONE);
        return convertView;
    }

    static class ViewHolder {
        TextView title;
        TextView time;
        TextView money;
        TextView status;

        ViewHolder(View view) {
            title = view.findViewById(R.id.wp_item_title);
            time = view.findViewById(R.id.wp_item_time);
            money = view.findViewById(R.id.wp_item_money);
            status = view.findViewById(R.id.wp_item_status);
        }
    }
}
