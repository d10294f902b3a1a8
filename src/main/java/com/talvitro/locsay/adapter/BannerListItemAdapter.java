/*
 * Lists event entries as plain one-line rows, one per EventBtn, each showing its top title; the
 * adapter reads straight from the list it was given, so it always reflects that list's current
 * contents.
 */
package com.talvitro.locsay.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.talvitro.locsay.R;
import com.talvitro.locsay.data.EventBtn;

import java.util.List;

/**
 * “我”页面的活动入口列表，每行显示活动标题，点击打开活动网页
 */
public class BannerListItemAdapter extends BaseAdapter {

    private Context context;
    private List<EventBtn> banners;

    /**
     * The list is kept by reference, so the caller refills it and calls notifyDataSetChanged.
     */
    public BannerListItemAdapter(Context context, List<EventBtn> banners) {
        this.context = context;
        this.banners = banners;
    }

    @Override
    public int getCount() {
        return banners.size();
    }

    @Override
    public Object getItem(int position) {
        return banners.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row id is just the position, so ids move when the list is refilled and are not a
        // stable key.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is reused as is; only a fresh row is inflated, with attachToRoot false
        // because the ListView adds the row itself.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.banner_list_item_view, parent, false);
        }
        // The title view is looked up on every bind because no holder is kept in the row's tag.
        TextView titleTv = convertView.findViewById(R.id.banner_list_title_tv);
        titleTv.setText(banners.get(position).getTop_title());
        return convertView;
    }
}
