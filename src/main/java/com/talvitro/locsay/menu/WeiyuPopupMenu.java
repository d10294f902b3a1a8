/*
 * Shows a drop-down popup from more_popup_menu with four rows: new message, group message, new
 * interest and scan. onClick reports them as ITEM1 to ITEM4, following the order of its checks.
 * The constructor sizes the window in dp through dip2px and registers this object as the click
 * handler of each row. showLocation opens the popup under an anchor view, raised by 8 dp. A tap
 * passes the chosen item to the one optional listener and then dismisses the popup.
 */
package com.talvitro.locsay.menu;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.PopupWindow;

import com.talvitro.locsay.R;

public class WeiyuPopupMenu extends PopupWindow implements
		View.OnClickListener {

	private WeiyuItemClickListener itemClickListener;
	// Menu items
	private View newMsgItem, groupMsgItem, newInterestItem,scanItem;

	// Inflater
	private LayoutInflater mInflater;
	private View menuView;
	private Activity activity;

	public WeiyuPopupMenu(Activity activity) {
		super(activity);
		this.activity = activity;
		mInflater = (LayoutInflater) activity
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// The layout is inflated without a parent, so its root size is ignored and the window is
		// sized explicitly below.
		menuView = mInflater.inflate(R.layout.more_popup_menu, null);
		setContentView(menuView);
		setWidth(dip2px(activity, 150));
		// 150 by 160 dp; at density 2.0 that is 300 by 320 pixels.
		setHeight(dip2px(activity, 160));
		setFocusable(true);
		setTouchable(true);
		setOutsideTouchable(true);
		setBackgroundDrawable(new ColorDrawable(0));
		// Initialize
		newMsgItem = menuView.findViewById(R.id.pop_menu_newmsg_ll);
		groupMsgItem = menuView.findViewById(R.id.pop_menu_groupmsg_ll);
		newInterestItem = menuView.findViewById(R.id.pop_menu_newinterest_ll);
		scanItem = menuView.findViewById(R.id.pop_menu_saoma_ll);
		// Add listener
		newMsgItem.setOnClickListener(this);
		groupMsgItem.setOnClickListener(this);
		newInterestItem.setOnClickListener(this);
		scanItem.setOnClickListener(this);
	}

	public void showLocation(int anchorId) {
		showAsDropDown(activity.findViewById(anchorId), dip2px(activity, 0),
				dip2px(activity, -8));
	}

	@Override
	public void onClick(View v) {
		// A view other than the four rows leaves this null, and the listener then receives null.
		MENUITEM item = null;
		if (v == newMsgItem) {
			item = MENUITEM.ITEM1;
		}else if (v == groupMsgItem) {
			item = MENUITEM.ITEM2;
		}else if (v == newInterestItem) {
			item = MENUITEM.ITEM3;
		}else if (v == scanItem) {
			item = MENUITEM.ITEM4;
		}
		if (itemClickListener != null) {
			itemClickListener.onClick(item);
		}
		// Closes the popup after each tap, even when no listener is set.
		dismiss();
	}

	public int dip2px(Context context, float dpValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		// 0.5 is added before the cast so positive values round to the nearest pixel; negative
		// ones truncate toward zero.
		return (int) (dpValue * scale + 0.5f);
	}

	/**
	 * Replaces any earlier listener; only one is held at a time.
	 */
	public void setOnItemClickListener(WeiyuItemClickListener listener) {
		this.itemClickListener = listener;
	}

	public interface WeiyuItemClickListener {
		void onClick(MENUITEM item);
	}

	public static enum MENUITEM {
		ITEM1, ITEM2, ITEM3, ITEM4
	}
}
