/*
 * Backs a ListView of incoming friend requests, showing the requester's name, avatar, formatted
 * time, message, an unread marker and a confirm control. getView reuses rows through a tagged
 * ViewHolder and fills each row from the FriendApply at that position. Only statuses 0 and 1 get a
 * clickable "通过" control, which calls FriendApi.friendConfirm with the requester id after a
 * fast-click check. Statuses 3 and 2 show the fixed labels "已通过" and "已拒绝".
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
import com.talvitro.locsay.api.FriendApi;
import com.talvitro.locsay.data.FriendApply;
import com.talvitro.locsay.im.util.TimeFormatter;
import com.talvitro.locsay.widget.ClickFilter;
import com.talvitro.locsay.widget.transform.CircleTransform2;
import com.squareup.picasso.Picasso;

import java.util.Date;
import java.util.List;

public class FriendApplyListItemAdapter extends BaseAdapter {

    private List<FriendApply> applies;
    private Context context;

    public FriendApplyListItemAdapter(List<FriendApply> applies, Context context) {
        this.applies = applies;
        this.context = context;
    }

    @Override
    public int getCount() {
        return applies.size();
    }

    @Override
    public Object getItem(int position) {
        return applies.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            // Inflation happens only when no recycled view is offered. The holder then goes into
            // the tag so that later calls can reuse it.
            convertView = LayoutInflater.from(context).inflate(R.layout.friendapply_list_item_view, null);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        final FriendApply apply = (FriendApply) getItem(position);
        if (apply != null) {
            viewHolder.friendapplyNicknameTv.setText(apply.getFriend_name());
            // A createtime of 0 clears the time text instead of formatting the epoch. Any other
            // value is passed to Date as milliseconds.
            if (apply.getCreatetime() != 0L) {
                viewHolder.friendapplyTimeTv.setText(TimeFormatter.getTimeFormatText(new Date(apply.getCreatetime())));
            } else {
                viewHolder.friendapplyTimeTv.setText("");
            }
            viewHolder.friendapplyReasonTv.setText(apply.getReference());
            // Only the exact strings "READ" and "UNREAD" change the marker. Any other type leaves
            // the visibility the recycled row already had.
            if ("READ".equals(apply.getType())) {
                viewHolder.friendapplyUnreadTv.setVisibility(View.INVISIBLE);
            } else if ("UNREAD".equals(apply.getType())) {
                viewHolder.friendapplyUnreadTv.setVisibility(View.VISIBLE);
            }
            // setClickable(false) comes after clearing the listener because
            // View.setOnClickListener makes the view clickable, even when given null. The status
            // 0/1 branch then sets a new listener, which makes the view clickable again.
            viewHolder.friendapplyConfirmTv.setOnClickListener(null);
            viewHolder.friendapplyConfirmTv.setClickable(false);
            // A status outside 0 to 3 keeps the text, color and background from the recycled row,
            // but it is no longer clickable.
            if (apply.getStatus() == 3) {
                viewHolder.friendapplyConfirmTv.setText("已通过");
                viewHolder.friendapplyConfirmTv.setTextColor(context.getResources().getColor(R.color.colorSubTitle));
                viewHolder.friendapplyConfirmTv.setBackgroundResource(R.color.white);
            } else if (apply.getStatus() == 2) {
                viewHolder.friendapplyConfirmTv.setText("已拒绝");
                viewHolder.friendapplyConfirmTv.setTextColor(context.getResources().getColor(R.color.colorSubTitle));
                viewHolder.friendapplyConfirmTv.setBackgroundResource(R.color.white);
            } else if (apply.getStatus() == 1 || apply.getStatus() == 0) {
                viewHolder.friendapplyConfirmTv.setText("通过");
                viewHolder.friendapplyConfirmTv.setBackgroundResource(R.drawable.info_open_border);
                viewHolder.friendapplyConfirmTv.setTextColor(context.getResources().getColor(R.color.white));
                // The lambda captures this bind's apply, so a click confirms the request that was
                // shown when the row was bound.
                viewHolder.friendapplyConfirmTv.setOnClickListener(view -> confirmFriend(apply, view));
            }

            // An empty icon loads the default avatar directly, and a failed url load falls back to
            // it through error(). Both results are 200x200, center-cropped and round.
            String imgUrl = apply.getFriend_icon();
            if(!TextUtils.isEmpty(imgUrl)){
                Picasso.get().load(imgUrl).resize(200, 200).centerCrop()
                        .error(R.drawable.avatar_default)
                        .transform(new CircleTransform2())
                        .into(viewHolder.friendapplyAvatarIv);
            }else{
                Picasso.get().load(R.drawable.avatar_default).resize(200, 200).centerCrop()
                        .transform(new CircleTransform2())
                        .into(viewHolder.friendapplyAvatarIv);
            }
        }
        return convertView;
    }

    private void confirmFriend(FriendApply apply, View view) {
        // The request goes out only when ClickFilter.isFastClick returns false for this view. The
        // friend id is turned into a string by concatenating it with "".
        if(!ClickFilter.isFastClick(view)) {
            FriendApi.friendConfirm(context,""+apply.getFriend_id());
        }
    }

    static class ViewHolder {
        @BindView(R.id.friendapply_avatar_iv)
        ImageView friendapplyAvatarIv;
        @BindView(R.id.friendapply_unread_tv)
        TextView friendapplyUnreadTv;
        @BindView(R.id.friendapply_confirm_tv)
        TextView friendapplyConfirmTv;
        @BindView(R.id.friendapply_nickname_tv)
        TextView friendapplyNicknameTv;
        @BindView(R.id.friendapply_time_tv)
        TextView friendapplyTimeTv;
        @BindView(R.id.friendapply_reason_tv)
        TextView friendapplyReasonTv;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
