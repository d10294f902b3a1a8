/*
 * Lets a user sign in with a phone number and a one-time code, or through QQ, Weibo or WeChat
 * authorization. Text watchers on the two inputs enable the code-request button once the phone
 * field has 11 characters, and the submit button once the code field also has 6. Requests go out
 * through AccountApi and ServerApi, and their results arrive as BusEvents on the main thread while
 * the activity is registered with HermesEventBus. The code-sent event fills sentPhone, which gates
 * submitLogin. The protocol event fills protocolUrl, which is passed to the agreement page.
 */
package com.talvitro.locsay.ui.reglog;

import android.app.ProgressDialog;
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
import com.talvitro.locsay.widget.WxShareHelper;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.utils.SocializeUtils;

import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import xiaofei.library.hermeseventbus.HermesEventBus;

public class LoginByVerifyCodeActivity extends BaseActivity {

    @BindView(R.id.login_account)
    EditText loginAccount;
    @BindView(R.id.login_verifycode)
    EditText loginVerifycode;
    @BindView(R.id.login_getverifycode)
    TextView loginGetverifycode;
    @BindView(R.id.login_finish)
    TextView loginFinish;

    /**
     * Phone number that the last code was sent to, taken from a SEND_VCODE_SUCCESS event. It is
     * null until that event arrives, and submitLogin refuses to log in while it is empty or
     * differs from the typed number.
     */
    private String sentPhone;

    /**
     * Shown and closed only by the authListener callbacks. It is created in initView, so those
     * callbacks must not fire before initView runs.
     */
    private ProgressDialog progressDialog;

    /**
     * Agreement page address from ACCOUNT_PROTOCOL_SUCCESS. If the agreement link is tapped before
     * that event arrives, null is put in the extras.
     */
    private String protocolUrl;

    @Override
    public int bindLayout() {
        return R.layout.activity_login_byverifycode;
    }

