/*
 * Drives the bulletin posting screen under Robolectric against the test server from
 * ServerRule.Base, with an account signed up first. open() grants storage access, starts the
 * screen through the Screens rule and waits for the object-store key event, so both tests begin
 * after that exchange. The success test adds text, one picture read from a file, a place and two
 * forward places, then checks the stored bulletin, the uploaded image bytes and the result handed
 * back after a delay. The refusal test goes through the two on-screen refusals and the server's
 * refusal in that order, then checks that the screen stayed open and nothing was stored.
 */
package com.talvitro.locsay.bulletin;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.amap.api.maps.model.LatLng;
import com.talvitro.locsay.MyApplication;
import com.talvitro.locsay.R;
import com.talvitro.locsay.ServerRule;
import com.talvitro.locsay.base.BusEvent;
import com.talvitro.locsay.server.Store;
import com.talvitro.locsay.ui.bulletin.ForwardBulletinActivity;
import com.talvitro.locsay.ui.bulletin.NewBulletinActivity;
import com.talvitro.locsay.ui.place.PlaceActivity;
import com.talvitro.locsay.ui.reglog.Screens;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.net.URL;
import java.nio.file.Files;

import static com.talvitro.locsay.bulletin.BulletinFixture.text;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Posting a bulletin: text and pictures (uploaded to the object store first), its place, up to five places to
 * send it on to, and the result handed back to the screen that asked for it.
 */
@RunWith(RobolectricTestRunner.class)
public class NewBulletinTest extends ServerRule.Base {
    @Rule
    public final Screens screens = new Screens();
    private final Application app = RuntimeEnvironment.getApplication();

    private NewBulletinActivity open() {
        // Granted before the screen is built, so it starts with storage access already held.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        NewBulletinActivity post = screens.open(NewBulletinActivity.class, new Intent(app, NewBulletinActivity.class));
        // Blocks until the server event TX_COSKEY_SUCCESS arrives, so no test taps anything while
        // that exchange is still running.
        server.await(BusEvent.Type.TX_COSKEY_SUCCESS);
        return post;
    }

    /**
     * Taps the place row, checks that it started PlaceActivity, then answers that request with
     * result code 101 and the chosen id and name as extras.
     */
    private static void pickPlace(NewBulletinActivity post, int placeId, String name) {
        Screens.click(post, R.id.newbulletin_locate_rl);
        Intent picker = shadowOf(post).getNextStartedActivity();
        assertEquals(PlaceActivity.class.getName(), picker.getComponent().getClassName());
        shadowOf(post).receiveResult(picker, 101, new Intent().putExtra("place_id", placeId).putExtra("place_name", name));
    }

    /**
     * Measures the grid at an exact width of 1080 px and a height of at most 1920 px, then lays it
     * out at its measured height, so getChildAt and getChildCount see the adapter's item views.
     */
    private static RecyclerView laidOut(RecyclerView grid) {
        grid.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
        grid.layout(0, 0, 1080, grid.getMeasuredHeight());
        return grid;
    }

