/*
 * Lists followed masters as circular-style avatars in a list widget. It mirrors the friend adapter
 * beside it, using the same follow_list_item_view layout, but reads PlaceFollowRes.MastersBean
 * entries. getView recycles rows through a tag-stored ViewHolder and then loads each master's icon
 * URL, or the default avatar when the URL is empty.
 */
package com.talvitro.locsay.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.talvitro.locsay.R;
import com.talvitro.locsay.apidata.PlaceFollowRes;
import com.talvitro.locsay.widget.transform.CircleTransform2;
import com.squareup.picasso.Picasso;

import java.util.List;

public class FollowMasterListItemAdapter extends BaseAdapter {

    /**
     * Shared with the caller by reference, so entries changed there show up the next time the
     * widget redraws.
     */
    private List<PlaceFollowRes.MastersBean> masters;
    private Context context;

    public FollowMasterListItemAdapter(Context context, List<PlaceFollowRes.MastersBean> masters) {
        this.masters = masters;
        this.context = context;
    }

    @Override
    public int getCount() {
        return masters.size();
    }

    @Override
    public Object getItem(int position) {
        return masters.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are just positions; nothing ties them to a particular master.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // Inflation and view lookup happen only for new rows, which keeps scrolling from repeating
        // that work.
        if (null == convertView) {
            convertView = LayoutInflater.from(context).inflate(R.layout.follow_list_item_view, null);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        PlaceFollowRes.MastersBean item = (PlaceFollowRes.MastersBean) getItem(position);
        if (null != item) {
            String icon = item.getIcon();
            // An empty or null icon skips the network load. Otherwise the image is cropped to
            // 200x200 and transformed, and a failed load falls back to avatar_default.
            if (!TextUtils.isEmpty(icon))
                Picasso.get()
                        .load(icon)
                        .resize(200, 200)
                        .centerCrop()
                        .error(R.drawable.avatar_default)
                        .transform(new CircleTransform2())
                        .into(viewHolder.followAvatarIv);
            else {
                // The fallback resource is sized and transformed like a downloaded icon, so rows
                // with and without a URL match.
                Picasso.get()
                        .load(R.drawable.avatar_default)
                        .resize(200, 200)
                        .centerCrop()
                        .transform(new CircleTransform2())
                        .into(viewHolder.followAvatarIv);
            }
        }
        return convertView;
    }

    /**
     * ButterKnife.bind sets the field from the annotated id when the holder is created.
     */
    static class ViewHolder {
        @BindView(R.id.follow_avatar_iv)
        ImageView followAvatarIv;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
