/*
 * Account settings hub. It shows the user's 位语号, phone, email and whether a password is set, and
 * opens the related screens. Each onResume reloads the user from the local database using the
 * account id read from preferences. doBusiness requests the protocol address; the reply comes back
 * as an ACCOUNT_PROTOCOL_SUCCESS bus event and is kept for the user agreement link. After a
 * confirm dialog, logging out clears the preferences and sends the logout broadcast.
 */
package com.talvitro.locsay.ui.my;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.blankj.utilcode.util.SPUtils;
import com.lxj.xpopup.XPopup;
import com.talvitro.locsay.R;
import com.talvitro.locsay.api.ServerApi;
import com.talvitro.locsay.base.BaseActivity;
import com.talvitro.locsay.base.BusEvent;
import com.talvitro.locsay.common.ApiConfig;
import com.talvitro.locsay.data.User;
import com.talvitro.locsay.widget.WxShareHelper;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import xiaofei.library.hermeseventbus.HermesEventBus;

/**
 * 设置主页面
 */
public class SettingActivity extends BaseActivity {

    @BindView(R.id.setting_weiyuid)
    TextView settingWeiyuid;
    @BindView(R.id.setting_phone)
    TextView settingPhone;
    @BindView(R.id.setting_email)
    TextView settingEmail;

    @BindView(R.id.setting_weiyupwd)
    TextView settingWeiyupwd;
    private User user;
    private int accountId;
    private String account;

    /**
     * Null until the protocol event arrives; a tap on the agreement row before then puts null into
     * the url extra.
     */
    private String privacyUrl;

    @Override
    public int bindLayout() {
        return R.layout.activity_setting;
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

        ServerApi.accountProtocol(this);
    }

    @Override
    public void doDestory() {

    }

    @Override
    public void onWidgetClick(View view) {

    }

    @OnClick({R.id.setting_privacy_rl, R.id.setting_phone_rl, R.id.setting_email_rl, R.id.setting_weiyupwd_rl,
            R.id.setting_feedback_rl, R.id.setting_recommend_rl, R.id.setting_aboutweiyu_rl, R.id.setting_close_iv,
            R.id.setting_exit})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.setting_close_iv:
                finish();
                break;
            case R.id.setting_privacy_rl:
                // Html5Activity receives url and title inside a nested bundle stored under the key
                // "bundle", not as direct extras.
                Intent intent_privacy = new Intent(this, Html5Activity.class);
                Bundle bundle = new Bundle();
                bundle.putString("url", privacyUrl);
                bundle.putString("title", "用户协议");
                intent_privacy.putExtra("bundle", bundle);
                startActivity(intent_privacy);
                break;
            case R.id.setting_phone_rl:
                startActivity(new Intent(this, BindPhoneActivity.class));
                break;
            case R.id.setting_email_rl:
                startActivity(new Intent(this, BindEmailActivity.class));
                break;
            case R.id.setting_weiyupwd_rl:
                startActivity(new Intent(this, SetPasswordActivity.class));
                break;
            case R.id.setting_feedback_rl:
                startActivity(new Intent(this, FeedBackActivity.class));
                break;
            case R.id.setting_recommend_rl:
                WxShareHelper.getInstance().shareUrlToWx(ApiConfig.RECOMMENDATION_PAGE_URL, "下载位语，你的位置会说话！",
                        "找到当地人，了解当地事，让你的世界再无死角", "", 0);
                break;
            case R.id.setting_aboutweiyu_rl:
                startActivity(new Intent(this, AboutActivity.class));
                break;
            case R.id.setting_exit:
                // logout runs only when the dialog is confirmed; cancelling leaves everything
                // unchanged.
                new XPopup.Builder(this)
                        .asConfirm("退出登录", "确认退出登录？", this::logout)
                        .show();
                break;
        }
    }

    /**
     * Refreshes the labels from the database copy of the user. The password row shows 已设置 or 未设置
     * from the stored flag. Because TextUtils.isEmpty treats null as empty, phone falls back to
     * 待绑定 and email to 未设置 when either is null or empty.
     */
    private void isFastDoubleClick() {

        user = ServerApi.getUserFromDB(accountId);
        settingWeiyuid.setText(user.getUsername());
        settingWeiyupwd.setText(user.getPassword() ? "已设置" : "未设置");

        if(!TextUtils.isEmpty(user.getPhone())) {
            settingPhone.setText(user.getPhone());
        } else {
            settingPhone.setText("待绑定");
        }

        if(!TextUtils.isEmpty(user.getEmail())) {
            settingEmail.setText(user.getEmail());
        } else {
            settingEmail.setText("未设置");
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Because this runs on every resume and not only once, a value changed in the database
        // while another screen was on top appears when this screen returns.
        isFastDoubleClick();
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


    /**
     * The subscriber is registered only between onStartBusiness and onStopBusiness, so a protocol
     * reply that arrives while the screen is stopped is not delivered and privacyUrl keeps its
     * previous value.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void event(BusEvent event) {
        if(event.type == BusEvent.Type.NONE) {
            return;
        }

        if (event.type == BusEvent.Type.ACCOUNT_PROTOCOL_SUCCESS) {
            privacyUrl = (String) event.data;
        }
    }

    private void logout() {
        // The clear must come first because it removes every key; FIRST_START is written
        // afterwards so that this one flag survives the wipe, set to false.
        SPUtils.getInstance().clear();
        SPUtils.getInstance().put("FIRST_START", false);

        // Nothing in this method finishes the activity; closing screens is left to whatever
        // receives this action.
        sendBroadcast(new Intent("com.talvitro.locsay.loginout"));
    }
}
