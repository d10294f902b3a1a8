package com.talvitro.locsay.im.chat.layout.message.holder;

import android.view.View;

/**
 * A row that can swap its whole item view or only its content view.
 */
public interface VariableLayoutHolder {

    /** The row's fixed part that addMessageItemView keeps first; none by default. */
    View baseView = null;

    void addMessageItemView(View view);

    void addMessageContentView(View view);
}
