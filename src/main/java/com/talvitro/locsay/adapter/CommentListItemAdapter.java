/*
 * Feeds a ListView of comments on places, one row per Comment. A row shows the author's avatar,
 * name, level and relative time, the target place and its type, the text, the like state and
 * count, and stored replies in a nested list. getView reuses rows through a ViewHolder kept in the
 * view tag, and rebinds every view and click handler each time, since a recycled row carries the
 * previous comment's state. Tapping the avatar opens the author's profile. The like, comment and
 * forward buttons pass ids to listeners the host installs through the three setters, and those
 * listeners must be set before the buttons are tapped. Replies are read from the local store by
 * comment id, both when a row is bound and when its reply tip is clicked.
 */
package com.talvitro.locsay.adapter;

import android.content.Context;
import android.content.Intent;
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
import com.talvitro.locsay.api.BulletinService;
import com.talvitro.locsay.data.Comment;
import com.talvitro.locsay.data.ReplyComment;
import com.talvitro.locsay.im.util.TimeFormatter;
import com.talvitro.locsay.ui.friend.UserActivity;
import com.talvitro.locsay.widget.ListViewUtils;
import com.talvitro.locsay.widget.UserLevelHelper;
import com.talvitro.locsay.widget.transform.CircleTransform2;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class CommentListItemAdapter extends BaseAdapter {
    /**
     * Used to inflate rows, build reply adapters and start the profile activity.
     */
    private Context context;
    /**
     * Comments in display order, kept without copying, so the count and items follow this list.
     */
    private List<Comment> comments;

    /**
     * The three listeners start null and are only assigned through their setters.
     */
    private PraiseClickListener praiseListener;
    private CommitClickListener commitListener;
    private ForwardClickListener forwardListener;


    public CommentListItemAdapter(List<Comment> comments, Context context) {
        this.comments = comments;
        this.context = context;
    }

    @Override
    public int getCount() {
        return comments.size();
    }

    @Override
    public Object getItem(int i) {
        return comments.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The position doubles as the id.
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {

        ViewHolder viewHolder;
        if (view == null) {
            // Inflated with a null parent, so the layout_ attributes on the root of the row XML
            // are not applied.
            view = LayoutInflater.from(context).inflate(R.layout.comment_list_item_view, null);
            viewHolder = new ViewHolder(view);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }

        final Comment comment = (Comment) getItem(i);
        // A null entry leaves the recycled row's previous contents and listeners in place.
        if (comment != null) {

            String icon = comment.getAccount_icon();
            // With an icon URL the remote avatar loads, falling back to the default on error.
            // Without one, the default avatar is loaded directly. Both paths use 200 by 200 and
            // CircleTransform2.
            if (!TextUtils.isEmpty(icon)) {
                Picasso.get().load(icon)
                        .resize(200, 200).centerCrop()
                        .error(R.drawable.avatar_default).transform(new CircleTransform2())
                        .into(viewHolder.commentListAccountIcon);
            } else {
                Picasso.get().load(R.drawable.avatar_default)
                        .resize(200, 200).centerCrop()
                        .transform(new CircleTransform2())
                        .into(viewHolder.commentListAccountIcon);
            }
            // Re-set on every bind, so a recycled view opens the profile of the comment it now
            // shows, which the lambda captures.
            viewHolder.commentListAccountIcon.setOnClickListener(v -> openUserProfile(comment, v));

            viewHolder.commentListAccountName.setText(comment.getAccount_name());

            UserLevelHelper.levelDisplay(comment.getPlace_level(), viewHolder.commentListPlaceLevelIv);

            // create_time is passed to Date(long), so it is read as milliseconds since the epoch,
            // then formatted as text relative to now.
            Date createDate = new Date(comment.getCreate_time());
            String fromNowText = TimeFormatter.getTimeFormatText(createDate);
            viewHolder.commentListCreateTime.setText(fromNowText);


            String toName = comment.getPlace_name();
            // Clearing explicitly matters for recycled rows; otherwise the previous comment's
            // place name would stay.
            if (!TextUtils.isEmpty(toName)) {
                viewHolder.commentListToPlaceName.setText(toName);
            } else {
                viewHolder.commentListToPlaceName.setText("");
            }


            String toType = comment.getPlace_type();
            // Only "POI" and "IOI" get their own icons. "SQUARE", null and any other value all
            // show the square icon.
            if ("POI".equals(toType)) {
                viewHolder.commentListPlaceType.setImageResource(R.drawable.place_poi_icon);
            } else if ("IOI".equals(toType)) {
                viewHolder.commentListPlaceType.setImageResource(R.drawable.place_ioi_icon);
            } else if ("SQUARE".equals(toType)) {
                viewHolder.commentListPlaceType.setImageResource(R.drawable.place_square_icon);
            } else {
                viewHolder.commentListPlaceType.setImageResource(R.drawable.place_square_icon);
            }

            String account_from = comment.getAccount_name();


            viewHolder.commentListAccountName.setText(account_from);

            // Null content becomes an empty string, so a recycled text view is cleared rather than
            // left with old text.
            String text = "";
            if (comment.getContent() != null) {
                text = comment.getContent();
            }
            viewHolder.commentListContent.setText(text);


            final int replyCount = comment.getReply_count();
            // reply_count decides only whether the reply area shows. When it does, the nested list
            // gets every stored reply for this comment, however many that is, and the "more" tip
            // is hidden.
            if (replyCount > 0) {
                viewHolder.commentListReplycommentsRl.setVisibility(View.VISIBLE);
                List<ReplyComment> replylist = BulletinService.getReplyCommentFromDB(comment.getComment_id());
                ReplyCommentListItemAdapter replyCommentListItemAdapter = new ReplyCommentListItemAdapter(replylist, context);

                viewHolder.commentListReplycommentsMore.setAdapter(replyCommentListItemAdapter);

                viewHolder.commentListReplycommentsMoreTip.setVisibility(View.GONE);

                ListViewUtils.setListViewHeightBasedOnChildren(viewHolder.commentListReplycommentsMore);
            } else {
                viewHolder.commentListReplycommentsRl.setVisibility(View.GONE);
            }

            //点击回复按钮，隐藏/显示更多评论信息
            viewHolder.commentListReplycommentsMoreTip.setOnClickListener(clickView -> toggleReplies(viewHolder, comment, replyCount, clickView));



            //点赞
            if (comment.getLike()) {
                // Both branches set an icon, so a recycled row never keeps the previous comment's
                // like state.
                viewHolder.commentListLikeComment.setImageResource(R.drawable.praise_pressed);
            } else {
                viewHolder.commentListLikeComment.setImageResource(R.drawable.praise_unpressed);
            }

            //点赞数量
            int like = comment.getLike_count();
            // Zero likes hides the count with INVISIBLE, which keeps its space so the row layout
            // does not shift.
            if (like == 0) {
                viewHolder.commentListLikeCount.setVisibility(View.INVISIBLE);
            } else {
                viewHolder.commentListLikeCount.setVisibility(View.VISIBLE);
                if (like >= 10000) {
                    // Counts of 10000 or more are shown in units of 万 with one digit after the
                    // point. For 12345, left is 1 and 2345 / 1000 is 2, giving "1.2万". The
                    // division is integer division done before Math.round, so the digit is
                    // truncated: 19999 gives "1.9万".
                    int left = like / (10000);
                    int right = Math.round(like % (10000) / 1000);
                    viewHolder.commentListLikeCount.setText(left + "." + right + "万");

                } else {
                    viewHolder.commentListLikeCount.setText(like + "");
                }
            }

            // Each button hands the comment captured at bind time to its handler, and is
            // reassigned on every bind like the avatar click.
            viewHolder.commentListLikeComment.setOnClickListener(clickView -> handlePraiseClick(comment, clickView));

            viewHolder.commentListPublicComment.setOnClickListener(clickView -> handleCommitClick(comment, clickView));

            viewHolder.commentListForwardComment.setOnClickListener(clickView -> handleForwardClick(comment, clickView));

        }

        return view;
    }



    /** 打开用户的信息 */
    private void openUserProfile(Comment comment, View v) {
        // Opens UserActivity with the author's account id under the "friend_id" extra.
        Intent intent = new Intent(context, UserActivity.class);
        intent.putExtra("friend_id", comment.getAccount_id());
        context.startActivity(intent);
    }

    /** 点击回复按钮，隐藏/显示更多评论信息*/
    private void toggleReplies(ViewHolder viewHolder, Comment comment, int replyCount, View clickView) {
        // Shows the nested list, reloads the stored replies, then switches on repliesExpanded. If
        // it is set, the flag is cleared, every reply is shown and the collapse text is set. If it
        // is clear, the flag is set, only the first two replies are shown, and the tip shows the
        // total from reply_count. That second branch reads indexes 0 and 1, so it needs at least
        // two stored replies, or get throws IndexOutOfBoundsException.
        viewHolder.commentListReplycommentsMore.setVisibility(View.VISIBLE);
        List<ReplyComment> replylist = BulletinService.getReplyCommentFromDB(comment.getComment_id());
        ReplyCommentListItemAdapter replyCommentListItemAdapter;
        //判断是否需要显示更多的信息
        if (viewHolder.repliesExpanded) {
            viewHolder.repliesExpanded = false;
            replyCommentListItemAdapter = new ReplyCommentListItemAdapter(replylist, context);
            viewHolder.commentListReplycommentsMore.setAdapter(replyCommentListItemAdapter);
            viewHolder.commentListReplycommentsMoreTip.setText("收起评论>>");
        }else {
            viewHolder.repliesExpanded = true;
            List<ReplyComment> replyheadList = new ArrayList<>();
            replyheadList.add(replylist.get(0));
            replyheadList.add(replylist.get(1));
            replyCommentListItemAdapter = new ReplyCommentListItemAdapter(replyheadList, context);
            viewHolder.commentListReplycommentsMore.setAdapter(replyCommentListItemAdapter);
            viewHolder.commentListReplycommentsMoreTip.setText("共" + replyCount + "条评论 >>");
        }
        ListViewUtils.setListViewHeightBasedOnChildren(viewHolder.commentListReplycommentsMore);
    }

    /** 处理点赞事件 */
    private void handlePraiseClick(Comment comment, View clickView){
        // Passes the tapped view and the comment id as a string. Requires setOnItemPraiseListener
        // to have been called first.
        praiseListener.onPraiseClick(clickView,comment.getComment_id()+"");
    }

    /** 处理评论事件 */
    private void handleCommitClick(Comment comment, View clickView){
        // Joins place id and comment id with "@@": place 7 and comment 42 give "7@@42", so the
        // receiver must split on that separator.
        commitListener.onCommitClick(comment.getPlace_id()+"@@"+comment.getComment_id());
    }

    /** 处理转发事件 */
    private void handleForwardClick(Comment comment, View clickView){
        // Passes only the comment id, as a string.
        forwardListener.onForwardClick(comment.getComment_id()+"");
    }

    static class ViewHolder {
        /**
         * Per-row toggle state, read and flipped by toggleReplies. It starts false for a new
         * holder, and getView does not reset it when the row is recycled.
         */
        boolean repliesExpanded;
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

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }


    /** 点赞时的接口回调 */
    public interface PraiseClickListener{
        /**
         * Receives the tapped like button and the comment id as a string.
         */
        public void onPraiseClick(View view,String  comment_Id);
    }

    /**
     * Replaces any earlier like listener; handlePraiseClick calls whichever one is set at tap
     * time.
     */
    public void setOnItemPraiseListener(PraiseClickListener l){
        this.praiseListener=l;
    }

    /** 评论时的接口回调 */
    public interface CommitClickListener{
        public void onCommitClick(String comment_place_Id);
    }

    public void setOnItemCommitListener(CommitClickListener l){this.commitListener=l;}

    /** 转发时的接口回调 */
    public interface ForwardClickListener{
        /**
         * Receives only the comment id, as a string, from handleForwardClick.
         */
        public void onForwardClick(String comment_place_Id);
    }

    public void setOnItemForwardListener(ForwardClickListener l){this.forwardListener=l;}
}
