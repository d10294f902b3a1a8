/*
 * Shows a list of ConvPraiseRes rows, each with an avatar, name, level icon, last-reply time,
 * reply count and a like icon that toggles on tap. Liked state is kept in two places: in each
 * item's like flag, and in accountIdSet, a set of account ids. getView adds to that set for liked
 * items, and toggleLike adds to or removes from it. toggleLike decides from the set, not from the
 * item's flag, and changes the tapped row's icon directly without redrawing the list. Callers can
 * read or replace the set through its getter and setter.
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
import com.talvitro.locsay.apidata.ConvPraiseRes;
import com.talvitro.locsay.widget.TimeUtils2;
import com.talvitro.locsay.widget.UserLevelHelper;
import com.talvitro.locsay.widget.transform.CircleTransform2;
import com.squareup.picasso.Picasso;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class PraiseListItemAdapter extends BaseAdapter {
    private List<ConvPraiseRes> items;
    private Context context;
    /**
     * Account ids treated as liked. The set starts empty, grows as liked rows are drawn and
     * changes on each tap.
     */
    private Set<Integer> accountIdSet;

    public Set<Integer> getAccountIdSet() {
        return accountIdSet;
    }

    /**
     * Replacing the set changes what later taps treat as liked; rows already on screen keep their
     * icons until they are redrawn.
     */
    public void setAccountIdSet(Set<Integer> accountIdSet) {
        this.accountIdSet = accountIdSet;
    }

    public PraiseListItemAdapter(List<ConvPraiseRes> items, Context context) {
        this.items = items;
        this.context = context;
        accountIdSet = new HashSet<>();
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
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder viewHolder;
        // A row is inflated and given a holder only when no recycled row is passed in.
        if(null==view){
            view= LayoutInflater.from(context).inflate(R.layout.praise_list_item_view,null);
            viewHolder=new ViewHolder(view);
            view.setTag(viewHolder);
        }else{
            viewHolder=(ViewHolder) view.getTag();
        }

        ConvPraiseRes convPraiseRes= (ConvPraiseRes) getItem(i);
        if(convPraiseRes!=null){
            String account_icon = convPraiseRes.getAccount_icon();
            if(!TextUtils.isEmpty(account_icon)){
                Picasso.get()
                        .load(account_icon)
                        .resize(200,200)
                        .centerCrop()
                        .transform(new CircleTransform2())
                        .into(viewHolder.praiseAccountIcon);
            }else{
                Picasso.get()
                        .load(R.drawable.default_avatar)
                        .resize(200,200)
                        .centerCrop()
                        .transform(new CircleTransform2())
                        .into(viewHolder.praiseAccountIcon);
            }
            String name = convPraiseRes.getAccount_name();
            viewHolder.praiseAccountName.setText(name);
            UserLevelHelper.levelDisplay(convPraiseRes.getPlace_level(), viewHolder.praisePlaceLevelIv);
            long timeStamp = convPraiseRes.getLast_reply();
            viewHolder.praiseMsgTime.setText(TimeUtils2.getTimeString(timeStamp));
            int replyCount = convPraiseRes.getReply_count();
            // Concatenating with an empty string passes text; setText with a bare int would be
            // read as a string resource id.
            viewHolder.praiseMsgNum.setText(""+replyCount);

            if(convPraiseRes.isLike()){
               // The set only grows here: a row drawn as not liked leaves any existing entry for
               // its account in place.
               if (!accountIdSet.contains(convPraiseRes.getAccount_id())){
                   accountIdSet.add(convPraiseRes.getAccount_id());
               }
               // Liked and unliked icons use different padding, 5 px on every side versus 20 left,
               // 10 top, 20 right and 20 bottom, and toggleLike repeats the same pairs.
               viewHolder.praiseLike.setPadding(5,5,5,5);
               viewHolder.praiseLike.setImageResource(R.drawable.conv_praised);
            }else{
                viewHolder.praiseLike.setPadding(20,10,20,20);
                viewHolder.praiseLike.setImageResource(R.drawable.conv_unpraise);
            }
            // The lambda captures this row's holder and item and is replaced each time the row is
            // redrawn, so a recycled row never toggles its previous item.
            viewHolder.praiseLike.setOnClickListener(v -> toggleLike(convPraiseRes, viewHolder, v));
        }
        return view;
    }

    /**
     * Because set membership decides the result, two rows with the same account id share one
     * state. If one is liked, tapping the other unlikes it and removes the id for both, while the
     * first row's icon stays liked until it is redrawn.
     */
    private void toggleLike(ConvPraiseRes convPraiseRes, ViewHolder viewHolder, View v){
        if(!accountIdSet.contains(convPraiseRes.getAccount_id())){
            convPraiseRes.setLike(true);
            viewHolder.praiseLike.setPadding(5,5,5,5);
            viewHolder.praiseLike.setImageResource(R.drawable.conv_praised);
            accountIdSet.add(convPraiseRes.getAccount_id());
        }else {
            convPraiseRes.setLike(false);
            viewHolder.praiseLike.setPadding(20,10,20,20);
            viewHolder.praiseLike.setImageResource(R.drawable.conv_unpraise);
            accountIdSet.remove(convPraiseRes.getAccount_id());
        }
    }
    static class ViewHolder {
        @BindView(R.id.praise_account_icon)
        ImageView praiseAccountIcon;
        @BindView(R.id.praise_account_name)
        TextView praiseAccountName;
        @BindView(R.id.praise_msg_num)
        TextView praiseMsgNum;
        @BindView(R.id.praise_msg_time)
        TextView praiseMsgTime;
        @BindView(R.id.praise_place_level_iv)
        ImageView praisePlaceLevelIv;
        @BindView(R.id.praise_like)
        ImageView praiseLike;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
