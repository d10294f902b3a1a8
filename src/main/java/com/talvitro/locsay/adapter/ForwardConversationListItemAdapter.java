/*
 * Lists conversations as rows, each with an avatar, a title and a checkbox, and records which
 * positions are checked. getView chooses the avatar and title by the conversation type. Owner rows
 * show the place icon and an HTML source label, reception rows prefer a locally stored contact
 * icon, and other rows show the account icon and name. Each checkbox change is saved in
 * checkedPositions and passed to the OnCheckChangeListener. The label's inline badge is an img tag
 * whose src is a drawable id, which createImageGetter resolves back into a scaled drawable.
 */
package com.talvitro.locsay.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.Html;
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
import com.talvitro.locsay.api.FriendApi;
import com.talvitro.locsay.data.Conversation;
import com.talvitro.locsay.data.People;
import com.talvitro.locsay.widget.TextAvatarDrawable;
import com.talvitro.locsay.widget.transform.CircleTransform;
import com.talvitro.locsay.widget.transform.CircleTransform2;
import com.squareup.picasso.Picasso;

import java.util.List;

/**
 * Conversation list item's adapter
 */
public class ForwardConversationListItemAdapter extends BaseAdapter {

    private List<Conversation> conversations;
    private Context context;
    /**
     * Checked state is keyed by list position, not by conversation, so it stays with the position
     * if the list changes. A position that was never toggled reads as false.
     */
    private final SparseBooleanArray checkedPositions = new SparseBooleanArray();

    /**
     * Must be set before any checkbox is toggled, because notifyCheckChange calls it without a
     * null check.
     */
    protected OnCheckChangeListener checkChangeListener;

    public void setOnCheckChangeListener(OnCheckChangeListener listener) {
        this.checkChangeListener = listener;
    }

    public ForwardConversationListItemAdapter(Context context, List<Conversation> dataList) {
        this.conversations = dataList;
        this.context = context;
    }

    @Override
    public int getCount() {
        return conversations.size();
    }

