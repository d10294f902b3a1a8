/*
 * Lists places so the user can pick at most one. Each row shows a type icon, the place name, an
 * optional nearby name, a picture or letter avatar that opens the place's detail screen, and a
 * check box. Selection lives in two fields: checkedPlace identifies the chosen place by id, and
 * checkedButtonView is the check box currently showing it. getView reconciles both whenever a row
 * is bound, so the tick follows the place rather than the view. Every change of choice is reported
 * through OnPlaceChooseListener, with -1 and empty strings meaning nothing is chosen.
 */
package com.talvitro.locsay.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.TextUtils;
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
import com.talvitro.locsay.data.Place;
import com.talvitro.locsay.ui.place.PlaceDetailActivity;
import com.talvitro.locsay.widget.TextAvatarDrawable;
import com.talvitro.locsay.widget.transform.CircleTransform;
import com.squareup.picasso.Picasso;

import java.util.List;

public class SendPlaceAttentionListItemAdapter extends BaseAdapter {
    private Context context;

    /**
     * Null until setOnItemPlaceChooseListener is called. Any check box change calls it, so it must
     * be set before the user can tap a box.
     */
    private OnPlaceChooseListener placeChooseListener;
    /**
     * The caller's list itself, read directly by getCount and getItem.
     */
    private List<Place> places;

    //之前被选中的checkbox
  private CompoundButton checkedButtonView;
  // The place whose box is checked, kept apart from the row view that shows it.
  private Place checkedPlace;
  public CompoundButton getCheckedButtonView() {
        return checkedButtonView;
    }
  /**
   * Replacing the tracked box from outside changes which box gets unchecked on the next choice,
   * but leaves checkedPlace as it was.
   */
  public void setCheckedButtonView(CompoundButton checkedButtonView) {
        this.checkedButtonView = checkedButtonView;
    }

