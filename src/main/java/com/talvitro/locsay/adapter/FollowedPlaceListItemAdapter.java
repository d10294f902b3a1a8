/*
 * Shows a list of places as rows, choosing one of four row layouts by whether each place has
 * bulletins, knowledge entries, both or neither. getItemViewType classifies the place, and getView
 * inflates the matching layout once per row and keeps its ViewHolder in the view's tag. getView
 * then fills in the icon, name, heat count, type badge, nearby text and follow state. A click on
 * the follow control goes through toggleFollow to PlaceService, and clicks on the three action
 * controls go to listeners set through the three setters. The constructor keeps the caller's list
 * itself, not a copy.
 */
package com.talvitro.locsay.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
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
import com.talvitro.locsay.data.Place;
import com.talvitro.locsay.widget.ClickFilter;
import com.talvitro.locsay.widget.TextAvatarDrawable;
import com.talvitro.locsay.widget.transform.CircleTransform;
import com.squareup.picasso.Picasso;

import java.util.List;

/**
 * Customize the adapter of the followed place list
 */
public class FollowedPlaceListItemAdapter extends BaseAdapter{

    /**
     * Row view types returned by getItemViewType. The values 0 to 3 must stay below viewTypeCount,
     * because ListView keeps recycled rows per type index.
     */
    public final static int VIEW_TYPE_NONE = 0;
    public final static int VIEW_TYPE_BULLETIN = 1;
    public final static int VIEW_TYPE_KNOWLEDGE = 2;
    public final static int VIEW_TYPE_BOTH = 3;
    /**
     * Reported by getViewTypeCount, giving one slot per VIEW_TYPE constant.
     */
    private final int viewTypeCount = 4;

    private Context context;
    private List<Place> places;
    /**
     * These listeners stay null until their setters run. The click handlers call them without a
     * null check, so each must be set before its matching control can be tapped.
     */
    private OnItemInitSessionListener sessionListener;
    private OnItemInitBulletinListener bulletinListener;
    private OnItemInitInstructionListener instructionListener;

    /**
     * Callback for starting a session at a followed place
     */
    public interface OnItemInitSessionListener {
        void onItemInitSessionClick(int place_id, String place_name);
    }

    /**
     * Callback for publishing a bulletin at a followed place
     */
    public interface OnItemInitBulletinListener {
        void onItemInitBulletinClick(int place_id, String place_name);
    }

    /**
     * Callback for publishing an instruction at a followed place
     */
    public interface OnItemInitInstructionListener {
        void onItemInitInstructionClick(int place_id, String place_name);
    }

    public FollowedPlaceListItemAdapter(Context context, List<Place> dataList) {
        this.places = dataList;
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
        // The row id is the position itself, so ids are not tied to a particular place.
        return position;
    }

    @Override
    public int getViewTypeCount() {
        return viewTypeCount;
    }

    @Override
    public int getItemViewType(int position) {
        // An empty list or a null entry yields -1, which getView sends to its default case and
        // therefore to the no-bulletin layout.
        if (places.size() <= 0) {
            return -1;
        }
        Place place = places.get(position);
        if (place == null) {
            return -1;
        }
        int bulletin_count = place.getBulletin_count();
        int knowledge_count = place.getKnowledge_count();
        // For example, bulletin 2 and knowledge 0 gives VIEW_TYPE_BULLETIN, and bulletin 2 with
        // knowledge 5 gives VIEW_TYPE_BOTH.
        if (bulletin_count == 0 && knowledge_count == 0) {
            return VIEW_TYPE_NONE;
        } else if (bulletin_count > 0 && knowledge_count == 0) {
            return VIEW_TYPE_BULLETIN;
        } else if (bulletin_count == 0 && knowledge_count > 0) {
            return VIEW_TYPE_KNOWLEDGE;
        } else if (bulletin_count > 0 && knowledge_count > 0) {
            return VIEW_TYPE_BOTH;
        }
        // Reached only when a count is negative. For example, bulletin_count = -1 with
        // knowledge_count = 0 matches none of the four branches.
        return -1;
    }

    @SuppressLint("InflateParams")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        int viewType = getItemViewType(position);
        ViewHolder holder;

