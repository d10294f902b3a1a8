// Stands in for XPopup's core.BasePopupView (com.lxj:xpopup 2.x, not served): a full-window layer over the activity's content; a tap outside its content dismisses it.
package com.lxj.xpopup.core;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public abstract class BasePopupView extends FrameLayout {

    public BasePopupView(Context context) {
        super(context);
        setClickable(true);
        setOnClickListener(v -> dismiss());
    }

    /** Puts the content in the middle of the layer; taps on it don't dismiss. */
    protected void setContent(View content, int width, int height) {
        content.setClickable(true);
        addView(content, new LayoutParams(width, height, Gravity.CENTER));
    }

    public BasePopupView show() {
        Activity activity = activity(getContext());
        if (getParent() == null && activity != null) {
            ((ViewGroup) activity.getWindow().getDecorView()).addView(this,
                    new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
        return this;
    }

    public void dismiss() {
        if (getParent() != null) ((ViewGroup) getParent()).removeView(this);
    }

    private static Activity activity(Context context) {
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) return (Activity) context;
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }
}
