/*
 * Drives sign-up or login with a phone number and SMS code, plus third-party login. Text watchers
 * enable get-code when the number field has 11 characters, and enable finish when the code field
 * also has 6. The SEND_VCODE_REGLOG_SUCCESS payload supplies the number and an account type.
 * Finish then either verifies the code (type "0"), which leads on VERIFY_VCODE_SUCCESS to
 * RegisterSetInfoActivity, or logs in directly (type "1"). Third-party logins go through
 * UMShareAPI and authListener, which need results fed back in onActivityResult; events arrive only
 * between onStartBusiness and onStopBusiness, and TO_MAIN opens MainActivity.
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
import java.util.Set;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import xiaofei.library.hermeseventbus.HermesEventBus;

public class RegisterByTouristActivity extends BaseActivity {
    /**
     * Assigned by ButterKnife.bind(this) in initView; null before that call.
     */
    @BindView(R.id.registertourist_account)
    EditText registertouristAccount;
    @BindView(R.id.registertourist_verifycode)
    EditText registertouristVerifycode;
    @BindView(R.id.registertourist_getverifycode)
    TextView registertouristGetverifycode;
    @BindView(R.id.registertourist_finish)
    TextView registertouristFinish;

    /**
     * Code reported by VERIFY_VCODE_SUCCESS, forwarded under the "verification_code" extra.
     */
    private String verifyCode;
    private String protocolUrl;
    /**
     * Number the server confirmed sending a code to; finish refuses to proceed until the field
     * text equals it.
     */
    private String phone;
    /**
     * Second part of the send-code payload; only "0" and "1" lead to a request in
     * isFastDoubleClick, and any other value or null makes finish do nothing.
     */
    private String accountType;
    /**
     * Created in initView and shown or closed by authListener, so third-party login relies on
     * initView having run first.
     */
    private ProgressDialog progressDialog;

    @Override
    public int bindLayout() {
        return R.layout.activity_register_bytourist;
    }

    @Override
    public void initView(Bundle savedInstanceState, View contentView) {
        ButterKnife.bind(this);
        progressDialog = new ProgressDialog(this);
        // Only the length is tested here, so any 11 characters enable get-code;
        // NetworkUtils.isPhone is applied later, at click time.
        registertouristAccount.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                if (charSequence.length() == 11) {//判断手机号码是否正确
                    registertouristGetverifycode.setBackground(getResources().getDrawable(R.drawable.info_orange_bg_20));
                    registertouristGetverifycode.setEnabled(true);
                } else {
                    registertouristGetverifycode.setBackground(getResources().getDrawable(R.drawable.info_light_orange_bg_20));
                    registertouristGetverifycode.setEnabled(false);
                }
                // Example: with code "123456" present, deleting one digit from an 11-character
                // number disables both buttons; while the code is shorter than 6, finish is left
                // untouched.
                if (registertouristVerifycode.getText().toString().length() == 6) {//判断验证码是否输入完整
                    if (charSequence.length() == 11) {//验证账号是否正确
                        registertouristFinish.setBackground(getResources().getDrawable(R.drawable.info_orange_bg_20));
                        registertouristFinish.setEnabled(true);
                    } else {
                        registertouristFinish.setBackground(getResources().getDrawable(R.drawable.info_light_orange_bg_20));
                        registertouristFinish.setEnabled(false);
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        // Does nothing while the number field is not exactly 11 characters; otherwise finish is
        // enabled only at exactly 6 code characters.
        registertouristVerifycode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                if (registertouristAccount.getText().toString().length() == 11) {//判断手机号码是否正确
                    if (charSequence.length() == 6) {
                        registertouristFinish.setBackground(getResources().getDrawable(R.drawable.info_orange_bg_20));
                        registertouristFinish.setEnabled(true);
                    } else {
                        registertouristFinish.setBackground(getResources().getDrawable(R.drawable.info_light_orange_bg_20));
                        registertouristFinish.setEnabled(false);
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
    }

    @Override
    public void initData(@Nullable Bundle savedInstanceState) {

    }

    @Override
    public void doBusiness() {
        // The protocol URL returns later as ACCOUNT_PROTOCOL_SUCCESS; until then protocolUrl is
        // null and the agreement page receives null.
        ServerApi.accountProtocol(this);
    }

    @Override
    public void onWidgetClick(View view) {

    }

    @Override
    protected void onStartBusiness() {
        super.onStartBusiness();
        // Paired with unregister in onStopBusiness, so replies posted while the screen is stopped
        // do not reach it.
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
     * Runs on the main thread via ThreadMode.MAIN; every handled type expects a String payload.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void event(BusEvent busEvent) {
        if (busEvent.type == BusEvent.Type.SEND_VCODE_REGLOG_SUCCESS) {
            // The payload is the number and type joined by "@": "12345678901@1" gives phone
            // "12345678901" and accountType "1". A payload without "@" leaves data with one
            // element, and data[1] then throws.
            String[] data = ((String) busEvent.data).split("@");
            phone = data[0];
            accountType = data[1];

            // The countdown begins only once the server reports the code was sent.
            CountdownHelper.startCountdown(registertouristGetverifycode, registertouristAccount);
        } else if (busEvent.type == BusEvent.Type.VERIFY_VCODE_SUCCESS) {
            verifyCode = (String) busEvent.data;
            Intent intent = new Intent(this, RegisterSetInfoActivity.class);
            // The extra is keyed "phone" here, where the email screen sends "email"; both use the
            // same "verification_code" key.
            intent.putExtra("phone", phone);
            intent.putExtra("verification_code", verifyCode);
            startActivity(intent);
        } else if (busEvent.type == BusEvent.Type.ACCOUNT_PROTOCOL_SUCCESS) {
            protocolUrl = (String) busEvent.data;

        } else if (busEvent.type == BusEvent.Type.TO_MAIN) {
            // Closes the loading indicator and finishes, so Back does not return here.
            hideLoading();
            startActivity(new Intent(this, MainActivity.class));

            finish();
        } else if (busEvent.type == BusEvent.Type.ERROR_LOGIN) {
            // A login failure only dismisses the loading indicator; the screen stays open for
            // another attempt.
            hideLoading();
        }
    }


    /**
     * Runs for the finish button. It checks first for no confirmed number, then for a field that
     * differs from it, each with a tip, and only then branches on accountType.
     */
    private void isFastDoubleClick() {

        String account = registertouristAccount.getText().toString();
        String passWord = registertouristVerifycode.getText().toString();

        if (TextUtils.isEmpty(phone)) {
            TipPopupUtils.showTip(this, "请先获取验证码");
        } else if (!phone.equals(account)) {
            TipPopupUtils.showTip(this, "请检查手机号码是否一致");
        } else {
            if ("0".equals(accountType)) {
                AccountApi.verifyVcode(this, phone, passWord, "logup");
            } else if ("1".equals(accountType)) {
                // Type "1" logs in at once, with the number suffixed "_2" as the account and the
                // typed code as the password: "12345678901" becomes "12345678901_2".
                AccountApi.login(this, account + "_2", passWord);
            }
        }
    }

    /**
     * Only finish is filtered by ClickFilter.isFastClick; get-code and the other views act on
     * every delivered click.
     */
    @OnClick({R.id.registertourist_close_iv, R.id.registertourist_wechat_iv, R.id.registertourist_qq_iv, R.id.registertourist_weibo_iv, R.id.registertourist_agreement, R.id.registertourist_getverifycode, R.id.registertourist_finish})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.registertourist_close_iv:
                finish();
                break;
            case R.id.registertourist_wechat_iv:
                wechatLogin();   //微信登录
                break;
            case R.id.registertourist_qq_iv:
                // Results for both QQ and SINA arrive in authListener.
                UMShareAPI.get(this).getPlatformInfo(activity, SHARE_MEDIA.QQ, authListener);
                break;
            case R.id.registertourist_weibo_iv:
                UMShareAPI.get(this).getPlatformInfo(activity, SHARE_MEDIA.SINA, authListener);
                break;
            case R.id.registertourist_agreement:
                Intent intent = new Intent(this, Html5Activity.class);
                Bundle bundle = new Bundle();
                bundle.putString("url", protocolUrl);
                bundle.putString("title", "用户协议");
                intent.putExtra("bundle", bundle);
                startActivity(intent);
                break;
            case R.id.registertourist_getverifycode:
                // Unlike the watcher, this applies NetworkUtils.isPhone; a number that fails it
                // sends nothing and shows no tip.
                String account = registertouristAccount.getText().toString();
                if (NetworkUtils.isPhone(account)) {
                    AccountApi.sendVcodeRegAndLogin(this, account);
                }
                break;
            case R.id.registertourist_finish:
                if (!ClickFilter.isFastClick(view)) {
                    isFastDoubleClick();
                }
                break;
        }
    }

    /**
     * Initialized with the activity object, before initView, but its callbacks read
     * progressDialog, which initView creates.
     */
    UMAuthListener authListener = new UMAuthListener() {
        @Override
        public void onStart(SHARE_MEDIA share_media) {
            SocializeUtils.safeShowDialog(progressDialog);
            TipPopupUtils.showTip(RegisterByTouristActivity.this, "登录的第三方平台是：" + share_media);
        }

        @Override
        public void onComplete(SHARE_MEDIA share_media, int i, Map<String, String> map) {

            // Only QQ and SINA lead to a login; any other platform just closes the dialog. The
            // loop calls login at most once, because map keys are unique, and not at all when no
            // "accessToken" key exists. Example: token "abc" logs in as "abc_5" for QQ or "abc_4"
            // for SINA, with the fixed password "password".
            SocializeUtils.safeCloseDialog(progressDialog);
            String accessTokens = "";
            if (share_media == SHARE_MEDIA.QQ) {
                Set<String> keys = map.keySet();

                for (String key : keys) {
                    if ("accessToken".equals(key)) {
                        String accessToken = map.get("accessToken");
                        accessTokens = accessToken + "_5";
                        AccountApi.login(RegisterByTouristActivity.this, accessTokens, "password");
                    }
                }
            } else if (share_media == SHARE_MEDIA.SINA) {
                Set<String> keys = map.keySet();

                for (String key : keys) {
                    if ("accessToken".equals(key)) {
                        String accessToken = map.get("accessToken");
                        accessTokens = accessToken + "_4";
                        AccountApi.login(RegisterByTouristActivity.this, accessTokens, "password");
                    }
                }
            }
        }

        @Override
        public void onError(SHARE_MEDIA share_media, int i, Throwable throwable) {
            SocializeUtils.safeCloseDialog(progressDialog);
            // The throwable's message is shown directly in the tip.
            TipPopupUtils.showTip(RegisterByTouristActivity.this, "失败:" + throwable.getMessage());
        }

        @Override
        public void onCancel(SHARE_MEDIA share_media, int i) {
            SocializeUtils.safeCloseDialog(progressDialog);
            TipPopupUtils.showTip(RegisterByTouristActivity.this, "取消授权");

        }

    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // UMShareAPI needs this forwarded result to complete authorization and call authListener.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Sends an authorization request with scope "snsapi_userinfo" through the helper's IWXAPI;
     * when that is null or the app is not installed, only a tip is shown.
     */
    private void wechatLogin() {
        IWXAPI wxApi = WxShareHelper.getInstance().getWxApi();
        if (wxApi != null && wxApi.isWXAppInstalled()) {
            final SendAuth.Req req = new SendAuth.Req();
            req.scope = "snsapi_userinfo";
            req.state = "wechat_sdk_demo_test_neng";
            wxApi.sendReq(req);
        } else {
            TipPopupUtils.showTip(this, "用户未安装微信");
        }
    }
}
