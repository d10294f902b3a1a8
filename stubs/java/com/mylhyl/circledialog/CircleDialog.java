// Stands in for CircleDialog (com.mylhyl:circleDialog, not served): the Builder chain the app calls, shown as a support DialogFragment.
package com.mylhyl.circledialog;

import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.view.View;

import com.mylhyl.circledialog.callback.ConfigDialog;
import com.mylhyl.circledialog.callback.ConfigInput;
import com.mylhyl.circledialog.params.DialogParams;
import com.mylhyl.circledialog.params.InputParams;
import com.mylhyl.circledialog.view.listener.OnInputClickListener;
import com.mylhyl.circledialog.view.listener.OnLvItemClickListener;

/**
 * The Builder records the settings the app chains, creating the input settings on first use, then
 * hands itself whole to a BaseCircleDialog shown under the tag circleDialog. CircleDialog's other
 * builder options, such as a text body, a progress bar or a width, are absent from this stub.
 */
public final class CircleDialog {

    public static class Builder {

        final DialogParams dialogParams = new DialogParams();
        InputParams inputParams;
        String title;
        String[] items;
        OnLvItemClickListener itemListener;
        String positiveText;
        View.OnClickListener positiveListener;
        OnInputClickListener inputListener;
        String negativeText;
        View.OnClickListener negativeListener;

        public Builder configDialog(ConfigDialog configDialog) {
            configDialog.onConfig(dialogParams);
            return this;
        }

        public Builder setCancelable(boolean cancelable) {
            dialogParams.cancelable = cancelable;
            return this;
        }

        public Builder setCanceledOnTouchOutside(boolean canceledOnTouchOutside) {
            dialogParams.canceledOnTouchOutside = canceledOnTouchOutside;
            return this;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setItems(String[] items, OnLvItemClickListener listener) {
            this.items = items;
            this.itemListener = listener;
            return this;
        }

        private InputParams input() {
            if (inputParams == null) inputParams = new InputParams();
            return inputParams;
        }

        public Builder setInputText(String text) {
            input().text = text;
            return this;
        }

        public Builder setInputHeight(int height) {
            input().inputHeight = height;
            return this;
        }

        public Builder setInputShowKeyboard(boolean show) {
            input().showSoftKeyboard = show;
            return this;
        }

        public Builder configInput(ConfigInput configInput) {
            configInput.onConfig(input());
            return this;
        }

        public Builder setPositive(String text, View.OnClickListener listener) {
            positiveText = text;
            positiveListener = listener;
            return this;
        }

        /** The positive button passes the typed text on. */
        public Builder setPositiveInput(String text, OnInputClickListener listener) {
            input();
            positiveText = text;
            inputListener = listener;
            return this;
        }

        public Builder setNegative(String text, View.OnClickListener listener) {
            negativeText = text;
            negativeListener = listener;
            return this;
        }

        public DialogFragment show(FragmentManager manager) {
            BaseCircleDialog dialog = new BaseCircleDialog();
            dialog.builder = this;
            dialog.show(manager, "circleDialog");
            return dialog;
        }
    }
}
