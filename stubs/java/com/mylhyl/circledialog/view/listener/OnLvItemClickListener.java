// Stands in for CircleDialog's view.listener.OnLvItemClickListener (com.mylhyl:circleDialog, not served).
package com.mylhyl.circledialog.view.listener;

import android.view.View;
import android.widget.AdapterView;

public interface OnLvItemClickListener {
    /** True closes the dialog. */
    boolean onItemClick(AdapterView<?> parent, View view, int position, long id);
}