  public SendPlaceAttentionListItemAdapter(List<Place> places, Context context) {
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
        // The position doubles as the id, so ids shift when places are inserted or removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // A new row is inflated and bound once; recycled rows bring their holder back through the
        // tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.sendplace_list_item_view, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final Place place = (Place) getItem(position);
        if (place != null) {
            // Unknown or null types fall back to the square icon, the same as SQUARE.
            String placeType = place.getType();
            if ("POI".equals(placeType)) {

                holder.sendplaceLocIcon.setImageResource(R.drawable.place_poi_icon);
            } else if ("IOI".equals(placeType)) {

                holder.sendplaceLocIcon.setImageResource(R.drawable.place_ioi_icon);
            }else if ("SQUARE".equals(placeType)){
                holder.sendplaceLocIcon.setImageResource(R.drawable.place_square_icon);
            }else{
                holder.sendplaceLocIcon.setImageResource(R.drawable.place_square_icon);
            }
            holder.sendplaceLocName.setText(place.getName());
            String nearby = place.getNearby_name();
            // A null nearby name clears the line so a recycled row shows nothing stale; an empty
            // string still gets the label.
            if (nearby != null) {
                holder.sendplaceLocNearby.setText("附近 "+nearby);
            } else {
                holder.sendplaceLocNearby.setText("");
            }

            final String placeName = place.getName();
            final String placeImage = place.getIcon();
            if (TextUtils.isEmpty(placeImage)) {
               // Cancelling any pending Picasso load on this view stops a request started for an
               // earlier place in a recycled row from replacing the avatar set below.
               Picasso.get().cancelRequest(holder.sendplaceLocationIcon);
               // The letter avatar uses the first character of the name. With no name the icon is
               // cleared.
               if (!TextUtils.isEmpty(placeName)) {
                   char ch = placeName.charAt(0);
                    TextAvatarDrawable textAvatarDrawable = TextAvatarDrawable
                           .builder().beginConfig()
                           .textColor(context.getResources().getColor(R.color.textAvatarColor))
                           .useFont(Typeface.DEFAULT)
                           .width(65)
                           .height(65)
                           .toUpperCase()
                           .withBorder(3, context.getResources().getColor(R.color.textAvatarColor))
                           .endConfig()
                           .buildRoundRect(String.valueOf(ch), Color.WHITE, 15);
                   holder.sendplaceLocationIcon.setImageDrawable(textAvatarDrawable);
               } else {
                   holder.sendplaceLocationIcon.setImageDrawable(null);
               }


            } else {
                // Picture icons are loaded at 200 by 200, center-cropped and made circular.
                Picasso.get().load(placeImage)
                        .resize(200, 200)
                        .centerCrop()
                       .transform(new CircleTransform())
                        .into(holder.sendplaceLocationIcon);
            }


            // The lambda captures this row's place, so it is reattached on every bind. Tapping
            // opens PlaceDetailActivity for that place.
            holder.sendplaceLocationIcon.setOnClickListener(v -> {
                openPlaceDetail(place, v);
            });

            // The old listener comes off before setChecked. Otherwise the programmatic change
            // would fire the previous place's listener and report a choice the user never made.
            holder.sendplaceLocationChoose.setOnCheckedChangeListener(null);
            // Selection is matched by place_id, so a row is ticked exactly when it shows the
            // chosen place, whichever view it uses.
            boolean chosen = checkedPlace != null && checkedPlace.getPlace_id() == place.getPlace_id();
            // If this recycled box was tracked but now shows another place, tracking is dropped so
            // a later choice does not uncheck a box that no longer shows the selection.
            if (checkedButtonView == holder.sendplaceLocationChoose && !chosen) {
                checkedButtonView = null;
            }
            holder.sendplaceLocationChoose.setChecked(chosen);
            // When the chosen place lands in this row, its box becomes the tracked one.
            if (chosen) {
                checkedButtonView = holder.sendplaceLocationChoose;
            }

            holder.sendplaceLocationChoose.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // Choosing a new place first unchecks the tracked box. That box's own listener
                    // runs synchronously, clears both fields and reports -1; then this branch
                    // records the new box and place and reports them. So switching from place A to
                    // B sends (-1, "", "", "") and then B's values.
                    if (isChecked) {
                        // 取消之前选中的CheckBox，保持单选
                        if (checkedButtonView != null) {
                            checkedButtonView.setChecked(false);
                        }
                        checkedButtonView = buttonView;
                        checkedPlace = place;
                        placeChooseListener.onItemPlaceChooseClick(place.getPlace_id(),
                                place.getName(), place.getIcon(), place.getNearby_name());

                    } else {
                        // A user uncheck clears the selection and reports -1 with empty strings.
                        checkedButtonView = null;
                        checkedPlace = null;
                        placeChooseListener.onItemPlaceChooseClick(-1, "", "", "");
                    }
                }
            });
        }
        return convertView;
    }

    private void openPlaceDetail(Place place, View v) {
        Intent intent = new Intent(context, PlaceDetailActivity.class);
        // Only the place id travels to the detail screen, under the key place_id.
        intent.putExtra("place_id", place.getPlace_id());
        context.startActivity(intent);
    }
    public void setOnItemPlaceChooseListener(OnPlaceChooseListener listener) {
        this.placeChooseListener = listener;
    }

    /**
     * Five child views of the place row, bound once per inflated row by ButterKnife.
     */
    static class ViewHolder {

        //地点图标
        @BindView(R.id.sendplace_loc_icon)
        ImageView sendplaceLocIcon;
        //地点名称
        @BindView(R.id.sendplace_loc_name)
        TextView sendplaceLocName;
        //附近地点名称
        @BindView(R.id.sendplace_loc_nearby)
        TextView sendplaceLocNearby;

        /**
         * Picture or letter avatar; tapping it opens the place detail.
         */
        @BindView(R.id.sendplace_location_icon)
        ImageView sendplaceLocationIcon;

        /**
         * Single-choice box whose checked state getView derives from checkedPlace.
         */
        @BindView(R.id.sendplace_location_choose)
        CheckBox sendplaceLocationChoose;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

    /**
     * Called on every change of choice; placeId -1 with empty strings means nothing is chosen.
     */
    public interface OnPlaceChooseListener {
        void onItemPlaceChooseClick(int placeId, String placeName, String placeIcon, String placeNearby);
    }
}
