package com.talvitro.locsay.base;

import android.os.Bundle;
import android.view.View;

/**
 * The steps every BaseActivity and BaseFragment goes through.
 */
public interface BaseUiCallbacks extends View.OnClickListener {

    void initData(Bundle bundle);

    int bindLayout();

    void initView(Bundle savedInstanceState, View view);

    void doBusiness();

    void onWidgetClick(View view);

    void doDestory();
}
