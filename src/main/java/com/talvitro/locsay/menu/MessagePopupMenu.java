/*
 * Shows a popup menu with six rows, from copy through multi-choose. onClick reports each row as
 * ITEM1 to ITEM6, following the order of its checks. The constructor inflates message_popup_menu,
 * sizes the window in dp and makes this object the click handler of all six rows. showLocation
 * drops the popup below an anchor view raised by 8 dp. A tap forwards the matching item to the
 * single listener, if one is set, and then closes the popup.
 */
package com.talvitro.locsay.menu;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.PopupWindow;

import com.talvitro.locsay.R;

public class MessagePopupMenu extends PopupWindow implements View.OnClickListener {

	private MessageItemClickListener itemClickListener;
	// Menu items
	private View copyItem, knowledgeItem, bulletinItem, friendItem, deleteItem,
			multiChooseItem;
	// Inflater
	private LayoutInflater mInflater;
	private View menuView;
	private Activity activity;

	public MessagePopupMenu(Activity activity) {
		super(activity);
		this.activity = activity;
		mInflater = (LayoutInflater) activity
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		menuView = mInflater.inflate(R.layout.message_popup_menu, null);
		setContentView(menuView);
		setWidth(dip2px(activity, 150));
		// 150 by 220 dp; at density 2.0 that is 300 by 440 pixels.
		setHeight(dip2px(activity, 220));
		setFocusable(true);
		setTouchable(true);
		setOutsideTouchable(true);
		setBackgroundDrawable(new ColorDrawable(0));
		// Initialize
		copyItem = menuView.findViewById(R.id.popmenu_message_copy_ll);
		knowledgeItem = menuView.findViewById(R.id.popmenu_message_knowledge_ll);
		bulletinItem = menuView.findViewById(R.id.popmenu_message_bulletin_ll);
		friendItem = menuView.findViewById(R.id.popmenu_message_friend_ll);
		deleteItem = menuView.findViewById(R.id.popmenu_message_delete_ll);
		multiChooseItem = menuView.findViewById(R.id.popmenu_message_multichoose_ll);
		// Add listener
		copyItem.setOnClickListener(this);
		knowledgeItem.setOnClickListener(this);
		bulletinItem.setOnClickListener(this);
		friendItem.setOnClickListener(this);
		deleteItem.setOnClickListener(this);
		multiChooseItem.setOnClickListener(this);
	}

	public void showLocation(int anchorId) {
		showAsDropDown(activity.findViewById(anchorId), dip2px(activity, 0),
				dip2px(activity, -8));
	}

	@Override
	public void onClick(View v) {
		// Remains null for a view that is none of the six rows, and the listener then receives
		// null.
		MENUITEM item = null;
		if (v == copyItem) {
			item = MENUITEM.ITEM1;
		}else if (v == knowledgeItem) {
			item = MENUITEM.ITEM2;
		}else if (v == bulletinItem) {
			item = MENUITEM.ITEM3;
		}else if (v == friendItem) {
			item = MENUITEM.ITEM4;
		}else if (v == deleteItem) {
			item = MENUITEM.ITEM5;
		}else if (v == multiChooseItem) {
			item = MENUITEM.ITEM6;
		}
		if (itemClickListener != null) {
			itemClickListener.onClick(item);
		}
		// Closes the popup after every tap, even when no listener is set.
		dismiss();
	}

	public int dip2px(Context context, float dpValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		// Rounds half up for positive values: 220 dp at density 1.5 gives 330.5, which becomes
		// 330.
		return (int) (dpValue * scale + 0.5f);
	}

	/**
	 * Only one listener is held; a later call replaces the earlier one.
	 */
	public void setOnItemClickListener(MessageItemClickListener listener) {
		this.itemClickListener = listener;
	}

	public interface MessageItemClickListener {
		void onClick(MENUITEM item);
	}

	public static enum MENUITEM {
		ITEM1, ITEM2, ITEM3, ITEM4, ITEM5, ITEM6
	}
}
