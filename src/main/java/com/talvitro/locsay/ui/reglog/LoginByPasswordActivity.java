/*
 * Signs a user in with an account and password, or through QQ, Weibo or WeChat, and opens
 * MainActivity once login succeeds. loginWithPassword validates the fields, tags the account by
 * whether it is a phone number or an email, hashes the password and calls AccountApi.login. QQ and
 * Weibo results arrive in authListener, which passes a tagged access token to the same call.
 * Outcomes come back as bus events: TO_MAIN opens the main screen, ERROR_LOGIN hides the loading
 * view, and ACCOUNT_PROTOCOL_SUCCESS supplies the agreement page address requested in doBusiness,
 * which also asks for missing storage and phone-state permissions.
 */
package com.talvitro.locsay.ui.reglog;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.blankj.utilcode.util.EncryptUtils;
import com.blankj.utilcode.util.StringUtils;
import com.talvitro.locsay.MainActivity;
import com.talvitro.locsay.R;
import com.talvitro.locsay.api.AccountApi;
import com.talvitro.locsay.api.ServerApi;
import com.talvitro.locsay.base.BaseActivity;
import com.talvitro.locsay.base.BusEvent;
import com.talvitro.locsay.ui.my.Html5Activity;
import com.talvitro.locsay.widget.ClickFilter;
import com.talvitro.locsay.widget.NetworkUtils;
import com.talvitro.locsay.widget.TipPopupUtils;
import com.talvitro.locsay.widget.WxShareHelper;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.utils.SocializeUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import xiaofei.library.hermeseventbus.HermesEventBus;

public class LoginByPasswordActivity extends BaseActivity {

    @BindView(R.id.login_account)
    EditText loginAccount;
    @BindView(R.id.login_password)
    EditText loginPassword;
    /**
     * Stays null until ACCOUNT_PROTOCOL_SUCCESS arrives, so the agreement page gets a null url if
     * it is opened before then.
     */
    private String protocolUrl;
    public static int permissionRequestCode = 51;
    /**
     * Holds permissions not yet granted; checkAndRequestPermissions fills it and grants arriving
     * in onRequestPermissionsResult trim it.
     */
    private List<String> pendingPermissions = new ArrayList<String>();
    private String[] requiredPermissions = {
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_PHONE_STATE
    };


    @Override
    public int bindLayout() {
        return R.layout.activity_login_bypassword;
    }

    private ProgressDialog progressDialog;
    /**
     * Callback for the UMeng QQ and Weibo flows. The progress dialog shown in onStart is closed in
     * each of the three end callbacks.
     */
    UMAuthListener authListener = new UMAuthListener() {
        @Override
        public void onStart(SHARE_MEDIA platform) {
            SocializeUtils.safeShowDialog(progressDialog);
            TipPopupUtils.showTip(LoginByPasswordActivity.this, "登录的第三方平台是：" + platform);
        }

        @Override
        public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
            SocializeUtils.safeCloseDialog(progressDialog);
            // Only QQ and Weibo are handled. The token gets '_5' for QQ or '_4' for Weibo and is
            // passed as the account, with the literal "password" as the second argument. Map keys
            // are unique, so login runs at most once per result, and a result without an
            // accessToken key does nothing.
            if (platform == SHARE_MEDIA.QQ) {
                Iterator<String> keys = data.keySet().iterator();
                while (keys.hasNext()) {
                    String key = keys.next();
                    if ("accessToken".equals(key)) {
                        String accessToken = data.get("accessToken") + "_5";
                        AccountApi.login(LoginByPasswordActivity.this, accessToken, "password");
                    }
                }
            } else if (platform == SHARE_MEDIA.SINA) {
                Iterator<String> keys = data.keySet().iterator();
                while (keys.hasNext()) {
                    String key = keys.next();
                    if ("accessToken".equals(key)) {
                        String accessToken = data.get("accessToken") + "_4";
                        AccountApi.login(LoginByPasswordActivity.this, accessToken, "password");
                    }
                }
            }
        }

        @Override
        public void onError(SHARE_MEDIA platform, int action, Throwable t) {
            SocializeUtils.safeCloseDialog(progressDialog);
            TipPopupUtils.showTip(LoginByPasswordActivity.this, "失败:" + t.getMessage());
        }

