/*
 * Callback without arguments, invoked when some operation finishes.
 */
package com.talvitro.locsay.widget.spinner.listener;

public interface FinishedListener {

    public void OnFinished();

}