    @Override
    public void initView(Bundle savedInstanceState, View contentView) {
        // Binding must come first, because the watchers below read the bound fields.
        ButterKnife.bind(this);

        progressDialog = new ProgressDialog(LoginByVerifyCodeActivity.this);

        loginAccount.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Only the length is tested here, so any 11 characters enable the button. The
                // actual phone-format check happens on click through NetworkUtils.isPhone.
                if (s.length() == 11) {
                    loginGetverifycode.setBackground(getResources().getDrawable(R.drawable.orange_bg));
                    loginGetverifycode.setEnabled(true);
                } else {
                    loginGetverifycode.setBackground(getResources().getDrawable(R.drawable.orange_bg_unable));
                    loginGetverifycode.setEnabled(false);
                }

                // The submit button is updated here only when the code already has 6 characters;
                // otherwise its state is left to the code field's watcher. Example: with code
                // 123456 entered, deleting one phone digit (11 to 10 characters) disables the
                // button.
                if (loginVerifycode.getText().toString().length() == 6) {
                    if (s.length() == 11) {
                        loginFinish.setBackground(getResources().getDrawable(R.drawable.orange_button_bg));
                        loginFinish.setEnabled(true);
                    } else {
                        loginFinish.setBackground(getResources().getDrawable(R.drawable.orange_button_bg_unable));
                        loginFinish.setEnabled(false);
                    }
                }

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        loginVerifycode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Mirrors the rule above. With an 11-character phone, the button follows whether
                // the code is exactly 6 characters; with any other phone length, this watcher
                // leaves the button unchanged.
                if (loginAccount.getText().toString().length() == 11) {
                    if (s.length() == 6) {
                        loginFinish.setBackground(getResources().getDrawable(R.drawable.orange_button_bg));
                        loginFinish.setEnabled(true);
                    } else {
                        loginFinish.setBackground(getResources().getDrawable(R.drawable.orange_button_bg_unable));
                        loginFinish.setEnabled(false);
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

    }

    /**
     * Asks the server for the agreement address. The reply comes back through event as
     * ACCOUNT_PROTOCOL_SUCCESS and sets protocolUrl.
     */
    @Override
    public void doBusiness() {
        // 获取协议
        ServerApi.accountProtocol(this);
    }

    @Override
    protected void onStartBusiness() {
        super.onStartBusiness();

        // Registration lets event receive bus posts. It is paired with unregister in
        // onStopBusiness, so posts made while the activity is stopped are not delivered to it.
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
    public void initData(@Nullable Bundle extras) {

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void event(BusEvent event) {
        // The event's data is the phone number the code went to. It is stored as sentPhone, and
        // the countdown starts on the request button together with the account field.
        if (event.type == BusEvent.Type.SEND_VCODE_SUCCESS) {
            sentPhone = (String) event.data;
            CountdownHelper.startCountdown(loginGetverifycode, loginAccount);
        } else if (event.type == BusEvent.Type.TO_MAIN) {
            hideLoading();
            startActivity(new Intent(this, MainActivity.class));
            finish();
        } else if (event.type == BusEvent.Type.ERROR_LOGIN) {
            hideLoading();
        }else if (event.type== BusEvent.Type.ACCOUNT_PROTOCOL_SUCCESS){
            protocolUrl=(String) event.data;
        }
    }

    @Override
    public void doDestory() {

    }

    /**
     * One handler serves every clickable view. The binding already debounces each view, and the
     * code-request and submit cases add ClickFilter.isFastClick as a further guard before sending
     * a request.
     */
    @OnClick({R.id.login_close_iv, R.id.login_agreement, R.id.login_register_tv, R.id.login_by_password, R.id.login_wechat_iv, R.id.login_qq_iv, R.id.login_weibo_iv, R.id.login_getverifycode, R.id.login_finish})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.login_close_iv:
                finish();
                break;
            case R.id.login_register_tv:
                // Finishing after opening registration means going back from there does not return
                // to this screen.
                startActivity(new Intent(this, RegisterByVerifyCodeActivity.class));
                finish();
                break;
            // Switching to password login just finishes this activity, so the screen below it in
            // the back stack reappears.
            case R.id.login_by_password:
                finish();
                break;
            case R.id.login_wechat_iv:// 微信登录
                // Starts the WeChat authorization request through isFastDoubleClick. Unlike the
                // code and submit cases, this case has no ClickFilter check.
                isFastDoubleClick();
                break;
            case R.id.login_qq_iv:
                // QQ and Weibo authorization run through UMShareAPI with authListener. Their
                // results come back through onActivityResult below.
                UMShareAPI.get(LoginByVerifyCodeActivity.this).getPlatformInfo(activity, SHARE_MEDIA.QQ, authListener);
                break;
            case R.id.login_weibo_iv:
                UMShareAPI.get(LoginByVerifyCodeActivity.this).getPlatformInfo(activity, SHARE_MEDIA.SINA, authListener);
                break;
            case R.id.login_getverifycode:// 获取验证码
                if (!ClickFilter.isFastClick(view)) {
                    String account = loginAccount.getText().toString();
                    // A number that fails isPhone is dropped silently, with no request sent and no
                    // tip shown.
                    if (NetworkUtils.isPhone(account)) {
                        AccountApi.sendVcode(LoginByVerifyCodeActivity.this, account, "login");
                    }
                }

                break;
            case R.id.login_finish://登录
                if (!ClickFilter.isFastClick(view)) {
                    submitLogin();
                }
                break;
            case R.id.login_agreement:
                Intent toHtml5 = new Intent(this, Html5Activity.class);
                Bundle toHtml5Bundle = new Bundle();
                toHtml5Bundle.putString("url", protocolUrl);
                toHtml5Bundle.putString("title", "用户协议");
                toHtml5.putExtra("bundle", toHtml5Bundle);
                startActivity(toHtml5);
                break;
        }
    }

    /**
     * 微信登录
     */
    private void isFastDoubleClick() {
        IWXAPI wxApi = WxShareHelper.getInstance().getWxApi();
        // If the API instance is null or the app is not installed, only a tip is shown and no
        // request is sent.
        if (wxApi != null && wxApi.isWXAppInstalled()) {
            final SendAuth.Req req = new SendAuth.Req();
            req.scope = "snsapi_userinfo";
            req.state = "wechat_sdk_demo_test_neng";
            wxApi.sendReq(req);
        } else {
            TipPopupUtils.showTip(LoginByVerifyCodeActivity.this, "用户未安装微信");
        }
    }

    /**
     * 验证码登录
     */
    private void submitLogin() {
        String phone = loginAccount.getText().toString();
        String code = loginVerifycode.getText().toString();
        // Checks run in order: a code must have been sent, then the typed phone must equal
        // sentPhone exactly. Example: after a code is sent, editing one digit of the phone field
        // gives the mismatch tip and no request.
        if (TextUtils.isEmpty(sentPhone)) {
            TipPopupUtils.showTip(this, "请先获取验证码");
        } else {
            if (sentPhone.equals(phone)) {
                showLoading();

                // The suffix "_2" is appended to the phone before it is sent as the login account.
                // The loading indicator shown above is hidden later by the TO_MAIN or ERROR_LOGIN
                // event.
                AccountApi.login(this, phone + "_2", code);
            } else {
                TipPopupUtils.showTip(this, "请检查手机号码是否一致");
            }
        }
    }

    /**
     * 第三方平台授权返回
     */
    UMAuthListener authListener = new UMAuthListener() {
        /**
         * @desc 授权开始的回调
         * @param platform 平台名称
         */
        @Override
        public void onStart(SHARE_MEDIA platform) {

            // The dialog shown here is closed again by safeCloseDialog in onComplete, onError and
            // onCancel.
            SocializeUtils.safeShowDialog(progressDialog);
            TipPopupUtils.showTip(LoginByVerifyCodeActivity.this, "登录的第三方平台是：" + platform);

        }

        /**
         * @desc 授权成功的回调
         * @param platform 平台名称
         * @param action 行为序号，开发者用不上
         * @param data 用户资料返回
         */
        @Override
        public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
            SocializeUtils.safeCloseDialog(progressDialog);

            // Only QQ and SINA are handled; for any other platform this callback just closes the
            // dialog. Because map keys are unique, the loop below makes at most one login call.
            if (platform == SHARE_MEDIA.QQ) {
                for (String key : data.keySet()) {
                    if ("accessToken".equals(key)) {
                        // QQ tokens get the suffix "_5" and Weibo tokens "_4" before being passed
                        // to AccountApi.login as the account.
                        String token = data.get("accessToken") + "_5";
                        // 登录
                        AccountApi.login(LoginByVerifyCodeActivity.this, token, "password");
                    }
                }
            } else if (platform == SHARE_MEDIA.SINA) {
                for (String key : data.keySet()) {
                    if ("accessToken".equals(key)) {
                        String token = data.get("accessToken") + "_4";
                        // 登录
                        AccountApi.login(LoginByVerifyCodeActivity.this, token, "password");
                    }
                }
            }

        }

        /**
         * @desc 授权失败的回调
         * @param platform 平台名称
         * @param action 行为序号，开发者用不上
         * @param t 错误原因
         */
        @Override
        public void onError(SHARE_MEDIA platform, int action, Throwable t) {
            SocializeUtils.safeCloseDialog(progressDialog);
            // If t has no message, string concatenation shows it as the text null.
            TipPopupUtils.showTip(LoginByVerifyCodeActivity.this, "失败:" + t.getMessage());
        }

        /**
         * @desc 授权取消的回调
         * @param platform 平台名称
         * @param action 行为序号，开发者用不上
         */
        @Override
        public void onCancel(SHARE_MEDIA platform, int action) {
            SocializeUtils.safeCloseDialog(progressDialog);
            TipPopupUtils.showTip(LoginByVerifyCodeActivity.this, "取消授权");
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Forwards the result to UMShareAPI, which relies on it to finish QQ and Weibo
        // authorization and to call authListener.
        UMShareAPI.get(LoginByVerifyCodeActivity.this).onActivityResult(requestCode, resultCode, data);
    }
}
