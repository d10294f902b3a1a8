/*
 * Tests the place picker, opened for a result with place_id 0. Every test begins with openPicker,
 * which puts the device near place 18 and waits until that place's name shows. A test then changes
 * the choice with a map tap, a marker tap or a search hit. finish presses the finish button and
 * returns the intent delivered with result code 101. Map taps go through MapFixture, which turns
 * longitude offsets into pixels at the screens' fixed zoom.
 */
package com.talvitro.locsay.ui.place;

import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.talvitro.locsay.R;
import com.talvitro.locsay.ServerRule;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The place picker that posting and every "share to place" open for a result: the place the device stands at, a
 * marker on the map, or a search hit.
 */
@RunWith(RobolectricTestRunner.class)
public class PlaceActivityTest extends ServerRule.Base {
    /**
     * Set by openPicker and read by text and finish.
     */
    private PlaceActivity picker;

    /** Opens the picker, as NewBulletin does, with the device 68 m west of 王府井步行街 (18). */
    private void openPicker() {
        server.signUp("13800000041", "发帖人", "secret1");
        MapFixture.deviceAt(39.9130, 116.4087);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PlaceActivity.class);
        // place_id 0 names no place, so the name awaited below is reached from the device's fix
        // alone.
        intent.putExtra("place_id", 0);
        picker = Robolectric.buildActivity(PlaceActivity.class, intent).setup().get();
        ServerRule.await(() -> "王府井步行街".equals(text(R.id.place_bulletin_loc_name)));
    }

    private String text(int id) {
        return ((TextView) picker.findViewById(id)).getText().toString();
    }

    private Intent finish() {
        // Pending main-looper work runs first, so the latest choice is in place before the finish
        // button is pressed.
        idle();
        picker.findViewById(R.id.place_bulletin_finish).performClick();
        assertTrue(picker.isFinishing());
        assertEquals(101, shadowOf(picker).getResultCode());
        return shadowOf(picker).getResultIntent();
    }

    @Test
    public void thePlaceTheDeviceStandsAtIsHandedBack() {
        openPicker();
        Intent result = finish();
        assertEquals(18, result.getIntExtra("place_id", 0));
        assertEquals("王府井步行街", result.getStringExtra("place_name"));
        // The point handed back belongs to the place itself, longitude 116.4095, not to the device
        // fix at 116.4087.
        assertEquals(116.4095, result.getDoubleExtra("point_x", 0), 1e-9);
        assertEquals(39.9130, result.getDoubleExtra("point_y", 0), 1e-9);
    }

    @Test
    public void aTapOnTheMapPicksTheSquareThere() {
        openPicker();
        View map = picker.findViewById(R.id.place_bulletin_map);
        // The square's outline comes in first; then the tap lands away from any point.
        ServerRule.await(() -> server.find(com.talvitro.locsay.base.BusEvent.Type.SQUARES_PLACE_SUCCESS) != null);
        // x = 5 lies at the map's left edge on the centre row, far west of the marker, so the tap
        // picks the area there rather than a place.
        MapFixture.tap(map, 5, map.getHeight() / 2f);
        ServerRule.await(() -> "王府井".equals(text(R.id.place_bulletin_loc_name)));
        assertEquals(5, finish().getIntExtra("place_id", 0));
    }

    @Test
    public void aTappedMarkerAfterAMapTapIsThePlaceHandedBack() {
        openPicker();
        View map = picker.findViewById(R.id.place_bulletin_map);
        ServerRule.await(() -> server.find(com.talvitro.locsay.base.BusEvent.Type.SQUARES_PLACE_SUCCESS) != null);
        MapFixture.tap(map, 5, map.getHeight() / 2f);
        ServerRule.await(() -> "王府井".equals(text(R.id.place_bulletin_loc_name)));
        // The marker of 王府井步行街, east of the device.
        MapFixture.tapMarkerEastOfCentre(map, 116.4095 - 116.4087);
        // The tap above landed 0.0008° east of the centre: 0.0008 / 360 × 256 × 2^17.5 ≈ 105 px
        // right of the centre and 10 px above it, on the marker's icon.
        ServerRule.await(() -> "王府井步行街".equals(text(R.id.place_bulletin_loc_name)));
        Intent result = finish();
        assertEquals(18, result.getIntExtra("place_id", 0));
        assertEquals("王府井步行街", result.getStringExtra("place_name"));
    }

    @Test
    public void aSearchHitIsChosenAndHandedBack() {
        openPicker();
        ((EditText) picker.findViewById(R.id.place_bulletin_content_et)).setText("天主堂");
        picker.findViewById(R.id.place_bulletin_search_tv).performClick();
        ListView results = picker.findViewById(R.id.place_bulletin_result_list);
        // The search is answered asynchronously, so the list is polled until it holds exactly one
        // hit.
        ServerRule.await(() -> results.getAdapter().getCount() == 1);
        // The row is built straight from the adapter, without layout, to reach its name and its
        // choose button.
        View row = results.getAdapter().getView(0, null, results);
        assertEquals("王府井天主堂", ((TextView) row.findViewById(R.id.locsearch_bulletin_loc_name)).getText().toString());
        row.findViewById(R.id.locsearch_bulletin_loc_chooseplace).performClick();
        ServerRule.await(() -> "王府井天主堂".equals(text(R.id.place_bulletin_loc_name)));
        Intent result = finish();
        assertEquals(19, result.getIntExtra("place_id", 0));
        assertEquals("王府井天主堂", result.getStringExtra("place_name"));
    }

    @Test
    public void anEmptySearchIsRefusedAndFindingNothingSaysSo() {
        openPicker();
        picker.findViewById(R.id.place_bulletin_search_tv).performClick();
        // An empty search is refused on the device with a toast, and the looper is idled before
        // the next attempt.
        assertEquals("搜索内容为空", ShadowToast.getTextOfLatestToast());
        idle();
        EditText keywords = picker.findViewById(R.id.place_bulletin_content_et);
        keywords.setText("不存在的地方");
        // The keyboard's Enter searches too.
        keywords.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        keywords.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
        // Pressing and releasing Enter on the field starts the same search, and finding nothing
        // shows the no-result tip.
        ServerRule.await(() -> picker.findViewById(R.id.search_no_result_tip).getVisibility() == View.VISIBLE);
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
