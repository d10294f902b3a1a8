// Stands in for XPopup's interfaces.OnConfirmListener (com.lxj:xpopup 2.x, not served).
package com.lxj.xpopup.interfaces;

public interface OnConfirmListener {
    void onConfirm();
}
