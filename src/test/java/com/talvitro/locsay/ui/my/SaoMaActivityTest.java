/*
 * Checks the QR scanner end to end. qrPicture renders a text as a real QR PNG, and scan feeds that
 * file to the scanner through the album picker. opened then checks which screen the decoded text
 * started and that the scanner finished with RESULT_OK. Native graphics mode gives the scanner's
 * decoder real pixels to read. Share links are routed by their type parameter, and the JSON form
 * with type "1" opens a place; any other text, or a picture without a code, only finishes the
 * scanner.
 */
package com.talvitro.locsay.ui.my;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.talvitro.locsay.R;
import com.talvitro.locsay.ui.bulletin.BulletinDetailActivity;
import com.talvitro.locsay.ui.friend.UserActivity;
import com.talvitro.locsay.ui.place.PlaceDetailActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import javax.imageio.ImageIO;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The scanner: a picture picked from the album is decoded, the screen of what its code names opens, and the result
 * goes back to the caller.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SaoMaActivityTest {

    /** A PNG of the text's QR code, written by the test itself. */
    public static File qrPicture(String text) throws Exception {
        // The matrix is requested at 300 by 300, the same size as the image, so each pixel maps to
        // exactly one matrix entry.
        BitMatrix matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 300, 300);
        BufferedImage image = new BufferedImage(300, 300, BufferedImage.TYPE_INT_RGB);
        // Set modules become black (0) and unset ones white (0xFFFFFF).
        for (int y = 0; y < 300; y++) for (int x = 0; x < 300; x++) image.setRGB(x, y, matrix.get(x, y) ? 0 : 0xFFFFFF);
        // The temp file sits in the application's cache dir, and its file URI is what the album
        // result hands to the scanner.
        File file = File.createTempFile("code", ".png", RuntimeEnvironment.getApplication().getCacheDir());
        ImageIO.write(image, "png", file);
        return file;
    }

    /** Opens the scanner, picks the picture from the album, and returns the scanner. */
    public static SaoMaActivity scan(File picture) {
        SaoMaActivity scanner = Robolectric.buildActivity(SaoMaActivity.class).setup().get();
        // Tapping the album icon must start a GET_CONTENT pick, and answering that pick with the
        // file's URI is what starts decoding.
        scanner.findViewById(R.id.saoyisao_album_iv).performClick();
        Intent album = shadowOf(scanner).getNextStartedActivity();
        assertEquals(Intent.ACTION_GET_CONTENT, album.getAction());
        shadowOf(scanner).receiveResult(album, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        return scanner;
    }

    private static Intent opened(SaoMaActivity scanner, Class<?> screen) {
        Intent next = shadowOf(scanner).getNextStartedActivity();
        assertEquals(screen.getName(), next.getComponent().getClassName());
        // Opening the target screen also finishes the scanner with RESULT_OK.
        assertTrue(scanner.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(scanner).getResultCode());
        return next;
    }

    @Test
    public void aLinkOpensTheBulletinOrUserItNamesAndIsHandedBack() throws Exception {
        String link = "http://www.appsite.example/share?id=1207&type=2";
        SaoMaActivity scanner = scan(qrPicture(link));
        assertEquals(1207, opened(scanner, BulletinDetailActivity.class).getIntExtra("bulletin_id", 0));
        // For a link, the caller gets result_type 1 and the raw scanned text back.
        assertEquals(1, shadowOf(scanner).getResultIntent().getIntExtra("result_type", 0));
        assertEquals(link, shadowOf(scanner).getResultIntent().getStringExtra("result_string"));

        SaoMaActivity again = scan(qrPicture("http://www.appsite.example/share?id=1031&type=4"));
        // A link with type=4 opens a user, and its id is passed as friend_id.
        assertEquals(1031, opened(again, UserActivity.class).getIntExtra("friend_id", 0));
    }

    @Test
    public void aLinkNamingTheTypeBeforeTheIdOpensTheSameBulletin() throws Exception {
        // The order of the parameters in the query does not change the routing.
        SaoMaActivity scanner = scan(qrPicture("http://www.appsite.example/share?type=2&id=1207"));
        assertEquals(1207, opened(scanner, BulletinDetailActivity.class).getIntExtra("bulletin_id", 0));
    }

    @Test
    public void thePlaceJsonFormOpensThePlace() throws Exception {
        SaoMaActivity scanner = scan(qrPicture("{\"type\":\"1\",\"id\":\"19\"}"));
        assertEquals(19, opened(scanner, PlaceDetailActivity.class).getIntExtra("place_id", 0));
    }

    @Test
    public void otherTextIsShownAndAPictureWithoutACodeFails() throws Exception {
        SaoMaActivity scanner = scan(qrPicture("{\"type\":\"5\",\"id\":\"3\"}"));
        // A JSON type the scanner does not know is shown verbatim after the prefix, and nothing is
        // opened.
        assertEquals("解析结果:{\"type\":\"5\",\"id\":\"3\"}", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(scanner).getNextStartedActivity());
        assertTrue(scanner.isFinishing());

        File blank = File.createTempFile("blank", ".png", RuntimeEnvironment.getApplication().getCacheDir());
        try (FileOutputStream out = new FileOutputStream(blank)) {
            // A new TYPE_INT_RGB image is all black, so the picture holds no code.
            ImageIO.write(new BufferedImage(200, 200, BufferedImage.TYPE_INT_RGB), "png", out);
        } catch (IOException e) {
            throw new AssertionError(e);
        }
        SaoMaActivity failed = scan(blank);
        assertEquals("解析二维码失败", ShadowToast.getTextOfLatestToast());
        assertTrue(failed.isFinishing());
        // A failed decode still finishes the scanner, but it reports result_type 2.
        assertEquals(2, shadowOf(failed).getResultIntent().getIntExtra("result_type", 0));
    }
}
