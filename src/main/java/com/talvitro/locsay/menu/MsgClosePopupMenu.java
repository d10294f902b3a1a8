/*
 * Shows a two-button confirmation popup whose wording depends on the type string given to the
 * constructor. "exit" and "over" each set both tip lines and the finish button label. Any other
 * type keeps the texts from the layout. The cancel button reports ITEM1 and the finish button
 * ITEM2 to the listener, and the popup is dismissed after either tap. showLocation places the
 * popup 10 dp right of and 10 dp below the anchor's lower-left corner.
 */
package com.talvitro.locsay.menu;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.talvitro.locsay.R;

public class MsgClosePopupMenu extends PopupWindow implements View.OnClickListener {

	private MsgCloseItemClickListener itemClickListener;
	// Menu items
	private TextView cancelButton,finishButton;
	// Inflater
	private LayoutInflater mInflater;
	private View menuView;
	private Activity activity;

	public MsgClosePopupMenu(Activity activity, String type) {
		super(activity);
		this.activity = activity;
		mInflater = (LayoutInflater) activity
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		menuView = mInflater.inflate(R.layout.msgclose_popup_menu, null);
		setContentView(menuView);
		// 180 by 100 dp; at density 2.0 that is 360 by 200 pixels.
		setWidth(dip2px(activity, 180));
		setHeight(dip2px(activity, 100));
		setFocusable(true);
		setTouchable(true);
		setOutsideTouchable(true);
		setBackgroundDrawable(new ColorDrawable(0));
		// Initialize
		TextView tipView = menuView.findViewById(R.id.msgclose_popmenu_tip);
		TextView tipView2 = menuView.findViewById(R.id.msgclose_popmenu_tip2);
		cancelButton = menuView.findViewById(R.id.msgclose_popmenu_cancel);
		finishButton = menuView.findViewById(R.id.msgclose_popmenu_finish);

		// The literal is the receiver of equals, so a null type is allowed and, like any unmatched
		// value, leaves the layout's texts unchanged.
		if ("exit".equals(type)) {
			tipView.setText("是否退出该对话");
			tipView2.setText("将不再收到该对话的新消息");
			finishButton.setText("退出");
		}else if ("over".equals(type)) {
			tipView.setText("是否结束该消息");
			tipView2.setText("结束后才能在该地发新消息");
			finishButton.setText("结束");
		}


		// Add listener
		cancelButton.setOnClickListener(this);
		finishButton.setOnClickListener(this);
	}

	public void showLocation(int anchorId) {
		// At density 2.0 each 10 dp offset becomes 20 pixels.
		showAsDropDown(activity.findViewById(anchorId), dip2px(activity, 10),
				dip2px(activity, 10));
	}

	@Override
	public void onClick(View v) {
		// Null only if the view is neither button; the listener then receives null.
		MENUITEM item = null;
		if (v == cancelButton) {
			item = MENUITEM.ITEM1;
		}else if (v == finishButton) {
			item = MENUITEM.ITEM2;
		}
		if (itemClickListener != null) {
			itemClickListener.onClick(item);
		}
		// Dismisses after the listener returns, whichever button was pressed.
		dismiss();
	}

	public int dip2px(Context context, float dpValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		return (int) (dpValue * scale + 0.5f);
	}

	/**
	 * Without a listener, both buttons just close the popup.
	 */
	public void setOnItemClickListener(MsgCloseItemClickListener listener) {
		this.itemClickListener = listener;
	}

	public interface MsgCloseItemClickListener {
		void onClick(MENUITEM item);
	}

	public static enum MENUITEM {
		ITEM1,ITEM2
	}
}