        @Override
        public void onCancel(SHARE_MEDIA platform, int action) {
            SocializeUtils.safeCloseDialog(progressDialog);
            TipPopupUtils.showTip(LoginByPasswordActivity.this, "取消授权");
        }

    };

    @Override
    public void initView(Bundle savedInstanceState, View contentView) {
        ButterKnife.bind(this);
        // authListener shows and closes this dialog, so it must exist before any QQ or Weibo
        // button is tapped.
        progressDialog = new ProgressDialog(this);

    }

    @Override
    public void doBusiness() {
        // The protocol address arrives later as ACCOUNT_PROTOCOL_SUCCESS, and the permission
        // request does not wait for it.
        ServerApi.accountProtocol(this);
        checkAndRequestPermissions();
    }


    @Override
    protected void onResume() {
        super.onResume();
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
    public void event(BusEvent busEvent) {
        // Finishing after opening MainActivity means back from the main screen does not return to
        // this login screen.
        if (busEvent.type == BusEvent.Type.TO_MAIN) {
            hideLoading();
            startActivity(new Intent(LoginByPasswordActivity.this, MainActivity.class));
            finish();
        } else if (busEvent.type == BusEvent.Type.ERROR_LOGIN) {
            hideLoading();
        } else if (busEvent.type == BusEvent.Type.ACCOUNT_PROTOCOL_SUCCESS) {
            protocolUrl = (String) busEvent.data;
        }
    }

    @Override
    public void doDestory() {

    }

    @Override
    public void initData(@Nullable Bundle arguments) {

    }

    @Override
    public void onWidgetClick(View view) {
    }

    @OnClick({R.id.login_close_iv, R.id.login_register_tv, R.id.login_by_verifycode, R.id.login_findpwd_tv, R.id.login_qq_iv, R.id.login_weibo_iv, R.id.login_wechat_iv, R.id.login_agreement, R.id.login_finish})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.login_close_iv:
                finish();
                break;
            case R.id.login_register_tv:
                startActivity(new Intent(this, RegisterByVerifyCodeActivity.class));
                break;
            case R.id.login_by_verifycode:
                startActivity(new Intent(this, LoginByVerifyCodeActivity.class));
                break;
            case R.id.login_finish:
                // Password login runs only when ClickFilter does not flag the tap as a fast
                // repeat.
                if (!ClickFilter.isFastClick(view)) {
                    loginWithPassword();
                }
                break;
            case R.id.login_findpwd_tv:
                startActivity(new Intent(this, FindPwdByVerifyCodeActivity.class));
                break;
            case R.id.login_qq_iv:
                // Both buttons pass the same authListener, which tells the platforms apart by the
                // SHARE_MEDIA value.
                UMShareAPI.get(this).getPlatformInfo(activity, SHARE_MEDIA.QQ, authListener);
                break;
            case R.id.login_weibo_iv:
                UMShareAPI.get(this).getPlatformInfo(activity, SHARE_MEDIA.SINA, authListener);
                break;
            case R.id.login_wechat_iv:
                // The WeChat button goes straight to the authorization request, with no fast-click
                // check.
                isFastDoubleClick();
                break;
            case R.id.login_agreement:
                Intent intent = new Intent(this, Html5Activity.class);
                Bundle bundle = new Bundle();
                bundle.putString("url", protocolUrl);
                bundle.putString("title", "用户协议");
                intent.putExtra("bundle", bundle);
                startActivity(intent);
                break;
        }
    }

    /**
     * Asks the WeChat app for user-info authorization through the shared IWXAPI. If that API is
     * null or the app is not installed, only a tip is shown.
     */
    private void isFastDoubleClick() {
        IWXAPI iwxApi = WxShareHelper.getInstance().getWxApi();
        if (iwxApi != null && iwxApi.isWXAppInstalled()) {
            SendAuth.Req req = new SendAuth.Req();
            req.scope = "snsapi_userinfo";
            req.state = "wechat_sdk_demo_test_neng";
            iwxApi.sendReq(req);
        }else{
            TipPopupUtils.showTip(this, "用户未安装微信");
        }
    }

    /**
     * Checks run in order: network, non-blank account, non-blank password, then account format. A
     * phone account gets '_1' appended and an email gets '_0', so an 11-digit number that isPhone
     * accepts is sent as that number followed by '_1'. Any other account stops with a tip, and the
     * password is passed as its lowercase hex MD5.
     */
    private void loginWithPassword() {
        if (!NetworkUtils.netAvaiable()) {
            // No tip is shown from here when the network is unavailable.
            return;
        }
        String account = loginAccount.getText().toString();
        String password = loginPassword.getText().toString();
        String suffix = "";
        if (StringUtils.isTrimEmpty(account)) {
            TipPopupUtils.showTip(this, "账号不能为空");
            return;
        }

        if (StringUtils.isTrimEmpty(password)) {
            TipPopupUtils.showTip(this, "密码不能为空");
            return;
        }
        if (NetworkUtils.isPhone(account)) {
            suffix = "_1";
        } else if (NetworkUtils.isEmail(account)) {
            suffix = "_0";
        } else {
            TipPopupUtils.showTip(this, "请检查输入的账号");
            return;
        }
        password = EncryptUtils.encryptMD5ToString(password).toLowerCase();
        // The loading view shown here is hidden again by TO_MAIN or ERROR_LOGIN.
        showLoading();
        account = account + suffix;
        AccountApi.login(this, account, password);

    }

    //重点,记得重写此方法
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Forwarding the result lets UMShareAPI complete the QQ or Weibo authorization and call
        // authListener.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }


    /**
     * Returns true only when a permission dialog was started. Below API 23 permissions are granted
     * at install time, so nothing is checked. Otherwise every entry of requiredPermissions that is
     * not yet granted is collected and requested together under permissionRequestCode.
     */
    private boolean checkAndRequestPermissions() {
        if (Build.VERSION.SDK_INT < 23) {
            return false;
        }
        for (String permission : requiredPermissions) {
            int state = checkPermission(permission, android.os.Process.myPid(), android.os.Process.myUid());
            if (state != PackageManager.PERMISSION_GRANTED) {
                pendingPermissions.add(permission);
            }
        }
        if (!pendingPermissions.isEmpty()) {
            requestPermissions(pendingPermissions.toArray(new String[pendingPermissions.size()]), permissionRequestCode);
            return true;
        } else {
            return false;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permission, int[] grantResults) {
        if (Build.VERSION.SDK_INT < 23) {
            return;
        }
        // Matches each result against requiredPermissions by name and removes granted ones from
        // pendingPermissions. Denied ones stay listed and are not requested again here.
        if (requestCode == permissionRequestCode) {
            for (int i = 0; i < grantResults.length; i++) {
                for (String requiredPermission : requiredPermissions) {
                    if (permission[i].equals(requiredPermission)) {
                        if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                            this.pendingPermissions.remove(requiredPermission);
                        }
                    }
                }
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back launches the home screen instead of finishing, and returning true consumes the key,
        // so this activity stays in its task.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Intent i = new Intent(Intent.ACTION_MAIN);
            i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            i.addCategory(Intent.CATEGORY_HOME);
            startActivity(i);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
