/*
 * Robolectric tests of SplashActivity's start, built on ServerRule.Base. A first run shows a
 * "Privacy" dialog over a four-page pager. On the last page, id_ok starts LoginByPasswordActivity,
 * stores FIRST_START as false and finishes, but only when privacy_cb is ticked. With FIRST_START
 * already false and no token set, the login starts only after two seconds of main-looper time.
 */
package com.talvitro.locsay.ui.start;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.widget.CheckBox;

import com.blankj.utilcode.util.SPUtils;
import com.talvitro.locsay.R;
import com.talvitro.locsay.ServerRule;
import com.talvitro.locsay.ui.reglog.LoginByPasswordActivity;
import com.talvitro.locsay.view.PrivacyPolicyDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The app's start: the first run's policy dialog and pages, and a later run without a token.
 */
@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest extends ServerRule.Base {

    /** Opens the splash on its first run and turns the pager to the last page. */
    private SplashActivity onLastPage() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // The pager is the first child of the PageFrameLayout, and index 3 is the last of the four
        // pages that the first test counts.
        ViewPager pager = (ViewPager) ((PageFrameLayout) splash.findViewById(R.id.contentFrameLayout)).getChildAt(0);
        pager.setCurrentItem(3);
        // Idling the main looper runs the work queued by the page change, so the last page is in
        // place before the caller clicks its views.
        shadowOf(Looper.getMainLooper()).idle();
        return splash;
    }

    @Test
    public void firstRunShowsThePolicyAndThePagesAndTheLastPageOpensTheLogin() {
        SplashActivity splash = onLastPage();
        assertTrue(splash.getSupportFragmentManager().findFragmentByTag("Privacy") instanceof PrivacyPolicyDialog);
        assertEquals(4, ((ViewPager) ((PageFrameLayout) splash.findViewById(R.id.contentFrameLayout)).getChildAt(0))
                .getAdapter().getCount());

        // Ticking privacy_cb before id_ok is what lets the click go on; the second test clicks
        // id_ok with the box left clear.
        splash.findViewById(R.id.privacy_cb).performClick();
        splash.findViewById(R.id.id_ok).performClick();

        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(LoginByPasswordActivity.class.getName(), next.getComponent().getClassName());
        // With a default of true, this check passes only if the click actually wrote false.
        assertFalse(SPUtils.getInstance().getBoolean("FIRST_START", true));
        assertTrue(splash.isFinishing());
    }

    @Test
    public void theLastPageWithTheTickLeftOffStaysAndSaysWhy() {
        SplashActivity splash = onLastPage();
        assertFalse(((CheckBox) splash.findViewById(R.id.privacy_cb)).isChecked());

        splash.findViewById(R.id.id_ok).performClick();

        assertEquals("请勾选同意《位语用户协议及隐私策略》", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(splash).getNextStartedActivity());
        // Reading true with a default of true shows the refused click wrote no false, so the next
        // run still counts as a first run.
        assertTrue(SPUtils.getInstance().getBoolean("FIRST_START", true));
    }

    @Test
    public void aLaterRunWithoutATokenOpensTheLoginAfterTheWelcome() {
        // Storing false skips the dialog and pages, and no token is stored, so the splash should
        // lead to login.
        SPUtils.getInstance().put("FIRST_START", false);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Nothing starts at once; the welcome holds until its delayed work runs.
        assertNull(shadowOf(splash).getNextStartedActivity());

        // Moving the main looper's clock on by two seconds runs the delayed work that starts the
        // login.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));

        assertEquals(LoginByPasswordActivity.class.getName(),
                shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
    }
}
