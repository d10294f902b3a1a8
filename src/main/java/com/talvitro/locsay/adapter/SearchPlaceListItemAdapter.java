/*
 * Supplies ListView rows for a list of LocatedPlace results, choosing one of four row layouts by
 * whether a place has bulletins, knowledge entries, both or neither. getItemViewType picks the
 * layout, and getView inflates or reuses a row and binds its views through ViewHolder. It then
 * fills in the hot count, icon, name, place-type icon, nearby names and follow state. Taps in a
 * row go either to PlaceService follow or unfollow calls or to three listener interfaces that
 * callers register through the setters. The list is kept by reference, not copied.
 */
package com.talvitro.locsay.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.talvitro.locsay.R;
import com.talvitro.locsay.api.PlaceService;
import com.talvitro.locsay.apidata.LocatedPlace;
import com.talvitro.locsay.widget.ClickFilter;
import com.talvitro.locsay.widget.TextAvatarDrawable;
import com.talvitro.locsay.widget.transform.CircleTransform;
import com.squareup.picasso.Picasso;

import java.util.List;

public class SearchPlaceListItemAdapter extends BaseAdapter {


    /**
     * Row layout kinds returned by getItemViewType; values 0 to 3 fit inside viewTypeCount, so
     * ListView keeps a separate recycle pool for each kind.
     */
    public static final int TYPE_PLAIN = 0;
    public static final int TYPE_BULLETIN = 1;
    public static final int TYPE_INSTRUCTION = 2;
    public static final int TYPE_BOTH = 3;

    private SessionClickListener sessionListener;
    private BulletinClickListener bulletinListener;
    private InstructionClickListener instructionListener;


    private Context context;
    private final int viewTypeCount = 4;
    private List<LocatedPlace> places;

    public SearchPlaceListItemAdapter(Context context, List<LocatedPlace> places) {
        this.places = places;
        this.context = context;
    }
    @Override
    public int getCount() {
        return places.size();
    }

