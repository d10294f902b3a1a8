// Stands in for CircleDialog's callback.ConfigDialog (com.mylhyl:circleDialog, not served).
package com.mylhyl.circledialog.callback;

import com.mylhyl.circledialog.params.DialogParams;

public interface ConfigDialog {
    void onConfig(DialogParams params);
}
