/*
 * Shows withdrawal records in a ListView, one row per WPGotMoneyInfo.DataBean, using the same
 * wp_money_list_item_view layout and tag-stored view holder as the bonus list. Unlike that list it
 * fills the status field with the withdrawal's progress.
 */
package com.talvitro.locsay.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.talvitro.locsay.R;
import com.talvitro.locsay.apidata.WPGotMoneyInfo;
import com.talvitro.locsay.widget.TimeUtils2;

import java.util.List;

/**
 * 提现记录：标题、时间、金额与进度（0 已提交，1 已到账）
 */
public class WPGotMoneyAdapter extends BaseAdapter {
    /**
     * Held by reference, not copied; the caller edits it and then calls notifyDataSetChanged.
     */
    private List<WPGotMoneyInfo.DataBean> withdrawals;
    private Context context;

    public WPGotMoneyAdapter(List<WPGotMoneyInfo.DataBean> withdrawals, Context context) {
        this.withdrawals = withdrawals;
        this.context = context;
    }

    @Override
    public int getCount() {
        return withdrawals.size();
    }

    @Override
    public WPGotMoneyInfo.DataBean getItem(int position) {
        return withdrawals.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Inflated and given a holder only when no recycled row is offered.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.wp_money_list_item_view, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        WPGotMoneyInfo.DataBean withdrawal = getItem(position);
        holder.title.setText(withdrawal.getTitle());
        holder.time.setText(TimeUtils2.getDetailTimeString(withdrawal.getCreate_time()));
        // Amounts show as money leaving the wallet, e.g. money 20 becomes "-20元".
        holder.money.setText("-" + withdrawal.getMoney() + "元");
        // Only status 1 reads as arrived; 0 and any other value read as submitted. The status
        // field's visibility is never changed here, so it shows as the layout declares.
        holder.status.setText(withdrawal.getStatus() == 1 ? "已到账" : "已提交");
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
