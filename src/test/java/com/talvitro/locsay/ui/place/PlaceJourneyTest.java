/*
 * Walks one interest point from creation to its QR code, running the app's screens in Robolectric
 * against the test server that ServerRule.Base supplies as `server`. The place is made on the
 * new-place form with a location chosen in the map picker. It is then found by the post place
 * picker, by the search list and by its detail screen. Its QR image is saved to a file and scanned
 * back into the detail screen. Each step waits for a server event, a toast or a label through
 * ServerRule.await, and idle() drains main-thread work between screens. Creating the place needs
 * the signed-up account, and the post picker needs the device location set before it.
 */
package com.talvitro.locsay.ui.place;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.talvitro.locsay.R;
import com.talvitro.locsay.ServerRule;
import com.talvitro.locsay.base.BusEvent;
import com.talvitro.locsay.server.Store;
import com.talvitro.locsay.ui.bulletin.NewIOIActivity;
import com.talvitro.locsay.ui.my.SaoMaActivity;
import com.talvitro.locsay.ui.my.SaoMaActivityTest;
import com.talvitro.locsay.ui.search.SearchActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * A new interest point is found by the search and opens in its detail; its QR code, scanned, opens it again.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PlaceJourneyTest extends ServerRule.Base {

    @Test
    public void aNewInterestPointIsSearchedOpenedAndScannedBackFromItsQrCode() throws Exception {
        // The account is created first because adding a place goes to the server, and nothing here
        // clears its session afterward.
        server.signUp("13800000071", "探店人", "secret1");
        // The device location is fixed here, so the map picker places the new point at these
        // coordinates and the post picker later locates it there.
        MapFixture.deviceAt(39.9180, 116.4040);

        // The form, with its location picked on the map.
        NewIOIActivity form = Robolectric.buildActivity(NewIOIActivity.class).setup().get();
        ((EditText) form.findViewById(R.id.newioi_name_et)).setText("胡同咖啡");
        form.findViewById(R.id.newioi_locate_rl).performClick();
        // The intent the click started is kept, because it both builds the picker and serves as
        // the request key when the result is handed back.
        Intent pick = shadowOf(form).getNextStartedActivity();
        PlaceIoIActivity picker = Robolectric.buildActivity(PlaceIoIActivity.class, pick).setup().get();
        // The picker is finished only after the server has located a place, so its result intent
        // carries a location.
        ServerRule.await(() -> server.find(BusEvent.Type.LOCATED_PLACE_SUCCESS) != null);
        idle();
        picker.findViewById(R.id.place_ioi_finish).performClick();
        // Robolectric does not return the picker's result to the form, so the result is passed
        // over by hand, matched to the same request intent.
        shadowOf(form).receiveResult(pick, 101, shadowOf(picker).getResultIntent());
        idle();
        form.findViewById(R.id.newioi_finish).performClick();
        // Only the success toast shows that the server stored the place; get() then fails the test
        // with an exception if no stored place has that name.
        ServerRule.await(() -> "新增兴趣点成功".equals(ShadowToast.getTextOfLatestToast()));
        Store.Place created = server.store().places.values().stream().filter(p -> p.name.equals("胡同咖啡")).findFirst().get();

        // Standing at its point, the place picker of a new post locates it.
        PlaceActivity here = Robolectric.buildActivity(PlaceActivity.class).setup().get();
        // Opened with no extras, the screen resolves the device position to the nearest place, and
        // the test waits until that is the new one.
        ServerRule.await(() -> "胡同咖啡".equals(((TextView) here.findViewById(R.id.place_bulletin_loc_name)).getText().toString()));

        // The search finds it, and its row opens its detail.
        Intent all = new Intent(RuntimeEnvironment.getApplication(), SearchActivity.class).putExtra("type", "all");
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class, all).setup().get();
        EditText words = search.findViewById(R.id.search_content_et);
        words.setText("胡同咖啡");
        // A full Enter press, down and then up, submits the query typed above.
        words.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        words.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
        ListView places = search.findViewById(R.id.search_place_result_list);
        // Exactly one place row is expected, so the first row is the created place.
        ServerRule.await(() -> places.getAdapter().getCount() == 1);
        // performItemClick needs a row view, so the adapter builds row 0 here and that row is
        // clicked.
        places.performItemClick(places.getAdapter().getView(0, null, places), 0, 0);
        Intent detailIntent = shadowOf(search).getNextStartedActivity();
        // getIntExtra falls back to 0 if the extra is missing, and that would not match the
        // created id.
        assertEquals(created.id, detailIntent.getIntExtra("place_id", 0));

        // The detail shows it; its menu opens the QR code.
        PlaceDetailActivity detail = Robolectric.buildActivity(PlaceDetailActivity.class, detailIntent).setup().get();
        ServerRule.await(() -> "胡同咖啡".equals(((TextView) detail.findViewById(R.id.placedetail_loc_name)).getText().toString()));
        // Idling lets the detail screen finish posted UI work before its menu button is used.
        idle();
        detail.findViewById(R.id.placedetail_more_iv).performClick();
        // The menu is a popup window, so its item is reached through the latest popup the
        // application shadow has recorded.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.pop_menu_placeerweima_ll).performClick();
        PlaceErweimaActivity qr = Robolectric.buildActivity(PlaceErweimaActivity.class, shadowOf(detail).getNextStartedActivity()).setup().get();
        assertEquals("胡同咖啡", ((TextView) qr.findViewById(R.id.placeerweima_name_tv)).getText().toString());

        // The code, saved as a picture and picked in the scanner, opens the place again.
        Bitmap code = ((BitmapDrawable) ((ImageView) qr.findViewById(R.id.placeerweima_weiyu_iv)).getDrawable()).getBitmap();
        File picture = new File(RuntimeEnvironment.getApplication().getCacheDir(), "place-code.png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            code.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The helper hands the saved picture to the scanner as its chosen image, and the scanner
        // is expected to start the detail screen for the decoded place.
        SaoMaActivity scanner = SaoMaActivityTest.scan(picture);
        Intent again = shadowOf(scanner).getNextStartedActivity();
        assertEquals(PlaceDetailActivity.class.getName(), again.getComponent().getClassName());
        assertEquals(created.id, again.getIntExtra("place_id", 0));
    }

    @Test
    public void theQrScreenClosesWithoutAPlace() {
        PlaceErweimaActivity qr = Robolectric.buildActivity(PlaceErweimaActivity.class).setup().get();
        // Started without an intent, the QR screen has no place to show and finishes during setup.
        assertEquals(true, qr.isFinishing());
    }

    private static void idle() {
        // Runs every task already due on the paused main looper; screens post their updates there,
        // so assertions made before this would see stale views.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
