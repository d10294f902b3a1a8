/*
 * Drives the my-info screen, and the nickname, WeiYu id and QR screens it leads to, under
 * Robolectric against the fake server that `server` and Store.Account expose. Each test signs in a
 * fresh account, opens a screen and acts through its views. It then checks the view, the server's
 * account record and, for the avatar and WeiYu id, the local user read through
 * ServerApi.getUserFromDB. Replies arrive asynchronously, so results are awaited on bus events or
 * polled conditions before they are asserted.
 */
package com.talvitro.locsay.ui.my;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.widget.ImageView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.talvitro.locsay.R;
import com.talvitro.locsay.ServerRule;
import com.talvitro.locsay.api.ServerApi;
import com.talvitro.locsay.base.BusEvent;
import com.talvitro.locsay.home.ScreenTest;
import com.talvitro.locsay.server.Store;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.net.URL;
import java.nio.file.Files;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

/**
 * My info: the avatar through the picker, COS and the server, and the nickname, WeiYu id and QR code screens.
 */
@RunWith(RobolectricTestRunner.class)
public class MyinfoActivityTest extends ScreenTest {

    @Test
    public void aPickedAvatarIsUploadedAndBecomesTheUsersIcon() throws Exception {
        Store.Account me = signIn("13800000051", "小明");
        MyinfoActivity info = open(MyinfoActivity.class);
        // The key event is awaited before the avatar row is touched, so the upload that the pick
        // triggers starts only after that reply is in.
        server.await(BusEvent.Type.TX_COSKEY_SUCCESS);
        assertEquals("小明", text(info.getWindow().getDecorView(), R.id.myinfo_nickname_iv));
        assertEquals(me.username, text(info.getWindow().getDecorView(), R.id.myinfo_weiyuid_iv));

        click(info.findViewById(R.id.myinfo_avatar_rl));
        // The avatar row starts the system picker for a result, and the next result-bearing start
        // is taken so that its intent can be answered below.
        ShadowActivity.IntentForResult pick = shadowOf(info).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.getAction());
        File picture = new File(info.getCacheDir(), "me.png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            // A blank 8×8 ARGB bitmap written as PNG gives a real image file whose bytes the
            // uploaded copy can be compared against.
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(info).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        String icon = (String) server.await(BusEvent.Type.AVATAR_UPLOAD_SUCCESS);
        ServerRule.await(() -> icon.equals(me.icon));

        // The upload event's payload is the icon URL, and downloading from it returns the picked
        // file byte for byte, so the picture was stored unaltered.
        assertArrayEquals(Files.readAllBytes(picture.toPath()), new URL(icon).openStream().readAllBytes());
        // The locally stored user is updated too, not only the server's account.
        ServerRule.await(() -> icon.equals(ServerApi.getUserFromDB(me.id).getAccount_icon()));
    }

    @Test
    public void theRowsOpenTheNicknameIdAndQrScreens() {
        signIn("13800000052", "小明");
        MyinfoActivity info = open(MyinfoActivity.class);

        // The rows are clicked one after another on the same screen, and each click is checked by
        // the name of the next screen it started.
        click(info.findViewById(R.id.myinfo_nickname_rl));
        assertEquals(SetNicknameActivity.class.getName(), started(info));
        click(info.findViewById(R.id.myinfo_weiyuid_rl));
        assertEquals(SetWeiyuIdActivity.class.getName(), started(info));
        click(info.findViewById(R.id.myinfo_qrcode_rl));
        assertEquals(UserErweimaActivity.class.getName(), started(info));
    }

