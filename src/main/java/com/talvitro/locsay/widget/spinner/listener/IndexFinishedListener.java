/*
 * Callback invoked on finishing, carrying an integer position.
 */
package com.talvitro.locsay.widget.spinner.listener;

public interface IndexFinishedListener {

    public void OnFinished(int position);

}
