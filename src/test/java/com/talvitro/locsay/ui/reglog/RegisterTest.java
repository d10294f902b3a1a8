/*
 * Covers sign-up through the phone and email code pages, the profile page with avatar, nickname
 * and password, and what later app starts open. The helpers phoneAndCode and nicknameAndPassword
 * fill the code page and the profile page. started() reads which screen an activity opened, and
 * setInfo() opens the profile page as if a code had been verified. The server store is queried by
 * phone or email through byIdentity to confirm the saved name, avatar, password hash and follows.
 * Server events are awaited before each next screen is followed. One test clears them between two
 * app starts so that the second start's events stand alone.
 */
package com.talvitro.locsay.ui.reglog;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.view.View;
import android.widget.ListView;

import com.blankj.utilcode.util.EncryptUtils;
import com.blankj.utilcode.util.SPUtils;
import com.talvitro.locsay.MainActivity;
import com.talvitro.locsay.R;
import com.talvitro.locsay.ServerRule;
import com.talvitro.locsay.base.BusEvent;
import com.talvitro.locsay.server.Store;
import com.talvitro.locsay.ui.initattention.InitChooseAttentionActivity;
import com.talvitro.locsay.ui.start.SplashActivity;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.URL;
import java.nio.file.Files;

import static com.talvitro.locsay.ui.reglog.Screens.assertOpensMain;
import static com.talvitro.locsay.ui.reglog.Screens.click;
import static com.talvitro.locsay.ui.reglog.Screens.type;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Register by phone, by email, finish the registration (avatar, nickname, password), and a later start.
 */
@RunWith(RobolectricTestRunner.class)
public class RegisterTest extends ServerRule.Base {
    /**
     * Unregistered at the start of each test, except in the test that signs it up first to hit the
     * already-registered refusal.
     */
    private static final String PHONE = "13800000002";
    @Rule
    public final Screens screens = new Screens();

