// Stands in for CircleDialog's view.listener.OnInputClickListener (com.mylhyl:circleDialog, not served).
package com.mylhyl.circledialog.view.listener;

import android.view.View;

public interface OnInputClickListener {
    /** Gets the typed text; true closes the dialog. */
    boolean onClick(String text, View v);
}
