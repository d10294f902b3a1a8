/*
 * A list adapter for nearby places where at most one place can be selected for a conversation.
 * getView fills each recycled row with a type icon, name, and avatar, and wires the cover to the
 * place detail screen. The row's checkbox uses the shared checkedButton and checkedItem state to
 * keep only one selection. onPlaceCheckedChanged updates that state and reports the chosen place,
 * or -1 when nothing is chosen, to the listener. The selection is kept by place id, so it follows
 * the data rather than a particular row view.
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
import com.talvitro.locsay.apidata.NearbyHotRes;
import com.talvitro.locsay.ui.place.PlaceDetailActivity;
import com.talvitro.locsay.widget.TextAvatarDrawable;
import com.talvitro.locsay.widget.transform.CircleTransform;
import com.squareup.picasso.Picasso;

import java.util.List;

/**
 * 选择当前位置附近可以对话的place
 */
public class SendPlaceNearbyHotListItemAdapter extends BaseAdapter {

	/**
	 * The caller's list, read directly for count and lookups.
	 */
	private List<NearbyHotRes.ListBean> items;
	private Context context;
	//记录之前所选地点选框
	private CompoundButton checkedButton;
	/**
	 * checkedItem records which place is chosen, and checkedButton records the checkbox currently
	 * showing it; both are null when nothing is selected.
	 */
	private NearbyHotRes.ListBean checkedItem;

	/**
	 * Exposes the box currently showing the selection, or null if that row is off screen or
	 * nothing is chosen.
	 */
	public CompoundButton getCheckedButtonView() {
		return checkedButton;
	}

	public void setCheckedButtonView(CompoundButton checkedButtonView) {
		this.checkedButton = checkedButtonView;
	}

	public SendPlaceNearbyHotListItemAdapter(List<NearbyHotRes.ListBean> items, Context context) {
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
		// The position serves as the id.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup viewGroup) {
		ViewHolder holder;

		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.sendplace_list_item_view, null);
			holder = new ViewHolder(convertView);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		NearbyHotRes.ListBean item = (NearbyHotRes.ListBean) getItem(position);
		if (item != null) {
			String type = item.getType();

			if ("POI".equals(type)) {
				holder.sendplaceLocIcon.setImageResource(R.drawable.place_poi_icon);
			} else if ("IOI".equals(type)) {
				holder.sendplaceLocIcon.setImageResource(R.drawable.place_ioi_icon);
			} else if ("SQUARE".equals(type)) {
				holder.sendplaceLocIcon.setImageResource(R.drawable.place_square_icon);
			} else {
				holder.sendplaceLocIcon.setImageResource(R.drawable.place_square_icon);
			}

			holder.sendplaceLocName.setText(item.getName());
			// This list shows no nearby names, so the line is always hidden.
			holder.sendplaceLocNearby.setVisibility(View.GONE);


			String name = item.getName();
			String icon = item.getIcon();
			if (TextUtils.isEmpty(icon)) {
				// Stops any earlier Picasso load on this recycled view and clears its image, so an
				// empty name leaves a blank image rather than the previous place's picture.
				Picasso.get().cancelRequest(holder.sendplaceLocationIcon);
				holder.sendplaceLocationIcon.setImageDrawable(null);
				if (!TextUtils.isEmpty(name)) {
					// The avatar is built from the first character alone, e.g. "cafe" uses 'c', at
					// 65 by 65 with a rounded white background.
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
					holder.sendplaceLocationIcon.setImageDrawable(textAvatarDrawable);
				}
			} else {
				// The remote icon is resized to 200 by 200, center-cropped, and made circular.
				Picasso.get().load(icon).resize(200, 200).centerCrop()
						.transform(new CircleTransform()).into(holder.sendplaceLocationIcon);
			}

			//地点icon设置监听--> 进入地点详情界面
			holder.sendplaceLocationIcon.setOnClickListener((View v) -> {
				openPlaceDetail(item, v);
			});

			//[checkbox] 设置监听--> 选中地点对话
			holder.sendplaceLocationChoose.setOnCheckedChangeListener(null);
			// Compares place ids, so the selected place stays checked after its row is recycled or
			// the list is redrawn.
			boolean chosen = checkedItem != null && checkedItem.getPlace_id() == item.getPlace_id();
			// The listener was detached just before, so this setChecked only restores the display
			// and does not report a change.
			holder.sendplaceLocationChoose.setChecked(chosen);
			// checkedButton must follow the view that now shows the chosen place, so a later
			// selection unchecks the right box.
			if (chosen) {
				checkedButton = holder.sendplaceLocationChoose;
			} else if (checkedButton == holder.sendplaceLocationChoose) {
				checkedButton = null;
			}
			// Attached only after the state is restored, and capturing this row's current item.
			holder.sendplaceLocationChoose.setOnCheckedChangeListener((CompoundButton buttonView, boolean isChecked) -> {
				onPlaceCheckedChanged(item, buttonView, isChecked);
			});
		}
		return convertView;
	}


	private void openPlaceDetail(NearbyHotRes.ListBean item, View v) {
		Intent intent = new Intent(context, PlaceDetailActivity.class);
		// Uses place_id as the id sent to the detail screen.
		intent.putExtra("place_id", item.getPlace_id());
		context.startActivity(intent);
	}

	//选中场所首次对话
	private void onPlaceCheckedChanged(NearbyHotRes.ListBean item, CompoundButton buttonView, boolean checked) {
		//单选: 取消之前的选框，记录当前选框
		if (checked) {
			// Unchecking the old box fires its own listener with false, which clears the state and
			// reports -1. The lines below then record the new box and report the new place, so
			// switching from place A to place B sends -1 and then B.
			if (checkedButton != null) {
				checkedButton.setChecked(false);
			}
			this.checkedButton = buttonView;
			this.checkedItem = item;
			// The fourth argument is always empty for nearby places.
			chooseListener.onItemPlaceChooseClick(item.getPlace_id(),item.getName(),item.getIcon(),"");
		} else {//取消选中恢复
			// When the user clears the only selection, the state is emptied and the listener gets
			// -1 with empty strings.
			checkedButton = null;
			checkedItem = null;
			//回调对象变成 -1
			chooseListener.onItemPlaceChooseClick(-1,"","","");
		}
	}

	/**
	 * Holds one row's views, found once when the row is inflated.
	 */
	static class ViewHolder {
		@BindView(R.id.sendplace_location_choose)
		CheckBox sendplaceLocationChoose;
		@BindView(R.id.sendplace_location_icon)
		ImageView sendplaceLocationIcon;
		@BindView(R.id.sendplace_loc_icon)
		ImageView sendplaceLocIcon;
		@BindView(R.id.sendplace_loc_name)
		TextView sendplaceLocName;
		@BindView(R.id.sendplace_loc_nearby)
		TextView sendplaceLocNearby;

		ViewHolder(View view) {
			ButterKnife.bind(this, view);
		}
	}


	/*
	选中地点，进入对话的自定义监听 回传place数据
	 */
	private OnItemPlaceChooseListener chooseListener;

	public interface OnItemPlaceChooseListener{
		/**
		 * placeId is -1 when the selection is cleared; otherwise it is the chosen place's
		 * place_id.
		 */
		void onItemPlaceChooseClick(int placeId,String placeName,String placeIcon,String placeType);
	}
	/**
	 * Must be set before any checkbox changes, because every change calls it.
	 */
	public void setOnItemPlaceChooseListener(OnItemPlaceChooseListener listener){
		chooseListener=listener;
	}
}
