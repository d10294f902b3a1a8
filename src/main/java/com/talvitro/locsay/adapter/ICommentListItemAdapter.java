/*
 * Shows a list of comments in a ListView, one row per IComment, with avatar, name, level, time,
 * place, text, a nested list of replies and like, comment and forward buttons. getView recycles
 * rows through ViewHolder, fills each widget from the comment, and for comments with replies loads
 * them from the local database via InstructionRepository and hands them to an
 * IReplyCommentListItemAdapter in the nested ListView. Taps on the reply tip switch that nested
 * list between all replies and the first two, tracked per row in ViewHolder.expanded. Button taps
 * are passed out as strings to three listeners, which must be set through the setters before a row
 * is tapped.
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
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.talvitro.locsay.R;
import com.talvitro.locsay.api.InstructionRepository;
import com.talvitro.locsay.data.IComment;
import com.talvitro.locsay.data.IReplyComment;
import com.talvitro.locsay.im.util.TimeFormatter;
import com.talvitro.locsay.widget.UserLevelHelper;
import com.talvitro.locsay.widget.ListViewUtils;
import com.talvitro.locsay.widget.transform.CircleTransform2;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class ICommentListItemAdapter extends BaseAdapter {
    private Context context;

    /**
     * Kept by reference, not copied, so getCount and getItem follow any later changes the caller
     * makes to this list.
     */
    private List<IComment> comments;
    private OnPraiseClickListener praiseListener;
    private OnCommitClickListener commitListener;
    private OnForwardClickListener forwardListener;

    public ICommentListItemAdapter(List<IComment> comments,Context context) {
        this.comments=comments;
        this.context=context;
    }

    @Override
    public int getCount() {
        return comments.size();
    }

    @Override
    public Object getItem(int position) {
        return comments.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row position doubles as the id; ids are not tied to the comment itself.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        ViewHolder viewHolder=null;
        // A null convertView means no row can be reused: inflate a new one and keep its holder in
        // the tag; otherwise the tag already holds the holder built for that view.
        if(convertView==null){
            convertView=LayoutInflater.from(context).inflate(R.layout.comment_list_item_view, null);
            viewHolder=new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        }else{
            // 取出holder
            viewHolder = (ViewHolder) convertView.getTag();
        }

        final IComment comment=(IComment) getItem(position);
        if(comment!=null){

            // A non-empty icon URL is loaded and cropped to a 200 by 200 circle, falling back to
            // the default avatar on error; an empty or null URL shows the default avatar with the
            // same size and circle crop.
            if (!TextUtils.isEmpty(comment.getAccount_icon())) {
                Picasso.get().load(comment.getAccount_icon()).resize(200, 200).centerCrop().error(R.drawable.avatar_default).transform(new CircleTransform2()).into(viewHolder.commentListAccountIcon);
            } else {
                Picasso.get().load(R.drawable.avatar_default).resize(200, 200).centerCrop().transform(new CircleTransform2()).into(viewHolder.commentListAccountIcon);
            }

            viewHolder.commentListAccountName.setText(comment.getAccount_name());
            UserLevelHelper.levelDisplay(comment.getPlace_level(), viewHolder.commentListPlaceLevelIv);

            // The creation time goes through the Date(long) constructor, so it is read as
            // milliseconds since the epoch before formatting.
            String createTime= TimeFormatter.getTimeFormatText(new Date(comment.getCreate_time()));

            viewHolder.commentListCreateTime.setText(createTime);

            String placeName=comment.getPlace_name();
            if(!TextUtils.isEmpty(placeName)) {
                viewHolder.commentListToPlaceName.setText(placeName);
            } else {
                viewHolder.commentListToPlaceName.setText("");
            }

            // Any value other than the three matched strings, including null, gets the square
            // icon, the same as SQUARE.
            String type =comment.getAccount_icon() ;
            if ("POI".equals(type)) {
                viewHolder.commentListPlaceType.setImageResource(R.drawable.place_poi_icon);
            } else if("IOI".equals(type)) {
                viewHolder.commentListPlaceType.setImageResource(R.drawable.place_ioi_icon);
            }else if("SQUARE".equals(type)) {
                viewHolder.commentListPlaceType.setImageResource(R.drawable.place_square_icon);
            }else{
                viewHolder.commentListPlaceType.setImageResource(R.drawable.place_square_icon);

            }
            viewHolder.commentListAccountName.setText(comment.getAccount_name());

            // A null content is shown as an empty string; a recycled row would otherwise keep or
            // lose text depending on the TextView.
            String content=comment.getContent()==null?"":comment.getContent();
            viewHolder.commentListContent.setText(content);


            // With replies, the nested list is rebuilt on every bind from a fresh database read;
            // with none, the whole reply block is hidden so a recycled row shows no stale replies.
            if(comment.getReply_count()>0) {
                viewHolder.commentListReplycommentsRl.setVisibility(View.VISIBLE);

                List<IReplyComment> replies=InstructionRepository.getReplyCommentFromDB(comment.getComment_id()); //数据库查询
                IReplyCommentListItemAdapter adapter=new IReplyCommentListItemAdapter(replies,context);
                viewHolder.commentListReplycommentsMore.setAdapter(adapter);
                viewHolder.commentListReplycommentsMoreTip.setVisibility(View.GONE);
                // Runs after setAdapter so the height is worked out from the rows of the adapter
                // just set.
                ListViewUtils.setListViewHeightBasedOnChildren(viewHolder.commentListReplycommentsMore);
            }else{
                viewHolder.commentListReplycommentsRl.setVisibility(View.GONE);
            }

           // The listener below captures this copy, since viewHolder itself is reassigned and
           // cannot be captured by a lambda.
           final ViewHolder viewHolderFin=viewHolder;  //lambda
            viewHolder.commentListReplycommentsMoreTip.setOnClickListener((v)->toggleReplies(viewHolderFin,comment,v));

            //赞
            if (comment.getLike()) {
                viewHolder.commentListLikeComment.setImageResource(R.drawable.praise_pressed);
            } else {
                viewHolder.commentListLikeComment.setImageResource(R.drawable.praise_unpressed);
            }

            int likeCount = comment.getLike_count();

            // Zero hides the count with INVISIBLE, which keeps its space in the row so the buttons
            // do not shift.
            if (likeCount == 0) {
                viewHolder.commentListLikeCount.setVisibility(View.INVISIBLE);
            } else {
                viewHolder.commentListLikeCount.setVisibility(View.VISIBLE);
                // Counts of 10000 and up are shown in units of ten thousand with one truncated
                // decimal: 12345 gives i = 1 and j = 2345 / 1000 = 2, so "1.2万"; 19999 gives
                // "1.9万", not rounded up.
                if (likeCount >= 10000) {
                    int i = likeCount / 10000;
                    int j = likeCount % 10000 / 1000;
                    int jq = Math.round(j);
                    viewHolder.commentListLikeCount.setText(i + "." + jq + "万");
                } else {
                    viewHolder.commentListLikeCount.setText(likeCount + "");
                }
            }

            // Listeners are set on every bind, so a recycled row reports the position and comment
            // it currently shows, not those of its first use.
            viewHolder.commentListLikeComment.setOnClickListener((v)->this.praiseComment(position,comment,v));
            viewHolder.commentListPublicComment.setOnClickListener((v)->this.commitComment(comment,v));
            viewHolder.commentListForwardComment.setOnClickListener((v->this.forwardComment(comment,v)));

        }


        return convertView;
    }

    /**
     * Each call reads the replies again and flips expanded; the adapter it sets depends on the
     * flag's value before the flip.
     */
    private void toggleReplies(final ViewHolder viewHolder,IComment comment,View v){

        viewHolder.commentListReplycommentsMore.setVisibility(View.VISIBLE);
        final List<IReplyComment> replies=InstructionRepository.getReplyCommentFromDB(comment.getComment_id()); //数据库查询
        // When expanded is true, it is reset and the nested list gets every reply.
        if(viewHolder.expanded){
            viewHolder.expanded=false;

            IReplyCommentListItemAdapter adapter2=new IReplyCommentListItemAdapter(replies,context);
            viewHolder.commentListReplycommentsMore.setAdapter(adapter2);

        }else {
            // When expanded is false, it is set and the nested list gets only the first two
            // replies, which needs at least two in the list.
            viewHolder.expanded=true;
            List<IReplyComment> replys=new ArrayList<>();
            replys.add(replies.get(0));
            replys.add(replies.get(1));
            IReplyCommentListItemAdapter adapter1=new IReplyCommentListItemAdapter(replys,context);
            viewHolder.commentListReplycommentsMore.setAdapter(adapter1);

        }
        //重新嗲用高度的计算方法
        ListViewUtils.setListViewHeightBasedOnChildren(viewHolder.commentListReplycommentsMore);

    }



    private void praiseComment(final int position,IComment comment,View v){

        // The listener gets the row position and comment id joined by "@@", e.g. row 3 of comment
        // 42 gives "3@@42".
        praiseListener.onPraiseClick(v,position+"@@"+comment.getComment_id());
    }

    private void commitComment(IComment comment,View v){

        // Sends the place id and comment id joined by "@@", e.g. place 7 and comment 42 give
        // "7@@42".
        commitListener.onCommitClick(comment.getPlace_id()+"@@"+comment.getComment_id());

    }

    private void forwardComment(IComment comment,View v){
        // Sends only the comment id as a string.
        forwardListener.onForwardClick(comment.getComment_id()+"");
    }



    /**
     * Only one listener of each kind is held; a later call replaces the earlier one.
     */
    public void setOnItemPraiseListener(OnPraiseClickListener listener) {
            this.praiseListener=listener;
        }
    public void setOnItemCommitListener(OnCommitClickListener listener) { this.commitListener=listener; }
    public void setOnItemForwardListener(OnForwardClickListener listener) { this.forwardListener=listener; }

    static class ViewHolder {
        @BindView(R.id.comment_list_account_icon)
        ImageView commentListAccountIcon;
        @BindView(R.id.comment_list_account_name)
        TextView commentListAccountName;
        @BindView(R.id.comment_list_place_level_iv)
        ImageView commentListPlaceLevelIv;
        @BindView(R.id.comment_list_create_time)
        TextView commentListCreateTime;
        @BindView(R.id.comment_list_place_type)
        ImageView commentListPlaceType;
        @BindView(R.id.comment_list_to_place_name)
        TextView commentListToPlaceName;
        @BindView(R.id.comment_list_content)
        TextView commentListContent;
        @BindView(R.id.comment_list_replycomments_more)
        ListView commentListReplycommentsMore;
        @BindView(R.id.comment_list_replycomments_more_tip)
        TextView commentListReplycommentsMoreTip;
        @BindView(R.id.comment_list_replycomments_rl)
        LinearLayout commentListReplycommentsRl;
        @BindView(R.id.comment_list_like_count)
        TextView commentListLikeCount;
        @BindView(R.id.comment_list_like_comment)
        ImageView commentListLikeComment;
        @BindView(R.id.comment_list_public_comment)
        ImageView commentListPublicComment;
        @BindView(R.id.comment_list_forward_comment)
        ImageView commentListForwardComment;

        /**
         * Defaults to false for a new holder and lives with the recycled row view, so it carries
         * over to whichever comment the row shows next.
         */
        boolean expanded;

        /**
         * Fills the annotated fields from the given row view; the holder is unusable until this
         * has run.
         */
        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }

    }

    //点赞、评论与转发的点击回调
    public interface OnPraiseClickListener {
        void onPraiseClick(View view,String position);
    }

    public interface OnCommitClickListener {
        void onCommitClick(String instr);
    }

    public interface OnForwardClickListener {
        void onForwardClick(String instr);
    }
}
