/*
 * Lets a user reset a forgotten password through an emailed code. Three text watchers keep the
 * get-code and finish buttons enabled or dimmed as the email, code and password fields change, and
 * every click goes through onViewClicked. Asking for a code calls AccountApi, and its success
 * comes back as a bus event that records the address and starts a countdown. Submitting checks the
 * fields against that address and sends an MD5 of the new password, and the verify-success event
 * shows a tip and closes the screen. Bus events reach this screen only while it is registered,
 * between onStartBusiness and onStopBusiness.
 */
package com.talvitro.locsay.ui.reglog;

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
 *
 *说明：邮箱找回密码
 */
public class FindPwdByEmailActivity extends BaseActivity {

    @BindView(R.id.findpwd_email)
    EditText findpwdEmail;
    @BindView(R.id.findpwd_verifycode)
    EditText findpwdVerifycode;
    @BindView(R.id.findpwd_password)
    EditText findpwdPassword;
    @BindView(R.id.findpwd_getverifycode)
    TextView findpwdGetverifycode;
    @BindView(R.id.findpwd_finish)
    TextView findpwdFinish;
    private String pendingValue;
    /**
     * Address the last code was sent to, set only from the SEND_ECODE_SUCCESS event and empty
     * until then; submit compares it with the email field and sends it, not the field, for
     * verification.
     */
    private String sentEmail;

    @Override
    public int bindLayout() {
        return R.layout.activity_findpwd_byemail;
    }

