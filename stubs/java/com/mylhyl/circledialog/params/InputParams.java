// Stands in for CircleDialog's params.InputParams (com.mylhyl:circleDialog, not served): the input box's settings.
package com.mylhyl.circledialog.params;

public class InputParams {
    public String text;
    /** In px; 0 wraps the text. */
    public int inputHeight;
    public boolean showSoftKeyboard;
}
