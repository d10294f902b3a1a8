/*
 * Subclass of the JzvdStd player that adds only constructors, so it can be created in code or
 * inflated from layout XML.
 */
package com.talvitro.locsay.ui.common;

import android.content.Context;
import android.util.AttributeSet;

import cn.jzvd.JzvdStd;

public class CustomJzvd extends JzvdStd {
    public CustomJzvd(Context context) {
        super(context);
    }

    public CustomJzvd(Context context, AttributeSet attrs) {
        super(context, attrs);
    }


}
