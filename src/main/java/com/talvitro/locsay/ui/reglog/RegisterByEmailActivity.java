/*
 * Drives registration by email. Two text watchers enable the get-code button while the email field
 * holds a valid address, and enable finish only when the code field also holds exactly 6
 * characters. A get-code click sends an email code with purpose "logup". Server replies come back
 * as BusEvents, which reach this screen only between onStartBusiness and onStopBusiness.
 * SEND_ECODE_SUCCESS records the confirmed address, finish verifies the typed code against that
 * address, and VERIFY_ECODE_SUCCESS passes the address and code to RegisterSetInfoActivity, while
 * the guest option requests a tourist account and waits for TO_MAIN to open MainActivity.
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

import com.talvitro.locsay.MainActivity;
import com.talvitro.locsay.R;
import com.talvitro.locsay.api.AccountApi;
import com.talvitro.locsay.api.ServerApi;
import com.talvitro.locsay.base.BaseActivity;
import com.talvitro.locsay.base.BusEvent;
import com.talvitro.locsay.ui.my.Html5Activity;
import com.talvitro.locsay.widget.ClickFilter;
import com.talvitro.locsay.widget.CountdownHelper;
import com.talvitro.locsay.widget.NetworkUtils;
import com.talvitro.locsay.widget.TipPopupUtils;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import xiaofei.library.hermeseventbus.HermesEventBus;

public class RegisterByEmailActivity extends BaseActivity {

    /**
     * Assigned by ButterKnife.bind(this) in initView, so every view field is null before that
     * call.
     */
    @BindView(R.id.register_email)
    EditText registerEmail;
    @BindView(R.id.register_verifycode)
    EditText registerVerifycode;
    @BindView(R.id.register_getverifycode)
    TextView registerGetverifycode;
    @BindView(R.id.register_finish)
    TextView registerFinish;
    @BindView(R.id.register_sendemail)
    TextView registerSendemail;

    /**
     * Stays null until ACCOUNT_PROTOCOL_SUCCESS arrives; the agreement click passes whatever it
     * holds at that moment.
     */
    private String protocolUrl;
    /**
     * Address the server confirmed sending a code to, taken from the event payload rather than the
     * field; submitVerifyCode refuses to verify until it is set and equals the field text.
     */
    private String email;
    private String verificationCode;

    @Override
    public int bindLayout() {
        return R.layout.activity_register_byemail;
    }

    @Override
    public void initView(Bundle savedInstanceState, View contentView) {
        ButterKnife.bind(this);
        // Get-code is re-evaluated on every edit, but finish is only touched when the code field
        // already holds exactly 6 characters; with a shorter code its state is left as it was.
        registerEmail.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (NetworkUtils.isEmail(s.toString())) {//判断账号的格式是否为邮箱
                    registerGetverifycode.setBackground(getResources().getDrawable(R.drawable.info_orange_bg_20));
                    registerGetverifycode.setEnabled(true);
                } else {
                    registerGetverifycode.setBackground(getResources().getDrawable(R.drawable.info_light_orange_bg_20));
                    registerGetverifycode.setEnabled(false);
                }
                // Example: with code "123456" present, an edit that makes isEmail false disables
                // both buttons, and restoring a valid address enables both again.
                if (registerVerifycode.getText().toString().length() == 6) {//判断验证码是否输入完整
                    if (NetworkUtils.isEmail(s.toString())) {//验证账号是否正确
                        registerFinish.setBackground(getResources().getDrawable(R.drawable.info_orange_bg_20));
                        registerFinish.setEnabled(true);
                    } else {
                        registerFinish.setBackground(getResources().getDrawable(R.drawable.info_light_orange_bg_20));
                        registerFinish.setEnabled(false);
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // Does nothing while the email field is invalid. Example: with a valid email, code "12345"
        // leaves finish disabled and typing the sixth character enables it.
        registerVerifycode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (NetworkUtils.isEmail(registerEmail.getText().toString())) {//判断邮箱是否正确
                    if (s.length() == 6) {
                        registerFinish.setBackground(getResources().getDrawable(R.drawable.info_orange_bg_20));
                        registerFinish.setEnabled(true);
                    } else {
                        registerFinish.setBackground(getResources().getDrawable(R.drawable.info_light_orange_bg_20));
                        registerFinish.setEnabled(false);
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    @Override
    public void initData(@Nullable Bundle savedInstanceState) {

    }

    @Override
    public void doBusiness() {
        // The URL comes back later as ACCOUNT_PROTOCOL_SUCCESS in event.
        ServerApi.accountProtocol(this);
    }

    @Override
    public void onWidgetClick(View view) {

    }

    @Override
    protected void onStartBusiness() {
        super.onStartBusiness();
        // Registration is paired with unregister in onStopBusiness, so replies posted while the
        // screen is stopped do not reach it.
        HermesEventBus.getDefault().register(this);
    }

    @Override
    protected void onStopBusiness() {
        super.onStopBusiness();
        HermesEventBus.getDefault().unregister(this);
    }

    @Override
    public void doDestory() {

    }

    /**
     * Runs on the main thread because of ThreadMode.MAIN, so it may touch views; each handled type
     * expects a String payload for its cast.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void event(BusEvent busEvent) {
        if (busEvent.type == BusEvent.Type.SEND_ECODE_SUCCESS) {
            email = (String) busEvent.data;
            // The countdown starts only once the server reports the code was sent, not on the
            // click itself.
            CountdownHelper.startCountdown(registerGetverifycode, registerEmail);
            registerSendemail.setVisibility(View.VISIBLE);
        } else if (busEvent.type == BusEvent.Type.VERIFY_ECODE_SUCCESS) {
            verificationCode = (String) busEvent.data;
            // Each VERIFY_ECODE_SUCCESS starts a new RegisterSetInfoActivity, and this screen
            // stays below it on the back stack.
            Intent intent = new Intent(this, RegisterSetInfoActivity.class);
            intent.putExtra("email", email);
            intent.putExtra("verification_code", verificationCode);
            startActivity(intent);

        } else if (busEvent.type == BusEvent.Type.ACCOUNT_PROTOCOL_SUCCESS) {
            protocolUrl = (String) busEvent.data;
        } else if (busEvent.type == BusEvent.Type.TO_MAIN) {
            // Ends the loading indicator shown by the guest click; finish() keeps Back from
            // returning here.
            hideLoading();
            startActivity(new Intent(this, MainActivity.class));
            finish();
        }
    }

    /**
     * The generated binding routes these IDs here through DebouncingOnClickListener; get-code and
     * finish are also filtered by ClickFilter.isFastClick.
     */
    @OnClick({R.id.register_by_phone, R.id.register_getverifycode, R.id.register_finish, R.id.register_login_byexist_account, R.id.register_agreement, R.id.register_just_stroll})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.register_by_phone:
                // Closing this activity returns to whichever screen is below it.
                finish();
                break;
            case R.id.register_getverifycode://获取验证码按钮
                if (!ClickFilter.isFastClick(view)) {
                    isFastDoubleClick();
                }
                break;
            case R.id.register_finish:
                if (!ClickFilter.isFastClick(view)) {
                    submitVerifyCode();
                }
                break;
            case R.id.register_login_byexist_account:
                startActivity(new Intent(this, LoginByPasswordActivity.class));
                finish();
                break;
            case R.id.register_agreement:
                Intent intent = new Intent(this, Html5Activity.class);
                Bundle bundle = new Bundle();
                bundle.putString("url", protocolUrl);
                bundle.putString("title", "用户协议");
                intent.putExtra("bundle", bundle);
                startActivity(intent);
                break;
            case R.id.register_just_stroll:
                // The loading indicator stays visible until TO_MAIN calls hideLoading.
                showLoading();
                ServerApi.accountTourist(this);
                break;
        }
    }

    /**
     * Sends a code only when isEmail accepts the address and does nothing otherwise; the recorded
     * email changes only when the success event comes back.
     */
    private void isFastDoubleClick() {
        String email = registerEmail.getText().toString();
        if (NetworkUtils.isEmail(email)) {
            AccountApi.sendEcode(this, email, "logup");
        }
    }

    /**
     * Checks run in order. With no confirmed address, a tip asks for a code first. If the field no
     * longer equals the confirmed address, a tip asks to check the email. Only otherwise is the
     * code sent. Example: a code sent to one address, then the field edited to another, gives the
     * second tip and no request. The local named phone holds the email field's text.
     */
    private void submitVerifyCode() {
        String phone = registerEmail.getText().toString();
        String verifycode = registerVerifycode.getText().toString();
        if (TextUtils.isEmpty(email)) {
            TipPopupUtils.showTip(this, "请先获取验证码");
        } else if (!email.equals(phone)) {
            TipPopupUtils.showTip(this, "请检查邮箱是否一致");
        } else {
            AccountApi.verifyEcode(this, email, verifycode, "logup", null);
            //防止频繁提交验证码
            registerFinish.setBackground(getResources().getDrawable(R.drawable.info_light_orange_bg_20));
            registerFinish.setEnabled(false);
            // After 5000 ms (5 s) the button is re-enabled if the fields are then still complete.
            new Handler().postDelayed(() -> enableFinishButton(), 5000);
        }

    }

    /**
     * Applies the same rule as the watchers; if either field became incomplete during the wait,
     * the button stays disabled until a watcher enables it.
     */
    private void enableFinishButton() {
        if (NetworkUtils.isEmail(registerEmail.getText().toString())
                && registerVerifycode.getText().toString().length() == 6) {
            registerFinish.setBackground(getResources().getDrawable(R.drawable.info_orange_bg_20));
            registerFinish.setEnabled(true);
        }
    }

}
