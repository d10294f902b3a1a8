/*
 * Drives the tourist paths of the sign-up screens under Robolectric against the test server from
 * ServerRule.Base, with Screens opening each activity. One test taps the stroll button and checks
 * that a tourist is recorded in three places: the stored login type, the server account and the IM
 * login. The other two tests share touristWithCode. It logs a tourist in through ServerApi, opens
 * the upgrade screen and fills in the phone and the code the server issued. Whether the server
 * sends a sign-up or a login code depends on whether the phone was signed up before the helper
 * runs.
 */
package com.talvitro.locsay.ui.reglog;

import com.blankj.utilcode.util.SPUtils;
import com.talvitro.locsay.R;
import com.talvitro.locsay.ServerRule;
import com.talvitro.locsay.api.ServerApi;
import com.talvitro.locsay.base.BusEvent;
import com.talvitro.locsay.server.Store;
import com.tencent.imsdk.TIMManager;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static com.talvitro.locsay.ui.reglog.Screens.assertOpensMain;
import static com.talvitro.locsay.ui.reglog.Screens.click;
import static com.talvitro.locsay.ui.reglog.Screens.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * "Just stroll" logs in as a tourist; a tourist then registers a new phone, or logs in with one already registered.
 */
@RunWith(RobolectricTestRunner.class)
public class TouristTest extends ServerRule.Base {
    /**
     * One phone serves all three tests; the registered-phone test signs it up first, so the server
     * answers the code request with a login code instead of a sign-up code.
     */
    private static final String PHONE = "13800000003";
    @Rule
    public final Screens screens = new Screens();

    @Test
    public void justStrollingLogsInAsATourist() {
        // Opened with a null intent, as the first screen a new user reaches.
        RegisterByVerifyCodeActivity register = screens.open(RegisterByVerifyCodeActivity.class, null);
        click(register, R.id.register_just_stroll);

        assertOpensMain(register);
        // The login type and account id are read back from shared preferences as the app wrote
        // them; the id is then the key into the server's account map.
        assertEquals("tourist", SPUtils.getInstance().getString("LOGIN_TYPE"));
        Store.Account tourist = server.store().accounts.get(SPUtils.getInstance().getInt("ACCOUNT_ID"));
        assertTrue(tourist.tourist);
        // The IM login can finish after the home screen is started, so this waits until the IM
        // user equals the account's accid.
        ServerRule.await(() -> tourist.accid.equals(TIMManager.getInstance().getLoginUser()));
    }

    /**
     * A tourist logged in, on the page every tourist gate opens, with a code asked for the phone: a sign-up code
     * ("@0"), or a login code ("@1") for a phone the server knows.
     */
    private RegisterByTouristActivity touristWithCode(String kind) {
        // Logs in as a tourist straight through the API instead of the stroll button; waiting for
        // TO_MAIN makes the tourist session exist before the upgrade screen opens.
        ServerApi.accountTourist(RuntimeEnvironment.getApplication());
        server.await(BusEvent.Type.TO_MAIN);
        RegisterByTouristActivity upgrade = screens.open(RegisterByTouristActivity.class, null);
        type(upgrade, R.id.registertourist_account, PHONE);
        click(upgrade, R.id.registertourist_getverifycode);
        // The send-code event's payload is the phone joined with the code kind, so this checks
        // which kind the server chose for this phone.
        assertEquals(PHONE + kind, server.await(BusEvent.Type.SEND_VCODE_REGLOG_SUCCESS));
        // The code comes from the server's own store, so the test never needs a real message.
        type(upgrade, R.id.registertourist_verifycode, server.store().code(PHONE));
        // Clearing the recorded events keeps the caller's next await from matching events raised
        // during this setup.
        server.events.clear();
        return upgrade;
    }

    @Test
    public void aTouristRegistersANewPhone() {
        // The phone is unknown to the server here, so finishing goes through code verification to
        // the nickname and password screen.
        RegisterByTouristActivity upgrade = touristWithCode("@0");
        click(upgrade, R.id.registertourist_finish);
        server.await(BusEvent.Type.VERIFY_VCODE_SUCCESS);

        // follow checks that the upgrade screen started the info screen and opens it with that
        // same intent.
        RegisterSetInfoActivity info = screens.follow(upgrade, RegisterSetInfoActivity.class);
        RegisterTest.nicknameAndPassword(info, "小丁");
        assertOpensMain(info);
        // The account found by the phone must no longer be a tourist, and the preferences must now
        // name it as the logged-in user.
        Store.Account account = server.store().byIdentity(PHONE);
        assertFalse(account.tourist);
        assertEquals("user", SPUtils.getInstance().getString("LOGIN_TYPE"));
        assertEquals(account.accid, SPUtils.getInstance().getString("ACCOUNT"));
    }

    @Test
    public void aTouristWithARegisteredPhoneLogsInWithTheCode() {
        Store.Account account = server.signUp(PHONE, "阿戊", "secret1");
        // Clears whatever the sign-up left in preferences, so the tourist login below starts
        // without it.
        SPUtils.getInstance().clear();
        RegisterByTouristActivity upgrade = touristWithCode("@1");
        click(upgrade, R.id.registertourist_finish);

        // With a known phone the code logs in directly, so the upgrade screen goes to the home
        // screen with no info step.
        assertOpensMain(upgrade);
        assertEquals("user", SPUtils.getInstance().getString("LOGIN_TYPE"));
        assertEquals(account.accid, SPUtils.getInstance().getString("ACCOUNT"));
        // The default of true makes this pass only if the app actually wrote false for
        // FIRST_START.
        assertFalse(SPUtils.getInstance().getBoolean("FIRST_START", true));
    }
}
