// Stands in for CircleDialog's callback.ConfigInput (com.mylhyl:circleDialog, not served).
package com.mylhyl.circledialog.callback;

import com.mylhyl.circledialog.params.InputParams;

public interface ConfigInput {
    void onConfig(InputParams params);
}
