/*
 * Shows nearby places in a list, one row per NearbyHotRes.ListBean, each with an avatar, name and
 * hot count. Rows are recycled through the ViewHolder stored in the view tag. The avatar is loaded
 * from the item's icon URL through Picasso. When there is no URL, a letter avatar is built from
 * the name.
 */
package com.talvitro.locsay.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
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
import com.talvitro.locsay.apidata.NearbyHotRes;
import com.talvitro.locsay.widget.TextAvatarDrawable;
import com.talvitro.locsay.widget.transform.CircleTransform;
import com.squareup.picasso.Picasso;

import java.util.List;

public class NearbyPlaceListItemAdapter extends BaseAdapter {

    private List<NearbyHotRes.ListBean> items;
    private Context context;



    /**
     * Takes the context first, unlike the other adapters here; the list must be non-null because
     * getCount reads its size.
     */
    public NearbyPlaceListItemAdapter(Context context, List<NearbyHotRes.ListBean> items) {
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
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.nearbyplace_list_item_view, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final NearbyHotRes.ListBean item = (NearbyHotRes.ListBean) getItem(position);
        // A null item leaves the row untouched, so a recycled view keeps the previous item's
        // content.
        if (item!=null){
            String name = item.getName();
            String avatar = item.getIcon();
            int hot = item.getHot();

            // Without a URL the pending load is cancelled so it cannot overwrite this row, and the
            // default avatar is set; a non-empty name then replaces it with a letter avatar, while
            // an empty name keeps the default.
            if (TextUtils.isEmpty(avatar)) {
                Picasso.get().cancelRequest(holder.nearbyplaceAvatarIv);
                holder.nearbyplaceAvatarIv.setImageResource(R.drawable.avatar_default);
                if (!TextUtils.isEmpty(name)) {
                    char c = name.charAt(0);
                    TextAvatarDrawable drawable = TextAvatarDrawable.builder()
                            .beginConfig()
                            .textColor(context.getResources().getColor(R.color.textAvatarColor))
                            .useFont(Typeface.DEFAULT)
                            .width(65)
                            .height(65)
                            .toUpperCase()
                            .withBorder(3,context.getResources().getColor(R.color.textAvatarColor))
                            .endConfig()
                            .buildRoundRect(String.valueOf(c), Color.WHITE, 15);

                    holder.nearbyplaceAvatarIv.setImageDrawable(drawable);
                }
            } else {
                // Remote avatars are scaled to 200 by 200, cropped to fill, then cut to a circle.
                Picasso.get().
                        load(avatar)
                        .resize(200, 200)//改变大小
                        .centerCrop()
                        .transform(new CircleTransform())
                        .into(holder.nearbyplaceAvatarIv);
            }

            holder.nearbyplaceNameTv.setText(name);
            // Appending an empty string makes text of the int; setText with an int would look up a
            // string resource instead.
            holder.nearbyplaceHotNum.setText(hot+"");
        }

        return convertView;
    }

    /**
     * ButterKnife binds the three fields from the row view when the holder is made.
     */
    static class ViewHolder {
        @BindView(R.id.nearbyplace_avatar_iv)
        ImageView nearbyplaceAvatarIv;
        @BindView(R.id.nearbyplace_name_tv)
        TextView nearbyplaceNameTv;
        @BindView(R.id.nearbyplace_hot_num)
        TextView nearbyplaceHotNum;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

}
