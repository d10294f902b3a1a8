/*
 * Lets a user reset a forgotten password by phone. The entered number is passed to
 * AccountApi.sendVcode, and when a SEND_VCODE_SUCCESS bus event returns that number it is kept in
 * sentPhone and a countdown runs on the request button. Three text watchers enable or dim the
 * request and finish buttons as the fields change. Tapping finish checks that the phone still
 * matches sentPhone and that the code and password have valid formats, then passes the lowercase
 * MD5 of the password to AccountApi.setPassword. A VERIFY_VCODE_SUCCESS event shows a tip and
 * closes the screen a second later, and bus events reach this activity only between
 * onStartBusiness and onStopBusiness.
 */
package com.talvitro.locsay.ui.reglog;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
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

import com.blankj.utilcode.util.EncryptUtils;
import com.talvitro.locsay.R;
import com.talvitro.locsay.api.AccountApi;
import com.talvitro.locsay.base.BaseActivity;
import com.talvitro.locsay.base.BusEvent;
import com.talvitro.locsay.widget.ClickFilter;
import com.talvitro.locsay.widget.CountdownHelper;
import com.talvitro.locsay.widget.NetworkUtils;
import com.talvitro.locsay.widget.TipPopupUtils;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import xiaofei.library.hermeseventbus.HermesEventBus;

/**
 * 通过验证码修改密码
 */
public class FindPwdByVerifyCodeActivity extends BaseActivity {
    @BindView(R.id.findpwd_phone)
    EditText findpwdPhone;
    @BindView(R.id.findpwd_verifycode)
    EditText findpwdVerifycode;
    @BindView(R.id.findpwd_password)
    EditText findpwdPassword;
    @BindView(R.id.findpwd_getverifycode)
    TextView findpwdGetverifycode;
    @BindView(R.id.findpwd_finish)
    TextView findpwdFinish;

    private String sentPhone;
    private String extra;

    @Override
    public int bindLayout() {
        return R.layout.activity_findpwd_byverifycode;
    }

