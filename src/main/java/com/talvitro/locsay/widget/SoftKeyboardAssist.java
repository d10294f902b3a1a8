/*
 * Keeps an activity's content view sized to the part of the window that the soft keyboard leaves
 * visible. The static entry point creates an instance that registers a global layout listener on
 * the content's first child. The listener keeps the instance alive and, on each layout pass,
 * compares the visible frame height with the last one it saw.
 */
package com.talvitro.locsay.widget;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

public class SoftKeyboardAssist {
    private View contentView;
    private FrameLayout.LayoutParams contentParams;

    private int lastVisibleHeight;

    public static void assistActivity(Activity activity) {
        new SoftKeyboardAssist(activity);
    }

    private SoftKeyboardAssist(Activity activity) {
        FrameLayout content = activity.findViewById(android.R.id.content);
        contentView = content.getChildAt(0);

        contentView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                adjustContentHeight();
            }
        });

        contentParams = (FrameLayout.LayoutParams) contentView.getLayoutParams();
    }

    private void adjustContentHeight(){
        int visibleHeight = getVisibleHeight();

        // lastVisibleHeight starts at 0, so the first pass always sets a height. Unchanged heights
        // skip requestLayout, so the layout pass that requestLayout triggers does not resize
        // again.
        if(visibleHeight != lastVisibleHeight){
            int rootHeight = contentView.getRootView().getHeight();
            int heightDiff = rootHeight - visibleHeight;

            if(heightDiff > rootHeight / 4){
                // rootHeight minus heightDiff is the visible height. Example: with root 2000 and
                // visible 1200, the difference of 800 exceeds 500, so the height becomes 1200;
                // with visible 1900 the difference of 100 keeps the full 2000.
                contentParams.height = rootHeight - heightDiff;
            }else {
                contentParams.height = rootHeight;
            }
            contentView.requestLayout();
            lastVisibleHeight = visibleHeight;
        }
    }

    // 获取显示区域的高度
    private int getVisibleHeight(){
        Rect r = new Rect();
        contentView.getWindowVisibleDisplayFrame(r);
        return r.bottom-r.top;
    }
}
