/*
 * Shows a drop-down popup with five rows for a place: remark, QR, authority, send card and cancel
 * follow. onClick reports them as ITEM1 to ITEM5, following the order of its checks. The
 * constructor inflates placedetail_popup_menu, sizes the window in dp and registers this object as
 * the click handler on every row. showLocation opens the popup under an anchor view, raised by 8
 * dp. A tap sends the matching item to the single optional listener and then dismisses the popup.
 */
package com.talvitro.locsay.menu;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.PopupWindow;

import com.talvitro.locsay.R;

public class PlaceDetailPopupMenu extends PopupWindow implements View.OnClickListener {

	private PlaceDetailItemClickListener itemClickListener;
	// Menu items
	private View setRemarkItem, placeQrItem, setAuthorityItem, sendPlaceCardItem, cancelFollowItem;
	// Inflater
	private LayoutInflater mInflater;
	private View menuView;
	private Activity activity;

	public PlaceDetailPopupMenu(Activity activity) {
		super(activity);
		this.activity = activity;
		mInflater = (LayoutInflater) activity
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		menuView = mInflater.inflate(R.layout.placedetail_popup_menu, null);
		setContentView(menuView);
		// 150 by 160 dp; at density 2.0 that is 300 by 320 pixels, the same size as the three- and
		// four-row menus.
		setWidth(dip2px(activity, 150));
		setHeight(dip2px(activity, 160));
		setFocusable(true);
		setTouchable(true);
		setOutsideTouchable(true);
		setBackgroundDrawable(new ColorDrawable(0));
		// Initialize
		setRemarkItem = menuView.findViewById(R.id.pop_menu_setremark_ll);
		placeQrItem = menuView.findViewById(R.id.pop_menu_placeerweima_ll);
		setAuthorityItem = menuView.findViewById(R.id.pop_menu_setauthority_ll);
		sendPlaceCardItem = menuView.findViewById(R.id.pop_menu_sendplacecard_ll);
		cancelFollowItem = menuView.findViewById(R.id.pop_menu_cancelfollow_ll);
		// Add listener
		setRemarkItem.setOnClickListener(this);
		placeQrItem.setOnClickListener(this);
		setAuthorityItem.setOnClickListener(this);
		sendPlaceCardItem.setOnClickListener(this);
		cancelFollowItem.setOnClickListener(this);

	}

	public void showLocation(int anchorId) {
		// At density 2.0 the -8 dp offset becomes -15 pixels, since the cast truncates -15.5
		// toward zero.
		showAsDropDown(activity.findViewById(anchorId), dip2px(activity, 0),
				dip2px(activity, -8));
	}

	@Override
	public void onClick(View v) {
		// Stays null when the view matches none of the five rows, and the listener then receives
		// null.
		MENUITEM item = null;
		if (v == setRemarkItem) {
			item = MENUITEM.ITEM1;
		} else if (v == placeQrItem) {
			item = MENUITEM.ITEM2;
		} else if (v == setAuthorityItem) {
			item = MENUITEM.ITEM3;
		} else if (v == sendPlaceCardItem) {
			item = MENUITEM.ITEM4;
		} else if (v == cancelFollowItem) {
			item = MENUITEM.ITEM5;
		}
		if (itemClickListener != null) {
			itemClickListener.onClick(item);
		}
		// Runs after the listener returns, whether or not a listener is set.
		dismiss();
	}

	public int dip2px(Context context, float dpValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		// Rounds half up for positive values: 160 dp at density 1.5 gives 240.5, which becomes
		// 240.
		return (int) (dpValue * scale + 0.5f);
	}

	/**
	 * Only one listener is kept; setting null leaves taps only closing the popup.
	 */
	public void setOnItemClickListener(PlaceDetailItemClickListener listener) {
		this.itemClickListener = listener;
	}

	public interface PlaceDetailItemClickListener {
		void onClick(MENUITEM item);
	}

	public static enum MENUITEM {
		ITEM1, ITEM2,ITEM3,ITEM4,ITEM5
	}
}
