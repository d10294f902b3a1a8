/*
 * Exercises the login screens for an account that signed up earlier and was then logged out of
 * both the app and IM. The @Before step signs up the account and clears the saved preferences. It
 * logs out of TIMManager, grants permissions and opens the password login page, which most tests
 * start from as `login`. Successful logins go through assertOpensMain and then check the tokens
 * saved under the SPUtils keys. Refusals check the toast text and check that no screen was started
 * or no token saved. The SMS tests get the issued code from the server store, but only after
 * waiting for the send event.
 */
package com.talvitro.locsay.ui.reglog;

import android.Manifest;
import android.os.Bundle;
import android.webkit.WebView;
import android.widget.TextView;

import com.blankj.utilcode.util.SPUtils;
import com.talvitro.locsay.R;
import com.talvitro.locsay.ServerRule;
import com.talvitro.locsay.base.BusEvent;
import com.talvitro.locsay.server.Store;
import com.talvitro.locsay.ui.my.Html5Activity;
import com.tencent.imsdk.TIMCallBack;
import com.tencent.imsdk.TIMManager;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static com.talvitro.locsay.ui.reglog.Screens.assertOpensMain;
import static com.talvitro.locsay.ui.reglog.Screens.click;
import static com.talvitro.locsay.ui.reglog.Screens.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Log in with a password (and its agreement page, and third-party sign-ins) and log in with an SMS code,
 * for an account registered before and logged out since.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginTest extends ServerRule.Base {
    /**
     * A fixed eleven-digit phone that the account is registered with.
     */
    private static final String PHONE = "13800000001";
    @Rule
    public final Screens screens = new Screens();
    private Store.Account account;
    private LoginByPasswordActivity login;

    @Before
    public void loggedOut() {
        account = server.signUp(PHONE, "阿甲", "secret1");
        SPUtils.getInstance().clear();
        // The IM logout result is ignored; it only makes sure an earlier IM login cannot satisfy
        // the later wait for the IM user.
        TIMManager.getInstance().logout(new TIMCallBack() {
            @Override
            public void onError(int code, String desc) {
            }

            @Override
            public void onSuccess() {
            }
        });
        // granted on an earlier run, so the screen asks for nothing
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_PHONE_STATE);
        // Opened fresh for each test, after the session is cleared, so the page starts with empty
        // fields.
        login = screens.open(LoginByPasswordActivity.class, null);
    }


    @Test
    public void aPasswordLoginStoresTheTokensLogsIntoImAndOpensMain() {
        type(login, R.id.login_account, PHONE);
        type(login, R.id.login_password, "secret1");
        click(login, R.id.login_finish);

        assertOpensMain(login);
        // The saved login type, account id, numeric id and IM token must all match the server's
        // account record.
        assertEquals("user", SPUtils.getInstance().getString("LOGIN_TYPE"));
        assertEquals(account.accid, SPUtils.getInstance().getString("ACCOUNT"));
        assertEquals(account.id, SPUtils.getInstance().getInt("ACCOUNT_ID"));
        assertEquals(account.imToken, SPUtils.getInstance().getString("IM_TOKEN"));
        // The IM login finishes asynchronously, so the test waits until its current user is this
        // account's accid.
        ServerRule.await(() -> account.accid.equals(TIMManager.getInstance().getLoginUser()));
    }

    @Test
    public void anEmailLogsInWithItsPasswordToo() {
        // The email is added after sign-up so that an email login resolves to the same account and
        // password.
        account.email = "jia@example.com";
        type(login, R.id.login_account, "jia@example.com");
        type(login, R.id.login_password, "secret1");
        click(login, R.id.login_finish);

        assertOpensMain(login);
    }

    @Test
    public void aWrongPasswordShowsTheServersWordAndStays() {
        type(login, R.id.login_account, PHONE);
        type(login, R.id.login_password, "secret2");
        click(login, R.id.login_finish);

        server.await(BusEvent.Type.ERROR_LOGIN);
        assertEquals("账号或密码错误", ShadowToast.getTextOfLatestToast());
        // A failed login starts no screen.
        assertNull(shadowOf(login).getNextStartedActivity());
        // No access token is saved when the login fails.
        assertFalse(SPUtils.getInstance().contains("ACCESS_TOKEN"));
    }

    @Test
    public void anEmptyAccountIsRefusedBeforeAnyCall() {
        type(login, R.id.login_password, "secret1");
        click(login, R.id.login_finish);

        // The check runs on the page before any server call, so the toast is already there with no
        // wait.
        assertEquals("账号不能为空", ShadowToast.getTextOfLatestToast());
        assertNull(SPUtils.getInstance().getString("ACCESS_TOKEN", null));
    }

    @Test
    public void anAccountThatIsNeitherPhoneNorEmailIsRefused() {
        // Seven digits is neither a full phone number nor an email address, so the page refuses it
        // locally.
        type(login, R.id.login_account, "1380000");
        type(login, R.id.login_password, "secret1");
        click(login, R.id.login_finish);

        assertEquals("请检查输入的账号", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void qqAndWechatSayTheirAppIsNotInstalled() {
        // Neither app is installed on the Robolectric device, so each button only shows its own
        // toast.
        click(login, R.id.login_qq_iv);
        assertEquals("失败:没有安装应用: QQ", ShadowToast.getTextOfLatestToast());

        click(login, R.id.login_wechat_iv);
        assertEquals("用户未安装微信", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    @Test
    public void theAgreementOpensTheServersPageWithItsTitle() {
        // The page asks the server for the agreement URL as it opens, and the link is clicked only
        // after that answer arrives.
        ServerRule.await(() -> server.find(BusEvent.Type.ACCOUNT_PROTOCOL_SUCCESS) != null);
        click(login, R.id.login_agreement);

        Html5Activity page = screens.follow(login, Html5Activity.class);
        Bundle bundle = page.getIntent().getBundleExtra("bundle");
        assertEquals(server.find(BusEvent.Type.ACCOUNT_PROTOCOL_SUCCESS).data, bundle.getString("url"));
        // The URL must lie under the test server's base, which is given as the system property
        // "locsay.server", followed by "/web/".
        assertTrue(bundle.getString("url").startsWith(System.getProperty("locsay.server") + "/web/"));
        assertEquals("用户协议", ((TextView) page.findViewById(R.id.html5_title_tv)).getText().toString());
        // The web view loads exactly the URL passed in the bundle.
        assertEquals(bundle.getString("url"), shadowOf((WebView) page.findViewById(R.id.html5_webview)).getLastLoadedUrl());

        click(page, R.id.html5_close_iv);
        assertTrue(page.isFinishing());
    }

    @Test
    public void anSmsCodeLogsIn() {
        click(login, R.id.login_by_verifycode);
        LoginByVerifyCodeActivity byCode = screens.follow(login, LoginByVerifyCodeActivity.class);
        type(byCode, R.id.login_account, PHONE);
        // Typing the phone enables the code button, and after the send event the button is
        // disabled.
        assertTrue(byCode.findViewById(R.id.login_getverifycode).isEnabled());
        click(byCode, R.id.login_getverifycode);
        server.await(BusEvent.Type.SEND_VCODE_SUCCESS);
        assertFalse(byCode.findViewById(R.id.login_getverifycode).isEnabled());

        type(byCode, R.id.login_verifycode, server.store().code(PHONE));
        assertTrue(byCode.findViewById(R.id.login_finish).isEnabled());
        click(byCode, R.id.login_finish);

        assertOpensMain(byCode);
        assertEquals(account.accid, SPUtils.getInstance().getString("ACCOUNT"));
    }

    @Test
    public void anSmsLoginNeedsASentCodeAndTheRightOne() {
        // Opened directly, with no code requested, so finishing with any code must be refused
        // locally.
        LoginByVerifyCodeActivity byCode = screens.open(LoginByVerifyCodeActivity.class, null);
        type(byCode, R.id.login_account, PHONE);
        type(byCode, R.id.login_verifycode, "123456");
        click(byCode, R.id.login_finish);
        assertEquals("请先获取验证码", ShadowToast.getTextOfLatestToast());

        click(byCode, R.id.login_getverifycode);
        server.await(BusEvent.Type.SEND_VCODE_SUCCESS);
        // Chooses a code that differs from the one issued, using the same swap between 123456 and
        // 654321.
        String wrong = server.store().code(PHONE).equals("123456") ? "654321" : "123456";
        type(byCode, R.id.login_verifycode, wrong);
        click(byCode, R.id.login_finish);

        server.await(BusEvent.Type.ERROR_LOGIN);
        assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(byCode).getNextStartedActivity());
    }

    @Test
    public void anUnregisteredPhoneGetsNoCode() {
        LoginByVerifyCodeActivity byCode = screens.open(LoginByVerifyCodeActivity.class, null);
        type(byCode, R.id.login_account, "13900000009");
        click(byCode, R.id.login_getverifycode);

        ServerRule.await(() -> "该手机号未注册".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(server.store().code("13900000009"));
        // The button stays enabled because no code was sent.
        assertTrue(byCode.findViewById(R.id.login_getverifycode).isEnabled());
    }
}