    @Test
    public void postsTextAndAPictureOnSiteAtItsPlaceAndTheForwardPlacesAndHandsBackTheResult() throws Exception {
        // The returned account is compared with the stored bulletin's author further down.
        Store.Account alice = server.signUp("13800000001", "Alice", "secret1");
        // Set before the screen opens; the post below is expected to be marked on site.
        MyApplication.getInstance().mapCenter = new LatLng(39.9131, 116.4096);
        NewBulletinActivity post = open();
        Screens.type(post, R.id.newbulletin_content_et, "步行街的冰糖葫芦");

        RecyclerView grid = laidOut(post.findViewById(R.id.newbulletin_recycler));
        // With no picture chosen yet, a tap on the first cell must start a content picker.
        grid.getChildAt(0).performClick();
        Intent pick = shadowOf(post).getNextStartedActivity();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        // A real 4×4 PNG is written so that the uploaded object can be compared with it byte for
        // byte.
        File picture = new File(app.getCacheDir(), "hulu.png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // Handing back the file's URI as RESULT_OK adds the picture; after a new layout the grid
        // holds two item views.
        shadowOf(post).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        assertEquals(2, laidOut(grid).getChildCount());

        pickPlace(post, 18, "王府井步行街");
        assertEquals("王府井步行街", text(post, R.id.newbulletin_locate_tv));
        Screens.click(post, R.id.newbulletin_forwardto_rl);
        Intent forward = shadowOf(post).getNextStartedActivity();
        assertEquals(ForwardBulletinActivity.class.getName(), forward.getComponent().getClassName());
        // Forward places come back under result code 102 as parallel comma-separated lists of ids,
        // names and types; the label then shows the names as given.
        shadowOf(post).receiveResult(forward, 102, new Intent().putExtra("place_id_list", "19,20")
                .putExtra("place_name_list", "王府井天主堂,灯市口地铁站").putExtra("place_type_list", "POI,POI"));
        assertEquals("王府井天主堂,灯市口地铁站", text(post, R.id.newbulletin_forwardto_tv));

        Screens.click(post, R.id.newbulletin_create);
        // The raw server reply is kept, because the result handed back to the caller must equal it
        // exactly.
        String reply = (String) server.await(BusEvent.Type.NEW_BULLETINS_SUCCESS);
        assertEquals("见闻发布成功\n您在当地热度+3", ShadowToast.getTextOfLatestToast());
        // The store holds no other bulletin, so its first value is the one just posted.
        Store.Bulletin posted = server.store().bulletins.values().iterator().next();
        assertEquals(alice.id, posted.author);
        assertEquals("步行街的冰糖葫芦", posted.content);
        assertEquals(18, posted.placeId);
        assertTrue(posted.onSite);
        // Checks that both forward places, 19 and 20, received the bulletin.
        assertTrue(BulletinFixture.reached(server, posted.id, 19) && BulletinFixture.reached(server, posted.id, 20));
        assertEquals(1, posted.images.size());
        // Downloads the stored image URL and compares it with the file, so the upload must have
        // carried the picture unchanged.
        assertArrayEquals(Files.readAllBytes(picture.toPath()), new URL(posted.images.get(0)).openStream().readAllBytes());

        // The screen closes only after a delay, so the test waits 1100 ms before checking that it
        // has finished.
        BulletinFixture.wait(1100);
        assertTrue(post.isFinishing());
        assertEquals(101, shadowOf(post).getResultCode());
        // The result extra is the server's JSON reply, and its bulletin_id must match the stored
        // bulletin.
        assertEquals(posted.id, new JSONObject(shadowOf(post).getResultIntent().getStringExtra("result")).getInt("bulletin_id"));
        assertEquals(reply, shadowOf(post).getResultIntent().getStringExtra("result"));
    }

    @Test
    public void refusesABulletinWithoutContentOrPlaceAndStaysOpenWhenTheServerRefusesIt() throws Exception {
        server.signUp("13800000001", "Alice", "secret1");
        NewBulletinActivity post = open();
        Screens.click(post, R.id.newbulletin_create);
        // With neither a picture nor text, the post is refused on the device and no request is
        // sent.
        assertEquals("请选择图片或输入见闻内容", ShadowToast.getTextOfLatestToast());

        Thread.sleep(1100); // ClickFilter takes a second tap within a second for a double tap
        Screens.type(post, R.id.newbulletin_content_et, "没有地点");
        Screens.click(post, R.id.newbulletin_create);
        // Text alone is still refused until a place is chosen.
        assertEquals("请选择所在地", ShadowToast.getTextOfLatestToast());

        // Place 999 is not in the store, so this time the server itself refuses the post.
        pickPlace(post, 999, "不存在的地点");
        Thread.sleep(1100);
        Screens.click(post, R.id.newbulletin_create);
        server.await(BusEvent.Type.NEW_BULLETINS_ERROR);
        // The toast shows the server's refusal message.
        assertEquals("地点不存在", ShadowToast.getTextOfLatestToast());
        BulletinFixture.wait(1100);
        // After the same 1100 ms that closes the screen on success, a refused post leaves it open.
        assertFalse(post.isFinishing());
        assertTrue(server.store().bulletins.isEmpty());
    }
}
