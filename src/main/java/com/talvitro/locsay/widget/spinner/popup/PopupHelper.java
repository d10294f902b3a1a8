/*
 * Shows a list of SpinnerItem options in a PopupWindow directly below an anchor view, tracking the
 * open window in one static field so that a new call first closes the old one. The list uses
 * SpinnerAdapter, starts scrolled to the given position and matches the anchor's measured width.
 * Item clicks and dismissal both reach the caller through the same OnItemClickListener, with
 * dismissal reported as -1.
 */
package com.talvitro.locsay.widget.spinner.popup;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.talvitro.locsay.R;
import com.talvitro.locsay.widget.spinner.adapter.SpinnerAdapter;
import com.talvitro.locsay.widget.spinner.model.SpinnerItem;

import java.util.ArrayList;

public class PopupHelper {

    private static PopupWindow popupWindow;

    public static void showPopupWindows(Context context, View parentView, ArrayList<SpinnerItem> data, SpinnerAdapter.OnItemClickListener onMyItemClickListener, int position) {

        //首先关闭之前已经打开的popupwindows
        if (popupWindow != null && popupWindow.isShowing()) {
            // Dismissing fires the old window's dismiss listener, so its caller receives -1 before
            // the new list opens.
            popupWindow.dismiss();
            popupWindow = null;
        }

        View view = LayoutInflater.from(context).inflate(R.layout.spinnerview_pop_list_layout, null);
        // 这里需要坐个measure就是给他一个值给弹出框
        view.measure(0, 0);

        // Inflated only to measure one row's height, which caps the height of long lists.
        View view2 = LayoutInflater.from(context).inflate(R.layout.spinnerview_pop_list_item, null);
        // 这里需要坐个measure就是给他一个值给弹出框
        view2.measure(0, 0);

        //设置视图
        final ListView listView = view.findViewById(R.id.list);
        SpinnerAdapter spAdapter = new SpinnerAdapter(context, R.layout.spinnerview_pop_list_item, data, position);
        listView.setAdapter(spAdapter);
        spAdapter.setOnMyItemClickListener(onMyItemClickListener);
        // Scrolls the list so the item at position sits at its top.
        listView.setSelectionFromTop(position, 0);

        //超过15项时限制高度为8个item
        if (data.size() <= 15) {
            // Up to 15 items the window wraps its content; beyond that it is 8 rows tall, e.g. 20
            // items with 48-px rows give a 384-px window.
            popupWindow = new PopupWindow(view, parentView.getMeasuredWidth(), ViewGroup.LayoutParams.WRAP_CONTENT);
        } else {
            popupWindow = new PopupWindow(view, parentView.getMeasuredWidth(), (view2.getMeasuredHeight() * 8));
        }
        popupWindow.setTouchable(true);
        //添加focusable就可以点击以外的地方让弹出框消失
        popupWindow.setFocusable(true);

        /**
         * 当popWindow消失之后回调-1，表示没有点击任何一项
         */
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                if (onMyItemClickListener != null) {
                    onMyItemClickListener.OnMyItemClick(-1);
                }
            }
        });

        // 设置点弹出框外可以退出
        popupWindow.setOutsideTouchable(true);

        // 然后实例化一个背景
        ColorDrawable cd = new ColorDrawable(0x00000000);
        popupWindow.setBackgroundDrawable(cd);

        //在parentView下方显示
        popupWindow.showAsDropDown(parentView,0,0);

    }

    public static void closePopupWindows() {
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
            popupWindow = null;
        }
    }

}
