/*
 * Fills rows of a list with instruction entries. Each row shows the author's round avatar and
 * name, an update time, follow status, a place icon and name, an optional title, body text, an
 * image grid, up to two comment previews with a total-count line, a reference count and a send
 * button. getView inflates a row once, keeps its views in a ViewHolder stored as the row's tag,
 * and rebinds them on reuse. Tapping send passes the entry's id, name, first image URL or an empty
 * string, place type and place name to the listener set through setOnItemSendListener.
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
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.talvitro.locsay.R;
import com.talvitro.locsay.apidata.InstructionListRes;
import com.talvitro.locsay.im.util.TimeFormatter;
import com.talvitro.locsay.widget.transform.CircleTransform2;
import com.talvitro.locsay.widget.wninegridview.NineGridlayout;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class SendInstructionNearbyListItemAdapter extends BaseAdapter {

    private Context context;

    /**
     * Null until setOnItemSendListener is called; a send tap dereferences it, so the listener must
     * be set before rows can be tapped.
     */
    private OnSendClickListener sendListener;

    /**
     * The caller's own list, not a copy; getCount and getItem read it directly, so changes the
     * caller makes show up the next time the list asks for rows.
     */
    private List<InstructionListRes.ListBean> items;


    public SendInstructionNearbyListItemAdapter(List<InstructionListRes.ListBean> items, Context context) {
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

    /**
     * The position doubles as the id, so ids shift when entries are inserted or removed.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // A null convertView means there is no row to recycle: inflate one, bind its holder once
        // and store it in the tag. A recycled row brings its holder back through getTag.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.sendinstruction_list_item_view, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final InstructionListRes.ListBean instruction = (InstructionListRes.ListBean) getItem(position);
        // A null entry leaves the row as it was and returns it unchanged.
        if (instruction != null) {
            // With an icon URL, Picasso loads it at 200 by 200, center-cropped and circled,
            // falling back to the default avatar on error. Without one, the default avatar goes
            // through the same circle transform, so both paths give the same shape.
            if (!TextUtils.isEmpty(instruction.getAccount_icon())) {
                Picasso.get().load(instruction.getAccount_icon()).resize(200, 200).centerCrop().
                        error(R.drawable.avatar_default)
                        .transform(new CircleTransform2())
                        .into(holder.sendinstructionListAccountIcon);
            } else {
                Picasso.get().load(R.drawable.avatar_default).resize(200, 200).centerCrop()
                        .transform(new CircleTransform2())
                        .into(holder.sendinstructionListAccountIcon);
            }
            holder.sendinstructionListAccountName.setText(instruction.getAccount_name());

            // The update time is handed to Date as milliseconds since the epoch, formatted by
            // TimeFormatter and shown after a fixed label.
            holder.sendinstructionListUpdateTime.setText("刷新时间 " + TimeFormatter.getTimeFormatText(new Date(instruction.getUpdate_time())));

            // The follow state appears in parentheses as one of two fixed labels chosen by
            // isFollowed.
            holder.sendinstructionListReceptionType.setText("(" + (instruction.isFollowed() ? "关注" : "未关注") + ")");
            String toPlaceName = instruction.getPlace_name();
            // Cleared first because a recycled row would otherwise keep the previous entry's place
            // name when this one has none.
            holder.sendinstructionListToPlaceName.setText("");
            if (!TextUtils.isEmpty(toPlaceName)) {
                holder.sendinstructionListToPlaceName.setText(toPlaceName);
            }

            // POI, IOI and SQUARE each pick their own icon. Any other value, null included, falls
            // back to the square icon, since the literal is on the left of equals.
            String placeType = instruction.getPlace_type();
            holder.sendinstructionListPlaceType.setVisibility(View.VISIBLE);
            if ("POI".equals(placeType)) {
                holder.sendinstructionListPlaceType.setImageResource(R.drawable.place_poi_icon);
            } else if ("IOI".equals(placeType)) {
                holder.sendinstructionListPlaceType.setImageResource(R.drawable.place_ioi_icon);
            }else if ("SQUARE".equals(placeType)){
                holder.sendinstructionListPlaceType.setImageResource(R.drawable.place_square_icon);
            }else{
                holder.sendinstructionListPlaceType.setImageResource(R.drawable.place_square_icon);
            }
            holder.sendinstructionListAccountName.setText(instruction.getAccount_name());

            // Copied into a fresh list so the grid receives its own list rather than the bean's.
            // The grid is hidden outright when the list is null or empty.
            final List<String> images = instruction.getImages();
            if (images != null && images.size() > 0) {
                List<String> list = new ArrayList<String>();
                for (int i = 0; i < images.size(); i++) {
                    list.add(images.get(i));
                }
                holder.instructionListNineimage.setVisibility(View.VISIBLE);
                holder.instructionListNineimage.setImagesData(list);
            } else {
                holder.instructionListNineimage.setVisibility(View.GONE);
            }

            // A null or empty name hides the title. Otherwise the name is shown in 【】 brackets, so
            // a name Lunch appears as 【Lunch】.
            if (TextUtils.isEmpty(instruction.getName())) {
                holder.sendinstructionListTitle.setVisibility(View.GONE);
            } else {
                holder.sendinstructionListTitle.setVisibility(View.VISIBLE);
                holder.sendinstructionListTitle.setText("【" + instruction.getName() + "】");

            }
            // Null content becomes an empty string so a recycled row does not keep older text.
            String placeNameContent = instruction.getContent() == null ? "" : instruction.getContent();
            holder.sendinstructionListPlacenameContent.setText(placeNameContent);

            int commentCount = instruction.getComment_count();
            List<InstructionListRes.ListBean.CommentsBean> comments = instruction.getComments();
            // The comment block needs both a positive comment_count and a non-empty list. The count
            // can be larger than the list, since only two comments are drawn.
            if (commentCount > 0 && comments != null && !comments.isEmpty()) {
                holder.sendinstructionListCommentsRl.setVisibility(View.VISIBLE);

                InstructionListRes.ListBean.CommentsBean comment1 = comments.get(0);
                // One span object tints the author part of both preview lines.
                ForegroundColorSpan span = new ForegroundColorSpan(Color.parseColor("#536A8A"));
                // Emptied first so a null first comment or author name leaves this line blank
                // instead of showing a recycled row's text.
                holder.sendinstructionListCommentsTv1.setText("");
                if (comment1 != null) {
                    String comment1Person = comment1.getAccount_name();
                    if (comment1Person != null) {
                        SpannableString spannableString = new SpannableString(comment1Person + ": " +
                                comment1.getContent());
                        // The span runs from 0 to the name length plus one, covering the name and
                        // colon but not the space. For author Ann and content hi, the text is
                        // "Ann: hi" and indices 0 to 4 tint "Ann:".
                        spannableString.setSpan(span, 0, comment1Person.length() + 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                        holder.sendinstructionListCommentsTv1.setText(spannableString);

                    }
                }
                if (comments.size() > 1) {
                    InstructionListRes.ListBean.CommentsBean comment2 = comments.get(1);
                    // Hidden first and shown only once the second comment and its author name are
                    // both non-null, so a recycled row never keeps an old second preview.
                    holder.sendinstructionListCommentsTv2.setVisibility(View.GONE);
                    if (comment2 != null) {
                        String comment2Person = comment2.getAccount_name();
                        if (comment2Person != null) {
                            SpannableString spannableString = new SpannableString(comment2Person + ": " +
                                    comment2.getContent());
                            spannableString.setSpan(span, 0, comment2Person.length() + 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                            holder.sendinstructionListCommentsTv2.setVisibility(View.VISIBLE);
                            holder.sendinstructionListCommentsTv2.setText(spannableString);
                        }
                    }
                } else {
                    holder.sendinstructionListCommentsTv2.setVisibility(View.GONE);
                }
                // The total-count line appears only when comment_count exceeds two. For example,
                // count 5 with two comments listed shows both previews plus a line for 5, while
                // count 2 shows only the previews.
                if (commentCount > 2) {
                    holder.sendinstructionListCommentsTv3.setVisibility(View.VISIBLE);
                    holder.sendinstructionListCommentsTv3.setText("共" + commentCount + "条评论 >>");
                } else {
                    holder.sendinstructionListCommentsTv3.setVisibility(View.GONE);

                }
            } else {
                holder.sendinstructionListCommentsRl.setVisibility(View.GONE);
            }
            int refCount = instruction.getRefer_count();
            // refer_count is shown after a fixed label.
            holder.sendinstructionListRefCount.setText("引用 " + refCount);


            // The click listener is replaced on every bind so a recycled row sends the entry it
            // now shows. With images the first URL goes along; otherwise sendInstruction passes an
            // empty string.
            if (images != null && images.size() > 0) {
                final String headImg = images.get(0);
                holder.sendinstructionListSend.setOnClickListener(v ->
                        sendInstructionWithImage(instruction, headImg, v));
            } else {
                holder.sendinstructionListSend.setOnClickListener(v ->
                        sendInstruction(instruction, v));
            }
        }
        return convertView;
    }

    /**
     * Forwards the entry's id, name, place type and place name plus the given image URL to the
     * send listener.
     */
    private void sendInstructionWithImage(InstructionListRes.ListBean instruction, String headImg, View v) {
        sendListener.onSendClick(instruction.getId(), instruction.getName(), headImg,
                instruction.getPlace_type(), instruction.getPlace_name());
    }
    /**
     * Same as the image variant, but the listener gets an empty string rather than null for the
     * image URL.
     */
    private void sendInstruction(InstructionListRes.ListBean instruction, View v) {
        sendListener.onSendClick(instruction.getId(), instruction.getName(), "", instruction.getPlace_type(), instruction.getPlace_name());
    }

    public void setOnItemSendListener(OnSendClickListener listener) {
        this.sendListener = listener;
    }

    /**
     * Holds one row's child views, filled by ButterKnife.bind from the matching ids in the row
     * layout. One instance lives in each inflated row's tag.
     */
    static class ViewHolder {
        //刷新时间
        @BindView(R.id.sendinstruction_list_update_time)
        TextView sendinstructionListUpdateTime;
        //关注状态
        @BindView(R.id.sendinstruction_list_reception_type)
        TextView sendinstructionListReceptionType;
        //地点标签类型（POI、IOI或SQUARE）
        @BindView(R.id.sendinstruction_list_place_type)
        ImageView sendinstructionListPlaceType;
        //地点名称
        @BindView(R.id.sendinstruction_list_to_place_name)
        TextView sendinstructionListToPlaceName;
        //宫格图片
        @BindView(R.id.instruction_list_nineimage)
        NineGridlayout instructionListNineimage;
        //标题
        @BindView(R.id.sendinstruction_list_title)
        TextView sendinstructionListTitle;
        //地点指令信息内容
        @BindView(R.id.sendinstruction_list_placename_content)
        TextView sendinstructionListPlacenameContent;
        //评论信息
        @BindView(R.id.sendinstruction_list_comments_tv1)
        TextView sendinstructionListCommentsTv1;
        /**
         * Second comment preview, visible only when a second comment with a non-null author name
         * exists.
         */
        @BindView(R.id.sendinstruction_list_comments_tv2)
        TextView sendinstructionListCommentsTv2;
        /**
         * Total-count line, visible only when comment_count is above two.
         */
        @BindView(R.id.sendinstruction_list_comments_tv3)
        TextView sendinstructionListCommentsTv3;
        //评论容器布局
        @BindView(R.id.sendinstruction_list_comments_rl)
        LinearLayout sendinstructionListCommentsRl;
        //引用数量
        @BindView(R.id.sendinstruction_list_ref_count)
        TextView sendinstructionListRefCount;
        //发送
        @BindView(R.id.sendinstruction_list_send)
        TextView sendinstructionListSend;
        //人
        @BindView(R.id.sendinstruction_list_account_name)
        TextView sendinstructionListAccountName;

        //头像
        @BindView(R.id.sendinstruction_list_account_icon)
        ImageView sendinstructionListAccountIcon;


        ViewHolder(View view) {
            // Runs once per inflated row; recycled rows reuse the holder from the tag instead of
            // binding again.
            ButterKnife.bind(this, view);
        }
    }
    /**
     * Receives a send tap with the entry id, its name, an image URL or empty string, its place
     * type and place name, all read from the bean.
     */
    public interface OnSendClickListener {
        void onSendClick(int sendingInstructionId, String name,
                         String imageUrl, String placeType, String placeName);
    }
}
