/*
 * Checks logging out from the settings screen end to end. An account is signed up, which logs it
 * into IM, and the user info is loaded before the settings open. The test then taps the exit
 * button, accepts the confirmation and drains the main looper. Afterwards the settings must be
 * finishing and the IM login user, the stored token and the current user must all be gone.
 * FIRST_START must be stored as false, and the splash must be the only screen started.
 */
package com.talvitro.locsay.receiver;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.blankj.utilcode.util.SPUtils;
import com.talvitro.locsay.MyApplication;
import com.talvitro.locsay.R;
import com.talvitro.locsay.ServerRule;
import com.talvitro.locsay.api.ServerApi;
import com.talvitro.locsay.base.BusEvent;
import com.talvitro.locsay.ui.my.SettingActivity;
import com.talvitro.locsay.ui.reglog.Screens;
import com.talvitro.locsay.ui.start.SplashActivity;
import com.tencent.imsdk.TIMManager;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Logging out from the settings closes every screen, logs out of IM, resets the application and opens the splash.
 */
@RunWith(RobolectricTestRunner.class)
public class LogoutTest extends ServerRule.Base {
    @Rule
    public final Screens screens = new Screens();

    /**
     * Searches the view tree depth-first and returns the first TextView whose text equals the
     * given string, or null when none matches; a null here would make the caller's performClick
     * throw.
     */
    private static View withText(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = withText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    @Test
    public void loggingOutClosesTheScreensLogsOutOfImAndOpensTheSplashOnce() {
        server.signUp("13800000001", "阿甲", "secret1");
        assertTrue(TIMManager.getInstance().getLoginUser() != null);
        Application app = RuntimeEnvironment.getApplication();
        // the "me" tab has loaded the user, whom the settings show
        ServerApi.myUserInfo(app);
        server.await(BusEvent.Type.MY_USERINFO_SUCCESS);
        SettingActivity setting = screens.open(SettingActivity.class, null);

        Screens.click(setting, R.id.setting_exit);
        // The confirmation's 确定 button is looked up by its text within the settings window's decor
        // view, not by an id.
        withText(setting.getWindow().getDecorView(), "确定").performClick();
        // Idling runs the work the confirmation posted, so the checks below see the state after
        // logout.
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(setting.isFinishing());
        assertNull(TIMManager.getInstance().getLoginUser());
        assertFalse(SPUtils.getInstance().contains("ACCESS_TOKEN"));
        // With a default of true, getBoolean returns false only when FIRST_START has been stored
        // as false, so this proves the logout wrote the flag.
        assertFalse(SPUtils.getInstance().getBoolean("FIRST_START", true));
        assertNull(MyApplication.getInstance().currentUser);
        List<String> started = new ArrayList<>();
        // Drains every start recorded on the application. The list must equal a single splash
        // entry, so a second splash or any other screen fails the test.
        for (Intent next; (next = shadowOf(app).getNextStartedActivity()) != null; ) {
            started.add(next.getComponent().getClassName());
        }
        List<String> splashOnce = new ArrayList<>();
        splashOnce.add(SplashActivity.class.getName());
        assertEquals(splashOnce, started);
    }
}
