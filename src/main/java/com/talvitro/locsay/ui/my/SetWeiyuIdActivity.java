/*
 * Lets the user change their 位语号, which the code reads from and shows as the username, starting
 * from the current value. initData takes the user from the application-wide currentUser,
 * doBusiness puts the username in the field with the cursor at the end, and confirm runs a short
 * check before calling ServerApi.modifyWeiyuid. The screen closes when a MY_USERINFO_SUCCESS event
 * arrives, which can only happen while the bus registration from onStartBusiness is in place.
 */
package com.talvitro.locsay.ui.my;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.talvitro.locsay.MyApplication;
import com.talvitro.locsay.R;
import com.talvitro.locsay.api.ServerApi;
import com.talvitro.locsay.base.BaseActivity;
import com.talvitro.locsay.base.BusEvent;
import com.talvitro.locsay.data.User;
import com.talvitro.locsay.widget.ClickFilter;
import com.talvitro.locsay.widget.TipPopupUtils;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import xiaofei.library.hermeseventbus.HermesEventBus;

/**
 * 设置位语号
 */
public class SetWeiyuIdActivity extends BaseActivity {

    @BindView(R.id.setweiyuid_et)
    EditText setweiyuidEt;

    private User user;

    @Override
    public int bindLayout() {
        return R.layout.activity_setweiyuid;
    }

    @Override
    public void initData(@Nullable Bundle savedInstanceState) {

        user = MyApplication.getInstance().currentUser;
    }

    @Override
    public void initView(Bundle savedInstanceState, View contentView) {
        ButterKnife.bind(this);
    }

    @Override
    public void doBusiness() {

        setweiyuidEt.setText(user.getUsername());
        // setSelection uses the username's length, which places the cursor after the last
        // character so new typing is appended to the end.
        setweiyuidEt.setSelection(user.getUsername().length());
    }

    @Override
    protected void onStartBusiness() {
        super.onStartBusiness();
        HermesEventBus.getDefault().register(this);
    }

    @Override
    protected void onStopBusiness() {
        super.onStopBusiness();
        HermesEventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void event(BusEvent event) {
        // Unlike the password screen, there is no NONE guard and no delay; events of any other
        // type are ignored.
        if (event.type == BusEvent.Type.MY_USERINFO_SUCCESS) {
            finish();
        }
    }

    @Override
    public void doDestory() {

    }

    @Override
    public void onWidgetClick(View view) {

    }

    @OnClick({R.id.setweiyuid_close_iv, R.id.setweiyuid_confirm})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.setweiyuid_close_iv:
                finish();
                break;
            case R.id.setweiyuid_confirm:
                if(!ClickFilter.isFastClick(view)) {
                    isFastDoubleClick();
                }
                break;
        }
    }

    /**
     * Only an empty string is rejected, so text made only of spaces passes. length counts UTF-16
     * chars, so 30 characters are accepted and 31 get the too-long tip. The account id comes from
     * the cached user, not from preferences.
     */
    private void isFastDoubleClick() {

        String account = setweiyuidEt.getText().toString();
        if (TextUtils.isEmpty(account)) {
            TipPopupUtils.showTip(this, "位语号不能为空");
            return;
        }

        if(account.length() > 30) {
            TipPopupUtils.showTip(this, "位语号太长");
            return;
        }

        // 修改位语号
        ServerApi.modifyWeiyuid(this, user.getAccount_id(), account);
    }
}
