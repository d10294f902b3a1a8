/*
 * Exercises the password screen through save, which fills the old, new and confirm fields and then
 * clicks save. Local checks show their toast at once and leave both the stored password and the
 * screen alone. A wrong old password is refused by the server. A successful save refetches the
 * user info and finishes the screen after a delay. Stored passwords are compared as the lowercase
 * MD5 hex that md5 computes.
 */
package com.talvitro.locsay.ui.my;

import android.os.Looper;
import android.view.View;

import com.blankj.utilcode.util.EncryptUtils;
import com.talvitro.locsay.R;
import com.talvitro.locsay.ServerRule;
import com.talvitro.locsay.api.ServerApi;
import com.talvitro.locsay.base.BusEvent;
import com.talvitro.locsay.home.ScreenTest;
import com.talvitro.locsay.server.Store;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The password: changed with the old one, set without one, and the checks before anything is sent.
 */
@RunWith(RobolectricTestRunner.class)
public class SetPasswordActivityTest extends ScreenTest {

    private static String md5(String password) {
        // The fake server's account keeps the lowercase MD5 hex of the password, so expected
        // values are hashed the same way.
        return EncryptUtils.encryptMD5ToString(password).toLowerCase();
    }

    private void save(SetPasswordActivity screen, String old, String fresh, String confirm) throws InterruptedException {
        type(screen, R.id.setpassword_old, old);
        type(screen, R.id.setpassword_new, fresh);
        type(screen, R.id.setpassword_confirm, confirm);
        click(screen.findViewById(R.id.setpassword_save));
        // Every save ends with more than a second of wall-clock pause, so consecutive saves in one
        // test are clicked over a second apart.
        Thread.sleep(1100);
    }

    @Test
    public void theOldPasswordIsNeededToSetANewOne() throws InterruptedException {
        Store.Account me = signIn("13800000081", "小明");
        SetPasswordActivity screen = open(SetPasswordActivity.class);
        assertEquals("位语号：" + me.username, text(screen.getWindow().getDecorView(), R.id.setpassword_weiyuid));
        // The old-password row is visible because this account has a password.
        assertEquals(View.VISIBLE, screen.findViewById(R.id.setpassword_old_ll).getVisibility());

        save(screen, "", "newpass1", "newpass1");
        assertEquals("请输入旧密码", ShadowToast.getTextOfLatestToast());
        save(screen, "wrong1", "newpass1", "newpass1");
        // This refusal needs a server reply, so it is polled for.
        ServerRule.await(() -> "原密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(md5("secret1"), me.password);

        save(screen, "secret1", "newpass1", "newpass1");
        server.await(BusEvent.Type.MY_USERINFO_SUCCESS);
        assertEquals("新密码设置成功", ShadowToast.getTextOfLatestToast());
        assertEquals(md5("newpass1"), me.password);
        // The screen finishes only after the main looper has run one second of delayed work.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(screen.isFinishing());
    }

    @Test
    public void aNewPasswordMustKeepTheRulesAndMatchItsConfirmation() throws InterruptedException {
        Store.Account me = signIn("13800000082", "小明");
        SetPasswordActivity screen = open(SetPasswordActivity.class);

        save(screen, "secret1", "", "");
        assertEquals("请输入新密码", ShadowToast.getTextOfLatestToast());
        // Letters alone break the rules, while "newpass1", which is letters plus a digit, passes
        // them.
        save(screen, "secret1", "onlyletters", "onlyletters");
        assertEquals("新密码不符合要求", ShadowToast.getTextOfLatestToast());
        save(screen, "secret1", "newpass1", "");
        assertEquals("请再次输入新密码确认", ShadowToast.getTextOfLatestToast());
        // A trailing space alone is enough to make the two entries differ.
        save(screen, "secret1", "newpass1 ", "newpass1");
        assertEquals("请确认输入的新密码是否一致", ShadowToast.getTextOfLatestToast());
        save(screen, "secret1", "newpass1", "newpass2");
        assertEquals("请确认输入的新密码是否一致", ShadowToast.getTextOfLatestToast());

        assertEquals(md5("secret1"), me.password);
        assertFalse(screen.isFinishing());
    }

    @Test
    public void anAccountWithoutAPasswordSetsOneWithoutTheOld() throws InterruptedException {
        Store.Account me = server.signUp("13800000083", "小明", "secret1");
        // The stored password is cleared and the user info is refetched, so the app sees an
        // account without a password. Events are then cleared so that the later await sees only
        // the refetch that follows the save.
        me.password = null;
        ServerApi.myUserInfo(RuntimeEnvironment.getApplication());
        server.await(BusEvent.Type.MY_USERINFO_SUCCESS);
        server.events.clear();
        SetPasswordActivity screen = open(SetPasswordActivity.class);
        assertEquals(View.GONE, screen.findViewById(R.id.setpassword_old_ll).getVisibility());

        save(screen, "", "newpass1", "newpass1");
        server.await(BusEvent.Type.MY_USERINFO_SUCCESS);

        assertEquals(md5("newpass1"), me.password);
        // The local user now records that a password has been set.
        assertTrue(ServerApi.getUserFromDB(me.id).getPassword());
    }
}
