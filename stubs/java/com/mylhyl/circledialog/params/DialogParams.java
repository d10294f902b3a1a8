// Stands in for CircleDialog's params.DialogParams (com.mylhyl:circleDialog, not served): the dialog window's settings.
package com.mylhyl.circledialog.params;

public class DialogParams {
    /** Window animation style; 0 keeps the default. */
    public int animStyle;
    public boolean cancelable = true;
    public boolean canceledOnTouchOutside = true;
}
