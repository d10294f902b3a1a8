/*
 * Binds a new phone number to the stored account using an SMS verification code. Typing in the
 * phone field turns the get-code button on or off. Tapping the button asks AccountApi to send a
 * "bindNew" code, and the SEND_VCODE_SUCCESS bus event records which number got it and starts the
 * countdown. Save checks that a code went to the exact number now in the field and that a code was
 * typed, then calls ServerApi.bindNewphone. A MY_USERINFO_SUCCESS event shows a tip and closes the
 * screen one second later. Bus events arrive only between onStartBusiness and onStopBusiness.
 */
package com.talvitro.locsay.ui.my;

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

public class BindNewPhoneActivity extends BaseActivity {
    @BindView(R.id.bindphone_already)
    TextView bindphoneAlready;
    @BindView(R.id.bindphone_phone)
    EditText bindphonePhone;
    @BindView(R.id.bindphone_verifycode)
    EditText bindphoneVerifycode;//验证码
    @BindView(R.id.bindphone_getverifycode)
    TextView bindphoneGetverifycode;
    /**
     * Read from shared preferences in initData; it selects the user row in doBusiness and is sent
     * with the bind request.
     */
    private int accountId;
    private User user;
    /**
     * Written only by the SEND_VCODE_SUCCESS handler; nothing in this class resets it.
     */
    private String sentPhone;//记录成功发送验证码手机号，发送不成功则为null
    @Override
    protected void onStartBusiness() {
        super.onStartBusiness();
        // Paired with the unregister in onStopBusiness, so events posted while this screen is
        // stopped do not reach event().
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
        return R.layout.activity_bindnewphone;
    }

    @Override
    public void initView(Bundle savedInstanceState, View contentView) {
        ButterKnife.bind(this);
        // Re-checks the whole field text on every edit. The button is solid and clickable only
        // while NetworkUtils.isPhone accepts the text. Deleting one digit of an accepted number
        // makes it pale and disabled again.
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
        // accountId must be set here before doBusiness uses it to load the user.
        accountId = SPUtils.getInstance().getInt("ACCOUNT_ID");
    }

    @Override
    public void doDestory() {

    }

    @Override
    public void doBusiness() {
        // Loads the locally stored user for accountId and shows that user's current phone in the
        // already-bound label.
        user = ServerApi.getUserFromDB(accountId);
        bindphoneAlready.setText(user.getPhone());
    }

    /**
     * Wraps finish so it can be passed as a method reference to Handler.postDelayed.
     */
    private void finishActivity() {
        finish();
    }

    /**
     * Runs on the main thread, so it may touch views directly. For SEND_VCODE_SUCCESS the event
     * data is cast to String and becomes the number that save compares against.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void event(BusEvent event) {
        if (event.type == BusEvent.Type.SEND_VCODE_SUCCESS) {
            sentPhone = (String) event.data;
            CountdownHelper.startCountdown(bindphoneGetverifycode,bindphonePhone);
        } else if (event.type == BusEvent.Type.MY_USERINFO_SUCCESS) {
            TipPopupUtils.showTip(this, "新手机号设置成功");
            // The no-argument Handler binds to the main looper because this runs on the main
            // thread. The activity finishes 1000 ms after the tip appears.
            new Handler().postDelayed(this::finishActivity,1000);
        }
    }

    @OnClick({R.id.bindphone_getverifycode, R.id.bindphone_close_iv, R.id.bindphone_save, R.id.bindphone_choose})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.bindphone_save:
                // Save goes ahead only when ClickFilter.isFastClick returns false: it hides the
                // keyboard, then validates and submits in isFastDoubleClick.
                if (!ClickFilter.isFastClick(view)){
                    KeyboardUtils2.hideInput(this);
                    isFastDoubleClick();
                }
                break;
            //获取验证码
            case R.id.bindphone_getverifycode:
                // The keyboard is hidden even when the number is rejected; a code is requested
                // only if NetworkUtils.isPhone accepts the field text.
                KeyboardUtils2.hideInput(this);
                String phone = bindphonePhone.getText().toString();
                if (NetworkUtils.isPhone(phone)) {
                    AccountApi.sendVcode(this, phone, "bindNew");
                }
                break;
            case R.id.bindphone_close_iv:
                finish();
                break;
        }
    }

    /**
     * Checks run in a fixed order and stop at the first failure with a tip: a code must have been
     * sent, the field must still hold exactly that number, and the code field must not be empty.
     * For example, if a code goes to number A and the field is then edited to B, the second check
     * fails and no bind request goes out.
     */
    private void isFastDoubleClick() {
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
        // Reached only when all three checks pass; the screen closes only once a
        // MY_USERINFO_SUCCESS event arrives.
        ServerApi.bindNewphone(this, accountId, phone, code);
    }
}