    @Override
    public Object getItem(int position) {
        return places.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
    @Override
    public int getViewTypeCount() {
        return viewTypeCount;// 4中类型
    }
    @Override
    public int getItemViewType(int position) {
        // For a place with bulletin_count 2 and knowledge_count 0 the result is TYPE_BULLETIN;
        // with 2 and 5 it is TYPE_BOTH. An empty list, a null entry, or negative counts that pass
        // none of the four tests fall through to -1.
        if(places.size()>0){
            LocatedPlace locatedPlace = places.get(position);
            if(locatedPlace!=null){
                int bulletinCount = locatedPlace.getBulletin_count();
                int instructionCount = locatedPlace.getKnowledge_count();
                if(bulletinCount==0 && instructionCount==0)
                    return TYPE_PLAIN;
                if(bulletinCount>0&&instructionCount==0)
                    return TYPE_BULLETIN;
                if(bulletinCount==0&&instructionCount>0)
                    return TYPE_INSTRUCTION;
                if(bulletinCount>0&&instructionCount>0)
                    return TYPE_BOTH;
            }

        }
        // -1 equals AdapterView.ITEM_VIEW_TYPE_IGNORE, so ListView does not recycle such rows and
        // getView inflates the plain layout through the default branch.
        return -1;
    }

    @SuppressLint("InflateParams")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        int type = getItemViewType(position);

        if (convertView == null) {
            switch (type) {
                case TYPE_PLAIN:// 无公告和指令
                    // Inflating with a null parent drops the root's layout params from the XML,
                    // which is what the InflateParams suppression covers.
                    convertView = LayoutInflater.from(this.context).inflate(R.layout.followedplace_list_item_view0, null);
                    break;
                case TYPE_BULLETIN:// 只含公告
                    convertView = LayoutInflater.from(this.context).inflate(R.layout.followedplace_list_item_view1, null);
                    break;
                case TYPE_INSTRUCTION:// 只含指令
                    convertView = LayoutInflater.from(this.context).inflate(R.layout.followedplace_list_item_view2, null);
                    break;
                case TYPE_BOTH:// 公告和指令都有
                    convertView = LayoutInflater.from(this.context).inflate(R.layout.followedplace_list_item_view3, null);
                    break;
                default:
                    convertView = LayoutInflater.from(this.context).inflate(R.layout.followedplace_list_item_view0, null);
                    break;
            }
            holder = new ViewHolder(convertView);
            // Storing the holder as the tag lets later reuses of this row skip the id lookups.
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // 填充数据
        final LocatedPlace locatedPlace = (LocatedPlace) getItem(position);
        if (locatedPlace != null) {
            // 公告
            if (locatedPlace.getBulletin_count() > 0) {
                holder.followedplaceNowlocationBulletinContent.setText(locatedPlace.getBulletin_content());
            }
            // 指令
            if (locatedPlace.getKnowledge_count() > 0) {
                holder.followedplaceNowlocationInstructionContent.setText(locatedPlace.getKnowledge_content());
            }
            // 热度
            int hot = locatedPlace.getHot();
            // Values from 10000 up are shown in units of 万 (ten thousand) with one truncated
            // decimal. For example, 12345 gives x=1 and y=2, so the text is "1.2万", and 19999
            // gives "1.9万". Smaller values show the plain number.
            if(hot>=10000){
                int x = hot/10000;
                int y = ((hot%10000)/1000);
                holder.followedplaceHotNum.setText(x+"."+ Math.round(y) +"万");
            }else{
                holder.followedplaceHotNum.setText(hot+"");
            }

            String placeName = locatedPlace.getName();

            // 图标
            String icon = locatedPlace.getIcon();
            // With no icon URL, any pending Picasso load for this recycled ImageView is cancelled
            // first so it cannot later overwrite the placeholder. Then a 65×65 rounded letter
            // avatar made from the name's first character is shown, or nothing if the name is
            // empty too.
            if(TextUtils.isEmpty(icon)){
                Picasso.get().cancelRequest(holder.followedplaceLocationIcon);
                holder.followedplaceLocationIcon.setImageDrawable(null);
                if(!TextUtils.isEmpty(placeName)){
                    char firstChar = placeName.charAt(0);
                    TextAvatarDrawable drawable = TextAvatarDrawable.builder()
                            .beginConfig()
                            .textColor(context.getResources().getColor(R.color.textAvatarColor))
                            .useFont(Typeface.DEFAULT)
                            .width(65)
                            .height(65)
                            .toUpperCase()
                            .withBorder(3,context.getResources().getColor(R.color.textAvatarColor))
                            .endConfig()
                            .buildRoundRect(String.valueOf(firstChar),-1,15);
                    holder.followedplaceLocationIcon.setImageDrawable(drawable);
                }
            }else{
                // Remote icons are resized to 200×200, centre-cropped and clipped to a circle
                // before display.
                Picasso.get().load(icon).resize(200, 200).centerCrop()
                        .transform(new CircleTransform()).into(holder.followedplaceLocationIcon);
            }

            holder.followedplaceLocName.setText(placeName);
            String placeType = locatedPlace.getType();
            // Any type other than POI, IOI or SQUARE, including null, falls back to the square
            // icon.
            if ("POI".equals(placeType)) {
                holder.followedplaceLocIcon.setImageResource(R.drawable.place_poi_icon);
            } else if ("IOI".equals(placeType)) {
                holder.followedplaceLocIcon.setImageResource(R.drawable.place_ioi_icon);
            } else if ("SQUARE".equals(placeType)) {
                holder.followedplaceLocIcon.setImageResource(R.drawable.place_square_icon);
            } else {
                holder.followedplaceLocIcon.setImageResource(R.drawable.place_square_icon);
            }
            String nearbyNames = locatedPlace.getNearby_place_names();
            // A null nearby value is rendered by string concatenation as the text "null" after the
            // prefix.
            holder.followedplaceLocNearby.setText("附近  " + nearbyNames);


            // Unfollowed places get an enabled orange add-follow button; followed places get a
            // gray, disabled label, and disabled views ignore touch clicks.
            if(!locatedPlace.isFollowed()){
                holder.followedplaceLocAttentionIcon.setText(context.getResources().getString(R.string.add_follow));
                holder.followedplaceLocAttentionIcon.setTextColor(context.getResources().getColor(R.color.white));
                holder.followedplaceLocAttentionIcon.setBackground(context.getResources().getDrawable(R.drawable.info_orange_bg_10));
                holder.followedplaceLocAttentionIcon.setEnabled(true);
            }else{
                holder.followedplaceLocAttentionIcon.setText(context.getResources().getString(R.string.already_follow));
                holder.followedplaceLocAttentionIcon.setTextColor(context.getResources().getColor(R.color.grgray));
                holder.followedplaceLocAttentionIcon.setBackground(context.getResources().getDrawable(R.drawable.info_gray_border_10));
                holder.followedplaceLocAttentionIcon.setEnabled(false);
            }

            // Listeners are set again on every bind so a recycled row acts on the place it now
            // shows, not the one it held before; locatedPlace is final so the lambdas can capture
            // it.
            holder.followedplaceLocAttentionIcon.setOnClickListener(v -> toggleFollow(locatedPlace,v));
            holder.followedplaceInitSession.setOnClickListener(v -> notifySessionClicked(locatedPlace, v));
            holder.followedplaceInitBulletin.setOnClickListener(v -> notifyBulletinClicked(locatedPlace, v));
            holder.followedplaceInitInstruction.setOnClickListener(v -> notifyInstructionClicked(locatedPlace,v));

        }
        return convertView;
    }

    /**
     * Sends a follow or unfollow request with the place id as a string, skipped when
     * ClickFilter.isFastClick reports true for the view. It does not change place.isFollowed; the
     * button changes only when getView runs again with refreshed data.
     */
    private void toggleFollow(LocatedPlace place, View view){
        if(!ClickFilter.isFastClick(view)) {
            if(!place.isFollowed()) {
                PlaceService.placeFollow(context, "" + place.getId());
            }else{
                PlaceService.placeUnfollow(context, "" + place.getId());
            }
        }
    }

    /**
     * Forwards the place id and name to the listener from setOnItemInitSessionListener, which must
     * be set before rows can be tapped.
     */
    private void notifySessionClicked(LocatedPlace place, View view){
        sessionListener.onItemInitSessionClick(place.getId(), place.getName());
    }

    /**
     * Same as the session case, using the listener from setOnItemInitBulletinListener.
     */
    private void notifyBulletinClicked(LocatedPlace place, View view){
        bulletinListener.onItemInitBulletinClick(place.getId(), place.getName());
    }

    /**
     * Same again, using the listener from setOnItemInitInstructionListener.
     */
    private void notifyInstructionClicked(LocatedPlace place, View view){
        instructionListener.onItemInitInstructionClick(place.getId(), place.getName());
    }

    /**
     * Holds the views of one row so getView can refill a recycled row without searching the view
     * tree again.
     */
    static class ViewHolder {
        @BindView(R.id.followedplace_location_icon)
        ImageView followedplaceLocationIcon;
        @BindView(R.id.followedplace_loc_icon)
        ImageView followedplaceLocIcon;// 里面分为 广场 IOI ; POI
        @BindView(R.id.followedplace_loc_name)
        TextView followedplaceLocName;// 位置名称
        @BindView(R.id.followedplace_hot_num)
        TextView followedplaceHotNum;//  热度
        @BindView(R.id.followedplace_loc_attention_icon)
        TextView followedplaceLocAttentionIcon;// 关注
        @BindView(R.id.followedplace_loc_nearby)
        TextView followedplaceLocNearby;
        @BindView(R.id.followedplace_init_session)
        TextView followedplaceInitSession;
        @BindView(R.id.followedplace_init_bulletin)
        TextView followedplaceInitBulletin;
        @BindView(R.id.followedplace_init_instruction)
        TextView followedplaceInitInstruction;

        @BindView(R.id.followedplace_nowlocation_devider)
        View followedplaceNowlocationDevider;

        @BindView(R.id.followedplace_nowlocation_bulletin_content)
        TextView followedplaceNowlocationBulletinContent;
        @BindView(R.id.followedplace_nowlocation_bulletin_ll)
        RelativeLayout followedplaceNowlocationBulletinLl;

        @BindView(R.id.followedplace_nowlocation_instruction_content)
        TextView followedplaceNowlocationInstructionContent;
        @BindView(R.id.followedplace_nowlocation_instruction_ll)
        RelativeLayout followedplaceNowlocationInstructionLl;

        /**
         * ButterKnife.bind fills the annotated fields from v and fails when a required id is
         * missing, so every row layout passed in here needs all of these ids.
         */
        ViewHolder(View v) {
            ButterKnife.bind(this, v);
        }

        /**
         * Leaves every view field null; getView only uses the binding constructor.
         */
        ViewHolder() {
        }
    }


    public void setOnItemInitSessionListener(SessionClickListener listener){
        this.sessionListener = listener;
    }

    public void setOnItemInitBulletinListener(BulletinClickListener listener){
        this.bulletinListener = listener;
    }

    public void setOnItemInitInstructionListener(InstructionClickListener listener){
        this.instructionListener = listener;
    }

    /**
     * Each callback receives the id and name of the place in the tapped row.
     */
    public interface SessionClickListener{
        void onItemInitSessionClick(int id, String name);
    }

    public interface BulletinClickListener{
        void onItemInitBulletinClick(int id, String name);
    }
    public interface InstructionClickListener{
        void onItemInitInstructionClick(int id, String name);
    }


}
