/*
 * Fills rows of a list widget from instruction search results. getView inflates a row or reuses
 * one, keeps its child views in a ViewHolder stored as the row's tag, and writes one ListBean into
 * them: avatar, level, update time, follow state, place, images, title, text, up to two comment
 * previews and a reference count. Because rows are recycled, each bind resets the visibility, text
 * and listeners that an earlier item may have set. Taps on the place name open
 * PlaceDetailActivity, and taps on the comment and forward icons go to listeners the host
 * registers through the two setters.
 */
package com.talvitro.locsay.adapter;

import android.content.Context;
import android.content.Intent;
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
import com.talvitro.locsay.ui.place.PlaceDetailActivity;
import com.talvitro.locsay.widget.UserLevelHelper;
import com.talvitro.locsay.widget.transform.CircleTransform2;
import com.talvitro.locsay.widget.wninegridview.NineGridlayout;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class SearchInstructionListItemAdapter extends BaseAdapter {

    /**
     * The backing list is held by reference, not copied; getCount and getItem read it directly, so
     * it must be non-null.
     */
    private List<InstructionListRes.ListBean> items;
    /**
     * Used both to inflate rows and to start PlaceDetailActivity.
     */
    private Context context;

    public SearchInstructionListItemAdapter(List<InstructionListRes.ListBean> items, Context context) {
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
        // The position doubles as the row id, so ids do not stay stable when the list changes.
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder holder = null;
        // A null view means there is no recycled row; otherwise the holder comes from the tag set
        // when that row was first created.
        if (view == null) {
            // Inflating with a null parent means the root's XML layout params are not resolved
            // against the list.
            view = LayoutInflater.from(context).inflate(R.layout.placeinstruction_list_item_view, null);
            holder = new ViewHolder(view);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        InstructionListRes.ListBean item = (InstructionListRes.ListBean) this.getItem(i);

        if (item != null) {
            // A non-empty avatar URL is loaded at 200x200, center-cropped and made round, with the
            // default avatar shown on error; an empty one shows the default avatar through the
            // same transform, so each row gets a round icon.
            if (!TextUtils.isEmpty(item.getAccount_icon())) {
                Picasso.get().load(item.getAccount_icon()).resize(200, 200).centerCrop().error(R.drawable.avatar_default)
                        .transform(new CircleTransform2()).into(holder.placeinstructionListAccountIcon);
            } else {
                Picasso.get().load(R.drawable.avatar_default).resize(200, 200).centerCrop().transform(new CircleTransform2()).into(holder.placeinstructionListAccountIcon);
            }
            holder.placeinstructionListAccountName.setText(item.getAccount_name());

            UserLevelHelper.levelDisplay(item.getPlace_level(), holder.placeinstructionListPlaceLevelIv);

            // Date(long) reads update_time as epoch milliseconds, and TimeFormatter's text follows
            // a fixed label.
            String updateTimeText = "刷新时间 " + TimeFormatter.getTimeFormatText(new Date(item.getUpdate_time()));
            holder.placeinstructionListUpdateTime.setText(updateTimeText);

            // The followed flag picks one of two labels, shown in parentheses.
            holder.placeinstructionListReceptionType.setText("(" + (item.isFollowed() ? "关注" : "未关注") + ")");

            String placename = item.getPlace_name();
            if (!TextUtils.isEmpty(placename)) {
                holder.placeinstructionListToPlaceName.setText(placename);
                // The lambda captures this row's item, so attaching it again on each bind stops a
                // recycled row from opening the previous item's place.
                holder.placeinstructionListToPlaceName.setOnClickListener(v -> openPlaceDetail(item, v));
            } else {
                holder.placeinstructionListToPlaceName.setText("");
                holder.placeinstructionListToPlaceName.setOnClickListener(null);
                // setOnClickListener marks a view clickable even when passed null, so clickability
                // has to be switched off after it, in this order.
                holder.placeinstructionListToPlaceName.setClickable(false);
            }


            String placeType = item.getPlace_type();
            // Made visible on every bind; POI, IOI and SQUARE each pick an icon, and any other
            // value, null included, falls back to the square icon.
            holder.placeinstructionListPlaceType.setVisibility(View.VISIBLE);
            if ("POI".equals(placeType)) {
                holder.placeinstructionListPlaceType.setImageResource(R.drawable.place_poi_icon);
            } else if ("IOI".equals(placeType)) {
                holder.placeinstructionListPlaceType.setImageResource(R.drawable.place_ioi_icon);
            } else if ("SQUARE".equals(placeType)) {
                holder.placeinstructionListPlaceType.setImageResource(R.drawable.place_square_icon);
            } else {
                holder.placeinstructionListPlaceType.setImageResource(R.drawable.place_square_icon);
            }

            List<String> imgList = item.getImages();
            if (imgList != null && imgList.size() > 0) {
                // The grid gets its own copy of the URL list, not the item's list.
                List<String> imageList = new ArrayList<>();
                for (int j = 0; j < imgList.size(); j++) {
                    imageList.add(imgList.get(j));
                }
                holder.instructionListNineimage.setVisibility(View.VISIBLE);
                holder.instructionListNineimage.setImagesData(imageList);
            } else {
                // Null and empty image lists both hide the grid.
                holder.instructionListNineimage.setVisibility(View.GONE);
            }

            // A missing name hides the title line; otherwise the name is wrapped in corner
            // brackets, so a name X shows as 【X】.
            if (TextUtils.isEmpty(item.getName())) {
                holder.placeinstructionListTitle.setVisibility(View.GONE);
            } else {
                holder.placeinstructionListTitle.setVisibility(View.VISIBLE);
                String instructionTitle = "【" + item.getName() + "】";
                holder.placeinstructionListTitle.setText(instructionTitle);
            }

            // Null content becomes an empty string, so a recycled row never keeps old text.
            String instructionContent = item.getContent() == null ? "" : item.getContent();
            holder.placeinstructionListPlacenameContent.setText(instructionContent);

            int commentCount = item.getComment_count();
            List<InstructionListRes.ListBean.CommentsBean> commentsList = item.getComments();
            // The comment block shows only when the list is non-null and non-empty and
            // comment_count is above zero; otherwise the whole block is hidden.
            if (commentsList != null && !commentsList.isEmpty() && commentCount > 0) {

                holder.placeinstructionListCommentsRl.setVisibility(View.VISIBLE);


                // Index 0 exists because the enclosing check rejected empty lists.
                InstructionListRes.ListBean.CommentsBean comment1 = commentsList.get(0);
                // highlights the commenter's name and the following colon
                ForegroundColorSpan colorSpan = new ForegroundColorSpan(Color.parseColor("#536A8A"));
                // Cleared first, so a null first comment or a null author name leaves the line
                // blank instead of showing a recycled row's text.
                holder.placeinstructionListCommentsTv1.setText("");
                if (comment1 != null) {
                    String accountName = comment1.getAccount_name();
                    if (accountName != null) {
                        String fullName = accountName + ": " + comment1.getContent();
                        SpannableString accountNameSS = new SpannableString(fullName);
                        // The span covers the name plus the colon: for author Ann and content hi,
                        // fullName is "Ann: hi" and the span runs from 0 to 4, coloring "Ann:".
                        // Null content shows as the text null through string concatenation.
                        accountNameSS.setSpan(colorSpan, 0, accountName.length() + 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                        holder.placeinstructionListCommentsTv1.setText(accountNameSS);
                    }
                }

                if (commentsList.size() > 1) {
                    InstructionListRes.ListBean.CommentsBean comment2 = commentsList.get(1);
                    // Hidden first and shown again only when a second comment with an author name
                    // is found, so a null entry or a null name leaves it hidden.
                    holder.placeinstructionListCommentsTv2.setVisibility(View.GONE);
                    if (comment2 != null) {
                        String accountName = comment2.getAccount_name();
                        if (accountName != null) {
                            String fullName = accountName + ": " + comment2.getContent();
                            SpannableString accountNameSS = new SpannableString(fullName);
                            accountNameSS.setSpan(colorSpan, 0, accountName.length() + 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                            holder.placeinstructionListCommentsTv2.setVisibility(View.VISIBLE);
                            holder.placeinstructionListCommentsTv2.setText(accountNameSS);
                        }
                    }
                } else {
                    holder.placeinstructionListCommentsTv2.setVisibility(View.GONE);
                }

                // This line depends on comment_count, not the list size: a count of 5 with two
                // previews shows "共5条评论 >>", while a count of 2 hides the line.
                if (commentCount > 2) {
                    holder.placeinstructionListCommentsTv3.setVisibility(View.VISIBLE);
                    String commentTotalCountStr = "共" + commentCount + "条评论 >>";
                    holder.placeinstructionListCommentsTv3.setText(commentTotalCountStr);
                } else {
                    holder.placeinstructionListCommentsTv3.setVisibility(View.GONE);
                }

            } else {
                holder.placeinstructionListCommentsRl.setVisibility(View.GONE);
            }

            int refCount = item.getRefer_count();
            // Written on every bind, including when the count is zero.
            holder.placeinstructionListRefCount.setText("引用 " + refCount);


            // Both icons get new listeners tied to this item on each bind, for the same recycling
            // reason as the place name.
            holder.placeinstructionListComment.setOnClickListener(v -> commentInstruction(item, v));
            holder.placeinstructionListForward.setOnClickListener(v -> forwardInstruction(item, v));

        }

        return view;
    }

    private void openPlaceDetail(InstructionListRes.ListBean item, View view) {
        Intent detailActivityIntent = new Intent(context, PlaceDetailActivity.class);
        // Only the place id is passed, under the place_id extra key.
        detailActivityIntent.putExtra("place_id", item.getPlace_id());
        context.startActivity(detailActivityIntent);
    }

    private void commentInstruction(InstructionListRes.ListBean item, View view) {
        // The int id becomes a string by concatenation, so 42 turns into "42". commitListener is
        // called with no null check, so setOnItemCommitListener must run before any tap.
        commitListener.onCommitClick(item.getId() + "");
    }

    private void forwardInstruction(InstructionListRes.ListBean item, View view) {

        // Unlike the comment callback, this passes the id as an int; forwardListener is likewise
        // called unchecked and must be set first.
        forwardListener.onForwardClick(item.getId());
    }

    /**
     * Static, so it holds no reference to the adapter; ButterKnife fills these fields through the
     * matching _ViewBinding class, so every annotated id must exist in the row layout.
     */
    static class ViewHolder {
        @BindView(R.id.placeinstruction_list_account_icon)
        ImageView placeinstructionListAccountIcon;
        @BindView(R.id.placeinstruction_list_account_name)
        TextView placeinstructionListAccountName;
        @BindView(R.id.placeinstruction_list_place_level_iv)
        ImageView placeinstructionListPlaceLevelIv;
        @BindView(R.id.placeinstruction_list_update_time)
        TextView placeinstructionListUpdateTime;
        @BindView(R.id.placeinstruction_list_place_type)
        ImageView placeinstructionListPlaceType;
        @BindView(R.id.placeinstruction_list_to_place_name)
        TextView placeinstructionListToPlaceName;
        @BindView(R.id.placeinstruction_list_reception_type)
        TextView placeinstructionListReceptionType;
        @BindView(R.id.instruction_list_nineimage)
        NineGridlayout instructionListNineimage;
        @BindView(R.id.placeinstruction_list_title)
        TextView placeinstructionListTitle;
        @BindView(R.id.placeinstruction_list_placename_content)
        TextView placeinstructionListPlacenameContent;
        @BindView(R.id.placeinstruction_list_comments_tv1)
        TextView placeinstructionListCommentsTv1;
        @BindView(R.id.placeinstruction_list_comments_tv2)
        TextView placeinstructionListCommentsTv2;
        @BindView(R.id.placeinstruction_list_comments_tv3)
        TextView placeinstructionListCommentsTv3;
        @BindView(R.id.placeinstruction_list_comments_rl)
        LinearLayout placeinstructionListCommentsRl;
        @BindView(R.id.placeinstruction_list_ref_count)
        TextView placeinstructionListRefCount;
        @BindView(R.id.placeinstruction_list_comment)
        ImageView placeinstructionListComment;
        @BindView(R.id.placeinstruction_list_forward)
        ImageView placeinstructionListForward;

        /**
         * Binding happens once per inflated row; recycled rows reuse this holder through the view
         * tag.
         */
        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

    /**
     * Receives comment-icon taps; null until setOnItemCommitListener is called.
     */
    private OnCommitClickListener commitListener;

    public interface OnCommitClickListener {
        void onCommitClick(String instructionId);
    }

    /**
     * Receives forward-icon taps; null until setOnItemForwardListener is called.
     */
    private OnForwardClickListener forwardListener;

    public interface OnForwardClickListener {
        void onForwardClick(int instructionId);
    }

    /**
     * Replaces any earlier listener; the rows' click lambdas read this field when tapped, so a
     * late registration still reaches rows that are already bound.
     */
    public void setOnItemCommitListener(OnCommitClickListener itemCommitListener) {
        this.commitListener = itemCommitListener;
    }

    public void setOnItemForwardListener(OnForwardClickListener itemForwardListener) {
        this.forwardListener = itemForwardListener;
    }

}
