/*
 * Shows a popup with three rows, friend, local and wechat. onClick reports them as ITEM1, ITEM2
 * and ITEM3 to one optional listener and then dismisses the popup. The constructor inflates
 * msgshare_popup_menu, sizes the window in dp through dip2px and registers this object as the
 * click handler on each row. showLocation opens the popup 10 dp right of and 10 dp below the
 * anchor's lower-left corner.
 */
package com.talvitro.locsay.menu;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.PopupWindow;

import com.talvitro.locsay.R;

public class MsgSharePopupMenu extends PopupWindow implements View.OnClickListener {

	private MsgShareItemClickListener itemClickListener;
	// Menu items
	private View friendItem,localItem,wechatItem;
	// Inflater
	private LayoutInflater mInflater;
	private View menuView;
	private Activity activity;

	public MsgSharePopupMenu(Activity activity) {
		super(activity);
		this.activity = activity;
		mInflater = (LayoutInflater) activity
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		menuView = mInflater.inflate(R.layout.msgshare_popup_menu, null);
		setContentView(menuView);
		setWidth(dip2px(activity, 140));
		// 140 by 125 dp; at density 1.5, 210.5 becomes 210 and 187.5 + 0.5 = 188.0 becomes 188
		// pixels.
		setHeight(dip2px(activity, 125));
		setFocusable(true);
		setTouchable(true);
		setOutsideTouchable(true);
		setBackgroundDrawable(new ColorDrawable(0));
		// Initialize
		friendItem = menuView.findViewById(R.id.msgshare_popmenu_friend_rl);
		localItem = menuView.findViewById(R.id.msgshare_popmenu_local_rl);
		wechatItem = menuView.findViewById(R.id.msgshare_popmenu_wechat_rl);

		// Add listener
		friendItem.setOnClickListener(this);
		localItem.setOnClickListener(this);
		wechatItem.setOnClickListener(this);

	}

	public void showLocation(int anchorId) {
		// Unlike the menus raised by 8 dp, this one is pushed 10 dp down and right; at density 3.0
		// that is 30 pixels.
		showAsDropDown(activity.findViewById(anchorId), dip2px(activity, 10),
				dip2px(activity, 10));
	}

	@Override
	public void onClick(View v) {
		// Stays null for any view that is not one of the three rows.
		MENUITEM item = null;
		if (v == friendItem) {
			item = MENUITEM.ITEM1;
		}else if (v == localItem) {
			item = MENUITEM.ITEM2;
		}else if (v == wechatItem) {
			item = MENUITEM.ITEM3;
		}
		if (itemClickListener != null) {
			itemClickListener.onClick(item);
		}
		// Closes the popup after every tap, even with no listener.
		dismiss();
	}

	public int dip2px(Context context, float dpValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		return (int) (dpValue * scale + 0.5f);
	}

	/**
	 * Holds a single listener; a new call replaces the old one.
	 */
	public void setOnItemClickListener(MsgShareItemClickListener listener) {
		this.itemClickListener = listener;
	}

	public interface MsgShareItemClickListener {
		void onClick(MENUITEM item);
	}

	public static enum MENUITEM {
		ITEM1, ITEM2,ITEM3
	}
}
