/*
 * Lets the signed-in user set a new password, and asks for the old one only when the locally
 * stored user record says a password already exists. initData reads the account id from
 * preferences, and doBusiness uses it to load the database user, set hasPassword, and show or hide
 * the old-password row. Tapping save validates the three fields, MD5-hashes the old and new
 * passwords and passes them to ServerApi.modifyPassword. The result comes back as a bus event,
 * which arrives only while the registration made in onStartBusiness is active; on success the form
 * is cleared and the screen closes one second later.
 */
package com.talvitro.locsay.ui.my;

import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.blankj.utilcode.util.EncryptUtils;
import com.blankj.utilcode.util.SPUtils;
import com.talvitro.locsay.R;
import com.talvitro.locsay.api.ServerApi;
import com.talvitro.locsay.base.BaseActivity;
import com.talvitro.locsay.base.BusEvent;
import com.talvitro.locsay.data.User;
import com.talvitro.locsay.widget.ClickFilter;
import com.talvitro.locsay.widget.KeyboardUtils2;
import com.talvitro.locsay.widget.NetworkUtils;
import com.talvitro.locsay.widget.TipPopupUtils;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import xiaofei.library.hermeseventbus.HermesEventBus;

/**
 * 用户设置新密码
 */
public class SetPasswordActivity extends BaseActivity {

    @BindView(R.id.setpassword_title_rl)
    RelativeLayout setpasswordTitleRl;
    @BindView(R.id.setpassword_weiyuid)
    TextView setpasswordWeiyuid;
    @BindView(R.id.setpassword_old)
    EditText setpasswordOld;
    @BindView(R.id.setpassword_old_ll)
    LinearLayout setpasswordOldLl;
    @BindView(R.id.setpassword_new)
    EditText setpasswordNew;
    @BindView(R.id.setpassword_confirm)
    EditText setpasswordConfirm;
    @BindView(R.id.setpassword_old_devider)
    View setpasswordOldDevider;

    private User user;
    private int accountId;
    private String account;
    /**
     * Set once in doBusiness and read by the validator; it decides whether an empty old-password
     * field blocks the save.
     */
    private boolean hasPassword;


    @Override
    public int bindLayout() {
        return R.layout.activity_setpassword;
    }

    @Override
    public void initData(@Nullable Bundle savedInstanceState) {

        account = SPUtils.getInstance().getString("ACCOUNT");
        accountId = SPUtils.getInstance().getInt("ACCOUNT_ID");
    }

    @Override
    public void initView(Bundle savedInstanceState, View contentView) {
        ButterKnife.bind(this);
    }

    @Override
    public void doBusiness() {
        user = ServerApi.getUserFromDB(accountId);
        // Relies on initView having already bound the views, since both branches use bound fields;
        // GONE, unlike INVISIBLE, also removes the row's space from the layout.
        if(user.getPassword()) {
            setpasswordOldLl.setVisibility(View.VISIBLE);
            setpasswordOldDevider.setVisibility(View.VISIBLE);
            hasPassword = true;
        } else {
            setpasswordOldLl.setVisibility(View.GONE);
            setpasswordOldDevider.setVisibility(View.GONE);
            hasPassword = false;
        }

        setpasswordWeiyuid.setText("位语号：" + user.getUsername());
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
        if(event.type == BusEvent.Type.NONE) {
            return;
        }

        if (event.type == BusEvent.Type.MY_USERINFO_SUCCESS) {
            setpasswordOld.setText("");
            setpasswordNew.setText("");
            setpasswordConfirm.setText("");
            TipPopupUtils.showTip(this,"新密码设置成功");
            // The one-second delay keeps the success tip on screen before finish. This MAIN-mode
            // subscriber runs on the main thread, so the Handler created here posts its callback
            // back to that thread.
            new Handler().postDelayed(() -> {
                closeActivity();
            }, 1000);
        }
    }

    private void closeActivity() {
        finish();
    }

    @Override
    public void doDestory() {

    }

    @Override
    public void onWidgetClick(View view) {

    }

    @OnClick({R.id.setpassword_close_iv, R.id.setpassword_save})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.setpassword_close_iv:
                finish();
                break;
            case R.id.setpassword_save:
                // A tap that ClickFilter reports as too fast is ignored; otherwise the keyboard is
                // hidden and then the form is validated.
                if(!ClickFilter.isFastClick(view)) {
                    KeyboardUtils2.hideInput(this);
                    isFastDoubleClick();
                }
                break;
        }
    }

    /**
     * The checks stop at the first failure, and each one shows its own tip: old password present
     * (only when hasPassword), new password not blank, new password passing
     * NetworkUtils.checkPassword, confirmation not blank, confirmation matching. The blank checks
     * and the rule check use trimmed text, but the match compares the raw text, so "abc " against
     * "abc" passes every earlier step and fails only here.
     */
    private void isFastDoubleClick() {
        String old = setpasswordOld.getText().toString();
        if(hasPassword) {
            if(TextUtils.isEmpty(old.trim())) {
                TipPopupUtils.showTip(this,"请输入旧密码");
                return;
            }
        }

        String newpwd = setpasswordNew.getText().toString();
        String confrim = setpasswordConfirm.getText().toString();

        if(TextUtils.isEmpty(newpwd.trim())) {
            TipPopupUtils.showTip(this,"请输入新密码");
            return;
        }

        if(!NetworkUtils.checkPassword(newpwd.trim())) {
            TipPopupUtils.showTip(this,"新密码不符合要求");
            return;
        }

        if(TextUtils.isEmpty(confrim.trim())) {
            TipPopupUtils.showTip(this,"请再次输入新密码确认");
            return;
        }

        if(!confrim.equals(newpwd)) {
            TipPopupUtils.showTip(this,"请确认输入的新密码是否一致");
            return;
        }

        // Both strings are hashed without trimming, so surrounding spaces become part of the hash.
        // When hasPassword is false the old field is never checked, but whatever it holds is still
        // hashed and sent.
        String oldpwd = EncryptUtils.encryptMD5ToString(old).toLowerCase();
        String newpwdmd5 = EncryptUtils.encryptMD5ToString(newpwd).toLowerCase();

        // 修改密码
        ServerApi.modifyPassword(this, accountId, oldpwd, newpwdmd5);
    }
}
