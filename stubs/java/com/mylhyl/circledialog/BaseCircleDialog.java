// Stands in for CircleDialog's BaseCircleDialog (com.mylhyl:circleDialog, not served): a support DialogFragment with a title, a list of items or an input box, and buttons.
package com.mylhyl.circledialog;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

public class BaseCircleDialog extends DialogFragment {

    /** Null once the fragment is recreated by the system: it then closes. */
    CircleDialog.Builder builder;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (builder == null) {
            dismissAllowingStateLoss();
            return;
        }
        setCancelable(builder.dialogParams.cancelable);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (builder == null) return null;
        int pad = (int) (16 * getResources().getDisplayMetrics().density);
        // This stub lays the dialog out from plain square-cornered views, unlike CircleDialog,
        // which draws its dialog with rounded corners.
        LinearLayout root = new LinearLayout(getContext());
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        if (builder.title != null) {
            TextView title = new TextView(getContext());
            title.setText(builder.title);
            title.setTextSize(18);
            title.setTextColor(Color.BLACK);
            title.setGravity(Gravity.CENTER);
            title.setPadding(pad, pad, pad, pad / 2);
            root.addView(title);
        }
        if (builder.items != null) {
            ListView list = new ListView(getContext());
            list.setAdapter(new ArrayAdapter<>(getContext(), android.R.layout.simple_list_item_1, builder.items));
            list.setOnItemClickListener((parent, view, position, id) -> {
                if (builder.itemListener != null && builder.itemListener.onItemClick(parent, view, position, id)) {
                    dismissAllowingStateLoss();
                }
            });
            root.addView(list);
        }
        EditText input = null;
        if (builder.inputParams != null) {
            input = new EditText(getContext());
            input.setGravity(Gravity.TOP | Gravity.START);
            if (builder.inputParams.text != null) input.setText(builder.inputParams.text);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    builder.inputParams.inputHeight > 0 ? builder.inputParams.inputHeight : ViewGroup.LayoutParams.WRAP_CONTENT);
            lp.setMargins(pad, pad / 2, pad, pad / 2);
            root.addView(input, lp);
        }
        LinearLayout buttons = new LinearLayout(getContext());
        if (builder.negativeText != null) {
            buttons.addView(button(builder.negativeText, v -> {
                dismissAllowingStateLoss();
                if (builder.negativeListener != null) builder.negativeListener.onClick(v);
            }), new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        }
        if (builder.positiveText != null) {
            final EditText typed = input;
            buttons.addView(button(builder.positiveText, v -> {
                if (builder.inputListener != null) {
                    if (builder.inputListener.onClick(typed.getText().toString(), v)) dismissAllowingStateLoss();
                } else {
                    dismissAllowingStateLoss();
                    if (builder.positiveListener != null) builder.positiveListener.onClick(v);
                }
            }), new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        }
        if (buttons.getChildCount() > 0) root.addView(buttons);
        return root;
    }

    private TextView button(String text, View.OnClickListener listener) {
        TextView button = new TextView(getContext());
        int pad = (int) (12 * getResources().getDisplayMetrics().density);
        button.setText(text);
        button.setTextColor(0xff1e88e5);
        button.setGravity(Gravity.CENTER);
        button.setPadding(pad, pad, pad, pad);
        button.setOnClickListener(listener);
        return button;
    }

    @Override
    public void onStart() {
        super.onStart();
        if (builder == null || getDialog() == null) return;
        getDialog().setCanceledOnTouchOutside(builder.dialogParams.canceledOnTouchOutside);
        Window window = getDialog().getWindow();
        if (window == null) return;
        if (builder.dialogParams.animStyle != 0) window.setWindowAnimations(builder.dialogParams.animStyle);
        if (builder.inputParams != null && builder.inputParams.showSoftKeyboard) {
            window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
    }
}
