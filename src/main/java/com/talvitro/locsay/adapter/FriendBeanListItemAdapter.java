/*
 * Backs a ListView that shows only contact avatars, drawn from a list of ContactItem, and reuses
 * rows through a ViewHolder kept in the row's tag. The avatar ImageView's own tag holds the url
 * last requested for it, so a row bound again to the same url skips a new Picasso request. The
 * default-image path clears that tag, so the next bind with any url starts a load.
 */
package com.talvitro.locsay.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.talvitro.locsay.R;
import com.talvitro.locsay.ui.friend.util.ContactItem;
import com.talvitro.locsay.widget.transform.CircleTransform2;
import com.squareup.picasso.Picasso;

import java.util.List;

public class FriendBeanListItemAdapter extends BaseAdapter {

    private List<ContactItem> friends;
    private Context context;

    public FriendBeanListItemAdapter(Context context, List<ContactItem> friends) {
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
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            // Inflating against parent with attachToRoot false applies the layout's root params
            // without adding the view to parent here.
            convertView = LayoutInflater.from(context).inflate(R.layout.friendbean_list_item_view, parent, false);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        final ContactItem friend = (ContactItem) getItem(position);

        if (friend != null) {
            String imgUrl = friend.getIcon();
            if(!TextUtils.isEmpty(imgUrl)){
                // 头像地址未变时不重复加载
                Object imgTag = viewHolder.friendbeanAvatarIv.getTag();
                // If the last url requested was "u1", binding "u1" again does nothing, while "u2"
                // starts a load and retags the view. A new view has a null tag, which never equals
                // a url, so its first bind always loads.
                if(!imgUrl.equals(imgTag)) {
                    Picasso.get().load(imgUrl).resize(200, 200).centerCrop()
                            .error(R.drawable.avatar_default)
                            .transform(new CircleTransform2())
                            .into(viewHolder.friendbeanAvatarIv);
                    viewHolder.friendbeanAvatarIv.setTag(imgUrl);
                }
            }else{
                // Clearing the tag before showing the default avatar makes sure any later url
                // differs from the tag and gets loaded.
                viewHolder.friendbeanAvatarIv.setTag(null);
                Picasso.get().load(R.drawable.avatar_default).resize(200, 200).centerCrop()
                        .transform(new CircleTransform2())
                        .into(viewHolder.friendbeanAvatarIv);
            }
        }

        return convertView;
    }

    static class ViewHolder {
        @BindView(R.id.friendbean_avatar_iv)
        ImageView friendbeanAvatarIv;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
