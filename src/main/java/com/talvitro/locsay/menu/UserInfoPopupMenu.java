/*
 * Shows a drop-down popup with three rows for a user: set remarks, send friend card and delete
 * friend. onClick reports them as ITEM1, ITEM2 and ITEM3, following the order of its checks. The
 * constructor inflates userinfo_popup_menu, sizes the window in dp through dip2px and makes this
 * object the click handler of each row. showLocation drops the popup beneath an anchor view. A tap
 * forwards the item to the single listener, if set, and then dismisses the popup.
 */
package com.talvitro.locsay.menu;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.PopupWindow;

import com.talvitro.locsay.R;

public class UserInfoPopupMenu extends PopupWindow implements View.OnClickListener {

	private UserInfoItemClickListener itemClickListener;
	// Menu items
	private View setRemarksItem, sendFriendCardItem, deleteFriendItem;
	// Inflater
	private LayoutInflater mInflater;
	private View menuView;
	private Activity activity;

	public UserInfoPopupMenu(Activity activity) {
		super(activity);
		this.activity = activity;
		mInflater = (LayoutInflater) activity
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		menuView = mInflater.inflate(R.layout.userinfo_popup_menu, null);
		setContentView(menuView);
		setWidth(dip2px(activity, 150));
		// 150 by 120 dp; at density 3.0 that is 450 by 360 pixels.
		setHeight(dip2px(activity, 120));
		setFocusable(true);
		setTouchable(true);
		setOutsideTouchable(true);
		setBackgroundDrawable(new ColorDrawable(0));
		// Initialize
		setRemarksItem = menuView.findViewById(R.id.pop_menu_set_remarks_ll);
		sendFriendCardItem = menuView.findViewById(R.id.pop_menu_send_friendcard_ll);
		deleteFriendItem = menuView.findViewById(R.id.pop_menu_delete_friend_ll);
		// Add listener
		setRemarksItem.setOnClickListener(this);
		sendFriendCardItem.setOnClickListener(this);
		deleteFriendItem.setOnClickListener(this);
	}

	public void showLocation(int anchorId) {
		// The anchor id is resolved in the activity's current layout; the popup opens 8 dp higher
		// than the anchor's bottom edge.
		showAsDropDown(activity.findViewById(anchorId), dip2px(activity, 0),
				dip2px(activity, -8));
	}

	@Override
	public void onClick(View v) {
		// Null when the view is none of the three rows; the listener is still called, with null.
		MENUITEM item = null;
		if (v == setRemarksItem) {
			item = MENUITEM.ITEM1;
		}else if (v == sendFriendCardItem) {
			item = MENUITEM.ITEM2;
		}else if (v == deleteFriendItem) {
			item = MENUITEM.ITEM3;
		}
		if (itemClickListener != null) {
			itemClickListener.onClick(item);
		}
		// Every tap closes the menu, with or without a listener.
		dismiss();
	}

	public int dip2px(Context context, float dpValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		// Half-up rounding: 120 dp at density 1.5 gives 180.5, which becomes 180.
		return (int) (dpValue * scale + 0.5f);
	}

	public void setOnItemClickListener(UserInfoItemClickListener listener) {
		this.itemClickListener = listener;
	}

	public interface UserInfoItemClickListener {
		void onClick(MENUITEM item);
	}

	public static enum MENUITEM {
		ITEM1, ITEM2,ITEM3
	}
}
