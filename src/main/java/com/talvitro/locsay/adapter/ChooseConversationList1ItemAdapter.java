/*
 * Builds list rows for Conversation entries, each showing the account's icon and name. getView
 * recycles rows through a ViewHolder stored in the row tag and inflates
 * chooseconversation1_list_item_view only when no row is supplied. Picasso loads icons from the
 * conversation's account_icon URL, resized to 200 by 200 and centre-cropped. An empty URL loads
 * the bundled default avatar instead.
 */
package com.talvitro.locsay.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.talvitro.locsay.R;
import com.talvitro.locsay.data.Conversation;
import com.talvitro.locsay.widget.transform.CircleTransform2;
import com.squareup.picasso.Picasso;

import java.util.List;

public class ChooseConversationList1ItemAdapter extends BaseAdapter {

    /**
     * Held by reference; getCount, getItem and getView read it directly, so it must not be null.
     */
    private List<Conversation> items;
    private Context context;

    public ChooseConversationList1ItemAdapter(List<Conversation> items, Context context) {
        this.items = items;
        this.context = context;
    }

    @Override
    public int getCount() {

        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder viewHolder;
        if (convertView == null) {
            LayoutInflater inflater = LayoutInflater.from(context);
            convertView = inflater.inflate(R.layout.chooseconversation1_list_item_view, null);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // Reads the list directly rather than through getItem; a position outside 0 to size minus
        // 1 throws IndexOutOfBoundsException.
        Conversation item = items.get(position);

        // A null entry skips all binding, so a recycled row keeps the icon and name it showed
        // before.
        if (item != null) {
            String account_icon = item.getAccount_icon();
            String account_name = item.getAccount_name();

            // The default avatar is not passed through CircleTransform2, unlike in the URL branch,
            // and the URL branch sets no error drawable for a failed download.
            if (TextUtils.isEmpty(account_icon)) {
                Picasso.get()
                        .load(R.drawable.avatar_default)
                        .resize(200, 200)
                        .centerCrop()
                        .into(viewHolder.chooseconversationIcon);
            } else {
                Picasso.get()
                        .load(account_icon)
                        .resize(200, 200)
                        .centerCrop()
                        .transform(new CircleTransform2())
                        .into(viewHolder.chooseconversationIcon);
            }

            viewHolder.chooseconversationName.setText(account_name);
        }
        return convertView;
    }

    static class ViewHolder {
        @BindView(R.id.chooseconversation_icon)
        ImageView chooseconversationIcon;
        @BindView(R.id.chooseconversation_name)
        TextView chooseconversationName;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }


}
