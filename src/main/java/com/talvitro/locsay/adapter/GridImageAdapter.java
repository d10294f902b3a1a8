/*
 * Feeds a RecyclerView with the picked images plus one trailing add cell while fewer than
 * selectMax are picked. The caller owns the list: it passes it through setList, edits it and
 * notifies the adapter. Clicks go back out through the two listener interfaces, the add listener
 * given at construction and the item listener set later, which may stay null.
 */
package com.talvitro.locsay.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.luck.picture.lib.entity.LocalMedia;
import com.squareup.picasso.Picasso;
import com.talvitro.locsay.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 发布页的已选图片网格：每张图片一格，未选满时最后一格为添加按钮
 */
public class GridImageAdapter extends RecyclerView.Adapter<GridImageAdapter.ViewHolder> {

    private final LayoutInflater inflater;
    private List<LocalMedia> list = new ArrayList<>();
    /**
     * Defaults to nine; once the list holds selectMax or more items the add cell is no longer
     * counted.
     */
    private int selectMax = 9;
    /**
     * Must be non-null, since the add cell calls it without a check.
     */
    private final OnAddPicClickListener onAddPicClickListener;
    private OnItemClickListener onItemClickListener;

    public interface OnAddPicClickListener {
        void onAddPicClick();
    }

    public interface OnItemClickListener {
        void onItemClick(int position, View v);
    }

    public GridImageAdapter(Context context, OnAddPicClickListener onAddPicClickListener) {
        this.inflater = LayoutInflater.from(context);
        this.onAddPicClickListener = onAddPicClickListener;
    }

    /**
     * Takes effect on the next count the RecyclerView asks for, so callers notify after changing
     * it.
     */
    public void setSelectMax(int selectMax) {
        this.selectMax = selectMax;
    }

    /**
     * The list is kept by reference; the caller notifies after changing it.
     */
    public void setList(List<LocalMedia> list) {
        this.list = list;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public int getItemCount() {
        // With selectMax 9, three images give four cells, the fourth (index 3) being the add cell;
        // nine images give nine cells and no add cell.
        return list.size() < selectMax ? list.size() + 1 : list.size();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(inflater.inflate(R.layout.gridimage_list_item_view, parent, false));
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        // Index list.size() exists only when the add cell is counted, so this branch is the add
        // cell; both views' visibility is set on every bind because holders are reused between the
        // two kinds of cell.
        if (position == list.size()) {
            holder.imageIv.setVisibility(View.GONE);
            holder.addTv.setVisibility(View.VISIBLE);
            holder.itemView.setOnClickListener(v -> onAddPicClickListener.onAddPicClick());
            return;
        }
        holder.addTv.setVisibility(View.GONE);
        holder.imageIv.setVisibility(View.VISIBLE);
        LocalMedia media = list.get(position);
        // The compressed file is shown when the picker produced one; otherwise the original path
        // is used.
        String path = media.getCompressPath() != null ? media.getCompressPath() : media.getPath();
        // Paths starting with http are loaded as URLs, anything else as a local file; both are
        // scaled to 200 by 200 and center-cropped.
        if (path != null && path.startsWith("http")) {
            Picasso.get().load(path).resize(200, 200).centerCrop().into(holder.imageIv);
        } else if (path != null) {
            Picasso.get().load(new File(path)).resize(200, 200).centerCrop().into(holder.imageIv);
        }
        holder.itemView.setOnClickListener(v -> {
            if (onItemClickListener != null) {
                // getAdapterPosition is read at click time, so a cell moved since binding reports
                // where it is now.
                onItemClickListener.onItemClick(holder.getAdapterPosition(), v);
            }
        });
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView imageIv;
        TextView addTv;

        ViewHolder(View view) {
            super(view);
            imageIv = view.findViewById(R.id.gridimage_iv);
            addTv = view.findViewById(R.id.gridimage_add_tv);
        }
    }
}
