/*
 * Checks password reset on the phone page and the email page for an account that is registered but
 * has no stored session. The @Before step signs up the account, adds its email and clears the
 * saved preferences. It also grants the permissions the screens would otherwise ask for. Each test
 * types into the screens that the Screens rule opens and follows. It reads the issued code from
 * the server store and compares the account's stored password with a lowercase MD5 hex string.
 * Failure cases check that the old password hash stays in place.
 */
package com.talvitro.locsay.ui.reglog;

import android.Manifest;
import android.os.Looper;

import com.blankj.utilcode.util.EncryptUtils;
import com.blankj.utilcode.util.SPUtils;
import com.talvitro.locsay.R;
import com.talvitro.locsay.ServerRule;
import com.talvitro.locsay.base.BusEvent;
import com.talvitro.locsay.server.Store;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import static com.talvitro.locsay.ui.reglog.Screens.click;
import static com.talvitro.locsay.ui.reglog.Screens.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Reset the password with an SMS code and with an email code, for a registered account.
 */
@RunWith(RobolectricTestRunner.class)
public class FindPasswordTest extends ServerRule.Base {
    private static final String PHONE = "13800000004";
    private static final String EMAIL = "ji@example.com";
    @Rule
    public final Screens screens = new Screens();
    /**
     * The tests set its email and read its password directly, so they depend on this being the
     * record the server changes on reset.
     */
    private Store.Account account;

    @Before
    public void registeredAndLoggedOut() {
        account = server.signUp(PHONE, "阿己", "secret1");
        // The email is attached after sign-up so that the email reset finds this same account.
        account.email = EMAIL;
        // Clearing the preferences drops any stored session, so the screens start logged out.
        SPUtils.getInstance().clear();
        // With these permissions already granted, the screens do not stop to request them.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_PHONE_STATE);
    }

    /**
     * The server stores passwords in this form, so the expected hash of "secret1" is the lowercase
     * hex MD5 of that string.
     */
    private static String md5(String password) {
        return EncryptUtils.encryptMD5ToString(password).toLowerCase();
    }

    /** The phone page as the login page opens it, with a code asked for the phone. */
    private FindPwdByVerifyCodeActivity byPhone(String phone) {
        // Returns as soon as the code is requested, without waiting; callers wait for the send
        // event or for the refusal toast themselves.
        LoginByPasswordActivity login = screens.open(LoginByPasswordActivity.class, null);
        click(login, R.id.login_findpwd_tv);
        FindPwdByVerifyCodeActivity find = screens.follow(login, FindPwdByVerifyCodeActivity.class);
        type(find, R.id.findpwd_phone, phone);
        click(find, R.id.findpwd_getverifycode);
        return find;
    }

    @Test
    public void anSmsCodeSetsANewPassword() {
        FindPwdByVerifyCodeActivity find = byPhone(PHONE);
        server.await(BusEvent.Type.SEND_VCODE_SUCCESS);
        // The store holds the code last issued for this phone, and it can be read only after the
        // send event.
        type(find, R.id.findpwd_verifycode, server.store().code(PHONE));
        type(find, R.id.findpwd_password, "newpass2");
        // The finish button is expected to be enabled once both the code and the new password are
        // filled in.
        assertTrue(find.findViewById(R.id.findpwd_finish).isEnabled());
        click(find, R.id.findpwd_finish);

        server.await(BusEvent.Type.VERIFY_VCODE_SUCCESS);
        assertEquals("密码已修改成功", ShadowToast.getTextOfLatestToast());
        assertEquals(md5("newpass2"), account.password);
        // The page closes on a delayed task, so the clock is moved one second ahead before
        // checking that it is finishing.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(find.isFinishing());
    }

    @Test
    public void anUnregisteredPhoneGetsNoCode() {
        byPhone("13900000009");

        ServerRule.await(() -> "该手机号未注册".equals(ShadowToast.getTextOfLatestToast()));
        // A null code shows that the server issued nothing for the unregistered number.
        assertNull(server.store().code("13900000009"));
    }

    @Test
    public void aPasswordOfLettersAloneIsRefused() {
        FindPwdByVerifyCodeActivity find = byPhone(PHONE);
        server.await(BusEvent.Type.SEND_VCODE_SUCCESS);
        type(find, R.id.findpwd_verifycode, server.store().code(PHONE));
        // "newpass" has letters and no digit, so the page refuses it locally and the toast is
        // checked at once with no wait.
        type(find, R.id.findpwd_password, "newpass");
        click(find, R.id.findpwd_finish);

        assertEquals("请输入6-15位数字、字母组合的密码", ShadowToast.getTextOfLatestToast());
        // The hash still matches "secret1", so the server password never changed.
        assertEquals(md5("secret1"), account.password);
    }

    /** The email page as the phone page opens it. */
    private FindPwdByEmailActivity byEmail() {
        // Opened straight on the phone page rather than through login, since only the link to the
        // email page matters here.
        FindPwdByVerifyCodeActivity find = screens.open(FindPwdByVerifyCodeActivity.class, null);
        click(find, R.id.findpwd_byemail);
        return screens.follow(find, FindPwdByEmailActivity.class);
    }

    @Test
    public void anEmailCodeSetsANewPassword() {
        FindPwdByEmailActivity find = byEmail();
        type(find, R.id.findpwd_email, EMAIL);
        click(find, R.id.findpwd_getverifycode);
        server.await(BusEvent.Type.SEND_ECODE_SUCCESS);
        type(find, R.id.findpwd_verifycode, server.store().code(EMAIL));
        type(find, R.id.findpwd_password, "newpass3");
        click(find, R.id.findpwd_finish);

        server.await(BusEvent.Type.VERIFY_ECODE_SUCCESS);
        assertEquals("密码已修改成功", ShadowToast.getTextOfLatestToast());
        assertEquals(md5("newpass3"), account.password);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(find.isFinishing());
    }

    @Test
    public void aWrongEmailCodeKeepsThePassword() {
        FindPwdByEmailActivity find = byEmail();
        type(find, R.id.findpwd_email, EMAIL);
        click(find, R.id.findpwd_getverifycode);
        server.await(BusEvent.Type.SEND_ECODE_SUCCESS);
        // Picks a code that is sure to differ from the one issued: if the issued code is 123456 it
        // types 654321, and otherwise 123456.
        type(find, R.id.findpwd_verifycode, server.store().code(EMAIL).equals("123456") ? "654321" : "123456");
        type(find, R.id.findpwd_password, "newpass3");
        click(find, R.id.findpwd_finish);

        ServerRule.await(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        // No email verification success was recorded, so the password step never ran.
        assertNull(server.find(BusEvent.Type.VERIFY_ECODE_SUCCESS));
        assertEquals(md5("secret1"), account.password);
        // The page stays open so the user can correct the code.
        assertFalse(find.isFinishing());
    }
}
