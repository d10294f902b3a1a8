/*
 * Supplies list rows for ConvAtRes entries, each showing an account nickname and an avatar.
 * getView reuses a recycled row when one is passed in, reading its ViewHolder from the row's tag,
 * and otherwise inflates chatat_list_item_view and binds a new holder. Picasso loads the avatar
 * asynchronously from the entry's icon URL, or from the bundled default drawable when the URL is
 * empty.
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
import com.talvitro.locsay.apidata.ConvAtRes;
import com.talvitro.locsay.widget.transform.CircleTransform2;
import com.squareup.picasso.Picasso;

import java.util.List;

public class ChatAtListItemAdapter extends BaseAdapter {

    /**
     * Held by reference rather than copied, so changes the caller makes to this list change what
     * getCount and getItem return; it must not be null.
     */
    private List<ConvAtRes> items;
    private Context context;

    public ChatAtListItemAdapter(List<ConvAtRes> items, Context context) {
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
        // The position doubles as the id, so an entry's id changes whenever its position in the
        // list changes.
        return i;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup parent) {

        ViewHolder viewHolder;
        // A null convertView means no recycled row is available; the tag set here is what the else
        // branch reads back when the row is reused.
        if (convertView == null) {
            LayoutInflater inflater = LayoutInflater.from(context);
            convertView = inflater.inflate(R.layout.chatat_list_item_view, null);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        ConvAtRes item = (ConvAtRes) getItem(i);

        if (item != null) {
            viewHolder.chatatNicknameTv.setText(item.getAccount_name());

            // TextUtils.isEmpty treats both null and "" as empty, so either falls back to the
            // default avatar; a URL that fails to load shows the same drawable via error().
            if (!TextUtils.isEmpty(item.getAccount_icon())) {
                Picasso.get()
                        .load(item.getAccount_icon())
                        .resize(200, 200)
                        .centerCrop()
                        .error(R.drawable.avatar_default)
                        .transform(new CircleTransform2())
                        .into(viewHolder.chatatAvatarIv);
            } else {
                Picasso.get()
                        .load(R.drawable.avatar_default)
                        .resize(200, 200)
                        .centerCrop()
                        .transform(new CircleTransform2())
                        .into(viewHolder.chatatAvatarIv);
            }
        }

        return convertView;
    }


    static class ViewHolder {
        @BindView(R.id.chatat_avatar_iv)
        ImageView chatatAvatarIv;
        @BindView(R.id.chatat_nickname_tv)
        TextView chatatNicknameTv;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
