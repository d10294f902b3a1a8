/*
 * Adapts a list of reply records to rows of a ListView, each showing the replier's name, a colon
 * and the reply text in a single TextView. The name and colon are colored and clickable; a tap
 * opens UserActivity with the replier's account id in the friend_id extra. ICommentListItemAdapter
 * creates one of these for each comment with replies, given either all of its replies or just the
 * first two.
 */
package com.talvitro.locsay.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.talvitro.locsay.R;
import com.talvitro.locsay.data.IReplyComment;
import com.talvitro.locsay.ui.friend.UserActivity;

import java.util.List;

public class IReplyCommentListItemAdapter extends BaseAdapter {

    private Context context;

    private List<IReplyComment> replies;

    public IReplyCommentListItemAdapter(List<IReplyComment> replies, Context context) {
        this.replies = replies;
        this.context = context;
    }

    @Override
    public int getCount() {
        return replies.size();
    }

    @Override
    public Object getItem(int position) {
        return replies.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder viewHolder = null;
        if (convertView == null) {
            // New rows are inflated and their holder kept in the tag; recycled rows reuse the
            // holder from the tag.
            convertView = LayoutInflater.from(context).inflate(R.layout.replycomment_list_item_view, null);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            // 取出holder
            viewHolder = (ViewHolder) convertView.getTag();
        }

        final IReplyComment replyComment = (IReplyComment) getItem(position);
        if (replyComment != null) {

            String accountName = replyComment.getReply_account_name();
            String content = replyComment.getContent();

            ForegroundColorSpan span = new ForegroundColorSpan(Color.parseColor("#536A8A"));

            // The name and content are joined as "name: content"; for name "Ann" and content "hi"
            // the text is "Ann: hi".
            SpannableString sstr= new SpannableString(accountName+": "+content);

            // The end index is the name length plus one, so the color covers the name and its
            // colon but not the space: for "Ann" it spans 0 to 4, "Ann:".
            sstr.setSpan(span, 0, accountName.length() + 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            // The same range is made clickable, so tapping the name or colon opens the replier's
            // profile while the reply text stays plain.
            sstr.setSpan(new ClickableSpan() {
                 @Override
                 public void onClick(View widget) {
                     int reply_account_id=replyComment.getReply_account_id();
                     Intent intent=new Intent(context,UserActivity.class);
                     intent.putExtra("friend_id",reply_account_id);
                     context.startActivity(intent);

                 }

                 @Override
                 public void updateDrawState(TextPaint ds) {
                     // Turns off the underline a ClickableSpan draws by default, leaving only the
                     // color to mark the name.
                     ds.setUnderlineText(false);
                 }
            },0,accountName.length() + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            // Without LinkMovementMethod the TextView would not pass taps to the ClickableSpan, so
            // onClick would never run.
            viewHolder.replycommentListContent.setMovementMethod(LinkMovementMethod.getInstance());
            viewHolder.replycommentListContent.setText(sstr);
        }

        return convertView;
    }

    static class ViewHolder {
        @BindView(R.id.replycomment_list_name)
        TextView replycommentListName;
        @BindView(R.id.replycomment_list_content)
        TextView replycommentListContent;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }


    }
}
