/*
 * Backs a RecyclerView contact list grouped by pinyin initial, with sticky section headers,
 * search-match highlighting and optional check boxes. onBindViewHolder fills a row from the
 * ContactItem at its position, shows a divider only between rows that share an initial, and sends
 * clicks, long clicks and check changes to the ItemActionListener. getHeaderId,
 * onBindHeaderViewHolder and getPositionForSection all read the first character of getPinyinFirst.
 * getHeaderId keeps lastInitial and headerIndex between calls, so the ids it returns depend on the
 * order in which positions are requested.
 */
package com.talvitro.locsay.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.talvitro.locsay.R;
import com.talvitro.locsay.ui.friend.util.ContactItem;
import com.talvitro.locsay.ui.friend.util.StickyHeaderAdapter;
import com.talvitro.locsay.widget.transform.CircleTransform2;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

/**
 * 联系人列表适配器
 */

public class FriendAdapter extends RecyclerView.Adapter<FriendAdapter.ViewHolder> implements StickyHeaderAdapter<FriendAdapter.HeaderHolder> {

    /**
     * Receives clicks, long clicks and check changes. If it is null, a click does nothing and a
     * long click returns false, but a check change needs it to be set.
     */
    private ItemActionListener listener;
    private final LayoutInflater inflater;
    private final ArrayList<ContactItem> items;
    // 是否显示选择框
    private boolean showChooseBox;
    // Checkbox state per position, restored on each bind.
    private final SparseBooleanArray chosenStates = new SparseBooleanArray();

    public ItemActionListener getOnClickListener() {
        return listener;
    }

    public void setOnClickListener(ItemActionListener listener) {
        this.listener = listener;
    }

    public FriendAdapter(Context context, ArrayList<ContactItem> names, boolean showChooseBox) {
        inflater = LayoutInflater.from(context);
        this.items = names;
        // One span instance is created here, and every highlighted bind reuses it.
        highlightSpan = new ForegroundColorSpan(Color.parseColor("#0094ff"));

        this.showChooseBox = showChooseBox;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        // 列表项组件
        private final View itemLayout;
        private final TextView nameTv;
        private final View divisionView;
        private final ImageView avatarIv;
        private final CheckBox chooseCb;

        public ViewHolder(View view) {
            super(view);
            // Each view is looked up once per holder, so later binds only set content.
            itemLayout = view.findViewById(R.id.friend_item_rl);
            nameTv = view.findViewById(R.id.friend_name_tv);
            divisionView = view.findViewById(R.id.friend_divisition);
            avatarIv = view.findViewById(R.id.friend_avatar_iv);
            chooseCb = view.findViewById(R.id.friend_choose_cb);
        }
    }