    @Override
    public void initView(Bundle savedInstanceState, View contentView) {
        ButterKnife.bind(this);
        // Phone watcher: the code-request button is enabled only while the field holds exactly 11
        // characters, so deleting back to 10 digits dims it again.
        findpwdPhone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                if (charSequence.length() == 11) {
                    findpwdGetverifycode.setBackground(getResources().getDrawable(R.drawable.info_orange_bg_20));
                    findpwdGetverifycode.setEnabled(true);
                } else {
                    findpwdGetverifycode.setBackground(getResources().getDrawable(R.drawable.info_light_orange_bg_20));
                    findpwdGetverifycode.setEnabled(false);
                }
                String verifyCode = findpwdVerifycode.getText().toString();
                String password = findpwdPassword.getText().toString();
                // The finish button is changed here only when the code passes checkVcode and a
                // password is present; otherwise it keeps whatever state the other two watchers
                // gave it.
                if (NetworkUtils.checkVcode(verifyCode) && !TextUtils.isEmpty(password)) {
                    if (charSequence.length() == 11) {
                        findpwdFinish.setBackground(getResources().getDrawable(R.drawable.info_orange_bg_20));
                        findpwdFinish.setEnabled(true);
                    } else {
                        findpwdFinish.setBackground(getResources().getDrawable(R.drawable.info_light_orange_bg_20));
                        findpwdFinish.setEnabled(false);
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        // Code watcher: finish becomes active when the phone is valid, a password is present and
        // the code is exactly 6 characters long. If the phone or password check fails, the button
        // is left unchanged.
        findpwdVerifycode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                String phone = findpwdPhone.getText().toString();
                String password = findpwdPassword.getText().toString();
                if (NetworkUtils.isPhone(phone) && !TextUtils.isEmpty(password)) {
                    if (charSequence.length() == 6) {
                        findpwdFinish.setBackground(getResources().getDrawable(R.drawable.info_orange_bg_20));
                        findpwdFinish.setEnabled(true);
                    } else {
                        findpwdFinish.setBackground(getResources().getDrawable(R.drawable.info_light_orange_bg_20));
                        findpwdFinish.setEnabled(false);
                    }
                }
            }



            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        // Password watcher: with a valid phone and code, any non-empty password enables finish,
        // and clearing the field dims it.
        findpwdPassword.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                String phone = findpwdPhone.getText().toString();
                String verifyCode = findpwdVerifycode.getText().toString();
                if (NetworkUtils.isPhone(phone) && NetworkUtils.checkVcode(verifyCode)) {
                    if (charSequence.length() > 0) {
                        findpwdFinish.setBackground(getResources().getDrawable(R.drawable.info_orange_bg_20));
                        findpwdFinish.setEnabled(true);
                    } else {
                        findpwdFinish.setBackground(getResources().getDrawable(R.drawable.info_light_orange_bg_20));
                        findpwdFinish.setEnabled(false);
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

    }

    @Override
    protected void onStartBusiness() {
        super.onStartBusiness();
        // Registration lasts from start to stop, so send and verify results that arrive while the
        // screen is stopped are not handled here.
        HermesEventBus.getDefault().register(this);
    }

    @Override
    protected void onStopBusiness() {
        super.onStopBusiness();
        HermesEventBus.getDefault().unregister(this);
    }

    /**
     * Runs on the main thread, which lets it update the button countdown and show tips directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void event(BusEvent busEvent) {
        if (busEvent.type == BusEvent.Type.SEND_VCODE_SUCCESS) {
            // The number the code was actually sent to comes from the event, not the field, and
            // becomes the only number the finish step accepts.
            sentPhone = (String) busEvent.data;
            CountdownHelper.startCountdown(findpwdGetverifycode,findpwdPhone);
        } else if (busEvent.type == BusEvent.Type.VERIFY_VCODE_SUCCESS) {
            TipPopupUtils.showTip(this, "密码已修改成功");
            Handler handler = new Handler();
            // The one-second delay keeps the success tip visible before the activity finishes.
            handler.postDelayed(() -> close(), 1000);
        }
    }

    private void close() {
        this.finish();
    }

    @Override
    public void doBusiness() {

    }

    @Override
    public void onWidgetClick(View view) {
    }

    @OnClick({R.id.findpwd_finish, R.id.findpwd_close_iv, R.id.findpwd_byemail, R.id.findpwd_getverifycode})
    public void onViewClicked(View view) {
        //连击过滤
        switch (view.getId()) {
            case R.id.findpwd_close_iv:
                finish();
                break;
            case R.id.findpwd_byemail:
                startActivity(new Intent(this, FindPwdByEmailActivity.class));
                break;
            case R.id.findpwd_getverifycode:
                String phone = findpwdPhone.getText().toString();
                // A request is made only for input that NetworkUtils.isPhone accepts; otherwise a
                // tip is shown and nothing is sent.
                if (!NetworkUtils.isPhone(phone)) {
                    TipPopupUtils.showTip(this, "请检查邮箱！");
                    return;
                } else {
                    AccountApi.sendVcode(this, phone, "findPassword");
                }
                break;
            case R.id.findpwd_finish:
                // The reset is submitted only when ClickFilter does not flag this tap as a fast
                // repeat.
                if (!ClickFilter.isFastClick(view)) {
                    isFastDoubleClick();
                }
                break;
        }
    }

    /**
     * Submits the reset after checks made in a fixed order, stopping at the first failure with a
     * tip. First a code must have been sent, then the field must still hold that number, then the
     * code and password formats are checked. For example, requesting a code for one number and
     * then editing the phone field fails the second check even if the new number is valid.
     */
    private void isFastDoubleClick() {
        String phone = findpwdPhone.getText().toString();
        String verifyCode = findpwdVerifycode.getText().toString();
        String password = findpwdPassword.getText().toString();
        if (TextUtils.isEmpty(sentPhone)) {
            TipPopupUtils.showTip(this, "请先获取验证码");
            return;
        }
        if (!sentPhone.equals(phone)) {
            TipPopupUtils.showTip(this, "请检查手机号码是否一致");
            return;
        }
        if (!NetworkUtils.checkVcode(verifyCode)) {
            TipPopupUtils.showTip(this, "请检查验证码");
            return;
        }
        if (!NetworkUtils.checkPassword(password)) {
            TipPopupUtils.showTip(this, "请输入6-15位数字、字母组合的密码");
            return;
        }
        // setPassword receives only the lowercase hex MD5 of the password, and it receives
        // sentPhone rather than the field value as the account.
        password = EncryptUtils.encryptMD5ToString(password).toLowerCase();
        AccountApi.setPassword(this, sentPhone, verifyCode, "findPassword", password);
    }

    @Override
    public void initData(@Nullable Bundle arguments) {

    }

    @Override
    public void doDestory() {

    }
}
