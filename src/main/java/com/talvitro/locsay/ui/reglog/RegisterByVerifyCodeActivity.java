/*
 * Drives phone-number registration: the user types an 11-character number, requests a 6-character
 * code, and submits both for verification before moving on to RegisterSetInfoActivity. Two text
 * watchers enable or grey out the get-code and finish buttons by input length, and taps arrive
 * through onViewClicked. Server replies come back as BusEvent messages on HermesEventBus and are
 * handled in event, which fills phone and protocolUrl and opens the next screen. The activity is
 * registered on the bus only between onStartBusiness and onStopBusiness, and verification refuses
 * to run until a send has set phone.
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

public class RegisterByVerifyCodeActivity extends BaseActivity {

    @BindView(R.id.register_account)
    EditText registerAccount;
    @BindView(R.id.register_verifycode)
    EditText registerVerifycode;
    @BindView(R.id.register_getverifycode)
    TextView registerGetverifycode;
    @BindView(R.id.register_finish)
    TextView registerFinish;

    /**
     * Number the last code was sent to, taken from SEND_VCODE_SUCCESS; it stays null until then,
     * which blocks verification.
     */
    private String phone;
    /**
     * Code echoed back by VERIFY_VCODE_SUCCESS and forwarded to the next screen.
     */
    private String verificationCode;
    /**
     * Agreement page address from ACCOUNT_PROTOCOL_SUCCESS; while that reply has not arrived, the
     * agreement screen is opened with a null url.
     */
    private String protocolUrl;
    @Override
    public void initView(Bundle savedInstanceState, View contentView) {
        // Must run before the watchers are added, since it assigns the fields they use.
        ButterKnife.bind(this);
        registerAccount.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Only the length is checked here, so any 11 characters enable the get-code
                // button; the number's format is checked by NetworkUtils.isPhone on tap.
                if (s.length() == 11) {
                    registerGetverifycode.setBackground(getResources().getDrawable(R.drawable.info_orange_bg_20));
                    registerGetverifycode.setEnabled(true);
                } else {
                    registerGetverifycode.setBackground(getResources().getDrawable(R.drawable.info_light_orange_bg_20));
                    registerGetverifycode.setEnabled(false);
                }
                // Finish is updated here only when the code already has 6 characters; otherwise it
                // keeps whatever state the code watcher last gave it. Example: with a 6-digit
                // code, going from 11 to 10 account characters disables finish.
                if (registerVerifycode.getText().toString().length() == 6) {
                    if (s.length() == 11) {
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
        registerVerifycode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Mirrors the account check: nothing changes while the account is not 11 long, so
                // typing a sixth code digit next to a 10-digit number leaves finish as it was.
                if (registerAccount.getText().toString().length() == 11) {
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
    public void initData(@Nullable Bundle bundle) {

    }

    @Override
    public void doBusiness() {
        // Requests the agreement address; the reply is expected as ACCOUNT_PROTOCOL_SUCCESS, which
        // sets protocolUrl.
        ServerApi.accountProtocol(this);
    }

    @Override
    protected void onStartBusiness() {
        super.onStartBusiness();
        HermesEventBus.getDefault().register(this);
    }

    @Override
    protected void onStopBusiness() {
        super.onStopBusiness();
        // Events posted while stopped are not delivered here, so a reply that arrives in the
        // background is missed.
        HermesEventBus.getDefault().unregister(this);
    }

    /**
     * MAIN delivery lets this handler change views directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void event(BusEvent event) {
        if (event.type == BusEvent.Type.SEND_VCODE_SUCCESS) {
            // The countdown on the get-code button starts only after the server confirms the send,
            // not on the tap itself.
            phone = (String) event.data;
            CountdownHelper.startCountdown(registerGetverifycode, registerAccount);
        } else if (event.type == BusEvent.Type.VERIFY_VCODE_SUCCESS) {
            verificationCode = (String) event.data;
            // Both values are passed on as the extras phone and verification_code; phone is the
            // number the code was sent to, which isFastDoubleClick has already matched against the
            // typed one.
            Intent intent = new Intent(this, RegisterSetInfoActivity.class);
            intent.putExtra("phone", phone);
            intent.putExtra("verification_code", verificationCode);
            startActivity(intent);
        } else if (event.type == BusEvent.Type.ACCOUNT_PROTOCOL_SUCCESS) {
            protocolUrl = (String) event.data;
        } else if (event.type == BusEvent.Type.TO_MAIN) {
            // Pairs with showLoading in the just-stroll branch; finish removes this screen so Back
            // does not return to it.
            hideLoading();
            startActivity(new Intent(this, MainActivity.class));
            finish();
        }
    }

    @Override
    public void onWidgetClick(View v) {

    }

    @OnClick({R.id.register_getverifycode, R.id.register_agreement, R.id.register_finish, R.id.register_by_email, R.id.register_login_byexist_account, R.id.register_just_stroll})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.register_getverifycode:
                // This local shadows the field, which changes only on SEND_VCODE_SUCCESS. Text
                // that NetworkUtils.isPhone rejects is ignored without a tip.
                String phone = registerAccount.getText().toString();
                if (NetworkUtils.isPhone(phone)) {
                    AccountApi.sendVcode(this, phone, "logup");
                }
                break;
            case R.id.register_agreement:
                Intent intent = new Intent(this, Html5Activity.class);
                Bundle bundle = new Bundle();
                // Title and url travel in a nested Bundle stored under the extra key bundle.
                bundle.putString("url", protocolUrl);
                bundle.putString("title", "用户协议");
                intent.putExtra("bundle", bundle);
                startActivity(intent);
                break;
            case R.id.register_finish:
                // Verification runs only when ClickFilter.isFastClick reports false for this view,
                // on top of the listener's own debouncing.
                if (!ClickFilter.isFastClick(view)) {
                    isFastDoubleClick();
                }
                break;
            case R.id.register_by_email:
                startActivity(new Intent(this, RegisterByEmailActivity.class));
                break;
            case R.id.register_login_byexist_account:
                //登录
                finish();
                break;
            case R.id.register_just_stroll:
                // The loading indicator stays up until TO_MAIN arrives in event.
                showLoading();
                ServerApi.accountTourist(this);
                break;
        }
    }

    /**
     * Verifies only when a code has been sent and the typed number still equals the number it was
     * sent to; otherwise it shows a tip. Finish is disabled for 5000 ms (5 s) to block repeat
     * submissions, then re-enabled whatever the reply if the input is still complete.
     */
    private void isFastDoubleClick() {
        String phone = registerAccount.getText().toString();
        String code = registerVerifycode.getText().toString();
        if (!TextUtils.isEmpty(this.phone)) {
            if (this.phone.equals(phone)) {
                AccountApi.verifyVcode(this, this.phone, code, "logup");
                registerFinish.setBackground(getResources().getDrawable(R.drawable.info_light_orange_bg_20));
                registerFinish.setEnabled(false);
                // Created on the main thread, where click callbacks run, so the delayed re-enable
                // is posted back to that thread and may touch the views.
                Handler handler = new Handler();
                handler.postDelayed(() -> {
                    if (registerAccount.getText().toString().length() == 11
                            && registerVerifycode.getText().toString().length() == 6) {
                        registerFinish.setBackground(getResources().getDrawable(R.drawable.info_orange_bg_20));
                        registerFinish.setEnabled(true);
                    }
                }, 5000L);
            } else {
                TipPopupUtils.showTip(this, "请检查手机号码是否一致");
            }
        } else {
            TipPopupUtils.showTip(this, "请先获取验证码");
        }
    }

    @Override
    public void doDestory() {

    }

    @Override
    public int bindLayout() {
        return R.layout.activity_register_byverifycode;
    }

}
