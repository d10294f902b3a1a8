/*
 * Shows a drop-down popup with three clickable rows. onClick reports them as ITEM1, ITEM2 and
 * ITEM3 to the single listener set through setOnItemClickListener. The constructor inflates
 * msgreject_popup_menu, sizes the window in dp and registers this object on all three rows.
 * showLocation opens the popup beneath an anchor view. onClick does not dismiss the popup here, so
 * it stays open after a tap unless something else closes it.
 */
package com.talvitro.locsay.menu;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.PopupWindow;

import com.talvitro.locsay.R;

public class MsgRejectPopupMenu extends PopupWindow implements View.OnClickListener {

	private MsgRejectItemClickListener itemClickListener;
	// Menu items
	private View onDayItem,alwaysItem,finishItem;
	// Inflater
	private LayoutInflater mInflater;
	private View menuView;
	private Activity activity;

	public MsgRejectPopupMenu(Activity activity) {
		super(activity);
		this.activity = activity;
		mInflater = (LayoutInflater) activity
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		menuView = mInflater.inflate(R.layout.msgreject_popup_menu, null);
		setContentView(menuView);
		setWidth(dip2px(activity, 160));
		// 160 by 140 dp; at density 1.5 that is 240.5 and 210.5, cast to 240 by 210 pixels.
		setHeight(dip2px(activity, 140));
		setFocusable(true);
		setTouchable(true);
		setOutsideTouchable(true);
		setBackgroundDrawable(new ColorDrawable(0));
		// Initialize
		onDayItem = menuView.findViewById(R.id.msgreject_popmenu_onday_rl);
		alwaysItem = menuView.findViewById(R.id.msgreject_popmenu_always_rl);
		// This view is a click target like the other two rows and reports ITEM3.
		finishItem = menuView.findViewById(R.id.msgreject_popmenu_finish);

		// Add listener
		onDayItem.setOnClickListener(this);
		alwaysItem.setOnClickListener(this);
		finishItem.setOnClickListener(this);

	}

	public void showLocation(int anchorId) {
		// The anchor must be in the activity's current layout; the popup sits under it, raised 8
		// dp.
		showAsDropDown(activity.findViewById(anchorId), dip2px(activity, 0),
				dip2px(activity, -8));
	}

	@Override
	public void onClick(View v) {
		// A view other than the three rows leaves this null, and the listener receives null.
		MENUITEM item = null;
		if (v == onDayItem) {
			item = MENUITEM.ITEM1;
		}else if (v == alwaysItem) {
			item = MENUITEM.ITEM2;
		}else if (v == finishItem) {
			item = MENUITEM.ITEM3;
		}
		// No dismiss follows this call, so the popup stays showing; a listener that wants it
		// closed has to call dismiss itself.
		if (itemClickListener != null) {
			itemClickListener.onClick(item);
		}
	}

	public int dip2px(Context context, float dpValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		// Nearest-pixel rounding for positive values; the cast truncates toward zero for
		// negatives.
		return (int) (dpValue * scale + 0.5f);
	}

	public void setOnItemClickListener(MsgRejectItemClickListener listener) {
		this.itemClickListener = listener;
	}

	public interface MsgRejectItemClickListener {
		void onClick(MENUITEM item);
	}

	public static enum MENUITEM {
		ITEM1, ITEM2,ITEM3
	}
}
