/*
 * Supplies a list widget with one row per reply comment, each showing "name: content" with the
 * name colored and tappable. getView reuses recycled rows through the ViewHolder kept in the
 * view's tag and builds a new SpannableString for each row. The clickable span opens UserActivity
 * with the reply author's id as the "friend_id" extra. The list and the context are kept exactly
 * as passed in, and getCount and getItem read the list directly.
 */
package com.talvitro.locsay.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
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
import com.talvitro.locsay.data.ReplyComment;
import com.talvitro.locsay.ui.friend.UserActivity;

import java.util.List;

public class ReplyCommentListItemAdapter extends BaseAdapter {
    private List<ReplyComment> items;
    private Context context;

    public ReplyCommentListItemAdapter(List<ReplyComment> items, Context context) {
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
        // The row id is just the position, so ids do not stay fixed for an item when the list
        // changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A new row is inflated without a parent and tagged with its holder. A recycled row gets
        // its holder back from the tag, so the views of each row are looked up only once.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.replycomment_list_item_view, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        final ReplyComment replyComment = (ReplyComment) getItem(position); //动态获取每一行的数据

        // For a null item nothing is set, and the row keeps whatever text it last showed.
        if (replyComment != null) {
            String reply_account_name = replyComment.getReply_account_name();
            String content = replyComment.getContent();

            // The color and click spans both run from 0 to name length + 1, which covers the name
            // and its colon. Example: name "Ann" and content "hi" give "Ann: hi", and the span
            // covers 0..4, which is "Ann:".
            ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(Color.parseColor("#536A8A"));
            //  创建spannablestring
            SpannableString spannableString = new SpannableString(reply_account_name + ": " + content);

            //  设置span，继续设置前景色
            spannableString.setSpan(foregroundColorSpan, 0, reply_account_name.length() + 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            // Tapping the name opens the author's page. updateDrawState does not call super, so
            // the default link color and underline are never applied and the foreground span's
            // color shows.
            ClickableSpan clickableSpan = new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    int account_id = replyComment.getReply_account_id();
                    Intent intent = new Intent(context, UserActivity.class);
                    intent.putExtra("friend_id", account_id);
                    context.startActivity(intent);
                }

                @Override
                public void updateDrawState(TextPaint ds) {
                    ds.setUnderlineText(false);
                }
            };
            spannableString.setSpan(clickableSpan, 0, reply_account_name.length() + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            // LinkMovementMethod passes touches on the text to the ClickableSpan; without it the
            // name would not respond to taps.
            holder.replycommentListContent.setMovementMethod(LinkMovementMethod.getInstance());
            holder.replycommentListContent.setText(spannableString);
        }

        return convertView;
    }

    /**
     * Holds the row's two text views, which ButterKnife.bind fills through the matching
     * ViewBinding class.
     */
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
