package com.talvitro.locsay.widget.spinner.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.talvitro.locsay.widget.spinner.model.SpinnerItem;

import java.util.ArrayList;

/**
 * Rows of the spinner popup. Each row is the given TextView layout showing the item's paraName; the row at
 * the current position is shown selected. A tap reports the row's position.
 */
public class SpinnerAdapter extends BaseAdapter {

    private final Context context;
    private final int resource;
    private final ArrayList<SpinnerItem> data;
    //当前选中项
    private final int position;
    private OnItemClickListener onMyItemClickListener;

    public SpinnerAdapter(Context context, int resource, ArrayList<SpinnerItem> data, int position) {
        this.context = context;
        this.resource = resource;
        this.data = data;
        this.position = position;
    }

    public void setOnMyItemClickListener(OnItemClickListener onMyItemClickListener) {
        this.onMyItemClickListener = onMyItemClickListener;
    }

    @Override
    public int getCount() {
        return data == null ? 0 : data.size();
    }

    @Override
    public SpinnerItem getItem(int i) {
        return data.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup parent) {
        TextView row = (TextView) (convertView != null ? convertView
                : LayoutInflater.from(context).inflate(resource, parent, false));
        row.setText(data.get(i).getParaName());
        row.setSelected(i == position);
        row.setOnClickListener(v -> {
            if (onMyItemClickListener != null) {
                onMyItemClickListener.OnMyItemClick(i);
            }
        });
        return row;
    }

    public interface OnItemClickListener {
        /**
         * The tapped row's position, or -1 when the popup closed.
         */
        void OnMyItemClick(int position);
    }
}
