/*
 * Checks the settings screen: the texts of the binding rows, the screen each row opens, the WeChat
 * recommendation and the two-step logout. loggedOut reads the broadcasts the application has sent
 * under Robolectric and looks for the logout action, so no receiver is needed to tell whether
 * logout went out.
 */
package com.talvitro.locsay.ui.my;

import android.app.Application;
import android.content.Intent;
import android.os.Bundle;

import com.blankj.utilcode.util.SPUtils;
import com.talvitro.locsay.R;
import com.talvitro.locsay.base.BusEvent;
import com.talvitro.locsay.home.ScreenTest;
import com.talvitro.locsay.server.Store;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Settings: the account's bindings, the agreement page, the links to the setting screens, the WeChat recommendation
 * and logging out.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest extends ScreenTest {

    /** True when the logout broadcast has gone out. */
    static boolean loggedOut() {
        List<Intent> sent = shadowOf((Application) RuntimeEnvironment.getApplication()).getBroadcastIntents();
        // A single matching broadcast is enough, whatever its position or how many others were
        // sent.
        for (Intent intent : sent) if ("com.talvitro.locsay.loginout".equals(intent.getAction())) return true;
        return false;
    }

    @Test
    public void theRowsShowTheBindingsAndOpenTheirScreens() {
        Store.Account me = signIn("13800000061", "小明");
        SettingActivity setting = open(SettingActivity.class);
        // The protocol reply is awaited before any row is read or clicked.
        server.await(BusEvent.Type.ACCOUNT_PROTOCOL_SUCCESS);

        assertEquals(me.username, text(setting.getWindow().getDecorView(), R.id.setting_weiyuid));
        // A freshly signed-in account has a password and a phone but no email, which gives 已设置,
        // the phone number and 未设置.
        assertEquals("已设置", text(setting.getWindow().getDecorView(), R.id.setting_weiyupwd));
        assertEquals("13800000061", text(setting.getWindow().getDecorView(), R.id.setting_phone));
        assertEquals("未设置", text(setting.getWindow().getDecorView(), R.id.setting_email));

        click(setting.findViewById(R.id.setting_privacy_rl));
        Intent page = shadowOf(setting).getNextStartedActivity();
        assertEquals(Html5Activity.class.getName(), page.getComponent().getClassName());
        Bundle bundle = page.getBundleExtra("bundle");
        assertEquals("用户协议", bundle.getString("title"));
        // Only the end of the path is checked, so the server's base address does not affect this
        // test.
        assertTrue(bundle.getString("url").endsWith("/web/protocol"));
        click(setting.findViewById(R.id.setting_phone_rl));
        assertEquals(BindPhoneActivity.class.getName(), started(setting));
        click(setting.findViewById(R.id.setting_email_rl));
        assertEquals(BindEmailActivity.class.getName(), started(setting));
        click(setting.findViewById(R.id.setting_weiyupwd_rl));
        assertEquals(SetPasswordActivity.class.getName(), started(setting));
        click(setting.findViewById(R.id.setting_feedback_rl));
        assertEquals(FeedBackActivity.class.getName(), started(setting));
        click(setting.findViewById(R.id.setting_aboutweiyu_rl));
        assertEquals(AboutActivity.class.getName(), started(setting));
    }

    @Test
    public void recommendingToWeChatNeedsWeChat() {
        signIn("13800000062", "小明");
        SettingActivity setting = open(SettingActivity.class);

        click(setting.findViewById(R.id.setting_recommend_rl));

        // Robolectric has no WeChat installed, so the screen answers with this toast instead of
        // sharing.
        assertEquals("用户未安装微信", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void loggingOutClearsTheAccountAndSaysSo() {
        signIn("13800000063", "小明");
        SettingActivity setting = open(SettingActivity.class);

        click(setting.findViewById(R.id.setting_exit));
        // The exit button only asks for confirmation, and nothing is broadcast until 确定 is pressed
        // in the dialog.
        assertFalse(loggedOut());
        withText(setting.getWindow().getDecorView(), "确定").performClick();

        assertTrue(loggedOut());
        // Logging out stores an empty access token.
        assertEquals("", SPUtils.getInstance().getString("ACCESS_TOKEN"));
        // FIRST_START is read with a default of true, so reading false proves the key was written
        // as false.
        assertFalse(SPUtils.getInstance().getBoolean("FIRST_START", true));
    }
}
