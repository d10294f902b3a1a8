/*
 * Backs a ListView of friends in which each row shows a name, a round avatar and a check box, and
 * keeps the checked state for every row. getView reuses recycled rows through a ViewHolder stored
 * in the view tag, fills the row from the Friend at that position, and restores the box from
 * checkedPositions. When the user toggles a box, the new state is stored by position and passed to
 * the CheckChangeListener. That listener must be set before any box is toggled, because it is
 * called without a null check.
 */
package com.talvitro.locsay.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.talvitro.locsay.R;
import com.talvitro.locsay.data.Friend;
import com.talvitro.locsay.widget.transform.CircleTransform2;
import com.squareup.picasso.Picasso;

import java.util.List;

public class ForwardFriendListItemAdapter extends BaseAdapter {

    private List<Friend> friends;
    private Context context;
    /**
     * Holds the checked state by list position, and any position never written reads as false. The
     * state lives here and not in the check boxes because recycled rows reuse their boxes for
     * other positions.
     */
    private final SparseBooleanArray checkedPositions = new SparseBooleanArray();
    protected CheckChangeListener checkChangeListener;

    public void setOnCheckChangeListener(CheckChangeListener checkChangeListener) {
        this.checkChangeListener = checkChangeListener;
    }

    public ForwardFriendListItemAdapter(Context context, List<Friend> friends) {
        this.friends = friends;
        this.context = context;
    }

    @Override
    public int getCount() {
        return friends.size();
    }

    @Override
    public Object getItem(int position) {
        return friends.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.forwardfriend_list_item_view, null);
            viewHolder = new ViewHolder(convertView);
            // The tag keeps the holder, so when a recycled convertView comes back, getView skips
            // the view lookups.
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        final Friend friend = (Friend) getItem(position);

        if (friend != null) {

            viewHolder.forwardfriendNameTv.setText(friend.getScreen_name());

            String imgUrl = friend.getIcon();
            // A null or empty icon url loads the default avatar directly. A url that fails to load
            // falls back to the same drawable through error(). Both paths resize to 200x200,
            // center-crop, and apply the circle transform.
            if(!TextUtils.isEmpty(imgUrl)){
                Picasso.get().load(imgUrl).resize(200, 200).centerCrop()
                        .error(R.drawable.avatar_default)
                        .transform(new CircleTransform2())
                        .into(viewHolder.forwardfriendAvatarIv);
            }else{
                Picasso.get().load(R.drawable.avatar_default).resize(200, 200).centerCrop()
                        .transform(new CircleTransform2())
                        .into(viewHolder.forwardfriendAvatarIv);
            }
            // The old listener is removed before setChecked, so that restoring a recycled row's
            // state does not fire the callback for the row it last showed and write a wrong value
            // into checkedPositions.
            viewHolder.forwardfriendChooseCb.setOnCheckedChangeListener(null);
            viewHolder.forwardfriendChooseCb.setChecked(checkedPositions.get(position));
            viewHolder.forwardfriendChooseCb.setOnCheckedChangeListener((buttonView, isChecked) -> notifyCheckChange(position, buttonView, isChecked));
        }

        return convertView;
    }
    private void notifyCheckChange(int position, CompoundButton buttonView, boolean isChecked) {
        // The state is stored before the listener is notified, so the map already matches the box
        // while the listener runs.
        checkedPositions.put(position, isChecked);
        checkChangeListener.onCheckChange(position, isChecked);
    }

    public interface CheckChangeListener {
        void onCheckChange(int position, boolean isChecked);
    }

    static class ViewHolder {
        @BindView(R.id.forwardfriend_avatar_iv)
        ImageView forwardfriendAvatarIv;
        @BindView(R.id.forwardfriend_name_tv)
        TextView forwardfriendNameTv;
        @BindView(R.id.forwardfriend_choose_cb)
        CheckBox forwardfriendChooseCb;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