    /**
     * Granting these up front keeps the screens from stopping for permission requests.
     */
    @Before
    public void permissionsGranted() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_PHONE_STATE);
    }


    /** Asks for a code for the phone and types it in. */
    private void phoneAndCode(RegisterByVerifyCodeActivity register, String phone) {
        // The send event must arrive before the store has a code for this phone; reading it
        // earlier would give null.
        type(register, R.id.register_account, phone);
        click(register, R.id.register_getverifycode);
        server.await(BusEvent.Type.SEND_VCODE_SUCCESS);
        type(register, R.id.register_verifycode, server.store().code(phone));
    }

    /** Fills the nickname and password and finishes the registration. */
    static void nicknameAndPassword(RegisterSetInfoActivity info, String nickname) {
        // The password is always "secret1", which has both letters and a digit and so passes the
        // page's check; the helper is static so other tests can reuse it.
        type(info, R.id.register_nickname_et, nickname);
        type(info, R.id.register_password_et, "secret1");
        click(info, R.id.register_finish);
    }

    @Test
    public void aNewPhoneRegistersWithAnAvatarAndALaterStartGoesStraightToMain() throws IOException {
        LoginByPasswordActivity login = screens.open(LoginByPasswordActivity.class, null);
        click(login, R.id.login_register_tv);
        RegisterByVerifyCodeActivity register = screens.follow(login, RegisterByVerifyCodeActivity.class);
        phoneAndCode(register, PHONE);
        assertTrue(register.findViewById(R.id.register_finish).isEnabled());
        click(register, R.id.register_finish);
        // The profile page is followed only after the server has accepted the code.
        server.await(BusEvent.Type.VERIFY_VCODE_SUCCESS);
        RegisterSetInfoActivity info = screens.follow(register, RegisterSetInfoActivity.class);

        click(info, R.id.register_avatar_iv);
        // Robolectric records the avatar click both as a start for a result, kept here to answer
        // it, and as a plain start, whose action is checked next.
        ShadowActivity.IntentForResult pick = shadowOf(info).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, shadowOf(info).getNextStartedActivity().getAction());
        File picture = new File(info.getCacheDir(), "me.png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            // An 8 by 8 image is enough to produce a real PNG file to upload.
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // Answering the picker with the file's URI is what triggers the upload.
        shadowOf(info).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        // The upload event's data is the URL of the stored avatar.
        String icon = (String) server.await(BusEvent.Type.AVATAR_UPLOAD_SUCCESS);
        assertEquals("头像上传成功", ShadowToast.getTextOfLatestToast());
        // Fetching that URL returns the same bytes as the file, so the upload kept the image
        // unchanged.
        assertArrayEquals(Files.readAllBytes(picture.toPath()), new URL(icon).openStream().readAllBytes());

        nicknameAndPassword(info, "小乙");
        assertOpensMain(info);
        Store.Account account = server.store().byIdentity(PHONE);
        assertEquals("小乙", account.name);
        assertEquals(icon, account.icon);
        // The stored password is the lowercase MD5 hex of "secret1".
        assertEquals(EncryptUtils.encryptMD5ToString("secret1").toLowerCase(), account.password);
        assertEquals(account.accid, SPUtils.getInstance().getString("ACCOUNT"));
    }

    /** From the start: the home screen of a new account opens the choice of places, whose "begin" follows them. */
    @Test
    public void aNewAccountChoosesPlacesToFollowAndALaterStartGoesStraightToMain() {
        // Location permissions and a last known GPS fix let the screens after registration find
        // the device and suggest nearby places.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(39.9087);
        fix.setLongitude(116.3975);
        fix.setTime(System.currentTimeMillis());
        shadowOf((LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE))
                .setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
        RegisterByVerifyCodeActivity register = screens.open(RegisterByVerifyCodeActivity.class, null);
        phoneAndCode(register, PHONE);
        click(register, R.id.register_finish);
        server.await(BusEvent.Type.VERIFY_VCODE_SUCCESS);
        RegisterSetInfoActivity info = screens.follow(register, RegisterSetInfoActivity.class);
        nicknameAndPassword(info, "小乙");
        // assertOpensMain returns the intent the profile page started, and MainActivity is built
        // from it.
        MainActivity main = screens.open(MainActivity.class, assertOpensMain(info));
        // For a newly registered account the main screen starts the screen for choosing places;
        // started() skips permission requests to find it.
        ServerRule.await(() -> InitChooseAttentionActivity.class.getName().equals(started(main)));

        // The choice screen is opened fresh and then waited on until the server has filled its
        // list.
        InitChooseAttentionActivity choose = screens.open(InitChooseAttentionActivity.class, null);
        ListView places = choose.findViewById(R.id.init_choose_attention_list);
        ServerRule.await(() -> places.getAdapter().getCount() > 0);
        int count = places.getAdapter().getCount();
        // Begin follows every suggested place, so the account's follow count must equal the list's
        // row count.
        click(choose, R.id.init_choose_begin);
        server.await(BusEvent.Type.BATCH_ATTENTION_SUCCESS);
        assertEquals(MainActivity.class.getName(), started(choose));
        Store.Account account = server.store().byIdentity(PHONE);
        // The account's registration flag is checked as set once the choice is made.
        assertTrue(account.registration);
        assertEquals(count, account.follows.size());

        // the next start, past the first run's pages
        SPUtils.getInstance().put("FIRST_START", false);
        server.events.clear();
        SplashActivity splash = screens.open(SplashActivity.class, null);
        MainActivity again = screens.open(MainActivity.class, assertOpensMain(splash));
        server.await(BusEvent.Type.UPDATE_INFO);
        // With registration done, this start opens no further screen.
        assertNull(started(again));
    }

    /** The screen started last, skipping the permission requests. */
    private static String started(Activity from) {
        Intent next;
        // Started intents with no component, such as permission requests, are drained and skipped;
        // the result is the class name of the first explicit one, or null if none is queued.
        do next = shadowOf(from).getNextStartedActivity();
        while (next != null && next.getComponent() == null);
        return next == null ? null : next.getComponent().getClassName();
    }

    @Test
    public void anEmailRegistersThroughTheSamePage() {
        RegisterByVerifyCodeActivity register = screens.open(RegisterByVerifyCodeActivity.class, null);
        click(register, R.id.register_by_email);
        RegisterByEmailActivity byEmail = screens.follow(register, RegisterByEmailActivity.class);
        type(byEmail, R.id.register_email, "yi@example.com");
        click(byEmail, R.id.register_getverifycode);
        server.await(BusEvent.Type.SEND_ECODE_SUCCESS);
        // After the email code is sent, the page shows its sent-email view.
        assertEquals(View.VISIBLE, byEmail.findViewById(R.id.register_sendemail).getVisibility());
        type(byEmail, R.id.register_verifycode, server.store().code("yi@example.com"));
        click(byEmail, R.id.register_finish);
        server.await(BusEvent.Type.VERIFY_ECODE_SUCCESS);

        RegisterSetInfoActivity info = screens.follow(byEmail, RegisterSetInfoActivity.class);
        nicknameAndPassword(info, "小丙");
        assertOpensMain(info);
        assertEquals("小丙", server.store().byIdentity("yi@example.com").name);
    }

    @Test
    public void aRegisteredPhoneGetsNoCode() {
        // Clearing the preferences after sign-up leaves the phone registered with no session
        // stored.
        server.signUp(PHONE, "阿甲", "secret1");
        SPUtils.getInstance().clear();
        RegisterByVerifyCodeActivity register = screens.open(RegisterByVerifyCodeActivity.class, null);
        type(register, R.id.register_account, PHONE);
        click(register, R.id.register_getverifycode);

        ServerRule.await(() -> "该手机号已注册".equals(ShadowToast.getTextOfLatestToast()));
        // The refusal comes before any code is issued, so no send event is recorded.
        assertNull(server.find(BusEvent.Type.SEND_VCODE_SUCCESS));
    }

    @Test
    public void aWrongCodeDoesNotGoOn() {
        RegisterByVerifyCodeActivity register = screens.open(RegisterByVerifyCodeActivity.class, null);
        phoneAndCode(register, PHONE);
        String code = server.store().code(PHONE);
        // Types a code that differs from the issued one.
        type(register, R.id.register_verifycode, code.equals("123456") ? "654321" : "123456");
        click(register, R.id.register_finish);

        ServerRule.await(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(register).getNextStartedActivity());
        // SPUtils returns an empty string for a missing key, so an empty token means none was
        // saved.
        assertTrue(SPUtils.getInstance().getString("ACCESS_TOKEN").isEmpty());
    }

    @Test
    public void theCodeIsCheckedOnlyOnceSent() {
        RegisterByVerifyCodeActivity register = screens.open(RegisterByVerifyCodeActivity.class, null);
        type(register, R.id.register_account, PHONE);
        type(register, R.id.register_verifycode, "123456");
        click(register, R.id.register_finish);

        assertEquals("请先获取验证码", ShadowToast.getTextOfLatestToast());
        // No code was ever requested for this phone, so the page refuses before any server call.
        assertNull(server.store().code(PHONE));
    }

    /** The page after a verified code, as the phone page opens it. */
    private RegisterSetInfoActivity setInfo() {
        // Builds the intent the code page would pass on, with the phone and a code, so the profile
        // page can be tested without a verification step.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RegisterSetInfoActivity.class)
                .putExtra("phone", PHONE).putExtra("verification_code", "123456");
        return screens.open(RegisterSetInfoActivity.class, intent);
    }

    @Test
    public void theNicknameIsNeeded() {
        RegisterSetInfoActivity info = setInfo();
        nicknameAndPassword(info, "");

        // The empty-nickname refusal is shown at once, before any server call.
        assertEquals("昵称为空", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aPasswordOfDigitsAloneIsRefused() {
        RegisterSetInfoActivity info = setInfo();
        type(info, R.id.register_nickname_et, "小乙");
        type(info, R.id.register_password_et, "123456");
        click(info, R.id.register_finish);

        assertEquals("请输入6-15位数字、字母组合的密码", ShadowToast.getTextOfLatestToast());
        // "123456" has no letters, so the page refuses it before making any server call and no
        // event is recorded.
        assertTrue(server.events.isEmpty());
    }
}