    @Test
    public void aNewNicknameIsSavedAndShowsOnMyInfo() {
        Store.Account me = signIn("13800000053", "小明");
        // The info screen is built through a controller and sent to the background, so that its
        // later resume can be checked for the refreshed nickname.
        ActivityController<MyinfoActivity> info = Robolectric.buildActivity(MyinfoActivity.class).setup();
        info.pause().stop();
        SetNicknameActivity nickname = open(SetNicknameActivity.class);
        assertEquals("小明", text(nickname.getWindow().getDecorView(), R.id.nickname_account));

        type(nickname, R.id.nickname_account, "大明");
        click(nickname.findViewById(R.id.setnickname_save));
        ServerRule.await(nickname::isFinishing);
        // The info screen is brought back only after the nickname screen finishes, so the new name
        // it shows comes from that resume.
        info.restart().resume();

        assertEquals("大明", me.name);
        assertEquals("大明", text(info.get().getWindow().getDecorView(), R.id.myinfo_nickname_iv));
        info.pause().stop().destroy();
    }

    @Test
    public void anEmptyOrOverlongNicknameIsRefused() throws InterruptedException {
        Store.Account me = signIn("13800000054", "小明");
        SetNicknameActivity nickname = open(SetNicknameActivity.class);

        type(nickname, R.id.nickname_account, "");
        click(nickname.findViewById(R.id.setnickname_save));
        assertEquals("昵称不能为空", ShadowToast.getTextOfLatestToast());
        // More than a second passes before the second save is clicked.
        Thread.sleep(1100);
        // Sixteen characters, ten and then six, are refused as too long.
        type(nickname, R.id.nickname_account, "一二三四五六七八九十一二三四五六");
        click(nickname.findViewById(R.id.setnickname_save));
        assertEquals("昵称太长", ShadowToast.getTextOfLatestToast());

        // Neither refusal reached the account: it keeps its name, and the screen stays open.
        assertEquals("小明", me.name);
        assertFalse(nickname.isFinishing());
    }

    @Test
    public void aFreeWeiyuIdIsTakenAndATakenOneIsRefused() throws InterruptedException {
        // Another account signs up first, so its WeiYu id is already taken when the signed-in
        // account tries to use it.
        Store.Account other = server.signUp("13800000055", "小红", "secret1");
        Store.Account me = signIn("13800000056", "小明");
        SetWeiyuIdActivity id = open(SetWeiyuIdActivity.class);
        assertEquals(me.username, text(id.getWindow().getDecorView(), R.id.setweiyuid_et));

        type(id, R.id.setweiyuid_et, other.username);
        click(id.findViewById(R.id.setweiyuid_confirm));
        // The refusal comes back from the server, so the toast is polled for rather than read at
        // once.
        ServerRule.await(() -> "该微语号已被使用".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(id.isFinishing());

        Thread.sleep(1100);
        type(id, R.id.setweiyuid_et, "xiaoming");
        click(id.findViewById(R.id.setweiyuid_confirm));
        ServerRule.await(id::isFinishing);
        // A free id finishes the screen and is stored both on the server and locally.
        assertEquals("xiaoming", me.username);
        assertEquals("xiaoming", ServerApi.getUserFromDB(me.id).getUsername());
    }

    @Test
    public void theQrCodeCarriesTheAccount() throws Exception {
        Store.Account me = signIn("13800000057", "小明");
        UserErweimaActivity qr = open(UserErweimaActivity.class);
        assertEquals("小明", text(qr.getWindow().getDecorView(), R.id.erweima_nickname_tv));

        Bitmap code = ((BitmapDrawable) ((ImageView) qr.findViewById(R.id.erweima_weiyu_iv)).getDrawable()).getBitmap();
        int[] pixels = new int[code.getWidth() * code.getHeight()];
        // The QR bitmap's ARGB pixels are copied row by row, with a stride equal to the width, and
        // decoded with ZXing through a luminance source of the same size.
        code.getPixels(pixels, 0, code.getWidth(), 0, 0, code.getWidth(), code.getHeight());
        String read = new MultiFormatReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(code.getWidth(), code.getHeight(), pixels)))).getText();

        // The code's text is JSON that gives type "0" and the account's numeric id as a string.
        JSONObject account = new JSONObject(read);
        assertEquals("0", account.getString("type"));
        assertEquals(String.valueOf(me.id), account.getString("id"));
    }
}
