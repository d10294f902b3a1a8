/*
 * First step of phone binding, in one of two modes chosen from the stored user's phone. With no
 * phone on record, it binds a number directly: it sends a "bindNew" code, submits it with
 * ServerApi.bindNewphone, and closes on MY_USERINFO_SUCCESS. With a phone on record, it verifies
 * that phone. The field is locked to it, a "changBinding" code is sent and checked with
 * AccountApi.verifyVcode, and on VERIFY_VCODE_SUCCESS it opens BindNewPhoneActivity and closes
 * itself. isBound, set in doBusiness, picks the mode for both the send and the submit.
 */
package com.talvitro.locsay.ui.my;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.blankj.utilcode.util.SPUtils;
import com.talvitro.locsay.R;
import com.talvitro.locsay.api.AccountApi;
import com.talvitro.locsay.api.ServerApi;
import com.talvitro.locsay.base.BaseActivity;
import com.talvitro.locsay.base.BusEvent;
import com.talvitro.locsay.data.User;
import com.talvitro.locsay.widget.ClickFilter;
import com.talvitro.locsay.widget.CountdownHelper;
import com.talvitro.locsay.widget.KeyboardUtils2;
import com.talvitro.locsay.widget.NetworkUtils;
import com.talvitro.locsay.widget.TipPopupUtils;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import xiaofei.library.hermeseventbus.HermesEventBus;

public class BindPhoneActivity extends BaseActivity {


    @BindView(R.id.bindphone_title_tv)
    TextView bindphoneTitleTv;
    @BindView(R.id.bindphone_already)
    TextView bindphoneAlready;
    @BindView(R.id.bindphone_phone)
    EditText bindphonePhone;
    @BindView(R.id.bindphone_verifycode)
    EditText bindphoneVerifycode;//验证码
    @BindView(R.id.bindphone_getverifycode)
    TextView bindphoneGetverifycode;
    @BindView(R.id.bindphone_save)
    TextView bindphoneSave;
    private String account;
    private int accountId;
    private User user;
    /**
     * Written only by the SEND_VCODE_SUCCESS handler. In verify mode it is also the value placed
     * in the "phone" extra for the next screen.
     */
    private String sentPhone;//记录成功发送验证码手机号，发送不成功则为null
    private String savedPhone;
    /**
     * Set in doBusiness before any button can be used; it decides both the purpose of the code
     * request and which submit call is made.
     */
    private boolean isBound;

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

    @Override
    public void onWidgetClick(View view) {

    }

    @Override
    public int bindLayout() {
        return R.layout.activity_bindphone;
    }