    @Override
    public FriendAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = inflater.inflate(R.layout.friend_item, parent, false);
        return new ViewHolder(v);
    }

    private ForegroundColorSpan highlightSpan;
    /**
     * A single builder is shared by all highlighted binds. clear() at the start of each use
     * removes the previous name and its span.
     */
    SpannableStringBuilder highlightText = new SpannableStringBuilder();

    @Override
    public void onBindViewHolder(final ViewHolder holder,final int position) {
        ContactItem item = items.get(position);
        // 如果为搜索模式则显示高亮部分
        if (item.getMatchType() == 1) {
            // Only items with match type 1 get the span, and the start and end must lie inside the
            // name. For example, the name "Alice" with start 0 and end 2 colors "Al". An
            // out-of-range pair makes setSpan throw.
            highlightText.clear();
            highlightText.append(item.getName());
            highlightText.setSpan(highlightSpan, item.getHighlightedStart(), item.getHighlightedEnd(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            holder.nameTv.setText(highlightText);
        } else {
            // Appending "" turns a null name into the text "null" instead of passing null to
            // setText.
            holder.nameTv.setText(item.getName() + "");
        }

        // A missing icon loads the default avatar, and a failed url load falls back to it through
        // error(). Both are cropped to 200x200 and made round.
        if (!TextUtils.isEmpty(item.getIcon())) {
            Picasso.get().load(item.getIcon()).resize(200, 200).centerCrop()
                    .error(R.drawable.avatar_default)
                    .transform(new CircleTransform2())
                    .into(holder.avatarIv);
        } else {
            Picasso.get().load(R.drawable.avatar_default).resize(200, 200).centerCrop()
                    .transform(new CircleTransform2())
                    .into(holder.avatarIv);
        }

        // 首条记录不显示分割线；与前一条首字母相同时显示分割线，否则隐藏
        if (position == 0) {
            holder.divisionView.setVisibility(View.INVISIBLE);
        } else {
            ContactItem current = items.get(position);
            ContactItem preview = items.get(position - 1);
            // Rows with initials A, A, B give: row 1 shows the divider, and row 2 hides it because
            // it starts a new section. equals() assumes the current row's getPinyinFirst is not
            // null.
            if (!(current.getPinyinFirst().equals(preview.getPinyinFirst()))) {
                holder.divisionView.setVisibility(View.INVISIBLE);
            } else {
                holder.divisionView.setVisibility(View.VISIBLE);
            }
        }

        // getLayoutPosition is read when the click happens, so the listener gets the row's current
        // layout position and not the one it had when bound.
        holder.itemLayout.setOnClickListener(view -> notifyItemClick(holder, view));

        holder.itemLayout.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                boolean handlerResult = false;

                if (null != listener) {
                    // Returning true only when a listener exists marks the long press as consumed.
                    // With no listener, the event is left unhandled.
                    listener.onLongClick(holder.itemView, holder.getLayoutPosition());
                    handlerResult = true;
                }

                return handlerResult;
            }
        });

        // The listener is removed before restoring the saved state, so that setChecked on a reused
        // holder does not report a change for the row that holder showed before.
        holder.chooseCb.setOnCheckedChangeListener(null);
        holder.chooseCb.setChecked(chosenStates.get(position));
        holder.chooseCb.setOnCheckedChangeListener((buttonView, isChecked) -> notifyChooseChange(position, buttonView, isChecked));

        // Visibility is set on every bind because holders are reused. The saved state is restored
        // even when the box is hidden.
        if (showChooseBox) {
            holder.chooseCb.setVisibility(View.VISIBLE);
        } else {
            holder.chooseCb.setVisibility(View.GONE);
        }
    }

    private void notifyItemClick(ViewHolder holder, View view) {
        if (null != listener) {
            listener.onClick(holder.itemView, holder.getLayoutPosition());
        }
    }

    private void notifyChooseChange(final int position, CompoundButton buttonView, boolean isChecked) {
        // position is the index captured when the row was bound, and it becomes the key for
        // chosenStates and the value passed to onChooseChange.
        chosenStates.put(position, isChecked);
        listener.onChooseChange(position, isChecked);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * A lastInitial of (char) 0 means no initial has been seen yet. headerIndex counts how many
     * times the initial has changed across getHeaderId calls.
     */
    private char lastInitial = (char) 0;
    private int headerIndex = 0;

    @Override
    public long getHeaderId(int position) {
        // Requested in order, initials A, A, B, C return 0, 0, 1, 2. A null item, or one whose
        // initial is (char) 0, gets the current index and leaves lastInitial unchanged. charAt(0)
        // throws if getPinyinFirst is empty.
        if (items.get(position) != null && items.get(position).getPinyinFirst().charAt(0) != (char) 0) {
            char currentInitial = items.get(position).getPinyinFirst().charAt(0);
            if (lastInitial == (char) 0) {
                lastInitial = currentInitial;
                return headerIndex;
            } else if (lastInitial == currentInitial) {
                return headerIndex;
            } else {
                lastInitial = currentInitial;
                headerIndex += 1;
                return headerIndex;
            }
        }

        return headerIndex;
    }

    @Override
    public HeaderHolder onCreateHeaderViewHolder(ViewGroup parent) {
        View view = inflater.inflate(R.layout.friend_item_head, parent, false);
        return new HeaderHolder(view);
    }

    public class HeaderHolder extends RecyclerView.ViewHolder {
        // 列表分割首字母组件
        public TextView titleTv;

        public HeaderHolder(View itemView) {
            super(itemView);
            // The root view of the header layout must be a TextView, or this cast throws.
            titleTv = (TextView) itemView;
        }
    }

    @Override
    public void onBindHeaderViewHolder(HeaderHolder holder, int position) {
        // An initial of (char) 0 shows the header "#". Otherwise the whole getPinyinFirst string
        // is shown.
        if (items.get(position).getPinyinFirst().charAt(0) == (char) 0) {
            holder.titleTv.setText("#");
        } else {
            holder.titleTv.setText(items.get(position).getPinyinFirst() + "");
        }

    }

    /**
     * A linear scan returns the first row whose initial equals section. For initials A, B, B and
     * section 'B' it returns 1. It returns -1 when no row matches.
     */
    public int getPositionForSection(char section) {
        for (int i = 0; i < getItemCount(); i++) {
            if (items.get(i).getPinyinFirst().charAt(0) == section)
                return i;
        }

        return -1;
    }

    public interface ItemActionListener {
        void onClick(View view, int position);

        void onLongClick(View view, int position);

        void onChooseChange(int position, boolean isChecked);
    }
}