    @Override
    public Object getItem(int position) {
        return conversations.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the item id.
        return position;
    }


    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Each row is inflated once and then reuses the ViewHolder kept in its tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.forwardconversation_list_item_view, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        Conversation conversation = (Conversation) getItem(position);
        if (conversation != null) {
            String type = conversation.getType();
            String place_icon = conversation.getPlace_icon();
            String place_name = conversation.getPlace_name();
            String account_icon = conversation.getAccount_icon();
            String account_name = conversation.getAccount_name();
            // equals is called on the constant, so a null type safely falls through to the final
            // branch.
            if ("owner".equals(type)) {
                //place icon
                if (TextUtils.isEmpty(place_icon)) {
                    // Cancels any load still pending for this recycled image view, so it cannot
                    // replace the letter tile or default image set below.
                    Picasso.get().cancelRequest(holder.forwardconversationAvatarIv);
                    if (!TextUtils.isEmpty(place_name)) {
                        char text = place_name.charAt(0);
                        TextAvatarDrawable textAvatarDrawable =
                                TextAvatarDrawable.builder()
                                        .beginConfig()
                                        .textColor(context.getResources().getColor(R.color.textAvatarColor))
                                        .useFont(Typeface.DEFAULT)
                                        .width(65)
                                        .height(65)
                                        .toUpperCase()
                                        .withBorder(3, context.getResources().getColor(R.color.textAvatarColor))
                                        .endConfig()
                                        .buildRoundRect(String.valueOf(text), Color.WHITE, 15);
                        holder.forwardconversationAvatarIv.setImageDrawable(textAvatarDrawable);
                    } else {
                        Picasso.get().load(R.drawable.avatar_default).resize(200, 200).centerCrop().into(holder.forwardconversationAvatarIv);
                    }
                } else {
                    Picasso.get()
                            .load(place_icon)
                            .resize(200, 200)
                            .centerCrop()
                            .transform(new CircleTransform())
                            .into(holder.forwardconversationAvatarIv);
                }
                //place name
                holder.forwardconversationNameTv.setText(Html.fromHtml(formatSourceLabel(place_icon, place_name), createImageGetter(), null));

            } else if ("reception".equals(type)) {
                // Looks up the locally stored contact by account id. Its icon is used only if both
                // it and the conversation's account_icon are non-empty. An empty account_icon
                // still gives the default avatar, and without a stored icon the conversation's own
                // account_icon is loaded.
                People people = FriendApi.getPeopleFromDB(conversation.getAccount_id());
                if (people != null && !TextUtils.isEmpty(people.getIcon())) {
                    if (TextUtils.isEmpty(account_icon)) {
                        Picasso.get().load(R.drawable.avatar_default).resize(200, 200).centerCrop().into(holder.forwardconversationAvatarIv);
                    } else {
                        Picasso.get()
                                .load(people.getIcon())
                                .error(R.drawable.avatar_default)
                                .resize(200, 200)
                                .centerCrop()
                                .transform(new CircleTransform2())
                                .into(holder.forwardconversationAvatarIv);
                    }
                } else if (TextUtils.isEmpty(account_icon)) {
                    Picasso.get().load(R.drawable.avatar_default).resize(200, 200).centerCrop().into(holder.forwardconversationAvatarIv);
                } else {
                    Picasso.get()
                            .load(account_icon)
                            .error(R.drawable.avatar_default)
                            .resize(200, 200)
                            .centerCrop()
                            .transform(new CircleTransform2())
                            .into(holder.forwardconversationAvatarIv);
                }
                //place name
                holder.forwardconversationNameTv.setText(Html.fromHtml(formatSourceLabel(place_icon, place_name), createImageGetter(), null));
            } else {
                //account icon
                if (TextUtils.isEmpty(account_icon)) {
                    Picasso.get().load(R.drawable.avatar_default).resize(200, 200).centerCrop().into(holder.forwardconversationAvatarIv);
                } else {
                    // If the download fails, error shows the default avatar instead.
                    // CircleTransform2 shapes the loaded image.
                    Picasso.get()
                            .load(account_icon)
                            .error(R.drawable.avatar_default)
                            .resize(200, 200)
                            .centerCrop()
                            .transform(new CircleTransform2())
                            .into(holder.forwardconversationAvatarIv);
                }
                //account name
                holder.forwardconversationNameTv.setText(account_name);
            }
            //checkbox
            holder.forwardconversationChooseCb.setOnCheckedChangeListener(null);
            // The listener was removed just before this, so restoring the saved state on a
            // recycled row does not report a change for the position it held earlier. The new
            // listener is attached only afterwards.
            holder.forwardconversationChooseCb.setChecked(checkedPositions.get(position));
            // Captures this row's current position, so a toggle updates checkedPositions for the
            // row as it is now bound.
            holder.forwardconversationChooseCb.setOnCheckedChangeListener((buttonView, isChecked) -> notifyCheckChange(position, buttonView, isChecked));
        }
        return convertView;
    }

    /**
     * Stores the new state before calling the listener. buttonView is not used.
     */
    private void notifyCheckChange(int position, CompoundButton buttonView, boolean isChecked) {
        checkedPositions.put(position, isChecked);
        checkChangeListener.onCheckChange(position, isChecked);
    }

    /**
     * Picks a badge drawable when placeType is exactly POI, IOI or SQUARE, and falls back to the
     * square badge otherwise. It then builds an HTML fragment: fixed prefix text, an img tag whose
     * src is the drawable's resource id in decimal, two spaces, the HTML-escaped name inside a
     * colored font tag, and fixed suffix text. A null name is written as the text null.
     */
    private String formatSourceLabel(String placeType, String placeName) {
        int idStr;
        if ("POI".equals(placeType)) {
            idStr = R.drawable.place_poi_icon;
        } else if ("IOI".equals(placeType)) {
            idStr = R.drawable.place_ioi_icon;
        } else if ("SQUARE".equals(placeType)) {
            idStr = R.drawable.place_square_icon;
        } else {
            idStr = R.drawable.place_square_icon;
        }

        StringBuilder sb = new StringBuilder("来自");
        sb.append("<img src='" + idStr + "'/>");
        sb.append("  ").append("<font color= '#3DBEB0'>")
                .append(TextUtils.htmlEncode(String.valueOf(placeName)))
                .append("</font>")
                .append(" 的对话");
        return sb.toString();
    }

    /**
     * Html.fromHtml calls this getter for each img tag, and the getter resolves each one through
     * loadScaledDrawable on this adapter.
     */
    private Html.ImageGetter createImageGetter() {
        return this::loadScaledDrawable;
    }

    /**
     * Resolves an img src holding a drawable resource id, scaled to 4/5 of its size
     */
    private Drawable loadScaledDrawable(String source) {
        // src must be a decimal integer, as formatSourceLabel writes it. Anything else makes
        // parseInt throw NumberFormatException.
        int imgResourceId = Integer.parseInt(source);
        Drawable d = context.getResources().getDrawable(imgResourceId);
        // Uses integer math, so an intrinsic size of 40 by 30 gives bounds of 32 by 24.
        d.setBounds(0, 0, d.getIntrinsicWidth() * 4 / 5, d.getIntrinsicHeight() * 4/ 5);
        return d;
    }

    static class ViewHolder {
        @BindView(R.id.forwardconversation_avatar_iv)
        ImageView forwardconversationAvatarIv;
        @BindView(R.id.forwardconversation_name_tv)
        TextView forwardconversationNameTv;
        @BindView(R.id.forwardconversation_choose_cb)
        CheckBox forwardconversationChooseCb;

        /**
         * Fills the three fields through ButterKnife, which throws if any id is missing from the
         * view.
         */
        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

    /**
     * Receives the row position and its new checked state after the state has been stored.
     */
    public interface OnCheckChangeListener {
        void onCheckChange(int position, boolean isChecked);
    }
}