    @Override
    public void initView(Bundle savedInstanceState, View contentView) {
        ButterKnife.bind(this);
        // Same rule as the bind-new screen: the get-code button is enabled only while
        // NetworkUtils.isPhone accepts the current text.
        bindphonePhone.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (NetworkUtils.isPhone(s.toString())) {
                    bindphoneGetverifycode.setBackground(getResources().getDrawable(R.drawable.info_orange_bg_20));
                    bindphoneGetverifycode.setEnabled(true);
                } else {
                    bindphoneGetverifycode.setBackground(getResources().getDrawable(R.drawable.info_light_orange_bg_20));
                    bindphoneGetverifycode.setEnabled(false);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    @Override
    public void initData(@Nullable Bundle savedInstanceState) {
        // Both values come from shared preferences; accountId picks the user row in doBusiness and
        // goes with a direct binding request.
        account = SPUtils.getInstance().getString("ACCOUNT");
        accountId = SPUtils.getInstance().getInt("ACCOUNT_ID");
    }

    @Override
    public void doDestory() {

    }

    @Override
    public void doBusiness() {
        user = ServerApi.getUserFromDB(accountId);
        // TextUtils.isEmpty counts both null and "" as no phone, so either case puts the screen in
        // direct-binding mode.
        if (!TextUtils.isEmpty(user.getPhone())) {//已绑定手机号
            bindphoneAlready.setText("验证已绑定的手机号："+user.getPhone());
            bindphoneTitleTv.setText("验证手机号");
            isBound=true;
            bindphoneSave.setText("下一步");
            // setText may fire the phone watcher, which could disable the button. The next lines
            // disable editing and then force the button enabled, so the locked, already-bound
            // number can always request a code.
            bindphonePhone.setText(user.getPhone());
            bindphonePhone.setEnabled(false);
            bindphoneGetverifycode.setBackground(getResources().getDrawable(R.drawable.info_orange_bg_20));
            bindphoneGetverifycode.setEnabled(true);
        }else {//没有手机号
            bindphoneAlready.setText("已绑定的手机号：无");
            bindphoneTitleTv.setText("绑定手机号");
            isBound=false;
            bindphoneSave.setText("保存");
        }
    }

    /**
     * Runs on the main thread. VERIFY_VCODE_SUCCESS replaces this screen with
     * BindNewPhoneActivity; MY_USERINFO_SUCCESS only closes it.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void event(BusEvent event) {
        if (event.type == BusEvent.Type.SEND_VCODE_SUCCESS) {
            sentPhone = (String) event.data;
            CountdownHelper.startCountdown(bindphoneGetverifycode, bindphonePhone);
        } else if (event.type == BusEvent.Type.VERIFY_VCODE_SUCCESS) {
            Intent intent = new Intent(BindPhoneActivity.this, BindNewPhoneActivity.class);
            intent.putExtra("phone",sentPhone);
            startActivity(intent);
            finish();
        }else if (event.type==BusEvent.Type.MY_USERINFO_SUCCESS){
            finish();
        }
    }

    @OnClick({R.id.bindphone_getverifycode, R.id.bindphone_close_iv, R.id.bindphone_save, R.id.bindphone_choose})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.bindphone_save:
                // Submits only when ClickFilter.isFastClick returns false, passing the mode chosen
                // in doBusiness.
                if (!ClickFilter.isFastClick(view)){
                    KeyboardUtils2.hideInput(this);
                    submitPhone(isBound);
                }
                break;
            //获取验证码
            case R.id.bindphone_getverifycode:
                KeyboardUtils2.hideInput(this);
                String phone = bindphonePhone.getText().toString();
                if (NetworkUtils.isPhone(phone)) {
                    // The "changBinding" purpose chosen here is the same one submitPhone passes to
                    // verifyVcode in bound mode.
                    if (isBound){
                        AccountApi.sendVcode(this, phone, "changBinding");
                    }else {
                        AccountApi.sendVcode(this, phone, "bindNew");
                    }
                }
                break;
            case R.id.bindphone_close_iv:
                finish();
                break;
        }
    }

    /**
     * Checks run in a fixed order and stop at the first failure with a tip: a code was sent, the
     * field still holds that exact number, and a code was typed. In bound mode the field is
     * disabled, so the second check compares against the stored phone. In new mode, editing the
     * number after sending fails that check.
     */
    private void submitPhone(boolean isBound) {
        String phone = bindphonePhone.getText().toString();
        String code = bindphoneVerifycode.getText().toString();
        if (TextUtils.isEmpty(sentPhone)) {
            TipPopupUtils.showTip(this, "请先获取验证码");
            return;
        }
        if (!sentPhone.equals(phone)) {
            TipPopupUtils.showTip(this, "请检查手机号是否一致");
            return;
        }
        if (TextUtils.isEmpty(code)) {
            TipPopupUtils.showTip(this, "请输入验证码");
            return;
        }
        // Bound mode only verifies the code, and the next screen handles the new number; new mode
        // binds this number at once.
        if (isBound){//已绑定
            AccountApi.verifyVcode(this,phone,code,"changBinding");
        }else {//新绑定
            ServerApi.bindNewphone(this, accountId, phone, code);
        }

    }
}
