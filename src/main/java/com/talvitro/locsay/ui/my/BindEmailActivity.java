/*
 * Binds an email to the signed-in account or, when one is already bound, verifies it before moving
 * on to BindNewEmailActivity. doBusiness loads the User for ACCOUNT_ID and sets emailBound, which
 * picks the mode. Bound mode locks the field on the existing address and uses the "changBinding"
 * purpose; unbound mode uses "bindNew". Requests go through AccountApi or ServerApi, and their
 * outcomes return as BusEvents. SEND_ECODE_SUCCESS stores the string in sentCode and starts the
 * countdown, VERIFY_ECODE_SUCCESS opens the new-email screen, and MY_USERINFO_SUCCESS closes this
 * one.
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
import com.talvitro.locsay.widget.NetworkUtils;
import com.talvitro.locsay.widget.TipPopupUtils;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import xiaofei.library.hermeseventbus.HermesEventBus;

/**
 * 绑定邮箱界面
 */

public class BindEmailActivity extends BaseActivity {


    @BindView(R.id.bindemail_title_tv)
    TextView bindemailTitleTv;
    @BindView(R.id.bindemail_already)
    TextView bindemailAlready;
    @BindView(R.id.bindemail_email)
    EditText bindemailEmail;
    @BindView(R.id.bindemail_getverifycode)
    TextView bindemailGetverifycode;
    @BindView(R.id.bindemail_verifycode)
    EditText bindemailVerifycode;
    @BindView(R.id.bindemail_save)
    TextView bindemailSave;
    private String account;
    private int accountId;
    /**
     * True when the stored user already has an email. It decides the title and button text, the
     * purpose sent with the code request, and whether submit verifies or binds.
     */
    private boolean emailBound;
    private User user;
    /**
     * Set from the SEND_ECODE_SUCCESS event data; submit requires it to be non-empty and equal to
     * the email field's text.
     */
    private String sentCode;

    @Override
    public int bindLayout() {
        return R.layout.activity_bindemail;
    }

    @Override
    public void initData(@Nullable Bundle savedInstanceState) {
        account = SPUtils.getInstance().getString("ACCOUNT");
        accountId = SPUtils.getInstance().getInt("ACCOUNT_ID");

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

                // Enables the get-code button only while the text passes NetworkUtils.isEmail, and
                // switches to the lighter background when it does not.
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
        // Relies on accountId from initData; the returned User is used at once, so it must not be
        // null.
        user = ServerApi.getUserFromDB(accountId);
        if (!TextUtils.isEmpty(user.getEmail())) {
            bindemailAlready.setText(user.getEmail());
            emailBound = true;
            bindemailTitleTv.setText("验证邮箱");
            bindemailSave.setText("下一步");
            bindemailEmail.setText(user.getEmail());
            bindemailEmail.setEnabled(false);
            bindemailGetverifycode.setBackground(getResources().getDrawable(R.drawable.info_orange_bg_20));
            // setText above has already run the text watcher for the stored address; enabling here
            // afterwards keeps the button usable even if that address fails NetworkUtils.isEmail.
            bindemailGetverifycode.setEnabled(true);
        } else {
            bindemailAlready.setText("无");
            emailBound = false;
            bindemailTitleTv.setText("绑定邮箱");
            bindemailSave.setText("保存");

        }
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
        } else if (event.type == BusEvent.Type.VERIFY_ECODE_SUCCESS) {
            //验证邮箱后，跳转到填写新邮箱页面
            Intent intent = new Intent(this, BindNewEmailActivity.class);
            // Passes sentCode under the "email" extra, then finishes so that back does not return
            // to the verification step.
            intent.putExtra("email", sentCode);
            startActivity(intent);
            finish();
        }else if (event.type == BusEvent.Type.MY_USERINFO_SUCCESS) {
            finish();
        }
    }

    private void submit(boolean rebind) {
        String mEmail = bindemailEmail.getText().toString();
        String verifyCode = bindemailVerifycode.getText().toString();
        if (TextUtils.isEmpty(sentCode)) {
            TipPopupUtils.showTip(this, "请先获取验证码");
        } else if (!sentCode.equals(mEmail)) {
            TipPopupUtils.showTip(this, "请检查邮箱是否一致");
        } else if (TextUtils.isEmpty(verifyCode)) {
            TipPopupUtils.showTip(this, "请输入验证码");
        } else {
            // In bound mode the code is only verified, and success comes back as
            // VERIFY_ECODE_SUCCESS; otherwise the address is bound at once.
            if (rebind) {
                //重绑邮箱，验证邮箱
                AccountApi.verifyEcode(this, mEmail, verifyCode, "changBinding",null);
            } else {
                //直接绑定邮箱
                ServerApi.bindMailbox(this, accountId, mEmail, verifyCode);
            }
        }
    }


    @OnClick({R.id.bindemail_close_iv, R.id.bindemail_save, R.id.bindemail_getverifycode})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.bindemail_close_iv:
                finish();
                break;
            case R.id.bindemail_save:
                if (!ClickFilter.isFastClick(view))
                    submit(emailBound);
                break;
            case R.id.bindemail_getverifycode:
                if (!ClickFilter.isFastClick(view))
                    isFastDoubleClick();
                break;
        }
    }

    private void isFastDoubleClick() {
        String mEmail = bindemailEmail.getText().toString();
        // Invalid text sends nothing and shows no tip; in that case the text watcher has normally
        // disabled the button.
        if (NetworkUtils.isEmail(mEmail)) {
            if (emailBound) {
                //重绑邮箱，验证邮箱
                AccountApi.sendEcode(this, mEmail, "changBinding");
            } else {
                //第一次绑定邮箱
                AccountApi.sendEcode(this, mEmail, "bindNew");
            }
        }
    }

    @Override
    public void onWidgetClick(View view) {

    }

    @Override
    public void doDestory() {
    }

}
