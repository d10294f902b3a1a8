/*
 * Renders bulletin search results as list rows. Each row shows the author's avatar and name, the
 * relative creation time, the target place with a type icon, an on-site marker, an image grid, the
 * place-tagged content, up to two comment previews with a total, and three counters. getView
 * reuses rows through a ViewHolder kept in the view tag, and it resets most views for each item
 * because recycled rows still hold the previous item's state. Taps on the comment, forward and
 * broadcast controls go to three listeners set from outside. The handlers call these listeners
 * directly, so each listener must be set before its control can be tapped.
 */
package com.talvitro.locsay.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.talvitro.locsay.R;
import com.talvitro.locsay.apidata.BulletinListRes;
import com.talvitro.locsay.im.util.TimeFormatter;
import com.talvitro.locsay.widget.transform.CircleImageView;
import com.talvitro.locsay.widget.wninegridview.NineGridlayout;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class SearchBulletinListItemAdapter extends BaseAdapter {
    private List<BulletinListRes.ListBean> items;
    private Context context;
    /**
     * Receives keys of the form "<bulletin_id>@@<to_place_id>" when the comment control is tapped.
     */
    private CommitListener commitListener;
    private ForwardListener forwardListener;
    private BroadcastListener broadcastListener;

    /**
     * The listener gets a combined key string rather than the item itself; commitComment builds
     * that string.
     */
    public interface CommitListener{
        void onCommitClick(String string);
    }

    public void setOnItemCommitListener(CommitListener commitListener) {
        this.commitListener = commitListener;
    }

    //定义接口
    public interface ForwardListener {
        void onForwardClick(int bulletin_id);
    }

    //提供set方法
    public void setOnItemForwardListener(ForwardListener forwardListener) {

        this.forwardListener = forwardListener;
    }

    //定义接口
    public interface BroadcastListener {
        void onBroadcastClick(int bulletin_id);
    }

    //提供set方法
    public void setOnItemBroadcastListener(BroadcastListener broadcastListener) {

        this.broadcastListener = broadcastListener;
    }

    public SearchBulletinListItemAdapter(List<BulletinListRes.ListBean> items, Context context) {
        super();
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
        // The row id is the position, so it is not a stable identity for an item.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // New rows are inflated without a parent and tagged with their holder; recycled rows
        // recover the holder from the tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.bulletin_list_item_view, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        final BulletinListRes.ListBean item = (BulletinListRes.ListBean) getItem(position); //动态获取每一行的数据

        // For a null item no view is touched, and the row is returned as it was.
        if (item != null) {
            // Both branches load at 200x200, center-cropped and turned into a circle, so rows with
            // and without an icon look alike. An icon URL that fails to load falls back to the
            // default avatar.
            if (!TextUtils.isEmpty(item.getAccount_icon())) {
                Picasso.get().load(item.getAccount_icon()).resize(200, 200).centerCrop().error(R.drawable.avatar_default).
                        transform(new CircleImageView()).into(holder.bulletinListAccountIcon);
            }
            else {
                Picasso.get().load(R.drawable.avatar_default).resize(200, 200).centerCrop().
                        transform(new CircleImageView()).into(holder.bulletinListAccountIcon);
            }

            holder.bulletinListAccountName.setText(item.getAccount_name());
            // create_time is passed to new Date as milliseconds since the epoch, then formatted as
            // relative text.
            holder.bulletinListCreateTime.setText(TimeFormatter.getTimeFormatText(new Date(item.getCreate_time())));

            String to_place_name = item.getTo_place_name();
            // The text is set to empty explicitly so that a recycled row does not keep the
            // previous place name.
            if(!TextUtils.isEmpty(to_place_name)){
                holder.bulletinListToPlaceName.setText(to_place_name);
            }else{
                holder.bulletinListToPlaceName.setText("");
            }

            String to_place_type = item.getTo_place_type();
            // Visibility is forced on for each row. Any type other than POI and IOI, including
            // null, shows the square icon.
            holder.bulletinListPlaceType.setVisibility(View.VISIBLE);
            if("POI".equals(to_place_type)){
                holder.bulletinListPlaceType.setImageResource(R.drawable.place_poi_icon);
            }else if("IOI".equals(to_place_type)){
                holder.bulletinListPlaceType.setImageResource(R.drawable.place_ioi_icon);
            }
            else if("SQUARE".equals(to_place_type)){
                holder.bulletinListPlaceType.setImageResource(R.drawable.place_square_icon);
            }else{
                holder.bulletinListPlaceType.setImageResource(R.drawable.place_square_icon);
            }

            holder.bulletinListAccountName.setText(item.getAccount_name());
            String send_type = item.getSend_type();

            // Only send_type "1" shows the label. For any other value the label is cleared and
            // hidden, which resets recycled rows.
            if ("1".equals(send_type)) {
                holder.bulletinListSendType.setVisibility(View.VISIBLE);
                holder.bulletinListSendType.setText("现场");
            }else{
                holder.bulletinListSendType.setVisibility(View.GONE);
                holder.bulletinListSendType.setText("");
            }

            List<String> imageList = item.getImages();

            // The grid appears only when the list is non-empty and its first entry is non-empty.
            // Later entries are copied into a new ArrayList as they are, even if they are empty.
            if(null != imageList && imageList.size()>0){
                String oneString = imageList.get(0);
                if(!TextUtils.isEmpty(oneString)){
                    List<String> integers = new ArrayList<>();
                    for (int i = 0; i < imageList.size(); i++) {
                        integers.add(imageList.get(i));
                    }
                    holder.bulletinListNineimage.setVisibility(View.VISIBLE);
                    holder.bulletinListNineimage.setImagesData(integers);

                }else{
                    holder.bulletinListNineimage.setVisibility(View.GONE);
                }
            }else{
                holder.bulletinListNineimage.setVisibility(View.GONE);
            }

            String placeName = item.getPlace_name();
            String s;
            // Null content becomes "" so that the concatenation below does not insert the text
            // "null".
            if(item.getContent() == null){
                s = "";
            }else{
                s = item.getContent();
            }

            // Example: place "Park" and content "hello" give "@Park hello". The span runs from 0
            // to 4 + 1 = 5 and colors "@Park", the extra 1 being the "@".
            if(!TextUtils.isEmpty(placeName)){
                String st = "@" + placeName + " " + s;
                SpannableString spannableString = new SpannableString(st);

                ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(Color.parseColor("#536A8A"));

                //  设置span，继续设置前景色
                spannableString.setSpan(foregroundColorSpan, 0, placeName.length() + 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                holder.bulletinListPlacenameContent.setText(spannableString);
            }else{
                holder.bulletinListPlacenameContent.setText(s);
            }

            //对评论的处理（最多显示两条评论，多于两条时显示评论总数）
            int comment_count = item.getComment_count();
            List<BulletinListRes.ListBean.CommentsBean> itemComments = item.getComments();
            // The preview block shows only when the item carries at least one comment.
            // comment_count is the total, read separately, and can be larger than this list.
            if (null != itemComments && itemComments.size() > 0) {
                holder.bulletinListCommentsRl.setVisibility(View.VISIBLE);
                BulletinListRes.ListBean.CommentsBean comment1 = itemComments.get(0);
                // This one color span object is attached to both preview strings.
                ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(Color.parseColor("#536A8A"));
                SpannableString spannableString;
                String account_name1;
                // The text is cleared first, so a null first comment or a null author leaves the
                // preview blank instead of showing a recycled row's text.
                holder.bulletinListCommentsTv1.setText("");
                if (null != comment1) {
                    account_name1 = comment1.getAccount_name();
                    if (null != account_name1) {
                        spannableString = new SpannableString(account_name1 + ": " + comment1.getContent());
                        // Example: author "Li" and content "ok" give "Li: ok", and the span 0..3
                        // colors "Li:".
                        spannableString.setSpan(foregroundColorSpan, 0, account_name1.length() + 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                        holder.bulletinListCommentsTv1.setText(spannableString);
                    }
                }

                if (itemComments.size() > 1) {
                    BulletinListRes.ListBean.CommentsBean comment2 = itemComments.get(1);
                    String account_name2;
                    // The second preview is hidden first and shown only once a second comment with
                    // a non-null author has been rendered.
                    holder.bulletinListCommentsTv2.setVisibility(View.GONE);
                    if (null != comment2) {
                        account_name2 = comment2.getAccount_name();
                        if (null != account_name2) {
                            spannableString = new SpannableString(account_name2 + ": " + comment2.getContent());
                            spannableString.setSpan(foregroundColorSpan, 0, account_name2.length() + 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                            holder.bulletinListCommentsTv2.setVisibility(View.VISIBLE);
                            holder.bulletinListCommentsTv2.setText(spannableString);
                        }
                    }
                } else {
                    holder.bulletinListCommentsTv2.setVisibility(View.GONE);
                }

                // The total line depends on comment_count, not on the list size. A count of 5
                // shows "共5条评论 >>", while counts of 0 to 2 hide the line.
                if (comment_count > 2) {
                    holder.bulletinListCommentsTv3.setVisibility(View.VISIBLE);
                    holder.bulletinListCommentsTv3.setText("共" + comment_count + "条评论 >>");
                } else {
                    holder.bulletinListCommentsTv3.setVisibility(View.GONE);
                }
            } else {
                holder.bulletinListCommentsRl.setVisibility(View.GONE);
            }

            // The review block is hidden in every row of this adapter.
            holder.bulletinListReviewRl.setVisibility(View.GONE);

            // Listeners are attached again on each bind, so the handlers of a recycled row capture
            // the current item rather than the old one.
            holder.bulletinListPublicComment.setOnClickListener(view -> commitComment(item,view));
            holder.bulletinListForwardComment.setOnClickListener(view -> forwardBulletin(item,view));
            // Concatenating with "" passes a String to setText; passing the int directly would
            // pick setText's resource-id overload instead.
            holder.bulletinListAccountNum.setText(""+item.getBroadcast_account_count());
            holder.bulletinListHotNum.setText(""+item.getHot_sum());
            holder.bulletinListPlaceNum.setText(""+item.getBroadcast_place_count());
            holder.bulletinListBroadcastRl.setOnClickListener(view -> broadcastBulletin(item,view));
        }
        return convertView;
    }

    /**
     * 评论动态
     */
    private void commitComment(BulletinListRes.ListBean item,View view) {
        // Example: bulletin 12 aimed at place 7 gives the key "12@@7".
        String key = item.getBulletin_id() + "@@" + item. getTo_place_id();
        commitListener.onCommitClick(key);
    }

    /**
     * 转发动态
     */
    private void forwardBulletin(BulletinListRes.ListBean item, View view) {
        forwardListener.onForwardClick(item.getBulletin_id());
    }

    /**
     * 播发动态
     */
    private void broadcastBulletin(BulletinListRes.ListBean itemBean, View view) {
        // Only the bulletin id reaches the listener; the item and the tapped view go no further.
        broadcastListener.onBroadcastClick(itemBean.getBulletin_id());
    }

    /**
     * ButterKnife.bind fills these fields through
     * SearchBulletinListItemAdapter$ViewHolder_ViewBinding, which requires every listed id to be
     * present in bulletin_list_item_view.
     */
    static class ViewHolder {
        @BindView(R.id.bulletin_list_account_icon)
        ImageView bulletinListAccountIcon;

        @BindView(R.id.bulletin_list_account_name)
        TextView bulletinListAccountName;

        @BindView(R.id.bulletin_list_create_time)
        TextView bulletinListCreateTime;

        @BindView(R.id.bulletin_list_place_type)
        ImageView bulletinListPlaceType;

        @BindView(R.id.bulletin_list_nineimage)
        NineGridlayout bulletinListNineimage;

        @BindView(R.id.bulletin_list_comments_rl)
        LinearLayout bulletinListCommentsRl;

        @BindView(R.id.bulletin_list_comments_tv1)
        TextView bulletinListCommentsTv1;

        @BindView(R.id.bulletin_list_comments_tv2)
        TextView bulletinListCommentsTv2;

        @BindView(R.id.bulletin_list_comments_tv3)
        TextView bulletinListCommentsTv3;

        @BindView(R.id.bulletin_list_to_place_name)
        TextView bulletinListToPlaceName;

        @BindView(R.id.bulletin_list_send_type)
        TextView bulletinListSendType;

        @BindView(R.id.bulletin_list_placename_content)
        TextView bulletinListPlacenameContent;

        @BindView(R.id.bulletin_list_public_comment)
        ImageView bulletinListPublicComment;

        @BindView(R.id.bulletin_list_forward_comment)
        ImageView bulletinListForwardComment;

        @BindView(R.id.bulletin_list_review_placetype)
        ImageView bulletinListReviewPlacetype;

        @BindView(R.id.bulletin_list_review_placename)
        TextView bulletinListReviewPlacename;

        @BindView(R.id.bulletin_list_review_confirm)
        ImageView bulletinListReviewConfirm;

        @BindView(R.id.bulletin_list_review_cancel)
        ImageView bulletinListReviewCancel;

        @BindView(R.id.bulletin_list_review_count)
        TextView bulletinListReviewCount;

        @BindView(R.id.bulletin_list_review_rl)
        LinearLayout bulletinListReviewRl;

        @BindView(R.id.bulletin_list_hot_num)
        TextView bulletinListHotNum;

        @BindView(R.id.bulletin_list_account_num)
        TextView bulletinListAccountNum;

        @BindView(R.id.bulletin_list_place_num)
        TextView bulletinListPlaceNum;

        @BindView(R.id.bulletin_list_broadcast_rl)
        RelativeLayout bulletinListBroadcastRl;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
