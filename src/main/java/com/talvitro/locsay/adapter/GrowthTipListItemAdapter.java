/*
 * Shows each method entry of a HotToastRes response as a row with a type badge, title,
 * dash-prefixed subhead and content. getView reuses a recycled row through the ViewHolder in the
 * view's tag and then fills it from the entry at that position.
 */
package com.talvitro.locsay.adapter;

import android.content.Context;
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

import java.util.List;

public class GrowthTipListItemAdapter extends BaseAdapter {
    private List<HotToastRes.MethodsBean> tips;
    private Context context;

    public GrowthTipListItemAdapter(List<HotToastRes.MethodsBean> tips, Context context){
        this.tips = tips;
        this.context = context;
    }
    @Override
    public int getCount() {
        return tips.size();
    }

    @Override
    public Object getItem(int position) {
        return tips.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if(convertView == null){
            // Inflated without a parent, so attributes on the layout's root are ignored.
            convertView = LayoutInflater.from(context).inflate(R.layout.growthtip_list_item_view,null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        }else{
            holder = (ViewHolder) convertView.getTag();
        }

        HotToastRes.MethodsBean tip = (HotToastRes.MethodsBean) getItem(position);
        if(tip != null){
            int type = tip.getType();
            // Types 1 to 4 each pick a background; any other value sets none, so a recycled row
            // keeps the previous row's background.
            if (type == 1) {
                holder.growthtipListType.setBackgroundResource(R.drawable.growthtip_type_1);
            } else if (type == 2) {
                holder.growthtipListType.setBackgroundResource(R.drawable.growthtip_type_2);
            } else if (type == 3) {
                holder.growthtipListType.setBackgroundResource(R.drawable.growthtip_type_3);
            } else if (type == 4) {
                holder.growthtipListType.setBackgroundResource(R.drawable.growthtip_type_4);
            }

            String title = tip.getTitle();
            holder.growthtipListTitle.setText(title);

            String subhead = tip.getSubhead();
            // The subhead is shown after a leading "- ", e.g. 多签到 becomes - 多签到.
            holder.growthtipListSubnead.setText("- " + subhead);

            String content = tip.getContent();
            holder.growthtipListContent.setText(content);
        }
        return convertView;
    }

    static class ViewHolder{

        @BindView(R.id.growthtip_list_type)
        ImageView growthtipListType;
        @BindView(R.id.growthtip_list_title)
        TextView growthtipListTitle;
        @BindView(R.id.growthtip_list_subnead)
        TextView growthtipListSubnead;
        @BindView(R.id.growthtip_list_content)
        TextView growthtipListContent;

        ViewHolder(View view){
            ButterKnife.bind(this, view);
        }
    }
}