    @Override
    public void initView(Bundle savedInstanceState, View contentView) {
        // Must run before the watchers are added, because they are attached to the bound fields.
        ButterKnife.bind(this);
        findpwdEmail.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The get-code button is enabled exactly when the current email text passes
                // isEmail, and its background is switched together with the enabled flag.
                if (NetworkUtils.isEmail(s.toString())) {
                    findpwdGetverifycode.setBackground(getResources().getDrawable(R.drawable.info_orange_bg_20));
                    findpwdGetverifycode.setEnabled(true);
                } else {
                    findpwdGetverifycode.setBackground(getResources().getDrawable(R.drawable.info_light_orange_bg_20));
                    findpwdGetverifycode.setEnabled(false);
                }
                String s1 = findpwdVerifycode.getText().toString();
                String s2 = findpwdPassword.getText().toString();
                // The finish button is only touched when the other two fields are already valid;
                // otherwise it keeps its previous state.
                if (NetworkUtils.checkVcode(s1) && !TextUtils.isEmpty(s2)) {
                    if (NetworkUtils.isEmail(s.toString())) {
                        findpwdFinish.setBackground(getResources().getDrawable(R.drawable.info_orange_bg_20));
                        findpwdFinish.setEnabled(true);
                    } else {
                        findpwdFinish.setBackground(getResources().getDrawable(R.drawable.info_light_orange_bg_20));
                        findpwdFinish.setEnabled(false);
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        findpwdVerifycode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String picode = findpwdEmail.getText().toString();
                String password = findpwdPassword.getText().toString();
                if (NetworkUtils.isEmail(picode) && !TextUtils.isEmpty(password)) {
                    // Here the code must be exactly 6 characters; with a valid email and a
                    // non-empty password, typing "12345" dims the finish button and "123456"
                    // enables it.
                    if (s.length() == 6) {
                        findpwdFinish.setBackground(getResources().getDrawable(R.drawable.info_orange_bg_20));
                        findpwdFinish.setEnabled(true);
                    } else {
                        findpwdFinish.setBackground(getResources().getDrawable(R.drawable.info_light_orange_bg_20));
                        findpwdFinish.setEnabled(false);
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        findpwdPassword.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String picode = findpwdEmail.getText().toString();
                String s1 = findpwdVerifycode.getText().toString();
                if (NetworkUtils.isEmail(picode) && NetworkUtils.checkVcode(s1)) {
                    // Any non-empty password enables finish here; its length and format are
                    // checked only on submit.
                    if (s.length() > 0) {
                        findpwdFinish.setBackground(getResources().getDrawable(R.drawable.info_orange_bg_20));
                        findpwdFinish.setEnabled(true);
                    } else {
                        findpwdFinish.setBackground(getResources().getDrawable(R.drawable.info_light_orange_bg_20));
                        findpwdFinish.setEnabled(false);
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    @Override
    protected void onStartBusiness() {
        super.onStartBusiness();
        // While unregistered, send and verify results are not delivered to this screen.
        HermesEventBus.getDefault().register(this);
    }

    @Override
    protected void onStopBusiness() {
        super.onStopBusiness();
        HermesEventBus.getDefault().unregister(this);
    }

    /**
     * Delivered on the main thread, so the handler may update views directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void event(BusEvent busEvent) {
        if (busEvent.type == BusEvent.Type.SEND_ECODE_SUCCESS) {
            // The event data is cast to String and taken as the address the code went to.
            sentEmail = (String) busEvent.data;
            CountdownHelper.startCountdown(findpwdGetverifycode, findpwdEmail);
        } else if (busEvent.type == BusEvent.Type.VERIFY_ECODE_SUCCESS) {
            TipPopupUtils.showTip(this, "密码已修改成功");
            // Closing waits 1000 ms so the success tip can be seen first.
            new Handler().postDelayed(() -> {
                finishActivity();
            }, 1000);
        }
    }

    private void finishActivity() {
        finish();
    }

    @Override
    public void doBusiness() {

    }

    @Override
    public void initData(@Nullable Bundle savedInstanceState) {

    }

    @Override
    public void onWidgetClick(View view) {

    }

    @Override
    public void doDestory() {

    }

    @OnClick({R.id.findpwd_close_iv, R.id.findpwd_finish, R.id.findpwd_getverifycode})
    public void onViewClicked(View view) {

        switch (view.getId()) {
            case R.id.findpwd_close_iv:
                finish();
                break;
            case R.id.findpwd_finish:
                // Repeated presses that ClickFilter reports as fast are ignored for submit and
                // get-code, while close always acts.
                if (!ClickFilter.isFastClick(view)) {
                    submitPasswordReset();
                }
                break;
            case R.id.findpwd_getverifycode:
                if (!ClickFilter.isFastClick(view)) {
                    getCode();
                }
                break;
            default:
                break;
        }
    }

    /**
     * 获取验证码
     */
    private void getCode() {
        String email = findpwdEmail.getText().toString();
        // The address is validated before the network call; the outcome returns only through the
        // bus event, not from this method.
        if (!NetworkUtils.isEmail(email)) {
            TipPopupUtils.showTip(this, "请检查邮箱！");
            return;
        }
        // The same "findPassword" purpose string is passed to verifyEcode in submitPasswordReset.
        AccountApi.sendEcode(this, email, "findPassword");
    }

    private void submitPasswordReset() {
        String email = findpwdEmail.getText().toString();
        String ecode = findpwdVerifycode.getText().toString();
        String pwd = findpwdPassword.getText().toString();
        if (TextUtils.isEmpty(sentEmail)) {
            TipPopupUtils.showTip(this, "请先获取验证码");
        } else if (!sentEmail.equals(email)) {
            TipPopupUtils.showTip(this, "请检查邮箱是否一致");
        } else if (!NetworkUtils.checkVcode(ecode)) {
            TipPopupUtils.showTip(this, "请检查验证码");
        } else if (!NetworkUtils.checkPassword(pwd)) {
            TipPopupUtils.showTip(this, "请输入6-15位数字、字母组合的密码");
        } else {
            // The password itself is not sent; its MD5 digest as lowercase hex goes with sentEmail
            // and the code, and success arrives as VERIFY_ECODE_SUCCESS.
            String pwdMd5 = EncryptUtils.encryptMD5ToString(pwd).toLowerCase();
            AccountApi.verifyEcode(this, sentEmail, ecode, "findPassword", pwdMd5);
        }
    }
}
