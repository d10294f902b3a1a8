/*
 * Fills list rows for quote entries, one row per InstructionNewQouteRes.ListBean in the list
 * passed to the constructor. getView inflates the row layout only when no view is offered, and
 * keeps a ViewHolder in the view's tag so later calls reuse its child views. Each call then sets
 * the avatar, unread mark, name, time, place icon and name, image or text preview, and hot count
 * and tip from the item. The items list is held by reference, so changes to it appear on the next
 * redraw.
 */
package com.talvitro.locsay.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.talvitro.locsay.R;
import com.talvitro.locsay.apidata.InstructionNewQouteRes;
import com.talvitro.locsay.im.util.TimeFormatter;
import com.talvitro.locsay.widget.transform.CircleTransform2;
import com.squareup.picasso.Picasso;

import java.util.Date;
import java.util.List;

public class InstructionNewQuoteListItemAdapter extends BaseAdapter {
    /**
     * Read directly by getCount and getItem, so a null list fails on first use.
     */
    private List<InstructionNewQouteRes.ListBean> items;
    private Context context;

    public InstructionNewQuoteListItemAdapter(List<InstructionNewQouteRes.ListBean> items, Context context) {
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
        // The position doubles as the id, so ids shift whenever entries are inserted or removed.
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder holder;
        if (view == null) {
            // With a null parent the layout_* attributes on the row's root element are not
            // applied.
            view = LayoutInflater.from(context).inflate(R.layout.instruction_newquote_list_item_view, null);
            holder = new ViewHolder(view);
            // The tag carries the holder, so a recycled view skips the id lookups and goes
            // straight to the else branch.
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        InstructionNewQouteRes.ListBean item = (InstructionNewQouteRes.ListBean) getItem(i);
        // A non-empty URL is loaded with the default avatar as error image; an empty or null one
        // loads the default avatar itself. Both paths resize to 200x200, centre-crop and apply
        // CircleTransform2.
        if (!TextUtils.isEmpty(item.getAccount_icon())) {
            Picasso.get().load(item.getAccount_icon()).resize(200, 200).centerCrop().error(R.drawable.avatar_default).transform(new CircleTransform2()).into(holder.newQuoteListAccountIcon);
        } else {
            Picasso.get().load(R.drawable.avatar_default).resize(200, 200).centerCrop().transform(new CircleTransform2()).into(holder.newQuoteListAccountIcon);
        }

        // The constant comes first so that a null type simply hides the badge.
        if ("UNREAD".equals(item.getType())) {
            holder.newQuoteListUnreadTv.setVisibility(View.VISIBLE);
        } else {
            holder.newQuoteListUnreadTv.setVisibility(View.GONE);
        }

        holder.newQuoteListAccountName.setText(item.getAccount_screen_name());
        // The creation time is handed to Date, which reads it as milliseconds since the epoch.
        holder.newQuoteListAccountTime.setText(TimeFormatter.getTimeFormatText(new Date(item.getCreate_time())));
        String place_type = item.getPlace_type();
        // POI, IOI and SQUARE map to their icons and any other non-empty type falls back to the
        // square icon. An empty type clears the image, so a recycled row does not keep an earlier
        // icon.
        if (!TextUtils.isEmpty(place_type)) {
            if ("POI".equals(place_type)) {
                holder.newQuoteInstructionPlaceType.setImageResource(R.drawable.place_poi_icon);
            } else if ("IOI".equals(place_type)) {
                holder.newQuoteInstructionPlaceType.setImageResource(R.drawable.place_ioi_icon);
            } else if ("SQUARE".equals(place_type)) {
                holder.newQuoteInstructionPlaceType.setImageResource(R.drawable.place_square_icon);
            } else {
                holder.newQuoteInstructionPlaceType.setImageResource(R.drawable.place_square_icon);
            }
        } else {
            holder.newQuoteInstructionPlaceType.setImageDrawable(null);
        }
        holder.newQuoteInstructionPlaceName.setText(item.getPlace_name());
        List<String> instruction_images = item.getInstruction_images();
        // When images exist only the first is shown and the text preview is hidden. An empty first
        // entry gets a circular placeholder instead. With no images, or a null list, the image is
        // hidden and the content text is shown.
        if (instruction_images != null && instruction_images.size() > 0) {
            holder.newQuoteListInstructionIcon.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(instruction_images.get(0))) {
                Picasso.get().load(instruction_images.get(0)).resize(200, 200).centerCrop().into(holder.newQuoteListInstructionIcon);
            } else {
                Picasso.get().load(R.drawable.chat_domain).resize(200, 200).centerCrop().transform(new CircleTransform2()).into(holder.newQuoteListInstructionIcon);
            }
            holder.newQuoteListInstructionContent.setVisibility(View.GONE);
        } else {
            holder.newQuoteListInstructionIcon.setVisibility(View.GONE);
            holder.newQuoteListInstructionContent.setVisibility(View.VISIBLE);
            holder.newQuoteListInstructionContent.setText(item.getInstruction_content());
        }

        int hot = item.getHot();
        // For example, hot = 3 shows the count block with "+3" and the short tip. Zero or a
        // negative value hides the block and shows the longer tip text instead.
        if (hot > 0) {
            holder.newQuoteListQuoteLl.setVisibility(View.VISIBLE);
            holder.newQuoteListTip.setText("引用了您的知识");
            holder.newQuoteListHot.setText("+" + hot);
        } else {
            holder.newQuoteListQuoteLl.setVisibility(View.GONE);
            holder.newQuoteListTip.setText("引用了您的知识，更多的引用可以增加您在当地的热度");
        }

        return view;
    }

    static class ViewHolder {
        @BindView(R.id.new_quote_list_account_icon)
        ImageView newQuoteListAccountIcon;
        @BindView(R.id.new_quote_list_unread_tv)
        TextView newQuoteListUnreadTv;
        @BindView(R.id.new_quote_list_instruction_icon)
        ImageView newQuoteListInstructionIcon;
        @BindView(R.id.new_quote_list_instruction_content)
        TextView newQuoteListInstructionContent;
        @BindView(R.id.new_quote_instruction_place_type)
        ImageView newQuoteInstructionPlaceType;
        @BindView(R.id.new_quote_instruction_place_name)
        TextView newQuoteInstructionPlaceName;
        @BindView(R.id.new_quote_list_account_name)
        TextView newQuoteListAccountName;
        @BindView(R.id.new_quote_list_account_time)
        TextView newQuoteListAccountTime;
        @BindView(R.id.new_quote_list_hot)
        TextView newQuoteListHot;
        @BindView(R.id.new_quote_list_tip)
        TextView newQuoteListTip;
        @BindView(R.id.new_quote_list_quote_ll)
        LinearLayout newQuoteListQuoteLl;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }

    }
}
