/*
 * Lets the user edit their nickname. The field is prefilled from the application's current user,
 * and the new name is sent to the server on save. Saving does not close the screen itself. It
 * closes only when a MY_USERINFO_SUCCESS bus event arrives while it is registered, between
 * onStartBusiness and onStopBusiness.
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

public class SetNicknameActivity extends BaseActivity {

    @BindView(R.id.nickname_account)
    EditText nicknameAccount;

    private User currentUser;

    @Override
    public int bindLayout() {
        return R.layout.activity_setnickname;
    }

    @Override
    public void initData(@Nullable Bundle bundle) {
        currentUser = MyApplication.getInstance().currentUser;
    }

    @Override
    public void initView(Bundle savedInstanceState, View view) {
        ButterKnife.bind(this);
    }

    @Override
    public void onWidgetClick(View v) {

    }

    @Override
    public void doBusiness() {
        nicknameAccount.setText(currentUser.getAccount_screen_name());
        // Places the cursor after the existing nickname.
        nicknameAccount.setSelection(currentUser.getAccount_screen_name().length());
    }

    @Override
    public void doDestory() {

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
        if (event.type == BusEvent.Type.MY_USERINFO_SUCCESS) {
            finish();
        }
    }


    @OnClick({R.id.setnickname_close_iv, R.id.setnickname_save})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.setnickname_close_iv:
                finish();
                break;
            case R.id.setnickname_save:
                // Fast repeated taps on save are ignored, so one edit is not sent twice.
                if (ClickFilter.isFastClick(view)) {
                    return;
                }

                submitNickname();
                break;
        }
    }

    private void submitNickname() {
        // An empty name is rejected, and so is any name longer than 15 characters: 15 passes, 16
        // fails. A name of spaces only is not empty and passes.
        String nickname = nicknameAccount.getText().toString();
        if (TextUtils.isEmpty(nickname)) {
            TipPopupUtils.showTip(this, "昵称不能为空");
            return;
        }

        if(nickname.length() > 15){
            TipPopupUtils.showTip(this, "昵称太长");
            return;
        }

        // The account id comes from the application's user object, not from stored preferences.
        ServerApi.updateScreenname(this, currentUser.getAccount_id(), nickname);
    }

}
