/*
 * Shows a drop-down popup with two tappable rows. The constructor builds it from a layout and
 * showLocation opens it below an anchor view. onClick maps a tapped row to ITEM1 or ITEM2, hands
 * that to the single listener stored by setOnItemClickListener if there is one, and then dismisses
 * the popup. dip2px turns the dp sizes and offsets into pixels using the activity's screen
 * density.
 */
package com.talvitro.locsay.menu;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.PopupWindow;

import com.talvitro.locsay.R;

public class DipanPopupMenu extends PopupWindow implements View.OnClickListener {

	private DipanItemClickListener itemClickListener;
	// Menu items
	private View newInterestItem, scanItem;
	// Inflater
	private LayoutInflater mInflater;
	private View menuView;
	private Activity activity;

	public DipanPopupMenu(Activity activity) {
		super(activity);
		this.activity = activity;
		mInflater = (LayoutInflater) activity
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Inflated with no parent, so the root's own layout size is not applied; the window size
		// comes from setWidth and setHeight below.
		menuView = mInflater.inflate(R.layout.dipan_popup_menu, null);
		setContentView(menuView);
		setWidth(dip2px(activity, 150));
		setHeight(dip2px(activity, 120));
		setFocusable(true);
		setTouchable(true);
		setOutsideTouchable(true);
		// Colour 0 is fully transparent, so only the inflated layout's own drawing shows.
		setBackgroundDrawable(new ColorDrawable(0));
		// Initialize
		newInterestItem = menuView.findViewById(R.id.pop_menu_newinterest_ll);
		scanItem = menuView.findViewById(R.id.pop_menu_saoma_ll);

		// Add listener
		newInterestItem.setOnClickListener(this);
		scanItem.setOnClickListener(this);
	}

	/**
	 * anchorId must name a view in the activity's current layout; the popup opens under it with no
	 * horizontal shift and raised by 8 dp.
	 */
	public void showLocation(int anchorId) {
		showAsDropDown(activity.findViewById(anchorId), dip2px(activity, 0),
				dip2px(activity, -8));
	}

	@Override
	public void onClick(View v) {
		// Stays null if the view is neither row, and in that case the listener receives null.
		MENUITEM item = null;
		if (v == newInterestItem) {
			item = MENUITEM.ITEM1;
		} else if (v == scanItem) {
			item = MENUITEM.ITEM2;
		}
		if (itemClickListener != null) {
			itemClickListener.onClick(item);
		}
		// Runs whether or not a listener is set, so any row tap closes the menu.
		dismiss();
	}

	public int dip2px(Context context, float dpValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		// Adding 0.5 before the cast rounds to the nearest pixel: 150 dp at density 1.5 gives
		// 225.5, which becomes 225. The cast truncates toward zero, so -8 dp at density 2.0 gives
		// -15.5 and becomes -15.
		return (int) (dpValue * scale + 0.5f);
	}

	public void setOnItemClickListener(DipanItemClickListener listener) {
		this.itemClickListener = listener;
	}

	public interface DipanItemClickListener {
		void onClick(MENUITEM item);
	}

	public static enum MENUITEM {
		ITEM1, ITEM2
	}
}