        // A recycled convertView arrives with its ViewHolder already stored in the tag, so view
        // lookup runs only when a row is first inflated. ListView passes back only rows of the
        // same view type, so the recycled layout matches.
        if (convertView == null) {
            switch (viewType) {
                // default shares the VIEW_TYPE_NONE branch, so a type of -1 also inflates the
                // view0 layout.
                default:
                case VIEW_TYPE_NONE: /*no bulletin and instruction*/
                    convertView = LayoutInflater.from(context).inflate(R.layout.followedplace_list_item_view0, null);
                    break;
                case VIEW_TYPE_BULLETIN: /*only bulletin*/
                    convertView = LayoutInflater.from(context).inflate(R.layout.followedplace_list_item_view1, null);
                    break;
                case VIEW_TYPE_KNOWLEDGE: /*only instruction*/
                    convertView = LayoutInflater.from(context).inflate(R.layout.followedplace_list_item_view2, null);
                    break;
                case VIEW_TYPE_BOTH: /*bulletin and instruction*/
                    convertView = LayoutInflater.from(context).inflate(R.layout.followedplace_list_item_view3, null);
                    break;
            }
            // Binding looks up all fourteen holder views. Each of the four layouts must therefore
            // contain every id, including views that only other row types show.
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        Place place = (Place) getItem(position);
        if (place != null) {
            //bulletin
            int bulletin_count = place.getBulletin_count();
            // Content text is set only for positive counts. For a zero count, the text view is
            // left as it is.
            if (bulletin_count > 0) {
                holder.followedplaceNowlocationBulletinContent.setText(place.getBulletin_content());
            }
            //instruction
            int knowledge_count = place.getKnowledge_count();
            if (knowledge_count > 0) {
                holder.followedplaceNowlocationInstructionContent.setText(place.getKnowledge_content());
            }
            //hot
            int hot = place.getHot();
            // Values of 10000 and above are shown in units of ten thousand with one truncated
            // decimal digit. For example, hot = 12345 gives i = 1 and i1 = 2345, and i1 / 1000 = 2
            // in integer division, so the text is 1.2 followed by the unit character. A value of
            // 9999 is shown as is.
            if (hot >= 10000) {
                int i = hot / 10000;
                int i1 = hot % 10000;
                int decimal = Math.round(i1 / 1000);
                holder.followedplaceHotNum.setText(i + "." + decimal + "万");
            } else {
                holder.followedplaceHotNum.setText(hot + "");
            }

            final String name = place.getName();
            String icon = place.getIcon();
            // With no icon URL, any pending Picasso load into this recycled image view is
            // cancelled first, so it cannot later overwrite the placeholder. The default avatar is
            // then replaced by a rounded letter tile built from the first character of the name,
            // if the name is not empty.
            if (TextUtils.isEmpty(icon)) {
                Picasso.get().cancelRequest(holder.followedplaceLocationIcon);
                holder.followedplaceLocationIcon.setImageResource(R.drawable.avatar_default);
                if (!TextUtils.isEmpty(name)) {
                    char text = name.charAt(0);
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
                    holder.followedplaceLocationIcon.setImageDrawable(textAvatarDrawable);
                }
            } else {
                // Remote icons are resized and center-cropped to 200 by 200 pixels and drawn
                // through CircleTransform.
                Picasso.get()
                        .load(icon)
                        .resize(200, 200)
                        .centerCrop()
                        .transform(new CircleTransform())
                        .into(holder.followedplaceLocationIcon);
            }
            //location name
            holder.followedplaceLocName.setText(name);
            //location type
            String location_type = place.getType();
            // Any type other than the three checked strings, including null, falls back to the
            // square badge.
            if ("POI".equals(location_type)) {
                holder.followedplaceLocIcon.setImageResource(R.drawable.place_poi_icon);
            } else if ("IOI".equals(location_type)) {
                holder.followedplaceLocIcon.setImageResource(R.drawable.place_ioi_icon);
            } else if ("SQUARE".equals(location_type)) {
                holder.followedplaceLocIcon.setImageResource(R.drawable.place_square_icon);
            } else {
                holder.followedplaceLocIcon.setImageResource(R.drawable.place_square_icon);
            }
            //nearby
            String nearbyname = place.getNearby_name();
            // A null nearby name appears as the text null after the fixed prefix, because of
            // string concatenation.
            holder.followedplaceLocNearby.setText("附近  " + nearbyname);
            //follow
            boolean followed = place.getFollowed();
            // An unfollowed place gets an enabled orange button. A followed place gets a disabled
            // grey-bordered button, so taps on it produce no click.
            if (!followed) {
                holder.followedplaceLocAttentionIcon.setText(context.getResources().getString(R.string.add_follow));
                holder.followedplaceLocAttentionIcon.setTextColor(context.getResources().getColor(R.color.white));
                holder.followedplaceLocAttentionIcon.setBackground(context.getResources().getDrawable(R.drawable.info_orange_bg_10));
                holder.followedplaceLocAttentionIcon.setEnabled(true);
            } else {
                holder.followedplaceLocAttentionIcon.setText(context.getResources().getString(R.string.already_follow));
                holder.followedplaceLocAttentionIcon.setTextColor(context.getResources().getColor(R.color.grgray));
                holder.followedplaceLocAttentionIcon.setBackground(context.getResources().getDrawable(R.drawable.info_gray_border_10));
                holder.followedplaceLocAttentionIcon.setEnabled(false);
            }
            // Click handlers are reassigned on every bind, so a recycled row acts on the place it
            // now shows rather than the one it was first built for.
            holder.followedplaceLocAttentionIcon.setOnClickListener(v -> toggleFollow(place, v));
            //location event
            holder.followedplaceInitSession.setOnClickListener(v -> onInitSessionClicked(place, v));
            holder.followedplaceInitBulletin.setOnClickListener(v -> onInitBulletinClicked(place, v));
            holder.followedplaceInitInstruction.setOnClickListener(v -> onInitInstructionClicked(place, v));
        }
        return convertView;
    }

