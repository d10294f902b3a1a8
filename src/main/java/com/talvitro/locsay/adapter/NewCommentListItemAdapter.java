/*
 * Lists comments, one row per NewCommentRes.ListBean. Each row shows the commenter's avatar, name
 * and relative time, an unread marker and the comment text. It also shows the post commented on,
 * by place type, place name and either its first image or its text. getView recycles rows through
 * the ViewHolder in the view tag, so each branch sets visibility and content both ways to wipe
 * leftovers. Images load through Picasso at 200 by 200, and avatars are cut to a circle.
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
import com.talvitro.locsay.apidata.NewCommentRes;
import com.talvitro.locsay.im.util.TimeFormatter;
import com.talvitro.locsay.widget.transform.CircleTransform2;
import com.squareup.picasso.Picasso;

import java.util.Date;
import java.util.List;

public class NewCommentListItemAdapter extends BaseAdapter {


    private List<NewCommentRes.ListBean> items;
    private Context context;

    /**
     * The list is kept by reference and must be non-null, because getCount reads its size.
     */
    public NewCommentListItemAdapter(List<NewCommentRes.ListBean> items, Context context) {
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
            convertView = LayoutInflater.from(context).inflate(R.layout.newcomment_list_item_view, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        final NewCommentRes.ListBean item = (NewCommentRes.ListBean) getItem(position);
        // A failed download falls back to the default avatar through error; with no URL the
        // default is loaded through the same resize and circle steps, so both cases look alike.
        if (!TextUtils.isEmpty(item.getAccount_icon())) {
            Picasso.get().
                    load(item.getAccount_icon())
                    .resize(200, 200)//改变大小
                    .centerCrop()
                    .error(R.drawable.avatar_default)
                    .transform(new CircleTransform2())
                    .into(holder.newcommentListAccountIcon);
        } else {
            Picasso.get().
                    load(R.drawable.avatar_default)
                    .resize(200, 200)//改变大小
                    .centerCrop()
                    .transform(new CircleTransform2())
                    .into(holder.newcommentListAccountIcon);
        }

        // Only type UNREAD shows the marker; anything else, null included, hides it, which also
        // clears a marker left on a recycled row.
        if ("UNREAD".equals(item.getType())){
            holder.newcommentListUnreadTv.setVisibility(View.VISIBLE);
        }else {
            holder.newcommentListUnreadTv.setVisibility(View.GONE);
        }
        holder.newcommentListAccountName.setText(item.getAccount_screen_name());
        // new Date reads create_time as milliseconds since the epoch before it is formatted.
        holder.newcommentListAccountTime.setText(TimeFormatter.getTimeFormatText(new Date(item.getCreate_time())));
        String comment = item.getComment_content();
        // An empty or null comment sets empty text, so the previous row's comment is not left
        // behind.
        if (!TextUtils.isEmpty(comment)){
            holder.newcommentListCommentContent.setText(comment);
        }else {
            holder.newcommentListCommentContent.setText("");
        }
        // The place type picks the place icon. Anything other than POI, IOI or SQUARE gets the
        // square icon.
        String type = item.getPlace_type();
        // Set visible on every bind, so the type icon shows regardless of earlier state.
        holder.newcommentBulletinPlaceType.setVisibility(View.VISIBLE);
        if ("POI".equals(type)) {
            holder.newcommentBulletinPlaceType.setImageResource(R.drawable.place_poi_icon);
        } else if ("IOI".equals(type)) {
            holder.newcommentBulletinPlaceType.setImageResource(R.drawable.place_ioi_icon);
        } else if ("SQUARE".equals(type)) {
            holder.newcommentBulletinPlaceType.setImageResource(R.drawable.place_square_icon);
        }else {
            holder.newcommentBulletinPlaceType.setImageResource(R.drawable.place_square_icon);
        }
        holder.newcommentBulletinPlaceName.setText(item.getPlace_name());
        List<String> imagelist = item.getImages();
        // Only the first image is used; when the post has images the thumbnail replaces the text,
        // otherwise the text replaces the thumbnail.
        if (imagelist!=null&&imagelist.size()>0){
            holder.newcommentListBulletinIcon.setVisibility(View.VISIBLE);
            // An empty first entry shows the chat_domain drawable cut to a circle instead; a real
            // URL is shown square, without the circle transform.
            if (!TextUtils.isEmpty(imagelist.get(0))){
                Picasso.get().
                        load(imagelist.get(0))
                        .resize(200, 200)//改变大小
                        .centerCrop()
                        .into(holder.newcommentListBulletinIcon);
            }else {
                Picasso.get().
                        load(R.drawable.chat_domain)
                        .resize(200, 200)//改变大小
                        .centerCrop()
                        .transform(new CircleTransform2())
                        .into(holder.newcommentListBulletinIcon);
            }
            holder.newcommentListBulletinContent.setVisibility(View.GONE);
        }else {
            holder.newcommentListBulletinIcon.setVisibility(View.GONE);
            holder.newcommentListBulletinContent.setVisibility(View.VISIBLE);
            holder.newcommentListBulletinContent.setText(item.getContent());
        }
        return convertView;
    }


    /**
     * ButterKnife fills these nine fields from the row view in the constructor.
     */
    static class ViewHolder {
        @BindView(R.id.newcomment_list_account_icon)
        ImageView newcommentListAccountIcon;
        @BindView(R.id.newcomment_list_unread_tv)
        TextView newcommentListUnreadTv;
        @BindView(R.id.newcomment_list_bulletin_icon)
        ImageView newcommentListBulletinIcon;
        @BindView(R.id.newcomment_list_bulletin_content)
        TextView newcommentListBulletinContent;
        @BindView(R.id.newcomment_bulletin_place_type)
        ImageView newcommentBulletinPlaceType;
        @BindView(R.id.newcomment_bulletin_place_name)
        TextView newcommentBulletinPlaceName;
        @BindView(R.id.newcomment_list_account_name)
        TextView newcommentListAccountName;
        @BindView(R.id.newcomment_list_account_time)
        TextView newcommentListAccountTime;
        @BindView(R.id.newcomment_list_comment_content)
        TextView newcommentListCommentContent;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
