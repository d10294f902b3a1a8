/*
 * Backs a popup menu's list: setDataSource swaps in the actions and refreshes, and getView turns
 * each action into a plain text row showing its name.
 */
package com.talvitro.locsay.im.component.popmenu;

import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the action names of a popup menu, one text row each.
 */
public class PopMenuAdapter extends BaseAdapter {

    private List<ConversationAction> dataSource = new ArrayList<>();

    /**
     * Keeps the caller's list itself, so later edits to it show up on the next refresh.
     */
    public void setDataSource(List<ConversationAction> dataSource) {
        this.dataSource = dataSource;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return dataSource.size();
    }

    @Override
    public ConversationAction getItem(int position) {
        return dataSource.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView view = (TextView) convertView;
        if (view == null) {
            // Styling is set only when a new row is made; reused rows keep it and just get new
            // text.
            view = new TextView(parent.getContext());
            // 12 dp in pixels, e.g. 24 at density 2.
            int padding = (int) (12 * parent.getResources().getDisplayMetrics().density);
            view.setPadding(padding, padding, padding, padding);
            view.setTextColor(Color.parseColor("#333333"));
            view.setTextSize(15);
        }
        view.setText(getItem(position).getActionName());
        return view;
    }
}