    /**
     * Reads the follow flag at click time and asks PlaceService to follow or unfollow by the place
     * id, converted to a decimal string. A repeat click that ClickFilter judges too fast for this
     * view is dropped.
     */
    private void toggleFollow(final Place followedPlace, final View anchor) {
        if (ClickFilter.isFastClick(anchor)) {
            return;
        }
        boolean followed = followedPlace.getFollowed();
        if (!followed) {
            PlaceService.placeFollow(context, followedPlace.getPlace_id() + "");
        } else {
            PlaceService.placeUnfollow(context, followedPlace.getPlace_id() + "");
        }
    }

    /**
     * Passes the place's id and name to the session listener
     */
    private void onInitSessionClicked(Place followedPlace, View v) {
        sessionListener.onItemInitSessionClick(followedPlace.getPlace_id(), followedPlace.getName());
    }

    /**
     * Passes the place's id and name to the bulletin listener
     */
    private void onInitBulletinClicked(Place followedPlace, View v) {
        bulletinListener.onItemInitBulletinClick(followedPlace.getPlace_id(), followedPlace.getName());
    }

    /**
     * Passes the place's id and name to the instruction listener
     */
    private void onInitInstructionClicked(Place followedPlace, View v) {
        instructionListener.onItemInitInstructionClick(followedPlace.getPlace_id(), followedPlace.getName());
    }

    /**
     * @param listener - the session listener
     */
    public void setOnItemInitSessionListener(OnItemInitSessionListener listener) {
        this.sessionListener = listener;
    }

    /**
     * @param listener - the bulletin listener
     */
    public void setOnItemInitBulletinListener(OnItemInitBulletinListener listener) {
        this.bulletinListener = listener;
    }

    /**
     * @param listener - the instruction listener
     */
    public void setOnItemInitInstructionListener(OnItemInitInstructionListener listener) {
        this.instructionListener = listener;
    }

    /**
     * Fields are filled by ButterKnife.bind in the one-argument constructor. The no-argument
     * constructor leaves every field null.
     */
    static class ViewHolder {
        @BindView(R.id.followedplace_location_icon)
        ImageView followedplaceLocationIcon;
        @BindView(R.id.followedplace_loc_icon)
        ImageView followedplaceLocIcon;
        @BindView(R.id.followedplace_loc_name)
        TextView followedplaceLocName;
        @BindView(R.id.followedplace_hot_num)
        TextView followedplaceHotNum;
        @BindView(R.id.followedplace_loc_attention_icon)
        TextView followedplaceLocAttentionIcon;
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

        ViewHolder() {
        }

        ViewHolder(View view) {
            // Delegates to the matching ViewBinding class, which throws when any bound id is
            // missing from the view.
            ButterKnife.bind(this, view);
        }
    }
}
