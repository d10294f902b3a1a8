/*
 * Builder-style wrapper around a Dialog inflated from a fixed layout, with an optional title,
 * message, text input and up to two buttons. A caller constructs it and calls init() to inflate
 * the views, hide them all and size the panel. It then chains setters that fill in text and raise
 * show flags; the setters use the views, so they only work after init(). show() turns the flags
 * into visibility and button backgrounds in setLayout, then displays the dialog.
 */
package com.talvitro.locsay.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talvitro.locsay.R;

public class CustomAlertDialog {

    private Context context;
    private Dialog dialog;
    private LinearLayout container;
    private TextView titleView;
    private TextView msgView;
    private EditText inputView;
    private Button positiveButton, negativeButton;
    private ImageView dividerLine;

    /**
     * These flags are set by the setters and read only in setLayout when show() runs.
     */
    private boolean showTitle = false;
    private boolean showMsg = false;
    private boolean showInput = false;
    private boolean showPositiveButton = false;
    private boolean showNegativeButton = false;

    /**
     * Taken in the constructor and used in init() to size the panel.
     */
    private Display display;

    /**
     * Receives the input box's text when the positive button is tapped, whether or not the box is
     * shown.
     */
    public interface InputConfirmListener {
        void onConfirmClick(String inputText);
    }

    /**
     * 构造器
     */
    public CustomAlertDialog(Context context) {
        this.context = context;
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        display = windowManager.getDefaultDisplay();
    }

    /**
     * 初始化
     */

    public CustomAlertDialog init() {
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.view_alertdialog, null);
        container = view.findViewById(R.id.container);

        titleView = view.findViewById(R.id.txt_title);
        // Every optional view starts hidden; setLayout later reveals only those whose flag is set.
        titleView.setVisibility(View.GONE);

        msgView = view.findViewById(R.id.txt_msg);
        msgView.setVisibility(View.GONE);

        inputView = view.findViewById(R.id.txt_input);
        inputView.setVisibility(View.GONE);

        negativeButton = view.findViewById(R.id.btn_neg);
        negativeButton.setVisibility(View.GONE);

        positiveButton = view.findViewById(R.id.btn_pos);
        positiveButton.setVisibility(View.GONE);

        dividerLine = view.findViewById(R.id.img_line);
        dividerLine.setVisibility(View.GONE);

        dialog = new Dialog(context, R.style.AlertDialogStyle);
        dialog.setContentView(view);

        // The panel takes 75 percent of the display width, e.g. 810 px on a 1080 px screen, and
        // its height wraps its content.
        container.setLayoutParams(new FrameLayout.LayoutParams((int) (display.getWidth() * 0.75), ViewGroup.LayoutParams.WRAP_CONTENT));
        return this;
    }

    /**
     * 设置标题
     */

    public CustomAlertDialog setTitle(String title) {
        showTitle = true;
        // An empty title falls back to a placeholder.
        if ("".equals(title)) {
            titleView.setText("标题");
        } else {
            titleView.setText(title);
        }
        return this;
    }

    public CustomAlertDialog setPicMsg(CharSequence content) {
        showMsg = true;
        // String.equals only matches a String, so only an empty String gets the placeholder; an
        // empty Spannable is shown as it is.
        if ("".equals(content)) {
            msgView.setText("内容");
        } else {
            msgView.setText(content);
        }
        return this;
    }

    /**
     * Shares the message view with setPicMsg, so whichever is called last sets the text.
     */
    public CustomAlertDialog setMsg(String msg) {
        showMsg = true;
        if ("".equals(msg)) {
            msgView.setText("内容");
        } else {
            msgView.setText(msg);
        }
        return this;
    }


    /**
     * 显示输入框
     */
    public CustomAlertDialog showInput() {
        // Only sets the flag; the box becomes visible in setLayout.
        showInput = true;
        return this;
    }

    /**
     * 获取输入框内容
     */
    public String getInput() {
        // Works whether or not the input box is shown, because the view exists from init() on.
        return inputView.getText().toString();
    }

    /**
     * 点击空白处是否消失
     */
    public CustomAlertDialog setCancelable(boolean cancel) {
        // Applied to the dialog at once, unlike the show flags, which wait for show().
        dialog.setCancelable(cancel);
        return this;
    }

    /**
     * 确定按钮
     */
    public CustomAlertDialog setPositiveButton(String text, final InputConfirmListener listener) {
        showPositiveButton = true;
        if ("".equals(text)) {
            positiveButton.setText("确定");
        } else {
            positiveButton.setText(text);
        }
        // The listener runs before the dialog is dismissed, so the input text it receives is still
        // current.
        positiveButton.setOnClickListener(view -> {
            listener.onConfirmClick(inputView.getText().toString());
            dialog.dismiss();
        });
        return this;
    }

    /**
     * 取消按钮
     */
    public CustomAlertDialog setNegativeButton(String text, final View.OnClickListener listener) {
        showNegativeButton = true;
        if ("".equals(text)) {
            negativeButton.setText("取消");
        } else {
            negativeButton.setText(text);
        }
        // The caller's listener gets the button view first, and then the dialog closes.
        negativeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onClick(view);
                dialog.dismiss();
            }
        });
        return this;
    }

    /**
     * Without a title or message, a default title is shown. With one button, that button gets the
     * single-button background. With two buttons, they get the left and right backgrounds and the
     * divider is shown.
     */
    private void setLayout() {
        if (!showTitle && !showMsg) {
            titleView.setText("提示");
            titleView.setVisibility(View.VISIBLE);
        }

        if (showTitle) {
            titleView.setVisibility(View.VISIBLE);
        }

        if (showMsg) {
            msgView.setVisibility(View.VISIBLE);
        }

        if (showInput) {
            inputView.setVisibility(View.VISIBLE);
        }

        // With no buttons set, a default confirm button is shown that only dismisses the dialog.
        if (!showPositiveButton && !showNegativeButton) {
            positiveButton.setText("确定");
            positiveButton.setVisibility(View.VISIBLE);
            positiveButton.setBackgroundResource(R.drawable.alertdialog_single_selector);
            positiveButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
        }

        if (showPositiveButton && showNegativeButton) {
            positiveButton.setVisibility(View.VISIBLE);
            positiveButton.setBackgroundResource(R.drawable.alertdialog_right_selector);
            negativeButton.setVisibility(View.VISIBLE);
            negativeButton.setBackgroundResource(R.drawable.alertdialog_left_selector);
            dividerLine.setVisibility(View.VISIBLE);
        }

        if (showPositiveButton && !showNegativeButton) {
            positiveButton.setVisibility(View.VISIBLE);
            positiveButton.setBackgroundResource(R.drawable.alertdialog_single_selector);
        }

        if (!showPositiveButton && showNegativeButton) {
            negativeButton.setVisibility(View.VISIBLE);
            negativeButton.setBackgroundResource(R.drawable.alertdialog_single_selector);
        }
    }

    public void show() {
        // setLayout only ever makes views visible, so a view shown by one show() call stays shown
        // on later calls.
        setLayout();
        dialog.show();
    }
}
