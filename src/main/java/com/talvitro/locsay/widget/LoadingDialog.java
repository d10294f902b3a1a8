/*
 * Loading dialog that shows one of two animated indicators and optional text. The static show()
 * methods build it with a fixed style and layout, center it, set a light dim and show it. The
 * indicator and text are set up in onWindowFocusChanged, once the content view exists.
 */
package com.talvitro.locsay.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.ldoublem.loadingviewlib.view.LVBlock;
import com.ldoublem.loadingviewlib.view.LVPlayBall;
import com.talvitro.locsay.R;

public class LoadingDialog extends Dialog {

    private String loadingType;
    /**
     * These are the values accepted as loadingType; any other value leaves both indicators hidden.
     */
    public static String BALL_TYPE = "LVPlayBall";
    public static String BLOCK_TYPE = "LVBlock";
    private String textMessage;
    private boolean showText;

    public LoadingDialog(Context context) {
        super(context, 0);
    }

    public LoadingDialog(Context context, String textMessage,int theme, boolean showText,String loadingType) {
        super(context, theme);
        this.showText = showText;
        this.loadingType = loadingType;
        this.textMessage = textMessage;
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        // Runs on every focus change, so the views are reset and the chosen animation restarted
        // each time the window gains or loses focus.
        LVPlayBall lvpb = findViewById(R.id.loading_lvpb);
        LVBlock lv = findViewById(R.id.loading_lv);
        TextView textView = findViewById(R.id.text_lv);

        if (!showText) {
            textView.setVisibility(View.GONE);
        } else {
            textView.setText(textMessage);
            textView.setVisibility(View.VISIBLE);
        }


        // Both indicators are hidden first, so only the one matching the type becomes visible.
        lvpb.setVisibility(View.GONE);
        lv.setVisibility(View.GONE);

        if (loadingType.equals(BLOCK_TYPE)) {
            lv.setVisibility(View.VISIBLE);
            lv.startAnim();
        } else if (loadingType.equals(BALL_TYPE)) {
            lvpb.setVisibility(View.VISIBLE);
            lvpb.startAnim();
        }
    }

    public static LoadingDialog show(Context context, String message, boolean showText, String loadingType) {
        // Makes the dialog cancelable, with no cancel listener.
        return show(context, message, true, null, showText, loadingType);
    }

    public static LoadingDialog show(Context context, String message, boolean cancelable,
                                     DialogInterface.OnCancelListener cancelListener, boolean showText,String loadingType) {
        LoadingDialog dialog = new LoadingDialog(context, message, R.style.CustomLoadingDialog, showText,loadingType);
        dialog.setTitle("");
        dialog.setContentView(R.layout.custom_loading_dialog);
        dialog.setCancelable(cancelable);
        dialog.setOnCancelListener(cancelListener);
        // Gravity is set on the live attributes object, and the same object is written back with a
        // dim of 0.2, a light shadow behind the dialog.
        dialog.getWindow().getAttributes().gravity = Gravity.CENTER;
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        lp.dimAmount = 0.2f;
        dialog.getWindow().setAttributes(lp);

        dialog.show();

        return dialog;
    }
}
