/*
 * Dialog that hides the soft keyboard of a registered input field before it closes. The
 * three-argument constructor supplies the activity used to reach the input method service.
 * setEditText supplies the field whose window token picks the keyboard to hide. dismiss() relies
 * on both having been set.
 */
package com.talvitro.locsay.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

public class KeyboardDismissDialog extends Dialog {

    private Activity activity;

    private EditText editText;

    public KeyboardDismissDialog(@NonNull Context context) {
        super(context);
    }

    public KeyboardDismissDialog(@NonNull Context context, int themeResId, Activity activity) {
        super(context, themeResId);
        this.activity = activity;
    }

    protected KeyboardDismissDialog(@NonNull Context context, boolean cancelable, @Nullable DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);

    }


    public void setEditText(EditText editText) {
        this.editText = editText;
    }

    @Override
    public void dismiss() {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Flag 0 hides the keyboard even if it was opened explicitly.
        imm.hideSoftInputFromWindow(editText.getWindowToken(), 0); //隐藏键盘
        super.dismiss();
    }
}
