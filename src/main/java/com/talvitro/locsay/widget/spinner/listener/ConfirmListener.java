/*
 * Callback receiving one selected flag per option once a choice is confirmed.
 */
package com.talvitro.locsay.widget.spinner.listener;

import java.util.ArrayList;

public interface ConfirmListener {

    public void OnConfirmed(ArrayList<Boolean> isSelectedList);

}
