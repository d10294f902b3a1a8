/*
 * Binds a new email to the account and shows the current address for reference. The get-code
 * button is enabled only for text that passes NetworkUtils.isEmail, and it always requests a code
 * with the "bindNew" purpose. SEND_ECODE_SUCCESS stores the event's string in sentCode and starts
 * the countdown. Save checks that sentCode is set and equals the typed email and that a code was
 * entered, then calls ServerApi.bindMailbox. A MY_USERINFO_SUCCESS event, received only between
 * onStartBusiness and onStopBusiness, closes the screen.
 */
package com.talvitro.locsay.ui.my;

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
import com.talvitro.locsay.widget.NetworkUtils;
import com.talvitro.locsay.widget.TipPopupUtils;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import xiaofei.library.hermeseventbus.HermesEventBus;

/**
 * 绑定邮箱界面
 */

public class BindNewEmailActivity extends BaseActivity {


    @BindView(R.id.bindemail_already)
    TextView bindemailAlready;
    @BindView(R.id.bindemail_email)
    EditText bindemailEmail;
    @BindView(R.id.bindemail_getverifycode)
    TextView bindemailGetverifycode;
    @BindView(R.id.bindemail_verifycode)
    EditText bindemailVerifycode;
    private int accountId;
    private User user;
    /**
     * Set only by SEND_ECODE_SUCCESS; until then save refuses with the "get a code first" tip.
     */
    private String sentCode;

    @Override
    public int bindLayout() {
        return R.layout.activity_bindnewemail;
    }

    @Override
    public void initData(@Nullable Bundle savedInstanceState) {

        accountId = SPUtils.getInstance().getInt("ACCOUNT_ID");//当前用户识别Id

    }

    @Override
    public void initView(Bundle savedInstanceState, View contentView) {
        ButterKnife.bind(this);

        bindemailEmail.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Runs on every edit, so deleting one character from a valid address can disable
                // the button again.
                if (NetworkUtils.isEmail(charSequence.toString())) {
                    bindemailGetverifycode.setBackground(getResources().getDrawable(R.drawable.info_orange_bg_20));
                    bindemailGetverifycode.setEnabled(true);
                } else {
                    bindemailGetverifycode.setBackground(getResources().getDrawable(R.drawable.info_light_orange_bg_20));
                    bindemailGetverifycode.setEnabled(false);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
    }

    @Override
    public void doBusiness() {
        // Needs accountId from initData; the User is used immediately, so a missing record fails
        // here.
        user = ServerApi.getUserFromDB(accountId);

        bindemailAlready.setText(user.getEmail());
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
        if (event.type == BusEvent.Type.SEND_ECODE_SUCCESS) {
            sentCode = (String) event.data;
            CountdownHelper.startCountdown(bindemailGetverifycode, bindemailEmail);
        } else if (event.type == BusEvent.Type.MY_USERINFO_SUCCESS) {
            finish();
        }
    }

    private void isFastDoubleClick() {
        String email = bindemailEmail.getText().toString();
        String verifyCode = bindemailVerifycode.getText().toString();
        if (TextUtils.isEmpty(sentCode)) {
            TipPopupUtils.showTip(this, "请先获取验证码");
        } else if (!sentCode.equals(email)) {
            TipPopupUtils.showTip(this, "请检查邮箱是否一致");
        } else if (TextUtils.isEmpty(verifyCode)) {
            TipPopupUtils.showTip(this, "请输入验证码");
        } else {
            // Success is not handled here; the screen closes when MY_USERINFO_SUCCESS arrives.
            ServerApi.bindMailbox(this, accountId, email, verifyCode);
        }
    }

    @OnClick({R.id.bindemail_close_iv, R.id.bindemail_save, R.id.bindemail_getverifycode})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.bindemail_close_iv:
                finish();
                break;
            case R.id.bindemail_getverifycode:
                if (!ClickFilter.isFastClick(view))
                    requestVerifyCode();  //获取验证码
                break;
            case R.id.bindemail_save:
                if (!ClickFilter.isFastClick(view))
                    isFastDoubleClick();
                break;
        }
    }


    /**
     * 获取验证码
     */
    private void requestVerifyCode() {
        String mEmail = bindemailEmail.getText().toString();
        // Invalid text sends nothing and shows no tip.
        if (NetworkUtils.isEmail(mEmail)) {
            AccountApi.sendEcode(this, mEmail, "bindNew");
        }
    }

    @Override
    public void onWidgetClick(View view) {

    }

    @Override
    public void doDestory() {
    }

}
