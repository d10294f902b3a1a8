/*
 * A list adapter that shows place search results as rows. Each row has a type icon, a name, nearby
 * names, and a cover image taken from an icon URL or from the name's first character. getView
 * reuses rows through a tagged ViewHolder and rebinds every field each time. Tapping the cover
 * opens the place detail screen. Tapping the session text passes the place to the listener set
 * through setOnItemPlaceChooseListener.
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
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.talvitro.locsay.R;
import com.talvitro.locsay.apidata.LocSearch;
import com.talvitro.locsay.ui.place.PlaceDetailActivity;
import com.talvitro.locsay.widget.TextAvatarDrawable;
import com.talvitro.locsay.widget.transform.CircleTransform;
import com.squareup.picasso.Picasso;

import java.util.List;

/**
 * 通过关键字搜索结果的展示List 的 adapter
 */
public class SendPlaceLocSearchListItemAdapter extends BaseAdapter {
	/**
	 * The caller's list, used as is; count and item lookups read it directly, so it must be
	 * non-null.
	 */
	private List<LocSearch.ListBean> items;
	private Context context;

	@Override
	public int getCount() {
		return items.size();
	}

	public SendPlaceLocSearchListItemAdapter(List<LocSearch.ListBean> items, Context context) {
		this.items = items;
		this.context = context;
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids are not stable if the list changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup viewGroup) {
		ViewHolder holder;

		// A new row is inflated only when none is recycled; its holder is stored as the tag so
		// later calls skip the id lookups.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.sendplace_locsearch_list_item_view, null);
			holder = new ViewHolder(convertView);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		LocSearch.ListBean item = (LocSearch.ListBean)getItem(position);
		if (item != null) {
			//场所类型图标
			String type = item.getType();

			if ("POI".equals(type)) {
				holder.sendplaceLocsearchLocIcon.setImageResource(R.drawable.place_poi_icon);
			} else if ("IOI".equals(type)) {
				holder.sendplaceLocsearchLocIcon.setImageResource(R.drawable.place_ioi_icon);
			} else if ("SQUARE".equals(type)) {
				holder.sendplaceLocsearchLocIcon.setImageResource(R.drawable.place_square_icon);
			} else {
				// A null or unknown type gets the same icon as SQUARE.
				holder.sendplaceLocsearchLocIcon.setImageResource(R.drawable.place_square_icon);
			}
			holder.sendplaceLocsearchLocName.setText(item.getName());
			String nearby_place_names = item.getNearby_place_names();
			// A null value clears the text, so a recycled row never keeps the previous place's
			// nearby names.
			if (nearby_place_names != null) {
				holder.sendplaceLocsearchLocNearby.setText("附近 " + nearby_place_names);
			} else {
				holder.sendplaceLocsearchLocNearby.setText("");
			}

			//地点封面
			String name = item.getName();
			String icon = item.getIcon();
			if (TextUtils.isEmpty(icon)) {
				// Cancels any pending Picasso load on this recycled view, so an earlier URL cannot
				// finish later and replace the text avatar.
				Picasso.get().cancelRequest(holder.sendplaceLocsearchLocationIcon);
				if (!TextUtils.isEmpty(name)) {
					// Only the first character is used, e.g. a name of "park" gives a 65 by 65
					// rounded avatar built from 'p' on white. An empty name leaves the image empty
					// instead.
					char firstLetter = name.charAt(0);
					TextAvatarDrawable textAvatarDrawable = TextAvatarDrawable.builder()
							.beginConfig()
							.textColor(context.getResources().getColor(R.color.textAvatarColor))
							.useFont(Typeface.DEFAULT)
							.width(65)
							.height(65)
							.toUpperCase()
							.withBorder(3, context.getResources().getColor(R.color.textAvatarColor))
							.endConfig()
							.buildRoundRect(String.valueOf(firstLetter), Color.WHITE, 15);
					holder.sendplaceLocsearchLocationIcon.setImageDrawable(textAvatarDrawable);
				} else {
					holder.sendplaceLocsearchLocationIcon.setImageDrawable(null);
				}
			} else {
				// The remote icon is scaled to 200 by 200, center-cropped, then cut to a circle
				// before being shown.
				Picasso.get().load(icon).resize(200, 200).centerCrop()
						.transform(new CircleTransform()).into(holder.sendplaceLocsearchLocationIcon);
			}


			// Listeners are set again on every bind so they capture the item this row shows now,
			// not the one it showed before recycling.
			holder.sendplaceLocsearchLocationIcon.setOnClickListener((View v) -> {
				openPlaceDetail(item, v);
			});


			// Selecting a place goes through the listener, so chooseListener must be set before a
			// row is tapped.
			holder.sendplaceLocsearchInitSession.setOnClickListener((View v) -> {
				notifyPlaceChosen(item, v);
			});

		}

		return convertView;
	}


	private void openPlaceDetail(LocSearch.ListBean item, View v) {
		Intent intent = new Intent(context, PlaceDetailActivity.class);
		// The detail screen receives the place id under the "place_id" key.
		intent.putExtra("place_id", item.getId());
		context.startActivity(intent);
	}

	//选中场所首次对话
	private void notifyPlaceChosen(LocSearch.ListBean item, View v) {
		// The nearby names string fills the fourth callback parameter.
		chooseListener.onItemPlaceChooseClick(item.getId(),item.getName(),item.getIcon(),item.getNearby_place_names());
	}

	/**
	 * Holds one row's views so they are looked up once when inflated, not on every bind.
	 */
	static class ViewHolder {
		@BindView(R.id.sendplace_locsearch_location_icon)
		ImageView sendplaceLocsearchLocationIcon;
		@BindView(R.id.sendplace_locsearch_loc_icon)
		ImageView sendplaceLocsearchLocIcon;
		@BindView(R.id.sendplace_locsearch_loc_name)
		TextView sendplaceLocsearchLocName;
		@BindView(R.id.sendplace_locsearch_loc_nearby)
		TextView sendplaceLocsearchLocNearby;
		@BindView(R.id.sendplace_locsearch_init_session)
		TextView sendplaceLocsearchInitSession;

		ViewHolder(View view) {
			ButterKnife.bind(this, view);
		}
	}


	/**
	 * 对外暴露place选中监听
	 */
	private OnItemPlaceChooseListener chooseListener;

	public interface OnItemPlaceChooseListener {
		/**
		 * Receives the chosen place's id, name, icon URL, and the fourth string as passed by the
		 * caller.
		 */
		void onItemPlaceChooseClick(int placeId, String placeName, String placeIcon, String placeType);
	}

	/**
	 * Replaces any earlier listener; only one is held.
	 */
	public void setOnItemPlaceChooseListener(OnItemPlaceChooseListener listener) {
		chooseListener = listener;
	}

}
