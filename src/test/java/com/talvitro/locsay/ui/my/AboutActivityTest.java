package com.talvitro.locsay.ui.my;

import android.app.ProgressDialog;
import android.os.Looper;

import com.blankj.utilcode.util.SPUtils;
import com.talvitro.locsay.R;
import com.talvitro.locsay.base.BusEvent;
import com.talvitro.locsay.home.ScreenTest;
import com.talvitro.locsay.server.Store;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * About: the version, the update check, and deleting the account, which logs out.
 */
@RunWith(RobolectricTestRunner.class)
public class AboutActivityTest extends ScreenTest {

    @Test
    public void theUpdateCheckOffersTheNewVersion() {
        signIn("13800000101", "小明");
        AboutActivity about = open(AboutActivity.class);
        assertEquals("Version 1.0", text(about.getWindow().getDecorView(), R.id.about_version));

        click(about.findViewById(R.id.about_checkversion));
        server.await(BusEvent.Type.UPDATE_VERSION);
        idle();

        ProgressDialog dialog = (ProgressDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("2.1.1", SPUtils.getInstance().getString("version_newest_version"));
    }

    @Test
    public void deletingTheAccountLogsOutAfterTheTip() {
        Store.Account me = signIn("13800000102", "小明");
        AboutActivity about = open(AboutActivity.class);

        click(about.findViewById(R.id.about_deleteaccount));
        withText(about.getWindow().getDecorView(), "确定").performClick();
        server.await(BusEvent.Type.ACCOUNT_DELETE_SUCCESS);
        idle();

        assertTrue(me.deleted);
        assertEquals("当前账号已注销", ShadowToast.getTextOfLatestToast());
        assertFalse(SettingActivityTest.loggedOut());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(SettingActivityTest.loggedOut());
        assertEquals("", SPUtils.getInstance().getString("ACCESS_TOKEN"));
    }
}
