/*
 * Walks the phone and email binding screens against the test server. The code helper asks for a
 * verification code, waits for the send event and types the code the store issued for that
 * address. A screen shows its verify title when something is already bound, or its bind title when
 * nothing is. Verifying starts the matching "new" screen with the old value, and binding changes
 * both the server account and, for the checked cases, the local user record. The phone test with
 * no bound number also checks the refusals for a missing code, a changed number and a wrong code.
 */
package com.talvitro.locsay.ui.my;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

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
 * Binding a phone or an email, and changing a bound one: the old one is verified first, then the new one is bound.
 */
@RunWith(RobolectricTestRunner.class)
public class BindingTest extends ScreenTest {

    /** Asks for a code on the screen and types the code the server issued. */
    private void code(Activity screen, int getCode, int field, String to, BusEvent.Type sent) {
        // Events are cleared first, so the await matches this request's send event;
        // store().code(to) returns the code issued for that phone or email.
        server.events.clear();
        click(screen.findViewById(getCode));
        server.await(sent);
        type(screen, field, server.store().code(to));
    }

    @Test
    public void aBoundPhoneIsVerifiedThenChangedToANewOne() {
        Store.Account me = signIn("13800000071", "小明");
        BindPhoneActivity verify = open(BindPhoneActivity.class);
        assertEquals("验证手机号", text(verify.getWindow().getDecorView(), R.id.bindphone_title_tv));
        // In verify mode the phone field is disabled, so only the bound number can be verified.
        assertFalse(verify.findViewById(R.id.bindphone_phone).isEnabled());

        code(verify, R.id.bindphone_getverifycode, R.id.bindphone_verifycode, "13800000071", BusEvent.Type.SEND_VCODE_SUCCESS);
        click(verify.findViewById(R.id.bindphone_save));
        server.await(BusEvent.Type.VERIFY_VCODE_SUCCESS);
        // A verified code starts BindNewPhoneActivity with the old number in the "phone" extra and
        // finishes this screen.
        Intent next = shadowOf(verify).getNextStartedActivity();
        assertEquals(BindNewPhoneActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("13800000071", next.getStringExtra("phone"));
        assertTrue(verify.isFinishing());

        BindNewPhoneActivity bind = open(BindNewPhoneActivity.class, next);
        assertEquals("13800000071", text(bind.getWindow().getDecorView(), R.id.bindphone_already));
        type(bind, R.id.bindphone_phone, "13900000071");
        code(bind, R.id.bindphone_getverifycode, R.id.bindphone_verifycode, "13900000071", BusEvent.Type.SEND_VCODE_SUCCESS);
        click(bind.findViewById(R.id.bindphone_save));
        // Binding the new number is followed by a user-info refresh, and waiting for it ensures
        // the toast, the server account and the local record have all been updated.
        server.await(BusEvent.Type.MY_USERINFO_SUCCESS);

        assertEquals("新手机号设置成功", ShadowToast.getTextOfLatestToast());
        assertEquals("13900000071", me.phone);
        assertEquals("13900000071", ServerApi.getUserFromDB(me.id).getPhone());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(bind.isFinishing());
    }

    @Test
    public void withoutAPhoneTheEnteredOneIsBoundAfterItsChecks() throws InterruptedException {
        Store.Account me = server.signUp("13800000072", "小明", "secret1");
        // The phone is removed on the server and user info is reloaded, so the screen opens in
        // bind mode and shows that no number is bound.
        me.phone = null;
        me.email = "xiaoming@example.com";
        ServerApi.myUserInfo(RuntimeEnvironment.getApplication());
        server.await(BusEvent.Type.MY_USERINFO_SUCCESS);
        BindPhoneActivity bind = open(BindPhoneActivity.class);
        assertEquals("绑定手机号", text(bind.getWindow().getDecorView(), R.id.bindphone_title_tv));
        assertEquals("已绑定的手机号：无", text(bind.getWindow().getDecorView(), R.id.bindphone_already));

        type(bind, R.id.bindphone_phone, "13900000072");
        click(bind.findViewById(R.id.bindphone_save));
        // Saving before any code has been requested is refused with a toast.
        assertEquals("请先获取验证码", ShadowToast.getTextOfLatestToast());
        code(bind, R.id.bindphone_getverifycode, R.id.bindphone_verifycode, "13900000072", BusEvent.Type.SEND_VCODE_SUCCESS);
        type(bind, R.id.bindphone_phone, "13900000073");
        // The one-second real-time sleep lets each following save tap get past the tap filter.
        Thread.sleep(1100);
        click(bind.findViewById(R.id.bindphone_save));
        // The code was sent to one number but the field now holds another, so the save is refused.
        assertEquals("请检查手机号是否一致", ShadowToast.getTextOfLatestToast());
        type(bind, R.id.bindphone_phone, "13900000072");
        String right = server.store().code("13900000072");
        // The wrong code is chosen to differ from the issued one: "111111" when the right code is
        // "000000", otherwise "000000".
        type(bind, R.id.bindphone_verifycode, right.equals("000000") ? "111111" : "000000");
        Thread.sleep(1100);
        click(bind.findViewById(R.id.bindphone_save));
        ServerRule.await(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        // A wrong code shows the server's error toast and keeps the screen open for another try.
        assertFalse(bind.isFinishing());

        type(bind, R.id.bindphone_verifycode, right);
        Thread.sleep(1100);
        click(bind.findViewById(R.id.bindphone_save));
        ServerRule.await(bind::isFinishing);
        assertEquals("13900000072", me.phone);
    }

    @Test
    public void anEmailIsBoundThenChangedAfterTheOldOneIsVerified() {
        Store.Account me = signIn("13800000074", "小明");
        BindEmailActivity bind = open(BindEmailActivity.class);
        // The signed-in account has no email yet, so the screen opens in bind mode; once an email
        // is bound, opening it again shows the verify title.
        assertEquals("绑定邮箱", text(bind.getWindow().getDecorView(), R.id.bindemail_title_tv));
        type(bind, R.id.bindemail_email, "old@example.com");
        code(bind, R.id.bindemail_getverifycode, R.id.bindemail_verifycode, "old@example.com", BusEvent.Type.SEND_ECODE_SUCCESS);
        click(bind.findViewById(R.id.bindemail_save));
        ServerRule.await(bind::isFinishing);
        assertEquals("old@example.com", me.email);

        BindEmailActivity verify = open(BindEmailActivity.class);
        assertEquals("验证邮箱", text(verify.getWindow().getDecorView(), R.id.bindemail_title_tv));
        code(verify, R.id.bindemail_getverifycode, R.id.bindemail_verifycode, "old@example.com", BusEvent.Type.SEND_ECODE_SUCCESS);
        click(verify.findViewById(R.id.bindemail_save));
        server.await(BusEvent.Type.VERIFY_ECODE_SUCCESS);
        // Verifying the old email starts BindNewEmailActivity, which shows the old address before
        // the new one is bound.
        Intent next = shadowOf(verify).getNextStartedActivity();
        assertEquals(BindNewEmailActivity.class.getName(), next.getComponent().getClassName());

        BindNewEmailActivity change = open(BindNewEmailActivity.class, next);
        assertEquals("old@example.com", text(change.getWindow().getDecorView(), R.id.bindemail_already));
        type(change, R.id.bindemail_email, "new@example.com");
        code(change, R.id.bindemail_getverifycode, R.id.bindemail_verifycode, "new@example.com", BusEvent.Type.SEND_ECODE_SUCCESS);
        click(change.findViewById(R.id.bindemail_save));
        ServerRule.await(change::isFinishing);

        assertEquals("new@example.com", me.email);
        // The new email must be in both the server account and the local user record.
        assertEquals("new@example.com", ServerApi.getUserFromDB(me.id).getEmail());
    }
}
