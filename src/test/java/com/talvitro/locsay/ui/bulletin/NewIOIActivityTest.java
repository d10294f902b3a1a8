/*
 * Checks the form for a new interest point against the test server. openForm signs up, builds the
 * form, waits for the object store key event and fills the name and description. pickLocation
 * places the device, opens the picker from the locate row and waits until it shows a place name
 * and the server has located a place. It then finishes the picker with result 101 and feeds its
 * result intent back to the form. The first test also supplies a cover through the gallery result
 * and checks the created place in the store; the others check the form's refusals and the server's
 * duplicate-name refusal.
 */
package com.talvitro.locsay.ui.bulletin;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.talvitro.locsay.R;
import com.talvitro.locsay.ServerRule;
import com.talvitro.locsay.base.BusEvent;
import com.talvitro.locsay.server.Store;
import com.talvitro.locsay.ui.place.MapFixture;
import com.talvitro.locsay.ui.place.PlaceIoIActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.net.URL;
import java.nio.file.Files;
import java.time.Duration;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Creating an interest point: its name, description and cover, its location picked on the map, then the server.
 */
@RunWith(RobolectricTestRunner.class)
public class NewIOIActivityTest extends ServerRule.Base {
    /**
     * Set by openForm, which each test calls first.
     */
    private NewIOIActivity form;

    private void openForm(String name, String description) {
        server.signUp("13800000051", "探店人", "secret1");
        form = Robolectric.buildActivity(NewIOIActivity.class).setup().get();
        // The form must receive its object store key event before any field is filled; in the
        // first test the cover later goes through the object store.
        server.await(BusEvent.Type.TX_COSKEY_SUCCESS);
        idle();
        ((EditText) form.findViewById(R.id.newioi_name_et)).setText(name);
        ((EditText) form.findViewById(R.id.newioi_content_et)).setText(description);
    }

    /** Opens the location picker with the device at the point, takes the place it shows, and hands it back. */
    private void pickLocation(double lat, double lng) {
        MapFixture.deviceAt(lat, lng);
        form.findViewById(R.id.newioi_locate_rl).performClick();
        Intent open = shadowOf(form).getNextStartedActivity();
        assertEquals(PlaceIoIActivity.class.getName(), open.getComponent().getClassName());
        PlaceIoIActivity picker = Robolectric.buildActivity(PlaceIoIActivity.class, open).setup().get();
        // Both conditions are needed: the picker's label must be filled and the server must have
        // answered the locate. The last test shows the picker does not finish before a place is
        // located.
        ServerRule.await(() -> ((TextView) picker.findViewById(R.id.place_ioi_loc_name)).getText().length() > 0
                && server.find(BusEvent.Type.LOCATED_PLACE_SUCCESS) != null);
        picker.findViewById(R.id.place_ioi_finish).performClick();
        assertEquals(101, shadowOf(picker).getResultCode());
        // The picker's result intent is delivered to the form against the intent that opened the
        // picker; idling then lets the form show the place's square.
        shadowOf(form).receiveResult(open, 101, shadowOf(picker).getResultIntent());
        idle();
    }

    private Store.Place created(String name) {
        // Returns the first store place with exactly this name, or null when none exists.
        for (Store.Place p : server.store().places.values()) if (p.name.equals(name)) return p;
        return null;
    }

    @Test
    public void anInterestPointWithACoverIsCreatedWhereTheMapStands() throws Exception {
        // The description carries spaces around it, so the stored wiki must come out trimmed as
        // 安静的咖啡馆.
        openForm("胡同咖啡", "  安静的咖啡馆 ");
        // Inside the square 王府井, away from its other points.
        pickLocation(39.9180, 116.4040);
        assertEquals("王府井", ((TextView) form.findViewById(R.id.newioi_locate_tv)).getText().toString());

        form.findViewById(R.id.newioi_icon).performClick();
        Intent gallery = shadowOf(form).getNextStartedActivity();
        assertEquals(Intent.ACTION_GET_CONTENT, gallery.getAction());
        File cover = new File(RuntimeEnvironment.getApplication().getCacheDir(), "cover.png");
        try (FileOutputStream out = new FileOutputStream(cover)) {
            // An 8x8 PNG is written to the cache as the cover; its bytes are later compared with
            // what the place's icon url serves.
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(form).receiveResult(gallery, android.app.Activity.RESULT_OK, new Intent().setData(Uri.fromFile(cover)));
        idle();

        form.findViewById(R.id.newioi_finish).performClick();
        ServerRule.await(() -> "新增兴趣点成功".equals(ShadowToast.getTextOfLatestToast()));
        Store.Place ioi = created("胡同咖啡");
        assertEquals("IOI", ioi.type);
        assertEquals("安静的咖啡馆", ioi.wiki);
        assertEquals(39.9180, ioi.lat, 1e-9);
        assertEquals(116.4040, ioi.lng, 1e-9);
        assertEquals("S5", ioi.squareId);
        // The cover went through the object store and is the place's icon.
        assertArrayEquals(Files.readAllBytes(cover.toPath()), new URL(ioi.icon).openStream().readAllBytes());
        // The form closes once the tip has been seen.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(form.isFinishing());
    }

    @Test
    public void aNameIsNeeded() {
        // A name of spaces only counts as empty, so the form refuses with a toast.
        openForm("  ", "");
        form.findViewById(R.id.newioi_finish).performClick();
        assertEquals("兴趣点名称为空", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aLocationIsNeeded() {
        openForm("胡同咖啡", "");
        form.findViewById(R.id.newioi_finish).performClick();
        assertEquals("请选择所在地", ShadowToast.getTextOfLatestToast());
        assertNull(created("胡同咖啡"));
        // Nor does the picker hand one back before any place is located.
        shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        form.findViewById(R.id.newioi_locate_rl).performClick();
        PlaceIoIActivity picker = Robolectric.buildActivity(PlaceIoIActivity.class, shadowOf(form).getNextStartedActivity()).setup().get();
        picker.findViewById(R.id.place_ioi_finish).performClick();
        assertFalse(picker.isFinishing());
    }

    @Test
    public void theServerRefusesASecondPointOfTheSameNameInTheSquare() {
        // A point named 王府井天主堂 is already in this square, so the server refuses. The form stays
        // open, and the store still holds just one place of that name.
        openForm("王府井天主堂", "");
        pickLocation(39.9180, 116.4040);
        form.findViewById(R.id.newioi_finish).performClick();
        ServerRule.await(() -> "附近已有同名地点".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(!form.isFinishing());
        assertEquals(1, server.store().places.values().stream().filter(p -> p.name.equals("王府井天主堂")).count());
    }

    /**
     * Runs the tasks queued on the main looper without advancing the clock.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
