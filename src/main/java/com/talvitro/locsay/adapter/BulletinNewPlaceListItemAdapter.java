package com.talvitro.locsay.adapter;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.talvitro.locsay.R;
import com.talvitro.locsay.apidata.BulletinNewPlaceRes;
import com.talvitro.locsay.im.util.TimeFormatter;
import com.talvitro.locsay.ui.place.PlaceDetailActivity;
import com.talvitro.locsay.widget.TextAvatarDrawable;
import com.talvitro.locsay.widget.transform.CircleTransform;
import com.talvitro.locsay.widget.transform.CircleTransform2;
import com.squareup.picasso.Picasso;

import java.util.Date;
import java.util.List;

/**
 * Feed adapter for new-place bulletin entries. Each row shows either a place header (broadcast
 * "FROM_PLACE") or an account header, followed by the bulletin preview.
 */
public class BulletinNewPlaceListItemAdapter extends BaseAdapter {

    private List<BulletinNewPlaceRes.ListBean> items;
    private Context context;

    public BulletinNewPlaceListItemAdapter(List<BulletinNewPlaceRes.ListBean> items, Context context) {
        this.items = items;
        this.context = context;
    }

    @Override
    public int getCount() {
        // The list is kept by reference, so callers change it in place and then call
        // notifyDataSetChanged on this adapter.
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids do not stay stable when the list is reordered.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // Inflate only when there is no recycled row. The holder is stored as the tag so that
        // later binds skip the view lookups.
        if (convertView == null) {
            LayoutInflater inflater = LayoutInflater.from(context);
            // With a null root, the layout_* attributes on the row layout's root are ignored.
            convertView = inflater.inflate(R.layout.bulletin_newplace_list_item_view, null);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        BulletinNewPlaceRes.ListBean item = (BulletinNewPlaceRes.ListBean) getItem(position);
        String broadcast = item.getBroadcast();
        // The constant comes first, so a null broadcast falls to the account branch instead of
        // throwing.
        if ("FROM_PLACE".equals(broadcast)) {

            // In the place branch the avatar shows the destination place's picture, or a letter
            // tile built from its name when there is no picture.
            String to_place_picture = item.getTo_place_picture();
            if (TextUtils.isEmpty(to_place_picture)) {
                Picasso.get().cancelRequest(viewHolder.newPlaceListAccountIcon);
                viewHolder.newPlaceListAccountIcon.setImageDrawable(null);
                String to_place_name = item.getTo_place_name();
                if (!TextUtils.isEmpty(to_place_name)) {
                    // Only the first character is used; for example, a name "park" gives a tile
                    // reading "P" because toUpperCase is set.
                    char first = to_place_name.charAt(0);

                    Resources r = context.getResources();

                    // The tile is 65 by 65 with a border 3 wide in the avatar colour, a white fill
                    // and a corner radius of 15.
                    TextAvatarDrawable drawable = TextAvatarDrawable.builder()
                            .beginConfig()
                            .textColor(r.getColor(R.color.textAvatarColor))
                            .useFont(Typeface.DEFAULT)
                            .width(65)
                            .height(65)
                            .toUpperCase()
                            .withBorder(3, r.getColor(R.color.textAvatarColor))
                            .endConfig()
                            .buildRoundRect(String.valueOf(first), Color.WHITE, 15);

                    viewHolder.newPlaceListAccountIcon.setImageDrawable(drawable);
                }
            } else {
                // Resizing and cropping to a 200 by 200 square first means the circle is cut from
                // a square image.
                Picasso.get()
                        .load(to_place_picture)
                        .resize(200, 200)
                        .centerCrop()
                        .transform(new CircleTransform())
                        .into(viewHolder.newPlaceListAccountIcon);
            }


            //FROM_PLACE显示place
            viewHolder.newPlaceListAccountRl.setVisibility(View.GONE);
            viewHolder.newPlaceListPlaceRl.setVisibility(View.VISIBLE);
            viewHolder.newPlaceListPlaceName.setText(item.getFrom_place_name());

            String from_place_type = item.getFrom_place_type();
            viewHolder.newPlaceListPlaceType.setVisibility(View.VISIBLE);
            // A null or unrecognised place type falls back to the square icon.
            if ("POI".equals(from_place_type)) {
                viewHolder.newPlaceListPlaceType.setImageResource(R.drawable.place_poi_icon);
            } else if ("IOI".equals(from_place_type)) {
                viewHolder.newPlaceListPlaceType.setImageResource(R.drawable.place_ioi_icon);
            } else if ("SQUARE".equals(from_place_type)) {
                viewHolder.newPlaceListPlaceType.setImageResource(R.drawable.place_square_icon);
            } else {
                viewHolder.newPlaceListPlaceType.setImageResource(R.drawable.place_square_icon);
            }

        } else {


            // In the account branch, a failed download also ends on avatar_default through
            // error().
            if (!TextUtils.isEmpty(item.getFrom_account_icon())) {
                Picasso.get()
                        .load(item.getFrom_account_icon())
                        .resize(200, 200)
                        .centerCrop()
                        .error(R.drawable.avatar_default)
                        .transform(new CircleTransform2())
                        .into(viewHolder.newPlaceListAccountIcon);
            } else {
                Picasso.get()
                        .load(R.drawable.avatar_default)
                        .resize(200, 200)
                        .centerCrop()
                        .transform(new CircleTransform2())
                        .into(viewHolder.newPlaceListAccountIcon);
            }

            // Both headers are set in both branches because a recycled row may still carry the
            // other branch's visibility.
            viewHolder.newPlaceListAccountRl.setVisibility(View.VISIBLE);
            viewHolder.newPlaceListAccountName.setText(item.getFrom_account_screen_name());
            viewHolder.newPlaceListPlaceRl.setVisibility(View.GONE);
        }

        String type = item.getType();
        // The unread badge is set on every bind, so a reused row never keeps the previous item's
        // badge.
        if ("UNREAD".equals(type)) {
            viewHolder.newPlaceListUnreadTv.setVisibility(View.VISIBLE);
        } else {
            viewHolder.newPlaceListUnreadTv.setVisibility(View.GONE);
        }


        // create_time goes straight into Date(long), so it must be epoch milliseconds.
        viewHolder.newPlaceListAccountTime.setText(TimeFormatter.getTimeFormatText(new Date(item.getCreate_time())));
        String to_place_name = item.getTo_place_name();
        if (!TextUtils.isEmpty(to_place_name)) {

            viewHolder.newPlaceListBroadName.setText(to_place_name);
            if ("POI".equals(item.getTo_place_type())) {
                viewHolder.newPlaceListBroadType.setImageResource(R.drawable.place_poi_icon);
            } else if ("IOI".equals(item.getTo_place_type())) {
                viewHolder.newPlaceListBroadType.setImageResource(R.drawable.place_ioi_icon);
            } else if ("SQUARE".equals(item.getTo_place_type())) {
                viewHolder.newPlaceListBroadType.setImageResource(R.drawable.place_square_icon);
            } else {
                viewHolder.newPlaceListBroadType.setImageResource(R.drawable.place_square_icon);
            }
        } else {
            viewHolder.newPlaceListBroadName.setText("");
        }


        //动态信息
        String bulletin_origin_place_type = item.getBulletin_origin_place_type();

        viewHolder.newPlaceBulletinPlaceType.setVisibility(View.VISIBLE);
        // As with the header, a null or unknown type shows the square icon.
        if ("POI".equals(bulletin_origin_place_type)) {
            viewHolder.newPlaceBulletinPlaceType.setImageResource(R.drawable.place_poi_icon);
        } else if ("IOI".equals(bulletin_origin_place_type)) {
            viewHolder.newPlaceBulletinPlaceType.setImageResource(R.drawable.place_ioi_icon);
        } else if ("SQUARE".equals(bulletin_origin_place_type)) {
            viewHolder.newPlaceBulletinPlaceType.setImageResource(R.drawable.place_square_icon);
        } else {
            viewHolder.newPlaceBulletinPlaceType.setImageResource(R.drawable.place_square_icon);
        }
        viewHolder.newPlaceBulletinPlaceName.setText(item.getBulletin_origin_place_name());

        List<String> bulletin_images = item.getBulletin_images();

        // A null or empty image list shows the comment text instead of a thumbnail. Only the first
        // image is ever shown.
        if (bulletin_images != null && bulletin_images.size() > 0) {

            viewHolder.newPlaceListBulletinIcon.setVisibility(View.VISIBLE);


            // An empty first URL shows chat_domain cut to a circle, while a real URL gives a plain
            // square thumbnail.
            if (!TextUtils.isEmpty(bulletin_images.get(0))) {
                Picasso.get()
                        .load(bulletin_images.get(0))
                        .resize(200, 200)
                        .centerCrop()
                        .into(viewHolder.newPlaceListBulletinIcon);

            } else {
                Picasso.get()
                        .load(R.drawable.chat_domain)
                        .resize(200, 200)
                        .centerCrop()
                        .transform(new CircleTransform2())
                        .into(viewHolder.newPlaceListBulletinIcon);
            }

            viewHolder.newPlaceListBulletinContent.setVisibility(View.GONE);
        } else {
            viewHolder.newPlaceListBulletinIcon.setVisibility(View.GONE);

            viewHolder.newPlaceListBulletinContent.setVisibility(View.VISIBLE);
            viewHolder.newPlaceListBulletinContent.setText(item.getBulletin_comment());
        }

        // The listener is replaced on every bind, so a recycled row opens the place of the item it
        // now shows.
        viewHolder.newPlaceListAccountIcon.setOnClickListener((v) -> {
            openPlaceDetail(item, v);
        });
        return convertView;
    }

    /**
     * Both branches open the destination place (to_place_id), passed under the key "place_id".
     */
    private void openPlaceDetail(BulletinNewPlaceRes.ListBean item, View v) {
        Intent intent = new Intent(context, PlaceDetailActivity.class);
        intent.putExtra("place_id", item.getTo_place_id());
        context.startActivity(intent);
    }

    /**
     * Every id must exist in bulletin_newplace_list_item_view with the declared view type, or
     * binding throws when the row is inflated.
     */
    static class ViewHolder {
        @BindView(R.id.new_place_list_account_icon)
        ImageView newPlaceListAccountIcon;
        @BindView(R.id.new_place_list_unread_tv)
        TextView newPlaceListUnreadTv;
        @BindView(R.id.new_place_list_bulletin_icon)
        ImageView newPlaceListBulletinIcon;
        @BindView(R.id.new_place_list_bulletin_content)
        TextView newPlaceListBulletinContent;
        @BindView(R.id.new_place_bulletin_place_type)
        ImageView newPlaceBulletinPlaceType;
        @BindView(R.id.new_place_bulletin_place_name)
        TextView newPlaceBulletinPlaceName;
        @BindView(R.id.new_place_list_account_name)
        TextView newPlaceListAccountName;
        @BindView(R.id.new_place_list_account_rl)
        RelativeLayout newPlaceListAccountRl;
        @BindView(R.id.new_place_list_place_type)
        ImageView newPlaceListPlaceType;
        @BindView(R.id.new_place_list_place_name)
        TextView newPlaceListPlaceName;
        @BindView(R.id.new_place_list_place_rl)
        RelativeLayout newPlaceListPlaceRl;
        @BindView(R.id.new_place_list_account_time)
        TextView newPlaceListAccountTime;
        @BindView(R.id.new_place_list_broad_type)
        ImageView newPlaceListBroadType;
        @BindView(R.id.new_place_list_broad_name)
        TextView newPlaceListBroadName;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
