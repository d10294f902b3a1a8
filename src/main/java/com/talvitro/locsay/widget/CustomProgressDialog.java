/*
 * Loading dialog showing a bare spinner in the CustomLoadingDialog style; show builds and displays
 * one and returns it so the caller can dismiss it.
 */
package com.talvitro.locsay.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.widget.ProgressBar;

import com.talvitro.locsay.R;

/**
 * 加载中对话框
 */
public class CustomProgressDialog extends Dialog {

    public CustomProgressDialog(Context context) {
        super(context, R.style.CustomLoadingDialog);
        setContentView(new ProgressBar(context));
        // Outside taps don't close it, though back still cancels by default.
        setCanceledOnTouchOutside(false);
    }

    public static CustomProgressDialog show(Activity activity) {
        CustomProgressDialog dialog = new CustomProgressDialog(activity);
        dialog.show();
        return dialog;
    }
}
