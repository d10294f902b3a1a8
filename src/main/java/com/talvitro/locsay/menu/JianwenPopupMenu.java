/*
 * Shows a drop-down popup with three rows. onClick reports them as ITEM1, ITEM2 and ITEM3, in the
 * order it checks them. The constructor inflates the layout, sizes the window in dp through dip2px
 * and registers this object as the click handler for every row. showLocation opens the popup
 * beneath an anchor view. On a tap, onClick passes the chosen item to the one registered listener,
 * if any, and then dismisses the popup.
 */
package com.talvitro.locsay.menu;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.PopupWindow;

import com.talvitro.locsay.R;

public class JianwenPopupMenu extends PopupWindow implements View.OnClickListener {

	private JianwenItemClickListener itemClickListener;
	// Menu items
	private View newBulletinItem, newInterestItem, scanItem;
	// Inflater
	private LayoutInflater mInflater;
	private View menuView;
	private Activity activity;

	public JianwenPopupMenu(Activity activity) {
		super(activity);
		this.activity = activity;
		mInflater = (LayoutInflater) activity
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		menuView = mInflater.inflate(R.layout.jianwen_popup_menu, null);
		setContentView(menuView);
		setWidth(dip2px(activity, 150));
		// 160 dp tall; at density 3.0 that is 160 * 3 + 0.5 = 480.5, cast to 480 pixels.
		setHeight(dip2px(activity, 160));
		setFocusable(true);
		setTouchable(true);
		setOutsideTouchable(true);
		setBackgroundDrawable(new ColorDrawable(0));
		// Initialize
		newBulletinItem = menuView.findViewById(R.id.pop_menu_newbulletin_ll);
		newInterestItem = menuView.findViewById(R.id.pop_menu_newinterest_ll);
		scanItem = menuView.findViewById(R.id.pop_menu_saoma_ll);
		// Add listener
		newBulletinItem.setOnClickListener(this);
		newInterestItem.setOnClickListener(this);
		scanItem.setOnClickListener(this);
	}

	public void showLocation(int anchorId) {
		showAsDropDown(activity.findViewById(anchorId), dip2px(activity, 0),
				dip2px(activity, -8));
	}

	@Override
	public void onClick(View v) {
		// A view that matches none of the three rows leaves this null, and the listener is then
		// called with null.
		MENUITEM item = null;
		if (v == newBulletinItem) {
			item = MENUITEM.ITEM1;
		}else if (v == newInterestItem) {
			item = MENUITEM.ITEM2;
		}else if (v == scanItem) {
			item = MENUITEM.ITEM3;
		}
		if (itemClickListener != null) {
			itemClickListener.onClick(item);
		}
		dismiss();
	}

	public int dip2px(Context context, float dpValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		// Nearest-pixel rounding; negative dp values truncate toward zero instead.
		return (int) (dpValue * scale + 0.5f);
	}

	/**
	 * Replaces any earlier listener; with null, a tap only dismisses the popup.
	 */
	public void setOnItemClickListener(JianwenItemClickListener listener) {
		this.itemClickListener = listener;
	}

	public interface JianwenItemClickListener {
		void onClick(MENUITEM item);
	}

	public static enum MENUITEM {
		ITEM1, ITEM2, ITEM3
	}
}
